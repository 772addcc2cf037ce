/*
 * Collects a user name and password, hashes the password with SystemUtil.md5 and sends both to
 * FerroAlloyNetApi.userLogin, with a blocking progress dialog up while the request runs. On error
 * code 0 it stores the returned UserBaseInfo in the Global singleton and as JSON in the
 * "user_share" preferences, records the login time and reports device info. It then either closes
 * or offers to set up a gesture password. onCreate reads the "loginbyuser" extra, requests
 * location permissions and, unless that extra was true, hands off to the gesture lock screen when
 * the "gesture_unlock" flag is on.
 */
package com.garsario.ferroalloynet.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.Global;
import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.constant.Constant;
import com.garsario.ferroalloynet.entity.UserBaseInfo;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.manager.LoginManager;
import com.garsario.ferroalloynet.tools.DateUtil;
import com.garsario.ferroalloynet.tools.PasswordUtil;
import com.garsario.ferroalloynet.tools.ScreenUtils;
import com.garsario.ferroalloynet.tools.SharedUtil;
import com.garsario.ferroalloynet.tools.SystemUtil;
import com.garsario.ferroalloynet.view.XAlertDialog;
import com.garsario.ferroalloynet.view.XProgressDialog;
import com.garsario.ferroalloynet.view.XToast;
import com.google.gson.Gson;
import com.leo.gesturelibray.enums.LockMode;
import com.leo.gesturelibray.util.StringUtils;

/**
 * Acts as its own click listener for the title-bar back, login, register and forgot-password
 * buttons; the show-password checkbox gets a separate listener in initView.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText loginUserNameText, loginPasswordEdit;
    //授权使用的权限
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION

    };
    /**
     * Request code sent with the location permission request in checkLocation.
     */
    private static final int PERMISSIONS_REQUEST = 0x42;

    /**
     * Built anew each time a dialog is shown and set to null on dismiss, so a non-null value that
     * is showing means a dialog is on screen.
     */
    private XProgressDialog xProgressDialog;
    private Global global = Global.getInstance();
    /**
     * Assigned in initView from the "user_share" file; userLogin writes the user JSON and the
     * login time into it, so initView has to run before any login.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Holds only the gesture-offer dialog, so onDestroy can dismiss it if the activity goes away
     * while it is showing.
     */
    private XAlertDialog xAlertDialog;


    /**
     * Each is set true by checkLocation when its permission is not granted; neither is reset, and
     * both are read only inside that method.
     */
    private boolean fineLocationDenied = false, coarseLocationDenied = false;

    private XToast xToast;
    /**
     * True when the starting Intent carried "loginbyuser" as true; it stops checkGestureIsOpen
     * from redirecting, so a user who opened login on purpose gets the form.
     */
    private boolean isLoginByUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (getIntent() != null) {
            Intent intent = getIntent();
            isLoginByUser = intent.getBooleanExtra("loginbyuser", false);
        }
        // Views are wired before the gesture check, which may start the lock screen and finish
        // this activity before the form is used.
        initView();
        // The location request is made even when the gesture check below then closes the activity.
        checkLocation();

        //判断手势是否打开
        checkGestureIsOpen();
    }

    private void initView() {
        sharedPreferences = getSharedPreferences("user_share", Context.MODE_PRIVATE);
        xToast = new XToast(LoginActivity.this);
        findViewById(R.id.titleBarBackBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleBarName)).setText("Login");
        loginUserNameText = (EditText) findViewById(R.id.loginUserNameText);
        loginPasswordEdit = (EditText) findViewById(R.id.loginPasswordEdit);
        findViewById(R.id.loginBtn).setOnClickListener(this);
        findViewById(R.id.quickRegisterBtn).setOnClickListener(this);
        findViewById(R.id.forgetPasswordBtn).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.passwordCheckBox)).setOnCheckedChangeListener
                (new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checked shows the password as plain text; unchecked masks it again.
                        if (isChecked) {
                            loginPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            loginPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // Puts the cursor back at the end of the password after the display
                        // change.
                        Selection.setSelection(loginPasswordEdit.getText(), loginPasswordEdit.getText().length());
                    }
                });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        switch (id) {
            case R.id.loginBtn://登陆
                checkUserLoginInfo();
                break;
            case R.id.quickRegisterBtn://跳转至注册
                intent = new Intent(this, RegisterActivity.class);
                // finish comes before the Intent is started after the switch, so the register
                // screen still opens and login leaves the back stack.
                finish();
                break;

            case R.id.titleBarBackBtn://退出登陆
                finish();
                break;


            case R.id.forgetPasswordBtn://忘记密码
                intent = new Intent(this, FindPasswordActivity.class);
                break;

        }
        // Only the register and forgot-password cases set an Intent; login and back leave it null.
        if (intent != null) {
            startActivity(intent);
        }

    }

    //判断用户输入的账号和密码是否为空,不为空则登陆
    private void checkUserLoginInfo() {
        // Text is used as typed, with no trimming, so a name made only of spaces passes the blank
        // check.
        final String loginUserName = loginUserNameText.getText().toString();
        final String loginPassword = loginPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(loginUserName)) {
            xToast.initToast("Screen name can not be blank",Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(loginPassword)) {
            xToast.initToast("Password can not be blank",Toast.LENGTH_SHORT);
            return;
        }
        //登陆
        userLogin(loginUserName, SystemUtil.md5(loginPassword));

    }

    @Override
    protected void onDestroy() {
        // Dismissing the stored dialog here keeps it from outliving the activity.
        if (xAlertDialog != null) {
            xAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * md5Password is already hashed by checkUserLoginInfo; that hash is what gets stored in
     * UserBaseInfo and saved to preferences.
     */
    private void userLogin(final String userName, final String md5Password) {
        // Both callbacks below hide the dialog again before doing anything else.
        showProgressDialog(true);
        FerroAlloyNetApi.userLogin(userName, md5Password, new HttpCallback<UserBaseInfo>() {
            @Override
            public void onSuccess(final UserBaseInfo userBaseInfo) {
                // showProgressDialog posts to the UI thread itself, so it can be called from
                // whichever thread delivers the callback.
                showProgressDialog(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 0 means success; any other value shows the server's errMsg
                        // and leaves the form open for another try.
                        if (userBaseInfo.getErrCode() == 0) {
                            //登陆成功
                            userBaseInfo.setUserName(userName);
                            // The typed name and the hashed password are set on the server object
                            // before it is saved, so the stored JSON carries them too.
                            userBaseInfo.setPassword(md5Password);
                            global.setUserBaseInfo(userBaseInfo);
                            String json = new Gson().toJson(userBaseInfo);
                            // The same JSON goes to Global and to preferences, so both copies
                            // describe one user.
                            SharedUtil.commitInfo(sharedPreferences, "user_base_info", json);
                            SharedUtil.commitInfo(sharedPreferences, "user_login_time", DateUtil.getSystemDate());
                            //发送设备信息
                            LoginManager.getInstance().sendDeviceInfo();

                            // Same file and key that checkGestureIsOpen reads; if gesture unlock
                            // is already on, the activity just closes.
                            SharedPreferences sf = getSharedPreferences("gesture_unlock", MODE_PRIVATE);
                            boolean isGestureOpen = sf.getBoolean("gesture_unlock_is_open", false);
                            if (isGestureOpen) {
                                finish();
                            } else {
                                // Already on the UI thread here, so runOnUiThread runs this block
                                // at once.
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        XAlertDialog.Builder builder = new XAlertDialog.Builder(LoginActivity.this);
                                        builder.setMessage("Open gesture password for convenience?");
                                        // Both buttons finish the activity, so every exit from
                                        // this dialog leaves the login screen; Ok also opens
                                        // CustomLockSettingActivity first.
                                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(LoginActivity.this, CustomLockSettingActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                        builder.setCanBack(false);
                                        // Kept in the field so onDestroy can dismiss it.
                                        xAlertDialog = builder.create();
                                        xAlertDialog.show();
                                    }
                                });
                            }

                        } else {
                            xToast.initToast(userBaseInfo.getErrMsg(),Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String msg) {
                // The exception and message are not shown; the user sees one generic text for any
                // failure.
                showProgressDialog(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xToast.initToast("Failed, pls try later",Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }


    private void showProgressDialog(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // A new dialog is built only when none is showing, so two show calls in a row
                    // do not stack dialogs.
                    if (xProgressDialog == null || !xProgressDialog.isShowing()) {
                        xProgressDialog = new XProgressDialog(LoginActivity.this);
                        // The window is a third of the screen width and 18% of its height,
                        // truncated to int: on a 1080 by 1920 screen that is 356 by 345 pixels.
                        xProgressDialog.setWindowSize((int) (ScreenUtils.getScreenWidth(LoginActivity.this) * 0.33f),
                                (int) (ScreenUtils.getScreenHeight(LoginActivity.this) * 0.18f));
                        xProgressDialog.setCanceledOnTouchOutside(false);
                        // Not cancelable by touch or back, so only a showProgressDialog(false)
                        // call closes it.
                        xProgressDialog.setCancelable(false);
                        xProgressDialog.setMessage("Loading...");
                        xProgressDialog.show();
                    }
                } else {
                    if (xProgressDialog != null && xProgressDialog.isShowing()) {
                        xProgressDialog.dismiss();
                        xProgressDialog = null;
                    }
                }
            }
        });
    }

    //检查权限
    private void checkLocation() {
        int fineLocationPermission = ActivityCompat.checkSelfPermission(LoginActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            fineLocationDenied = true;
        }
        int coarseLocationPermission = ActivityCompat.checkSelfPermission(LoginActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            coarseLocationDenied = true;
        }
        // If either permission is missing, both in PERMISSIONS_LOCATION are requested together.
        if (fineLocationDenied || coarseLocationDenied) {
            ActivityCompat.requestPermissions(
                    this, PERMISSIONS_LOCATION, PERMISSIONS_REQUEST
            );
        }
    }


    private void checkGestureIsOpen() {
        // A deliberate login skips the gesture redirect entirely.
        if (isLoginByUser) {
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("gesture_unlock", Context.MODE_PRIVATE);
        //true:打开 false:关闭手势密码
        boolean isOpen = sharedPreferences.getBoolean("gesture_unlock_is_open", false);
        if (isOpen) {
            // finish runs even when startCustomLockActivity returns early because no PIN is
            // stored, in which case only its toast appears.
            startCustomLockActivity(LockMode.VERIFY_PASSWORD, true);
            finish();
        }
    }

    /**
     * @param type    手势锁模式
     * @param isLogin 是否附带 islogin 标记
     */
    private void startCustomLockActivity(LockMode type, boolean isLogin) {
        // Any mode other than SETTING_PASSWORD needs a stored PIN from PasswordUtil.getPin; with
        // none, a toast is shown and nothing is started.
        if (type != LockMode.SETTING_PASSWORD && StringUtils.isEmpty(PasswordUtil.getPin(this))) {
            Toast.makeText(getBaseContext(), "Pls firstly set a password", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, CustomLockActivity.class);
        // The mode travels under Constant.INTENT_SECONDACTIVITY_KEY, with "islogin" added only
        // when isLogin is true.
        intent.putExtra(Constant.INTENT_SECONDACTIVITY_KEY, type);
        if (isLogin) {
            intent.putExtra("islogin", true);
        }
        startActivity(intent);
    }

}
