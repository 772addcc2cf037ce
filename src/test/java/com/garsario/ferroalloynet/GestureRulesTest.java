/*
 * Exercises the gesture screen in the modes chosen by its LockMode extra. Setting rejects a
 * pattern under four points, and it restarts itself when the second pattern differs. Clearing
 * wipes both the saved pattern and the switch. Checking at login stops taking input after the
 * third wrong pattern, and a link leads from it to the plain login.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;

import com.garsario.ferroalloynet.activity.CustomLockActivity;
import com.garsario.ferroalloynet.activity.LoginActivity;
import com.garsario.ferroalloynet.constant.Constant;
import com.garsario.ferroalloynet.tools.PasswordUtil;
import com.leo.gesturelibray.enums.LockMode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 rules: a short or a different second pattern when setting, clearing, a wrong pattern and too many when checking. */
public class GestureRulesTest extends AppTestBase {

    @Test
    public void settingRejectsShortThenStartsAgainOnDifferentPattern() throws Exception {
        Intent intent = new Intent(app(), CustomLockActivity.class).putExtra(Constant.INTENT_SECONDACTIVITY_KEY, LockMode.SETTING_PASSWORD)
                .putExtra("islogin", true);
        CustomLockActivity set = start(CustomLockActivity.class, intent);
        // Three points is below the minimum of four, so the hint asks again; four points is then
        // accepted as the first pattern.
        drawPattern(set.findViewById(R.id.lvLock), 0, 1, 2);
        assertEquals("Gesture password should not be less than4points", hint(set));
        drawPattern(set.findViewById(R.id.lvLock), 0, 1, 2, 5);
        assertEquals("Please enter the gesture password again", hint(set));
        // A second pattern unlike the first makes the screen start a fresh copy of itself with the
        // same extras and finish, instead of saving.
        drawPattern(set.findViewById(R.id.lvLock), 0, 3, 6, 7);
        CustomLockActivity again = follow(set, CustomLockActivity.class);
        assertEquals(LockMode.SETTING_PASSWORD, again.getIntent().getSerializableExtra(Constant.INTENT_SECONDACTIVITY_KEY));
        assertTrue(again.getIntent().getBooleanExtra("islogin", false));
        assertTrue(set.isFinishing());
        // Nothing was saved on the mismatch, so the pin reads back empty.
        assertEquals("", PasswordUtil.getPin(app()));
    }

    @Test
    public void clearingTheSavedPatternSwitchesTheGestureOff() throws Exception {
        // commit writes synchronously, so the preferences are in place before the activity starts
        // and reads them.
        app().getSharedPreferences("gesture_unlock", 0).edit()
                .putString("gesture_unlock_password", "01258").putBoolean("gesture_unlock_is_open", true).commit();
        Intent intent = new Intent(app(), CustomLockActivity.class).putExtra(Constant.INTENT_SECONDACTIVITY_KEY, LockMode.CLEAR_PASSWORD);
        CustomLockActivity clear = start(CustomLockActivity.class, intent);
        drawPattern(clear.findViewById(R.id.lvLock), 0, 1, 2, 5, 8);
        // Drawing the saved pattern in clear mode removes it and turns the switch off.
        assertEquals("", PasswordUtil.getPin(app()));
        assertFalse(app().getSharedPreferences("gesture_unlock", 0).getBoolean("gesture_unlock_is_open", true));
        assertTrue(clear.isFinishing());
    }

    @Test
    public void checkShowsErrorThenLocksAfterThreeWrongPatterns() throws Exception {
        CustomLockActivity check = openGestureCheck();
        drawPattern(check.findViewById(R.id.lvLock), 0, 3, 6, 7);
        assertEquals("Gesture password error, please retype", hint(check));
        drawPattern(check.findViewById(R.id.lvLock), 0, 3, 6, 7);
        // The third wrong pattern differs from the first two but still counts, so the limit is
        // reached after three wrong tries in total.
        drawPattern(check.findViewById(R.id.lvLock), 2, 4, 6, 7);
        assertEquals("The number of password error exceeds the limit, can not be entered again", hint(check));
        // Once locked, even the right pattern is refused: the hint stays, no user is set and the
        // screen stays open.
        drawPattern(check.findViewById(R.id.lvLock), 0, 1, 2, 5, 8);
        assertEquals("The number of password error exceeds the limit, can not be entered again", hint(check));
        assertNull(Global.getInstance().getUserBaseInfo());
        assertFalse(check.isFinishing());
    }

    @Test
    public void logInByUserNameOpensThePlainLogin() throws Exception {
        CustomLockActivity check = openGestureCheck();
        // The link opens the plain login with loginbyuser set. That login does not jump back to
        // the gesture check, although a gesture is still saved.
        click(check, R.id.loginByUserName);
        LoginActivity login = follow(check, LoginActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("loginbyuser", false));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** The login screen with a gesture password "01258" saved and switched on. */
    private static CustomLockActivity openGestureCheck() throws Exception {
        app().getSharedPreferences("gesture_unlock", 0).edit()
                .putString("gesture_unlock_password", "01258").putBoolean("gesture_unlock_is_open", true).commit();
        // LoginActivity sees the saved, switched-on gesture and starts the check screen, which is
        // returned.
        return follow(start(LoginActivity.class, new Intent()), CustomLockActivity.class);
    }

    /**
     * Reads the hint text from the activity's whole view tree.
     */
    private static String hint(CustomLockActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.tvHint);
    }
}
