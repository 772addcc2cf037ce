/*
 * Sets a gesture for a logged-in member by drawing the same five-point pattern twice and checks
 * that it lands in the gesture_unlock preferences. It then opens the login screen with no user in
 * memory and expects a handover to the gesture check. There the same pattern logs the member in
 * through exactly one more sign-in request.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.content.SharedPreferences;

import com.garsario.ferroalloynet.activity.CustomLockActivity;
import com.garsario.ferroalloynet.activity.CustomLockSettingActivity;
import com.garsario.ferroalloynet.activity.LoginActivity;
import com.garsario.ferroalloynet.constant.Constant;
import com.garsario.ferroalloynet.tools.PasswordUtil;
import com.leo.gesturelibray.enums.LockMode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J13: a gesture password drawn twice is saved, and the next login screen logs in by it. */
public class GesturePasswordTest extends AppTestBase {

    @Test
    public void gestureSetTwiceThenLogsInTheSavedUser() throws Exception {
        logIn(MEMBER, MEMBER_PASSWORD);
        CustomLockSettingActivity setting = start(CustomLockSettingActivity.class, new Intent());
        click(setting, R.id.goSetCustomLockBtn);
        CustomLockActivity set = follow(setting, CustomLockActivity.class);
        assertEquals(LockMode.SETTING_PASSWORD, set.getIntent().getSerializableExtra(Constant.INTENT_SECONDACTIVITY_KEY));
        // The drawn cell indices, joined as digits, are what gets stored: 0,1,2,5,8 becomes
        // "01258", as asserted below.
        drawPattern(set.findViewById(R.id.lvLock), 0, 1, 2, 5, 8);
        assertEquals("Please enter the gesture password again", text(set.getWindow().getDecorView(), R.id.tvHint));
        drawPattern(set.findViewById(R.id.lvLock), 0, 1, 2, 5, 8);
        awaitToast("Set up success");
        assertTrue(set.isFinishing());
        SharedPreferences gesture = app().getSharedPreferences("gesture_unlock", 0);
        assertEquals("01258", gesture.getString("gesture_unlock_password", null));
        assertTrue(gesture.getBoolean("gesture_unlock_is_open", false));
        // PasswordUtil.getPin reads back the same saved pattern.
        assertEquals("01258", PasswordUtil.getPin(app()));

        Global.getInstance().setUserBaseInfo(null); // as after a new start of the app
        // Counted before the gesture login so the assertion below can prove that exactly one new
        // sign-in request was sent.
        int signins = signins();
        LoginActivity login = start(LoginActivity.class, new Intent());
        CustomLockActivity check = follow(login, CustomLockActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(LockMode.VERIFY_PASSWORD, check.getIntent().getSerializableExtra(Constant.INTENT_SECONDACTIVITY_KEY));
        assertTrue(check.getIntent().getBooleanExtra("islogin", false));
        // There is no user yet, so the login below comes from drawing the pattern.
        assertNull(Global.getInstance().getUserBaseInfo());
        drawPattern(check.findViewById(R.id.lvLock), 0, 1, 2, 5, 8);
        awaitToast("Login success");
        assertEquals(1001, Global.getInstance().getUserBaseInfo().getUserId());
        assertEquals(signins + 1, signins());
        assertTrue(check.isFinishing());
    }

    /**
     * Counts sign-in requests with exactly the member's encoded name and password query and
     * ignores every other request.
     */
    private int signins() {
        int count = 0;
        for (String request : server.requests()) {
            if (request.startsWith("/signin.ashx?userName=member%40metals-news.example&password=a5c9f043097a021d5b0557d4c3112bd7")) {
                count++;
            }
        }
        return count;
    }
}
