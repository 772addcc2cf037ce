/*
 * Writes a string or boolean to a SharedPreferences file, or clears the file, using commit. commit
 * writes to disk synchronously on the calling thread, and the boolean result of each commit is
 * discarded.
 */
package com.garsario.ferroalloynet.tools;

import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具
 */
public class SharedUtil {

    /** 保存字符串 */
    public static void commitInfo(SharedPreferences sharedPreferences, String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    /** 保存布尔值 */
    public static void commitInfo(SharedPreferences sharedPreferences, String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    /** 清除该文件下的全部数据 */
    public static void clearInfo(SharedPreferences sharedPreferences) {
        sharedPreferences.edit().clear().commit();
    }
}
