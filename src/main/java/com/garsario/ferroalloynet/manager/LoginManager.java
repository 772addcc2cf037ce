/*
 * Handles silent re-login from credentials cached in SharedPreferences and reports device details
 * to the server. userLoginBySp reads the "user_share" preferences. It sends a login only when the
 * stored login date string equals the current one and a user name and password are stored. On a
 * zero error code it puts the reply in Global and rewrites the cached profile and login date
 * before running the optional callback. sendDeviceInfo reads the user id from Global, so it sends
 * a real id only after a login has filled it.
 */
package com.garsario.ferroalloynet.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.garsario.ferroalloynet.Global;
import com.garsario.ferroalloynet.entity.FerroAlloyNetApiHead;
import com.garsario.ferroalloynet.entity.UserBaseInfo;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.tools.DateUtil;
import com.garsario.ferroalloynet.tools.MobilePhoneUtil;
import com.garsario.ferroalloynet.tools.SharedUtil;
import com.google.gson.Gson;

public class LoginManager {

    /**
     * Created eagerly, so the null check in getInstance matters only if this field is reset.
     */
    private static LoginManager loginManager = new LoginManager();
    protected Global global = Global.getInstance();

    public static LoginManager getInstance(){
        if (loginManager == null){
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    /**
     * Overload with no follow-up action after a successful login.
     */
    public void userLoginBySp(){
        userLoginBySp(null);
    }

    /**
     * 从Sp存在的用户资料信息登录服务器
     * @param onLoggedIn run on the answer's thread once the server has logged the user in; may be null
     */
    public void userLoginBySp(final Runnable onLoggedIn){
        // Skips the request unless the stored login date string matches the current one from
        // DateUtil.
        if (!compareDate()){
            return;
        }
        final UserBaseInfo userBaseInfo = getUserBaseInfo();
        if (userBaseInfo == null){
            return;
        }
        // Both user name and password must be non-empty; otherwise no request is sent and nothing
        // is stored.
        if (!TextUtils.isEmpty(userBaseInfo.getUserName()) && !TextUtils.isEmpty(userBaseInfo.getPassword())){
            FerroAlloyNetApi.userLogin(userBaseInfo.getUserName(), userBaseInfo.getPassword(), new HttpCallback<UserBaseInfo>() {
                @Override
                public void onSuccess(UserBaseInfo info) {
                    // An error code of 0 marks success; a null reply or any other code leaves
                    // Global and the preferences untouched and skips the callback.
                    if (info != null && info.getErrCode() == 0){
                        //存储用户资料和登录时间到sp
                        Global.getInstance().setUserBaseInfo(info);
                        SharedPreferences sharedPreferences = global.getApplicationContext().
                                getSharedPreferences("user_share", Context.MODE_PRIVATE);
                        // Writes back the profile read from preferences, not the server reply,
                        // together with the current date, so the next compareDate on the same date
                        // string returns true.
                        SharedUtil.commitInfo(sharedPreferences, "user_base_info", new Gson().toJson(userBaseInfo));
                        SharedUtil.commitInfo(sharedPreferences, "user_login_time", DateUtil.getSystemDate());
                        if (onLoggedIn != null){
                            onLoggedIn.run();
                        }
                    }
                }

                @Override
                public void onFailure(Exception ex, String strMsg) {

                }
            });
        }
    }

    /**
     * Returns a new, empty UserBaseInfo instead of null when nothing is stored under
     * "user_base_info".
     */
    private UserBaseInfo getUserBaseInfo(){
        UserBaseInfo userBaseInfo = new UserBaseInfo();
        SharedPreferences sharedPreferences = global.getApplicationContext().getSharedPreferences("user_share", Context.MODE_PRIVATE);
        String userBaseStr = sharedPreferences.getString("user_base_info", "");
        if (!userBaseStr.equals("")){
            userBaseInfo = new Gson().fromJson(userBaseStr, UserBaseInfo.class);
            return userBaseInfo;
        } else {
            return userBaseInfo;
        }
    }

    /**
     * True only when the stored "user_login_time" string exactly equals the current
     * DateUtil.getSystemDate string.
     */
    private boolean compareDate(){
        boolean bIsSame = true;
        SharedPreferences sharedPreferences = global.getApplicationContext().getSharedPreferences("user_share", Context.MODE_PRIVATE);
        String userLoginTime = sharedPreferences.getString("user_login_time", "");
        String sysDate = DateUtil.getSystemDate();
        if (!sysDate.equals(userLoginTime)){
            bIsSame = false;
        }
        return bIsSame;
    }

    public void sendDeviceInfo(){
        String imei = MobilePhoneUtil.getImei();
        // Falls back to user id 0 when Global holds no profile.
        int uid = global.getUserBaseInfo() != null ? global.getUserBaseInfo().getUserId() : 0;
        // The model is sent as brand and model joined by one space; the server's answer is only
        // logged.
        FerroAlloyNetApi.sendDeviceToServer("save", imei, MobilePhoneUtil.getDeviceBrand() + " " + MobilePhoneUtil.getSystemModel(), "", "android",
                MobilePhoneUtil.getSystemVersion(), MobilePhoneUtil.getVersionName(global.getApplicationContext()), uid, new HttpCallback<FerroAlloyNetApiHead>() {
                    @Override
                    public void onSuccess(FerroAlloyNetApiHead ferroAlloyNetApiHead) {
                        Log.d("保存设备信息", "成功");
                    }

                    @Override
                    public void onFailure(Exception ex, String strMsg) {
                        Log.d("保存设备信息失败", strMsg);
                    }
                });
    }
}
