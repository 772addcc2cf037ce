/*
 * Static helpers that report the installed version name, a device identifier, and the brand, model
 * and Android release from Build. getImei takes no context parameter. It reads the application
 * context from Global's instance, so that instance must already be available.
 */
package com.garsario.ferroalloynet.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garsario.ferroalloynet.Global;

/**
 * 手机与程序信息
 */
public class MobilePhoneUtil {

    /** 程序版本名 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null when the package manager cannot find this
            // package.
            return "";
        }
    }

    /** 设备号：IMEI，无权限或无电话功能时取 ANDROID_ID */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        Context context = Global.getInstance().getApplicationContext();
        String imei = null;
        // getDeviceId throws SecurityException without the phone-state permission. That case, a
        // missing telephony service and a null id all leave imei null, so the ANDROID_ID fallback
        // below runs.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager != null ? telephonyManager.getDeviceId() : null;
        } catch (SecurityException e) {
            imei = null;
        }
        if (imei == null) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    /** 手机厂商 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 系统版本 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
