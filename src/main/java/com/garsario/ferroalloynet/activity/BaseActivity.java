/*
 * Common base for the app's screens. Each lifecycle callback records the activity in the shared
 * ActivityManager under the name of that callback, and most of them also make it Global's current
 * activity. On start it compares the day-of-month string saved in the "user_share" preferences
 * with today's day; when they differ, the stored user info and all WebView cookies are cleared. On
 * resume it switches the app's resources to the English locale.
 */
package com.garsario.ferroalloynet.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.garsario.ferroalloynet.Global;
import com.garsario.ferroalloynet.manager.ActivityManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    /**
     * App-wide singletons, shared by every screen that extends this class.
     */
    protected ActivityManager activityManager=ActivityManager.getInstance();
    protected Global global = Global.getInstance();

    @Override
    protected void onStart() {
        super.onStart();
        //判断用户登录的日期是否已不是当天，如果是那么就清除用户信息和Cookie
        if(!compareDate()){
            Global.getInstance().setUserBaseInfo(null);
            clearCookies(global.getApplicationContext());
        }

        if(activityManager != null) {
            global.setCurActivity(this);
            activityManager.addActivity(this,"onStart");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (activityManager != null) {
            global.setCurActivity(this);
            activityManager.addActivity(this, "onCreate");
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if(activityManager != null) {
            global.setCurActivity(this);
            activityManager.addActivity(this,"onRestart");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeAppLanguage(this, Locale.ENGLISH);
        if(activityManager != null) {
            activityManager.addActivity(this,"onResume");
            global.setCurActivity(this);
        }
    }

    @Override
    protected void onPause() {
        if(activityManager != null) {
            global.setCurActivity(this);
            activityManager.addActivity(this,"onPause");
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if(activityManager!=null){
            activityManager.addActivity(this,"onStop");
            // The stop step makes this activity the current one only when the app's process is no
            // longer in the foreground.
            if(!isAppOnForeground()){
                global.setCurActivity(this);
            }
        }
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        if(activityManager != null){
            // On destroy the activity is removed from the manager's records, where every earlier
            // callback added it.
            activityManager.removeActivityMap(this);
        }
        super.onDestroy();
    }


    /**
     * Returns true only when some running process has this app's package name and foreground
     * importance. It returns false if the system gives back no process list.
     */
    public boolean isAppOnForeground(){
        android.app.ActivityManager systemActivityManager=(android.app.ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName=getApplicationContext().getPackageName();
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses=systemActivityManager.getRunningAppProcesses();
        if(appProcesses==null){
            return false;
        }

        for(android.app.ActivityManager.RunningAppProcessInfo appProcess:appProcesses){
            if(appProcess.processName.equals(packageName) && appProcess.importance==android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                return true;
            }
        }
        return false;
    }

    /**
     * 改变本地语言
     * @param context 上下文
     * @param locale  语言
     */
    public static void changeAppLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // From API 17 the locale is set through setLocale; older versions assign the public locale
        // field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // Pushes the changed configuration back into the resources, along with the current display
        // metrics, so the new locale takes effect.
        resources.updateConfiguration(config, dm);
    }


    /**
     * 判断保存的时间是否和当前的系统时间一致用户是否需要重新登录
     * @return 返回判断结果
     */
    private boolean compareDate(){
        SharedPreferences sharedPreferences = global.getApplicationContext().getSharedPreferences("user_share", Context.MODE_PRIVATE);
        String userSaveDate=sharedPreferences.getString("user_login_time","");
        // Equal only when the saved string matches today's day of the month.
        return getSystemDate().equals(userSaveDate);
    }

    /**
     * 获取的系统日期
     * @return 返回当前系统的日期
     */
    private String getSystemDate(){
        Calendar calendar=Calendar.getInstance();
        // Only the day of the month is kept, as a string: on the 7th this returns "7".
        return calendar.get(Calendar.DAY_OF_MONTH)+"";
    }

    public void clearCookies(Context context){
        CookieSyncManager.createInstance(context);
        // Removes every cookie held by the WebView cookie store.
        CookieManager.getInstance().removeAllCookie();
    }



}
