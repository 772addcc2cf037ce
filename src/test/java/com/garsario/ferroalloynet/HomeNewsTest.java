/*
 * Drives the home price list through paging and caching. Page 1 of 20 rows is fetched and saved to
 * preferences, scrolling appends pages until one comes back empty, and a pull-down reloads page 1.
 * With the server stopped, a new screen still shows the cached page. After a restart on the same
 * port, the list must ask for the failed page 2 again.
 */
package com.garsario.ferroalloynet;

import android.content.Context;
import android.content.Intent;

import com.garsario.ferroalloynet.activity.MainActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J2: the home list of channel price: page 1 cached, refresh, load more until an empty page, a failed page asked again. */
public class HomeNewsTest extends AppTestBase {

    @Test
    public void homeListPagesRefreshesAndIsShownFromCache() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        XRecyclerView list = main.findViewById(R.id.xRecyclerView);
        await("page 1", () -> list.getAdapter().getItemCount() == 20);
        assertTrue(server.requests().contains("/list.ashx?channelCode=price&seriesCode=&seriesCategory=&pageSize=20&pageindex=1"));
        String first = text(row(list, 0), R.id.articleText);
        assertTrue(main.getSharedPreferences("news_list_share", Context.MODE_PRIVATE)
                .getString("news_list_share_info", "").contains(first));

        scrollToEnd(list);
        // Page 2 adds 6 rows, 26 in all; falling short of 20 does not stop paging, because page 3
        // is still requested.
        await("page 2 appended", () -> list.getAdapter().getItemCount() == 26);
        scrollToEnd(list);
        await("empty page 3", () -> listRequests() == 3);
        // After the empty page 3, this scroll must not ask for page 4, which is checked below.
        scrollToEnd(list);

        list.scrollToPosition(0);
        layout(list);
        // Dragging down from the top is the refresh gesture, and it resets paging to page 1.
        drag(list, 50, 400);
        await("page 1 reloaded", () -> listRequests() == 4 && list.getAdapter().getItemCount() == 20);
        assertTrue(server.requests().get(server.requests().size() - 1).endsWith("pageindex=1"));
        assertFalse(server.requests().stream().anyMatch(r -> r.endsWith("pageindex=4")));

        int port = server.port();
        server.stop();
        // With the server down, this load of page 2 fails.
        scrollToEnd(list);
        XRecyclerView cached = start(MainActivity.class, new Intent()).findViewById(R.id.xRecyclerView);
        assertEquals(20, cached.getAdapter().getItemCount());
        assertEquals(first, text(row(cached, 0), R.id.articleText));

        server = ApiStandIn.start(port);
        // Scrolling up and back to the end is repeated until a pageindex=2 request appears, since
        // one scroll may not trigger the load.
        await("the failed page 2 asked again", () -> {
            list.scrollBy(0, -300);
            scrollToEnd(list);
            return server.requests().stream().anyMatch(r -> r.endsWith("pageindex=2"));
        });
    }

    private long listRequests() {
        return server.requests().stream().filter(r -> r.startsWith("/list.ashx")).count();
    }
}
