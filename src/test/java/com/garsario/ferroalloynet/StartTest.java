/*
 * Runs the app's start path end to end. Launching SplashActivity with an empty intent must lead to
 * MainActivity and finish the splash. It must also leave a non-null menu in the Global singleton,
 * which the first recorded server request, to /menu.ashx, fetches. The test then waits until the
 * home RecyclerView holds 20 rows and checks that the side ExpandableListView has one group per
 * left-menu entry.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.garsario.ferroalloynet.activity.MainActivity;
import com.garsario.ferroalloynet.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J1: the launcher fetches the side menu into Global, then MainActivity shows the home list. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherFetchesMenuThenMainShowsHomeList() throws Exception {
        assertSame(app(), Global.getInstance().getApplicationContext());
        SplashActivity splash = start(SplashActivity.class, new Intent());
        MainActivity main = follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        assertNotNull(Global.getInstance().getAllMenu());
        assertTrue(server.requests().get(0).startsWith("/menu.ashx"));

        RecyclerView home = main.findViewById(R.id.xRecyclerView);
        await("home list", () -> home.getAdapter().getItemCount() == 20);
        ExpandableListView menu = main.findViewById(R.id.expand_main);
        assertEquals(Global.getInstance().getAllMenu().getLeftMenu().size(), menu.getExpandableListAdapter().getGroupCount());
    }
}
