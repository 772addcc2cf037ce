/*
 * Draws, changes, clears or verifies a gesture pattern, chosen by the LockMode passed in the
 * launching intent, and after a completed pattern can log the user in again with credentials saved
 * earlier. onCreate reads the islogin flag, then initView configures the CustomLockView and
 * initData picks the mode and title. The view reports back through the OnCompleteListener
 * callbacks, which mostly rewrite the hint text. onComplete stores the pattern state in the
 * gesture_unlock preferences. When islogin was set, it then calls userLoginBySp, which replays the
 * saved user name and password against the login API and on success refreshes the stored user
 * record.
 */
package com.garsario.ferroalloynet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.Global;
import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.constant.Constant;
import com.garsario.ferroalloynet.entity.UserBaseInfo;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.manager.LoginManager;
import com.garsario.ferroalloynet.tools.PasswordUtil;
import com.garsario.ferroalloynet.tools.ScreenUtils;
import com.garsario.ferroalloynet.tools.SharedUtil;
import com.garsario.ferroalloynet.view.XProgressDialog;
import com.garsario.ferroalloynet.view.XToast;
import com.google.gson.Gson;
import com.leo.gesturelibray.enums.LockMode;
import com.leo.gesturelibray.view.CustomLockView;

import java.util.Calendar;

public class CustomLockActivity extends BaseActivity implements View.OnClickListener, CustomLockView.OnCompleteListener {
    private CustomLockView lvLock;
    private TextView tvHint;
    private TextView titleBarName;
    private TextView loginByUserName;
    private String title;
    private XToast xToast;
    /**
     * True only when the launching intent carried islogin=true. It decides whether a finished
     * pattern triggers userLoginBySp or just a toast and finish.
     */
    private boolean isLogin;
    private Intent intent;
    /**
     * Shared by userLoginBySp and its callbacks. The callbacks set it to null after dismissing it,
     * so the next call builds a fresh dialog.
     */
    private XProgressDialog xProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_lock);

        // Without the extra, isLogin keeps its default of false.
        if (getIntent() != null) {
            intent = getIntent();
            isLogin = intent.getBooleanExtra("islogin", false);
        }
        xToast = new XToast(this);
        initView();
    }


    private void initView() {
        findViewById(R.id.titleBarBackBtn).setOnClickListener(this);
        titleBarName = (TextView) findViewById(R.id.titleBarName);
        tvHint = (TextView) findViewById(R.id.tvHint);
        loginByUserName = (TextView) findViewById(R.id.loginByUserName);
        loginByUserName.setOnClickListener(this);
        lvLock = (CustomLockView) findViewById(R.id.lvLock);
        lvLock.setShow(true);
        // 3 is passed as the error limit and 4 as the minimum number of points. The minimum comes
        // back as minLength in onPasswordIsShort.
        lvLock.setErrorNumber(3);
        lvLock.setPasswordMinLength(4);
        lvLock.setSavePin(true);
        lvLock.setSaveLockKey(Constant.PASS_KEY);
        lvLock.setOnCompleteListener(this);
        initData();

    }

    private void initData() {
        // The mode comes from the extra set by the launcher; for example,
        // CustomLockSettingActivity passes SETTING_PASSWORD. setLockMode configures the view and
        // hint first, and the switch below then sets the same mode again and overwrites the title.
        LockMode lockMode = (LockMode) getIntent().getSerializableExtra(Constant.INTENT_SECONDACTIVITY_KEY);
        setLockMode(lockMode);
        switch (lockMode) {
            case CLEAR_PASSWORD: //清除密码
                lvLock.setMode(LockMode.CLEAR_PASSWORD);
                title = "Clear the gesture password";
                break;
            case EDIT_PASSWORD: //进入修改密码/绘制图案界面
                lvLock.setMode(LockMode.EDIT_PASSWORD);
                title = "Change gesture password";
                break;
            case SETTING_PASSWORD://设置密码/绘制图案界面
                lvLock.setMode(LockMode.SETTING_PASSWORD);
                title = "Set the gesture password";
                // Only setting mode hides the link to name-and-password login; every other mode
                // keeps it visible.
                loginByUserName.setVisibility(View.GONE);
                break;
            case VERIFY_PASSWORD: //验证密码
                lvLock.setMode(LockMode.VERIFY_PASSWORD);
                title = "Log in";
                break;
        }
        titleBarName.setText(title);
    }


    /**
     * Applies a mode to the view: it resets the error limit to 3 and turns clearPassword off. For
     * every mode except SETTING_PASSWORD it hands oldPin to the view and asks for the existing
     * pattern. Setting mode passes no old pin and asks for a pattern to set.
     */
    private void setLockMode(LockMode mode, String oldPin, String title) {
        lvLock.setMode(mode);
        lvLock.setErrorNumber(3);
        lvLock.setClearPasssword(false);
        if (mode != LockMode.SETTING_PASSWORD) {
            tvHint.setText("Please enter the gesture password"); //请输入  手势密码
            lvLock.setOldPassword(oldPin);
        } else {
            tvHint.setText("Please enter the gesture password to set up"); //请输入设置手势密码
        }
        titleBarName.setText(title);
    }

    @Override
    public void onComplete(String pin, int[] result) {
        setPassWordHint();

        // In clear mode the password is stored as an empty string and the open flag as false. In
        // any other mode the drawn pin is stored and the flag is set to true.
        SharedPreferences preferences = getSharedPreferences("gesture_unlock", Context.MODE_PRIVATE);
        boolean isCleared = lvLock.getMode() == LockMode.CLEAR_PASSWORD;
        SharedUtil.commitInfo(preferences, "gesture_unlock_password", isCleared ? "" : pin);
        SharedUtil.commitInfo(preferences, "gesture_unlock_is_open", !isCleared);

        //设置完自动登陆
        if (isLogin) {
            userLoginBySp();
        } else {
            //如果不是登陆状态；
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    xToast.initToast("Set up success", Toast.LENGTH_SHORT);
                }
            });
            finish();
        }

    }

    @Override
    public void onError(String number) {
        tvHint.setText("Gesture password error, please retype"); //手势密码错误，请重新输入
    }

    @Override
    public void onPasswordIsShort(int minLength) {
        tvHint.setText("Gesture password should not be less than" + minLength + "points"); //手势密码至少" + minLength + "个点
    }

    @Override
    public void onAginInputPassword(LockMode mode, String oldPin, int[] drawRegionAttr) {
        tvHint.setText("Please enter the gesture password again"); //请再次输入手势密码
    }

    @Override
    public void onInputNewPassword() {
        tvHint.setText("Please enter a new gesture password");  //请输入新手势密码
    }

    @Override
    public void onEnteredPasswordsDiffer() {
        tvHint.setText("The gesture password for the two input is not consistent"); //两次输入的手势密码不一致
        xToast.initToast("The password for the two input is not consistent", Toast.LENGTH_SHORT);
        // Restarts this screen fresh in SETTING_PASSWORD mode, carrying isLogin over, so a
        // mismatch on the second draw sends the user back to the first draw. finish() then drops
        // the current instance.
        Intent intent = new Intent(this, CustomLockActivity.class);
        intent.putExtra(Constant.INTENT_SECONDACTIVITY_KEY, LockMode.SETTING_PASSWORD);
        intent.putExtra("islogin", isLogin);
        startActivity(intent);
        finish();
    }

    @Override
    public void onErrorNumberMany() {
        tvHint.setText("The number of password error exceeds the limit, can not be entered again"); //密码输入错误次数超限，无法再次输入
    }


    /**
     * Maps the view's current mode to a success message, or null for a mode outside the four
     * cases.
     */
    private String setPassWordHint() {
        String text = null;
        switch (lvLock.getMode()) {
            case CLEAR_PASSWORD:
                text = "The password has been cleared"; //密码已清除
                break;
            case EDIT_PASSWORD:
                text = "Password modification success"; //密码修改成功
                break;
            case SETTING_PASSWORD:
                text = "Password setting success"; //密码设置成功
                break;
            case VERIFY_PASSWORD:
                text = "Correct password"; //密码正确
                break;
        }
        return text;
    }


    /**
     * Picks the title and the old pin for a mode. CLEAR, EDIT and VERIFY read the stored pin
     * through PasswordUtil.getPin and hand it over as the old password, while SETTING passes null.
     * Any other value leaves the title empty.
     */
    private void setLockMode(LockMode mode) {
        String title = "";
        switch (mode) {
            case CLEAR_PASSWORD: //清除密码
                title = "Clear the gesture password";
                setLockMode(LockMode.CLEAR_PASSWORD, PasswordUtil.getPin(this), title);
                break;
            case EDIT_PASSWORD: //进入修改密码/绘制图案界面
                title = "Change gesture password";
                setLockMode(LockMode.EDIT_PASSWORD, PasswordUtil.getPin(this), title);
                break;
            case SETTING_PASSWORD://设置密码/绘制图案界面
                title = "Set the gesture password";
                setLockMode(LockMode.SETTING_PASSWORD, null, title);
                break;
            case VERIFY_PASSWORD: //验证密码
                title = "Log in";
                setLockMode(LockMode.VERIFY_PASSWORD, PasswordUtil.getPin(this), title);
                break;
            default:
                break;
        }

        titleBarName.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBackBtn: //单击左上角实现退出功能
                finish();
                break;
            // Falls back to name-and-password login: loginbyuser=true is passed to LoginActivity
            // and this screen is closed.
            case R.id.loginByUserName:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("loginbyuser", true);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Logs in again with the user record saved in user_share after a correct pattern. The progress
     * dialog is only built when none is showing, so repeated calls don't stack dialogs. With an
     * empty user name or password, the user is sent to LoginActivity instead of calling the API.
     */
    public void userLoginBySp() {
        if (xProgressDialog == null || !xProgressDialog.isShowing()) {
            xProgressDialog = new XProgressDialog(this);
            // A third of the screen width and 18% of its height, truncated by the int cast. On a
            // 1080x1920 screen that gives 356x345 pixels.
            xProgressDialog.setWindowSize((int) (ScreenUtils.getScreenWidth(this) * 0.33f), (int) (ScreenUtils.getScreenHeight(this) * 0.18f));
            xProgressDialog.setCanceledOnTouchOutside(false);
            // Back can dismiss the dialog, but a touch outside it cannot.
            xProgressDialog.setCancelable(true);
            xProgressDialog.setMessage("Loading...");
            xProgressDialog.show();
        }
        // When nothing is saved, getUserBaseInfo returns an empty UserBaseInfo, which the
        // emptiness check below catches.
        final UserBaseInfo userBaseInfoShared = getUserBaseInfo();
        if (userBaseInfoShared == null) {
            return;
        }

        if (TextUtils.isEmpty(userBaseInfoShared.getUserName()) || TextUtils.isEmpty(userBaseInfoShared.getPassword())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    xProgressDialog.dismiss();
                    xToast.initToast("Verify failure, please log in again", Toast.LENGTH_SHORT);
                    Intent intent = new Intent(CustomLockActivity.this, LoginActivity.class);
                    intent.putExtra("loginbyuser", true);
                    startActivity(intent);
                    finish();
                }
            });
            return;
        }
        // Each callback posts its UI work through runOnUiThread before touching the dialog, toasts
        // or activity.
        FerroAlloyNetApi.userLogin(userBaseInfoShared.getUserName(), userBaseInfoShared.getPassword(),
                new HttpCallback<UserBaseInfo>() {
                    @Override
                    public void onSuccess(final UserBaseInfo userBaseInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (xProgressDialog != null && xProgressDialog.isShowing()) {
                                    xProgressDialog.dismiss();
                                    xProgressDialog = null;
                                }
                                if (userBaseInfo != null) {
                                    int errCode = userBaseInfo.getErrCode();
                                    if (errCode == 0) {
                                        // The user name and password are copied from the saved
                                        // record into the response before it is stored, so the
                                        // stored JSON keeps both for the next replay.
                                        userBaseInfo.setUserName(userBaseInfoShared.getUserName());
                                        userBaseInfo.setPassword(userBaseInfoShared.getPassword());
                                        Global.getInstance().setUserBaseInfo(userBaseInfo);
                                        // The refreshed record replaces the JSON that
                                        // getUserBaseInfo reads. user_login_time gets the day of
                                        // the month from getSystemDate.
                                        SharedPreferences userShare = global.getApplicationContext().getSharedPreferences("user_share", Context.MODE_PRIVATE);
                                        SharedUtil.commitInfo(userShare, "user_base_info", new Gson().toJson(userBaseInfo));
                                        SharedUtil.commitInfo(userShare, "user_login_time", getSystemDate());

                                        LoginManager.getInstance().sendDeviceInfo();
                                        xToast.initToast("Login success", Toast.LENGTH_SHORT);
                                        CustomLockActivity.this.finish();
                                    } else if (errCode == 111) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                xToast.initToast(userBaseInfo.getErrMsg(), Toast.LENGTH_SHORT);
                                            }
                                        });
                                    } else if (errCode == 101) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                xToast.initToast("The login password is wrong. It may be that the password has been modified. Please use the common login mode."
                                                        , 2000);
                                                Intent intent = new Intent(CustomLockActivity.this, LoginActivity.class);
                                                intent.putExtra("loginbyuser", true);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                xToast.initToast("[" + userBaseInfo.getErrCode() + "]" + userBaseInfo.getErrMsg(), Toast.LENGTH_SHORT);
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e, String s) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (xProgressDialog != null && xProgressDialog.isShowing()) {
                                    xProgressDialog.dismiss();
                                    xProgressDialog = null;
                                }
                                xToast.initToast("The request failed, please try again later", Toast.LENGTH_SHORT);
                            }
                        });
                    }


                });
    }

    /**
     * Only the day of the month is returned, as text: on the 7th this gives "7", with no month or
     * year.
     */
    private String getSystemDate() {
        Calendar calendar = Calendar.getInstance();
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        return date + "";
    }

    /**
     * Reads the user_base_info JSON from the user_share preferences through the inherited global
     * field and parses it with Gson. With no saved JSON it returns a new, empty UserBaseInfo.
     */
    private UserBaseInfo getUserBaseInfo() {
        UserBaseInfo userBaseInfo = new UserBaseInfo();
        SharedPreferences userShare = global.getApplicationContext().getSharedPreferences("user_share", Context.MODE_PRIVATE);
        String userBaseInfoJson = userShare.getString("user_base_info", "");
        if (TextUtils.isEmpty(userBaseInfoJson)) {
            return userBaseInfo;
        }
        return new Gson().fromJson(userBaseInfoJson, UserBaseInfo.class);
    }
}
