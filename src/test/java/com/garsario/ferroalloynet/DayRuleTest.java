/*
 * Checks the saved-day rule. A user saved under another day of month is cleared from Global when a
 * screen starts, and userLoginBySp sends no signin for it. The second test follows the old user
 * with the same one saved today, so a single signin request shows that the first call never
 * reached the network.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;

import com.garsario.ferroalloynet.activity.NotificationsActivity;
import com.garsario.ferroalloynet.entity.UserBaseInfo;
import com.garsario.ferroalloynet.manager.LoginManager;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J15 rules: a user saved on another day is cleared when a screen starts and not logged in again. */
public class DayRuleTest extends AppTestBase {

    private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /**
     * Always a different day in 1..28: day 5 gives 6, day 28 gives 1, and day 31 gives 4.
     */
    private static final int ANOTHER_DAY = TODAY % 28 + 1;

    @Test
    public void screenStartClearsUserOfAnotherDay() {
        saveUser(ANOTHER_DAY);
        // An empty user object in Global is enough, since the test checks only that it is cleared.
        Global.getInstance().setUserBaseInfo(new UserBaseInfo());
        start(NotificationsActivity.class, new Intent());
        assertNull(Global.getInstance().getUserBaseInfo());
    }

    @Test
    public void savedUserOfAnotherDayIsNotLoggedIn() throws Exception {
        saveUser(ANOTHER_DAY);
        LoginManager.getInstance().userLoginBySp();
        // the same user saved today is logged in, so the one signin request seen is that one
        saveUser(TODAY);
        LoginManager.getInstance().userLoginBySp();
        await("login of the user saved today", () -> Global.getInstance().getUserBaseInfo());
        int signins = 0;
        for (String request : server.requests()) {
            signins += request.startsWith("/signin.ashx") ? 1 : 0;
        }
        assertEquals(1, signins);
    }

    private static void saveUser(int day) {
        UserBaseInfo saved = new UserBaseInfo();
        saved.setUserName(MEMBER);
        saved.setPassword("a5c9f043097a021d5b0557d4c3112bd7");
        // Same entries AutoLoginTest writes: the user as JSON under user_base_info and the day as
        // a string under user_login_time.
        app().getSharedPreferences("user_share", 0).edit().putString("user_base_info", new Gson().toJson(saved))
                .putString("user_login_time", String.valueOf(day)).commit();
    }
}
