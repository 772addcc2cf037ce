/*
 * Walks the find-password screen. Next is enabled only while the email field has text. An unknown
 * address leaves the screen open with the server's message. A registered address toasts the sent
 * notice, starts login and finishes the screen.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.widget.Button;

import com.garsario.ferroalloynet.activity.FindPasswordActivity;
import com.garsario.ferroalloynet.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J12: find password: Next only with text, the server's message as a toast, success back to login. */
public class FindPasswordTest extends AppTestBase {

    @Test
    public void nextNeedsTextShowsServerMessageAndReturnsToLogin() throws Exception {
        FindPasswordActivity find = start(FindPasswordActivity.class, new Intent());
        Button next = find.findViewById(R.id.findNextBtn);
        assertFalse(next.isEnabled());
        type(find, R.id.findPasswordEdt, "nobody@metals-news.example");
        assertTrue(next.isEnabled());
        // Clearing the field must disable Next again, so enabling is not one-way.
        type(find, R.id.findPasswordEdt, "");
        assertFalse(next.isEnabled());

        type(find, R.id.findPasswordEdt, "nobody@metals-news.example");
        click(find, R.id.findNextBtn);
        awaitToast("This email is not registered");
        // An error answer keeps the screen open so the address can be corrected.
        assertFalse(find.isFinishing());

        type(find, R.id.findPasswordEdt, MEMBER);
        click(find, R.id.findNextBtn);
        awaitToast("A new password has been sent to " + MEMBER);
        Intent login = nextStarted(find);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(find.isFinishing());
    }
}
