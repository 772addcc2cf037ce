/*
 * Checks that an intent for NotificationsActivity resolves, and that the screen shows a title and
 * an empty-state text as the first two children of its content layout.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsario.ferroalloynet.activity.NotificationsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J19: NotificationsActivity opens by intent with its layout as content. */
public class NotificationsScreenTest extends AppTestBase {

    @Test
    public void opensWithItsLayout() {
        Intent intent = new Intent(app(), NotificationsActivity.class);
        // Null here would mean no declared activity matches the intent.
        assertNotNull(app().getPackageManager().resolveActivity(intent, 0));

        NotificationsActivity screen = start(NotificationsActivity.class, intent);

        ViewGroup content = screen.findViewById(android.R.id.content);
        ViewGroup shown = (ViewGroup) content.getChildAt(0);
        assertEquals("Notifications", ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("No notifications yet", ((TextView) shown.getChildAt(1)).getText().toString());
    }
}
