/*
 * Runs a four-page sign-up wizard inside a pager, where each page's button validates its inputs
 * and calls FerroAlloyNetApi.goToRegister with a step number from "1" to "3". The page moves
 * forward only when the server answers with errCode 0. The string fields email through
 * alloysSeries build up as steps pass, and every call sends all of them, so later fields go out
 * empty on earlier steps. At start-up the country and product lists are fetched to fill the
 * country spinner and the product grid. The last page logs in with the MD5 of the password, saves
 * the result, and then finishes or offers gesture-lock setup.
 */
package com.garsario.ferroalloynet.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.adapter.ProductGridViewAdapter;
import com.garsario.ferroalloynet.entity.AlloysSeriesInfo;
import com.garsario.ferroalloynet.entity.AlloysSeriesInfoBean;
import com.garsario.ferroalloynet.entity.CountryListInfo;
import com.garsario.ferroalloynet.entity.RegisterInfo;
import com.garsario.ferroalloynet.entity.UserBaseInfo;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.manager.LoginManager;
import com.garsario.ferroalloynet.tools.DateUtil;
import com.garsario.ferroalloynet.tools.ScreenUtils;
import com.garsario.ferroalloynet.tools.SharedUtil;
import com.garsario.ferroalloynet.tools.StringUtil;
import com.garsario.ferroalloynet.tools.SystemUtil;
import com.garsario.ferroalloynet.view.NoScrollViewPager;
import com.garsario.ferroalloynet.view.RegisterViewPagerAdapter;
import com.garsario.ferroalloynet.view.XAlertDialog;
import com.garsario.ferroalloynet.view.XProgressDialog;
import com.garsario.ferroalloynet.view.XToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    //第一步
    private EditText registerEmail;
    private EditText registerPassword;
    private CheckBox passwordCheckBox;
    private Button registerNextStepOneBtn;
    //第二步
    private EditText registerFirstName;
    private EditText registerLastName;
    private EditText registerCompanyName;
    private EditText registerTel;
    private EditText registerMob;
    private Button registerNextStepTwoBtn;
    //第三步
    private GridView produceItems;
    private Button registerNextStepThreeBtn;
    //第四步
    private Button registerGoToLogin;

    /**
     * Pages are added in order, so a view's position here is its page index in the pager: 0
     * credentials, 1 profile, 2 products, 3 done.
     */
    private List<View> views = new ArrayList<>();//存放viewpager中用到的View
    /**
     * Index of the page being shown, from 0 to 3. It is set before every setCurrentItem call, and
     * the back handlers read it to decide whether to step back or leave.
     */
    private int currentIndex = 0;


    /**
     * Built in initStepThreeView over alloysSeriesInfoBeanList. Its selected items become
     * alloysSeries in checkStepThree.
     */
    private ProductGridViewAdapter productGridViewAdapter;
    private NoScrollViewPager stepViewPager;

    private XProgressDialog xProgressDialog;
    private XAlertDialog xAlertDialog;

    /**
     * The "user_share" preferences, opened in initView. userLogin writes the logged-in user's JSON
     * and login time here.
     */
    private SharedPreferences sharedPreferences;
    private NiceSpinner registerCountry;
    private NiceSpinner registerSex;

    /**
     * Full country names shown in the country spinner, in the same order as
     * countryListInfos.getAllCountry(). A spinner index can therefore be used to look up the
     * matching country entry.
     */
    private List<String> countryNameList = new ArrayList<>();
    /**
     * Kept only from a country-list response with errCode 0. Otherwise it stays null and the
     * spinner is never filled.
     */
    private CountryListInfo countryListInfos;
    private XToast xToast;

    /**
     * Spinner entries for gender. checkStepTwo compares the chosen text with "Male".
     */
    private List<String> sexes = new ArrayList<>();
    /**
     * This same list instance is handed to ProductGridViewAdapter, so it is updated in place and
     * never replaced.
     */
    private List<AlloysSeriesInfoBean> alloysSeriesInfoBeanList = new ArrayList<>();


    /**
     * These fields start empty and are filled by checkStepOne, checkStepTwo and checkStepThree in
     * turn. All of them are passed to every goToRegister call, so step "1" sends empty profile and
     * series values.
     */
    private String email = "";
    private String password = "";
    private String firstname = "";
    private String lastname = "";
    private String gender = "";
    private String company = "";
    private String telphone = "";
    private String mobilephone = "";
    private String country = "";
    private String alloysSeries = "";

    /**
     * initView runs before getData, so registerCountry and productGridViewAdapter exist before
     * either network callback can touch them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        getData();
    }

    private void initView() {
        // These preferences are private to the app and are used after the automatic login on the
        // last page.
        sharedPreferences = getSharedPreferences("user_share", Context.MODE_PRIVATE);
        xToast = new XToast(this);
        stepViewPager = (NoScrollViewPager) findViewById(R.id.stepViewPager);
        findViewById(R.id.titleBarBackBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleBarName)).setText("Join Free");
        // Inflates and wires all four pages at once, so every widget field is set before any click
        // or network callback can arrive.
        initViewPager();

    }

    /**
     * Starts two separate requests with no ordering between them. Each success is moved to the UI
     * thread because it changes widgets, and either failure shows the generic retry toast.
     */
    private void getData() {
        FerroAlloyNetApi.getCountryList(new HttpCallback<CountryListInfo>() {
            @Override
            public void onSuccess(final CountryListInfo countryListInfos) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response with a nonzero errCode is ignored. With no earlier value, the
                        // null check below then returns and the spinner stays unfilled.
                        if (countryListInfos.getErrCode() == 0) {
                            RegisterActivity.this.countryListInfos = countryListInfos;
                        }
                        if (RegisterActivity.this.countryListInfos == null) {
                            return;
                        }
                        // Copies full names in list order, so spinner index i matches
                        // getAllCountry().get(i). checkStepTwo relies on that match to find the
                        // short name.
                        for (int i = 0; i < RegisterActivity.this.countryListInfos.getAllCountry().size(); i++) {
                            countryNameList.add(RegisterActivity.this.countryListInfos.getAllCountry().get(i).getFullName());
                        }
                        registerCountry.attachDataSource(countryNameList);
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String msg) {
                showFailureToast();
            }
        });
        FerroAlloyNetApi.getProductList(new HttpCallback<AlloysSeriesInfo>() {
            @Override
            public void onSuccess(final AlloysSeriesInfo alloysSeriesInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (alloysSeriesInfo.getErrCode() == 0) {
                            // Clears and refills the shared list rather than assigning a new one,
                            // because the adapter holds this exact list. notifyDataSetChanged then
                            // redraws the grid.
                            alloysSeriesInfoBeanList.clear();
                            alloysSeriesInfoBeanList.addAll(alloysSeriesInfo.getAlloysSeries());
                            productGridViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String msg) {
                showFailureToast();
            }
        });
    }


    /**
     * The pages are inflated with a null parent and handed to RegisterViewPagerAdapter. The page
     * shown first is currentIndex, which is 0 at start-up.
     */
    private void initViewPager() {

        stepViewPager = (NoScrollViewPager) findViewById(R.id.stepViewPager);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.activity_register_stpe_one, null);
        initStepOneView(view);
        views.add(view);
        view = layoutInflater.inflate(R.layout.activity_register_stpe_two, null);
        initStepTwoView(view);
        views.add(view);
        view = layoutInflater.inflate(R.layout.activity_register_stpe_three, null);
        initStepThreeView(view);
        views.add(view);
        view = layoutInflater.inflate(R.layout.activity_register_stpe_four, null);
        initStepFourView(view);
        views.add(view);
        RegisterViewPagerAdapter adapter = new RegisterViewPagerAdapter(RegisterActivity.this, views);
        stepViewPager.setAdapter(adapter);
        stepViewPager.setCurrentItem(currentIndex);
    }

    //第一步
    private void initStepOneView(View view) {
        registerEmail = (EditText) view.findViewById(R.id.registerEmail);
        registerPassword = (EditText) view.findViewById(R.id.registerPassword);
        passwordCheckBox = (CheckBox) view.findViewById(R.id.passwordCheckBox);
        // The checkbox switches the password between plain and masked display without changing its
        // text.
        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    //如果选中，显示密码
                    registerPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    registerPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the password after the display mode changes.
                // For example, with six characters typed, the selection becomes position 6.
                registerPassword.setSelection(registerPassword.getText().length());
            }
        });
        registerNextStepOneBtn = (Button) view.findViewById(R.id.registerNextStepOneBtn);
        registerNextStepOneBtn.setOnClickListener(this);

    }

    //调用注册接口第一步，验证通过跳转，验证不通过吐司提示
    private void checkStepOne() {
        // TextUtils.isEmpty only catches zero-length text, so an input of only spaces passes. The
        // checks run in order and only the first failing field is reported.
        if (TextUtils.isEmpty(registerEmail.getText())) {
            xToast.initToast("Email can not be blank", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(registerPassword.getText())) {
            xToast.initToast("Password can not be blank", Toast.LENGTH_SHORT);
        } else {
            // These values are stored only after both checks pass. They are then sent again,
            // unchanged, with steps "2" and "3" and reused on the login page.
            email = registerEmail.getText().toString();
            password = registerPassword.getText().toString();

            FerroAlloyNetApi.goToRegister("1", email, password, firstname, lastname,
                    gender, company, telphone, mobilephone, country,
                    alloysSeries, new HttpCallback<RegisterInfo>() {
                        @Override
                        public void onSuccess(final RegisterInfo registerInfo) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only errCode 0 moves the wizard to page 1. Any other code
                                    // shows the server's errMsg and leaves the user on the
                                    // credentials page.
                                    if (registerInfo.getErrCode() == 0) {
                                        currentIndex = 1;
                                        stepViewPager.setCurrentItem(currentIndex);
                                    } else {
                                        xToast.initToast(registerInfo.getErrMsg(), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(Exception e, String msg) {
                            showFailureToast();
                        }
                    });
        }
    }

    //请求失败时提示
    private void showFailureToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                xToast.initToast("Failed, pls try later", Toast.LENGTH_SHORT);
            }
        });
    }

    //第二步
    private void initStepTwoView(View view) {
        registerFirstName = (EditText) view.findViewById(R.id.registerFirstName);
        registerLastName = (EditText) view.findViewById(R.id.registerLastName);
        registerSex = (NiceSpinner) view.findViewById(R.id.registerSex);
        // Both spinners use the edit_text_color resource for their text, like the surrounding
        // inputs.
        registerSex.setTextColor(getResources().getColor(R.color.edit_text_color));
        registerCompanyName = (EditText) view.findViewById(R.id.registerCompanyName);
        registerTel = (EditText) view.findViewById(R.id.registerTel);
        registerMob = (EditText) view.findViewById(R.id.registerMob);
        registerCountry = (NiceSpinner) view.findViewById(R.id.registerCountry);
        registerCountry.setTextColor(getResources().getColor(R.color.edit_text_color));
        registerNextStepTwoBtn = (Button) view.findViewById(R.id.registerNextStepTwoBtn);
        registerNextStepTwoBtn.setOnClickListener(this);

        // initStepTwoView runs once from initViewPager, so the spinner gets exactly two entries,
        // Male then Female.
        sexes.add("Male");
        sexes.add("Female");
        registerSex.attachDataSource(sexes);
    }

    //调用注册接口第二步，验证通过跳转，验证不通过吐司提示
    private void checkStepTwo() {
        // Checks run in page order and stop at the first blank field. The gender and country
        // checks read the spinners' current text.
        if (TextUtils.isEmpty(registerFirstName.getText())) {
            xToast.initToast("First name can not be blank", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(registerLastName.getText())) {
            xToast.initToast("Last name can not be blank", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(registerSex.getText())) {
            xToast.initToast("Sex can not be blank", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(registerCompanyName.getText())) {
            xToast.initToast("Company name can not be blank", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(registerTel.getText())) {
            xToast.initToast("Tel can not be blank", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(registerMob.getText())) {
            xToast.initToast("Mob can not be blank", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(registerCountry.getText())) {
            xToast.initToast("Country can not be blank", Toast.LENGTH_SHORT);
        } else {
            firstname = registerFirstName.getText().toString();
            lastname = registerLastName.getText().toString();
            // Gender is sent as a code: "0" when the spinner reads exactly "Male", and "1" for any
            // other text.
            if (registerSex.getText().equals("Male")) {
                gender = "0";
            } else {
                gender = "1";
            }
            company = registerCompanyName.getText().toString();
            telphone = registerTel.getText().toString();
            mobilephone = registerMob.getText().toString();
            // Turns the spinner's selected index back into an entry of the fetched country list
            // and sends that entry's short name. For example, index 2 selects
            // getAllCountry().get(2).getShortName(). This depends on countryListInfos having been
            // loaded.
            country = countryListInfos.getAllCountry().get(registerCountry.getSelectedIndex()).getShortName();

            FerroAlloyNetApi.goToRegister("2", email, password, firstname, lastname,
                    gender, company, telphone, mobilephone, country,
                    alloysSeries, new HttpCallback<RegisterInfo>() {
                        @Override
                        public void onSuccess(final RegisterInfo registerInfo) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Success moves to page 2, the product grid. Failure shows the
                                    // server's errMsg and keeps the profile page.
                                    if (registerInfo.getErrCode() == 0) {
                                        currentIndex = 2;
                                        stepViewPager.setCurrentItem(currentIndex);
                                    } else {
                                        xToast.initToast(registerInfo.getErrMsg(), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(Exception e, String msg) {
                            showFailureToast();
                        }
                    });
        }
    }

    //第三步
    private void initStepThreeView(View view) {
        // The grid is made non-focusable. Its adapter shares alloysSeriesInfoBeanList, so it fills
        // in when the product request in getData completes.
        produceItems = (GridView) view.findViewById(R.id.produceItems);
        produceItems.setFocusable(false);
        registerNextStepThreeBtn = (Button) view.findViewById(R.id.registerNextStepThreeBtn);
        registerNextStepThreeBtn.setOnClickListener(this);
        productGridViewAdapter = new ProductGridViewAdapter(this, alloysSeriesInfoBeanList);
        produceItems.setAdapter(productGridViewAdapter);
    }

    //调用注册接口第三步，验证通过跳转，验证不通过吐司提示
    private void checkStepThree() {
        // At least one product must be selected before the third registration step is sent.
        if (productGridViewAdapter.getSelectItems().size() == 0) {
            xToast.initToast("Pls choose one product at least you interest", Toast.LENGTH_SHORT);
        } else {
            // The selection list's string form goes through StringUtil.handleString, then every
            // comma becomes a pipe. For example, a handled result of 12,15 is sent as 12|15.
            alloysSeries = StringUtil.handleString(productGridViewAdapter.getSelectItems().toString());
            alloysSeries = alloysSeries.replaceAll(",", "|");
            goToRegister();
        }
    }

    //第四步
    private void initStepFourView(View view) {
        registerGoToLogin = (Button) view.findViewById(R.id.registerGoToLogin);
        registerGoToLogin.setOnClickListener(this);
    }

    /*
     * 跳转登录
     * 第四步去登录时调用自动登录接口，使其成为登录状态
     */
    private void gotoLogin() {
        userLogin(registerEmail.getText().toString(), SystemUtil.md5(registerPassword.getText().toString()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Moves back one page instead of leaving, unless already on page 0. This logic is
            // repeated in onKeyDown for the hardware back key.
            case R.id.titleBarBackBtn:
                if (currentIndex > 0) {
                    currentIndex--;
                    // Going back to page 0 clears the profile fields, so a resent step "1" again
                    // carries them empty, as on the first pass.
                    if (currentIndex == 0) {
                        firstname = "";
                        lastname = "";
                        gender = "";
                        company = "";
                        telphone = "";
                        mobilephone = "";
                        country = "";
                    }
                    // Going back to page 1 clears only the product selection string. The profile
                    // values stay until checkStepTwo overwrites them.
                    if (currentIndex == 1) {
                        alloysSeries = "";
                    }
                    stepViewPager.setCurrentItem(currentIndex);
                } else {
                    finish();
                }
                break;
            case R.id.registerNextStepOneBtn:
                checkStepOne();
                break;
            case R.id.registerNextStepTwoBtn:
                checkStepTwo();
                break;
            case R.id.registerNextStepThreeBtn:
                checkStepThree();
                break;
            case R.id.registerGoToLogin:
                gotoLogin();
                break;
            default:
                break;
        }
    }

    //调用注册接口第三步，验证通过跳转，验证不通过吐司提示
    private void goToRegister() {
        // A new dialog is made only when none is showing, so a dialog that is already up is kept.
        // Its size is a third of the screen width and 18% of the height: on a 1080 x 1920 screen
        // the int casts give 356 x 345.
        if (xProgressDialog == null || !xProgressDialog.isShowing()) {
            xProgressDialog = new XProgressDialog(RegisterActivity.this);
            xProgressDialog.setWindowSize((int) (ScreenUtils.getScreenWidth(RegisterActivity.this) * 0.33f),
                    (int) (ScreenUtils.getScreenHeight(RegisterActivity.this) * 0.18f));
            xProgressDialog.setCanceledOnTouchOutside(false);
            xProgressDialog.setCancelable(false);
            xProgressDialog.setMessage("Loading...");
            xProgressDialog.show();
        }
        FerroAlloyNetApi.goToRegister("3", email, password, firstname, lastname,
                gender, company, telphone, mobilephone, country,
                alloysSeries, new HttpCallback<RegisterInfo>() {
                    @Override
                    public void onSuccess(final RegisterInfo registerInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is dismissed and the field set to null, so the next
                                // request builds a fresh one.
                                if (xProgressDialog != null && xProgressDialog.isShowing()) {
                                    xProgressDialog.dismiss();
                                    xProgressDialog = null;
                                }
                                if (registerInfo.getErrCode() == 0) {
                                    // Shows the final page, then resets the index to 0. A back
                                    // press from that page then finishes the activity instead of
                                    // returning to the product grid.
                                    currentIndex = 3;
                                    stepViewPager.setCurrentItem(currentIndex);
                                    currentIndex = 0;
                                } else {
                                    xToast.initToast(registerInfo.getErrMsg(), Toast.LENGTH_SHORT);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(Exception e, String msg) {
                        // Failure also runs on the UI thread, because dismissing the dialog and
                        // showing the toast both touch the UI.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (xProgressDialog != null && xProgressDialog.isShowing()) {
                                    xProgressDialog.dismiss();
                                    xProgressDialog = null;
                                }
                                xToast.initToast("Failed, pls try later", Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
    }

    /*
     * 此方法用于自动登录，登录成功 存入变量userBaseInfo和SharedPreferences
     * @param username
     * @param password
     */
    private void userLogin(final String username, final String password) {
        if (xProgressDialog == null || !xProgressDialog.isShowing()) {
            xProgressDialog = new XProgressDialog(RegisterActivity.this);
            xProgressDialog.setWindowSize((int) (ScreenUtils.getScreenWidth(RegisterActivity.this) * 0.33f),
                    (int) (ScreenUtils.getScreenHeight(RegisterActivity.this) * 0.18f));
            xProgressDialog.setCanceledOnTouchOutside(false);
            xProgressDialog.setCancelable(false);
            xProgressDialog.setMessage("Loading...");
            xProgressDialog.show();
        }
        FerroAlloyNetApi.userLogin(username, password, new HttpCallback<UserBaseInfo>() {
            @Override
            public void onSuccess(final UserBaseInfo userBaseInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (xProgressDialog != null && xProgressDialog.isShowing()) {
                            xProgressDialog.dismiss();
                            xProgressDialog = null;
                        }
                        if (userBaseInfo.getErrCode() == 0) {
                            // The server response is filled in with the name and hash that were
                            // sent, so the saved JSON holds the credentials used.
                            userBaseInfo.setUserName(username);
                            userBaseInfo.setPassword(password);
                            global.setUserBaseInfo(userBaseInfo);
                            // Saves the user as JSON together with the current system date under
                            // fixed keys, then calls LoginManager's sendDeviceInfo.
                            SharedUtil.commitInfo(sharedPreferences, "user_base_info", new Gson().toJson(userBaseInfo));
                            SharedUtil.commitInfo(sharedPreferences, "user_login_time", DateUtil.getSystemDate());
                            LoginManager.getInstance().sendDeviceInfo();

                            SharedPreferences gestureSP = getSharedPreferences("gesture_unlock", Context.MODE_PRIVATE);
                            // Reads the gesture lock flag, which is false if never stored. When it
                            // is already set, the activity just finishes.
                            boolean hasLockSet = gestureSP.getBoolean("gesture_unlock_is_open", false);
                            if (hasLockSet) {
                                finish();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Asks whether to set a gesture password.
                                        // setCanBack(false) is passed to the builder, and both
                                        // buttons dismiss the dialog and finish. Ok also opens
                                        // CustomLockSettingActivity first.
                                        XAlertDialog.Builder builder = new XAlertDialog.Builder(RegisterActivity.this);
                                        builder.setMessage("Open gesture password for convenience?");
                                        builder.setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    @Override public void onClick(
                                                            DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        finish();
                                                    }
                                                });
                                        builder.setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    @Override public void onClick(
                                                            DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        Intent intent =
                                                                new Intent(RegisterActivity.this,
                                                                        CustomLockSettingActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                        builder.setCanBack(false);
                                        xAlertDialog = builder.create();
                                        xAlertDialog.show();
                                    }
                                });
                            }
                        } else {
                            // A nonzero errCode keeps the user on the last page and shows the
                            // server message, so the button can be tapped again.
                            xToast.initToast(userBaseInfo.getErrMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String msg) {
                // The dialog is dismissed directly in the failure callback, and only the toast is
                // posted to the UI thread.
                if (xProgressDialog != null && xProgressDialog.isShowing()) {
                    xProgressDialog.dismiss();
                    xProgressDialog = null;
                }
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xToast.initToast("Failed, pls try later", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Same stepping-back rules as the title-bar back button. From page 0 the event goes to the
     * superclass, which handles leaving the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentIndex > 0) {
                currentIndex--;
                if (currentIndex == 0) {
                    firstname = "";
                    lastname = "";
                    gender = "";
                    company = "";
                    telphone = "";
                    mobilephone = "";
                    country = "";
                }
                if (currentIndex == 1) {
                    alloysSeries = "";
                }
                stepViewPager.setCurrentItem(currentIndex);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        // Reached after a back press that only stepped back a page, and also for every key other
        // than back.
        return false;
    }
}
