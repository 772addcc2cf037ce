/*
 * Logs a member in with a gesture saved, then opens the side menu, whose header shows the member's
 * level and end date. Logout is confirmed from the header. Afterwards the cookies, the user in
 * memory, both preference files and the header are back to the visitor state, and login is
 * started.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.view.View;

import com.garsario.ferroalloynet.activity.LoginActivity;
import com.garsario.ferroalloynet.activity.MainActivity;
import com.garsario.ferroalloynet.view.XAlertDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J14: logging out from the side menu header clears the session and the saved user and opens the login screen. */
public class LogoutTest extends AppTestBase {

    @Test
    public void confirmedLogoutClearsSessionAndOpensLogin() throws Exception {
        logIn(MEMBER, MEMBER_PASSWORD);
        // A gesture is saved as well, so the test can check that logout removes it.
        app().getSharedPreferences("gesture_unlock", 0).edit().putString("gesture_unlock_password", "01258")
                .putBoolean("gesture_unlock_is_open", true).commit();
        // The login left cookies, so null afterwards shows that logout removed them.
        assertNotNull(Global.getInstance().getCookieList());
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.leftItemOpenBtn);
        // For a logged-in user, the name field holds the logout action rather than a name.
        assertEquals("Log out", text(main.getWindow().getDecorView(), R.id.mineUserName));
        assertEquals("Gold member", text(main.getWindow().getDecorView(), R.id.mineUserLv));
        assertEquals("2099-12-31", text(main.getWindow().getDecorView(), R.id.userEndDate));
        assertEquals(View.VISIBLE, main.findViewById(R.id.userEndDateLayout).getVisibility());

        click(main, R.id.mineUserInfoLayout);
        clickButton(awaitDialog("Are you sure to exit?"), XAlertDialog.BUTTON_POSITIVE);
        assertNull(Global.getInstance().getUserBaseInfo());
        assertNull(Global.getInstance().getCookieList());
        assertTrue(app().getSharedPreferences("user_share", 0).getAll().isEmpty());
        assertTrue(app().getSharedPreferences("gesture_unlock", 0).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The header is redrawn at once, without restarting the activity.
        assertEquals("Log in", text(main.getWindow().getDecorView(), R.id.mineUserName));
        assertEquals("Visitor", text(main.getWindow().getDecorView(), R.id.mineUserLv));
    }
}
