/*
 * Saves a user with today's day of month in user_share, reruns the application's onCreate and
 * waits until Global holds a user. It checks that user's id and the signin request, whose saved
 * name is URL-encoded. Starting a screen afterwards must keep the user.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;

import com.garsario.ferroalloynet.activity.NotificationsActivity;
import com.garsario.ferroalloynet.entity.UserBaseInfo;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J15: a user saved today is logged in again at app start and kept when a screen starts. */
public class AutoLoginTest extends AppTestBase {

    @Test
    public void userSavedTodayIsLoggedInAtAppStart() throws Exception {
        UserBaseInfo saved = new UserBaseInfo();
        saved.setUserName(MEMBER);
        saved.setPassword("a5c9f043097a021d5b0557d4c3112bd7");
        // The day is stored as a string of DAY_OF_MONTH. DayRuleTest writes another day here to
        // make the same user count as old.
        app().getSharedPreferences("user_share", 0).edit().putString("user_base_info", new Gson().toJson(saved))
                .putString("user_login_time", String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))).commit();

        ((FeolApplication) app()).onCreate();
        // onCreate was called directly to repeat app start with the preferences already written,
        // so the login is expected to come from them.
        UserBaseInfo user = await("auto login", () -> Global.getInstance().getUserBaseInfo());
        assertEquals(1001, user.getUserId());
        assertTrue(server.requests().contains("/signin.ashx?userName=member%40metals-news.example&password=a5c9f043097a021d5b0557d4c3112bd7"));

        start(NotificationsActivity.class, new Intent());
        assertNotNull(Global.getInstance().getUserBaseInfo());
    }
}
