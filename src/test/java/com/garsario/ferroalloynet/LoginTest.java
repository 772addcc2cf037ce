/*
 * Follows the login screen from an empty submit, through a wrong password, to a success. The
 * success sends the sign-in request, saves the user as JSON with the day of the month, and offers
 * a gesture password. The forgotten-password and register links are checked along the way.
 */
package com.garsario.ferroalloynet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garsario.ferroalloynet.activity.CustomLockSettingActivity;
import com.garsario.ferroalloynet.activity.FindPasswordActivity;
import com.garsario.ferroalloynet.activity.LoginActivity;
import com.garsario.ferroalloynet.activity.RegisterActivity;
import com.garsario.ferroalloynet.entity.UserBaseInfo;
import com.garsario.ferroalloynet.view.XAlertDialog;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10: login checks, MD5 password, saved user and day, gesture offer, server errors and links. */
public class LoginTest extends AppTestBase {

    @Test
    public void logsInWithMd5PasswordSavesUserAndOffersGesture() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // A blank user name is refused locally, so the toast is there at once without waiting.
        click(login, R.id.loginBtn);
        assertEquals("Screen name can not be blank", latestToast());

        type(login, R.id.loginUserNameText, MEMBER);
        type(login, R.id.loginPasswordEdit, "wrong");
        click(login, R.id.loginBtn);
        awaitToast("The password is wrong");

        // The forgotten-password link is tried between the attempts; the screen stays usable, and
        // the next attempt reuses the typed user name.
        click(login, R.id.forgetPasswordBtn);
        assertEquals(FindPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        type(login, R.id.loginPasswordEdit, MEMBER_PASSWORD);
        click(login, R.id.loginBtn);
        XAlertDialog offer = awaitDialog("Open gesture password for convenience?");
        // Only the exact query matches: the at sign is encoded as %40 and the password is sent as
        // this fixed hex string.
        assertTrue(server.requests().contains(
                "/signin.ashx?userName=member%40metals-news.example&password=a5c9f043097a021d5b0557d4c3112bd7"));
        SharedPreferences saved = app().getSharedPreferences("user_share", Context.MODE_PRIVATE);
        assertEquals(MEMBER, new Gson().fromJson(saved.getString("user_base_info", ""), UserBaseInfo.class).getUserName());
        // Only the day of the month is saved, as a string, so the check reads the same clock day.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), saved.getString("user_login_time", ""));

        clickButton(offer, XAlertDialog.BUTTON_POSITIVE);
        assertEquals(CustomLockSettingActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());

        LoginActivity again = start(LoginActivity.class, new Intent());
        click(again, R.id.quickRegisterBtn);
        assertEquals(RegisterActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
