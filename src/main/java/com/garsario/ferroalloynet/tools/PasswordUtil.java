/*
 * Reads the saved gesture password from the private gesture_unlock preferences file. It gives an
 * empty string when none has been stored.
 */
package com.garsario.ferroalloynet.tools;

import android.content.Context;

/**
 * 手势密码
 */
public class PasswordUtil {

    /** 已保存的手势密码，没有时为空字符串 */
    public static String getPin(Context context) {
        return context.getSharedPreferences("gesture_unlock", Context.MODE_PRIVATE)
                .getString("gesture_unlock_password", "");
    }
}
