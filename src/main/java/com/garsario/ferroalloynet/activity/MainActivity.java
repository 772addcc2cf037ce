/*
 * Runs the main screen: a DrawerLayout with a start-side menu, a content frame switched between
 * four tagged fragments by radio buttons, and a search button that opens ArticleSearchActivity. On
 * creation it wires views and listeners, checks storage and phone-state permissions, and asks the
 * server for the newest version, offering a download through AppUpdateService when the version
 * name differs. A refused or denied permission leads to exitTips, whose buttons end the process.
 * Back needs two presses within about a second to exit. Public methods open or close the drawer
 * and start the article or company list screens.
 */
package com.garsario.ferroalloynet.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.entity.AppVersionInfo;
import com.garsario.ferroalloynet.fragment.ContactFragment;
import com.garsario.ferroalloynet.fragment.AboutFragment;
import com.garsario.ferroalloynet.fragment.HomeFragment;
import com.garsario.ferroalloynet.fragment.ServicesFragment;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.service.AppUpdateService;
import com.garsario.ferroalloynet.tools.MobilePhoneUtil;
import com.garsario.ferroalloynet.view.XAlertDialog;
import com.garsario.ferroalloynet.view.XToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the click listener and the drawer listener; only onDrawerOpened and onDrawerClosed
 * act on drawer events.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        DrawerLayout.DrawerListener {

    /**
     * Each tag names one fragment in the manager, so findFragmentByTag can reuse an existing
     * instance instead of creating another.
     */
    private static final String TAG_HOME = "tag_home";
    private static final String TAG_ABOUT = "tag_about";
    private static final String TAG_SERVICES = "tag_services";
    private static final String TAG_CONTACT = "tag_contact";
    private FragmentManager fragmentManager;

    private RadioButton radBtnHome,
            radBtnAbout,
            radBtnServices,
            radBtnContact;

    private ImageView leftItemOpenBtn;
    private DrawerLayout mainLayout;

    /**
     * Set only when the drawer with id id_left_menu opens and cleared on any close; onKeyUp reads
     * it to decide whether back closes the drawer or counts toward exit.
     */
    private boolean isDrawerOpen = false;

    /*记录点击返回键次数,当次数为0时弹出提示:"再点一次退出系统",当次数为1时退出系统*/
    private int backPressCount = 0;

    /*记录双击Back键的间隔*/
    private Timer backPressTimer = new Timer();

    //授权
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Request code sent with the storage and phone-state request and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST = 0x42;
    //return button toast
    private XToast xToast;
    /**
     * Each is set true by verifyStoragePermissions when its permission is missing; none is ever
     * reset.
     */
    private boolean readStorageDenied, writeStorageDenied, phoneStateDenied = false;
    // 加入搜索按钮
    private TextView joinSearchBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        xToast = new XToast(this);
        // initView has to run first, because initEvent adds listeners to the views it looks up.
        initView();
        initEvent();
        //动态检测权限
        verifyStoragePermissions(this);
        //检查新版本
        checkAppVersion();
    }

    @Override
    protected void onDestroy() {
        // The back-press timer's thread ends with the screen.
        backPressTimer.cancel();
        super.onDestroy();
    }

    /**
     * 服务器上的最新安卓版本与本程序不同时，提示更新
     */
    private void checkAppVersion() {
        FerroAlloyNetApi.getAppNewestVersion(new HttpCallback<AppVersionInfo>() {
            @Override
            public void onSuccess(final AppVersionInfo appVersionInfo) {
                // A nonzero error code, or a server version equal to the installed versionName,
                // ends here with no dialog; the test is plain string equality, so "1.2" and
                // "1.2.0" count as different.
                if (appVersionInfo.getErrCode() != 0
                        || MobilePhoneUtil.getVersionName(MainActivity.this).equals(appVersionInfo.getAppVersion_android())) {
                    return;
                }
                // The dialog is posted through runOnUiThread so it is built on the UI thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateDialog(appVersionInfo);
                    }
                });
            }

            // A failed version check is ignored; the user sees nothing.
            @Override
            public void onFailure(Exception ex, String strMsg) {

            }
        });
    }

    /**
     * Cancel only dismisses; Ok hands the download link to AppUpdateService.
     */
    private void showUpdateDialog(final AppVersionInfo appVersionInfo) {
        XAlertDialog.Builder builder = new XAlertDialog.Builder(this);
        builder.setTitle("New version");
        builder.setMessage("Version " + appVersionInfo.getAppVersion_android() + " is available. Update now?");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String url = appVersionInfo.getUpdateLink_android();
                Intent intent = new Intent(MainActivity.this, AppUpdateService.class);
                intent.putExtra("url", url);
                // The file name is the link's last path segment: for a link whose path ends in
                // /files/app.apk it is app.apk.
                intent.putExtra("fileName", Uri.parse(url).getLastPathSegment());
                startService(intent);
            }
        });
        builder.create().show();
    }

    private void setDefaultFragment() {
        // 判断当前状态 如果当前FrameLayout中存放的不是HomeFragment对象
        if (fragmentManager != null && fragmentManager.findFragmentByTag(TAG_HOME) == null) {
            Fragment fragment = new HomeFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content, fragment, TAG_HOME);
            transaction.addToBackStack(TAG_HOME);
            transaction.commit();
        }
    }

    private void initView() {

        mainLayout = (DrawerLayout) findViewById(R.id.mainLayout);
        // The end-side drawer is locked closed, so it cannot be swiped open.
        mainLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        fragmentManager = getSupportFragmentManager();
        // Called right after fragmentManager is assigned, since setDefaultFragment does nothing
        // while it is null.
        setDefaultFragment();

        radBtnHome = (RadioButton) findViewById(R.id.radBtnHome);
        radBtnAbout = (RadioButton) findViewById(R.id.radBtnAbout);
        radBtnServices = (RadioButton) findViewById(R.id.radBtnServices);
        radBtnContact = (RadioButton) findViewById(R.id.radBtnContact);

        leftItemOpenBtn = (ImageView) findViewById(R.id.leftItemOpenBtn);

        joinSearchBtn = (TextView) findViewById(R.id.joinSearchBtn);
    }

    private void initEvent() {
        radBtnHome.setOnClickListener(this);
        radBtnAbout.setOnClickListener(this);
        radBtnServices.setOnClickListener(this);
        radBtnContact.setOnClickListener(this);
        leftItemOpenBtn.setOnClickListener(this);
        mainLayout.addDrawerListener(this);
        joinSearchBtn.setOnClickListener(this);
    }


    /**
     * Clears all four tabs and then checks the given one, so when checkedBtn is one of them
     * exactly one tab shows as selected.
     */
    public void setBtnChecked(RadioButton checkedBtn) {
        radBtnHome.setChecked(false);
        radBtnAbout.setChecked(false);
        radBtnServices.setChecked(false);
        radBtnContact.setChecked(false);
        checkedBtn.setChecked(true);
    }

    /**
     * 返回主页
     */
    private void backToHomeFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment homeFragment = fragmentManager.findFragmentByTag(TAG_HOME);
        // With no Home fragment found, an empty transaction is committed and the current content
        // stays.
        if (homeFragment != null) {
            transaction.replace(R.id.content, homeFragment);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Only the three fragment tabs commit this transaction; the search, Home and drawer cases
        // leave it uncommitted.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment;
        Intent intent = null;
        switch (v.getId()) {
            case R.id.joinSearchBtn:
                intent = new Intent(this, ArticleSearchActivity.class);
                break;
            case R.id.radBtnHome://首页
                setBtnChecked(radBtnHome);
                backToHomeFragment();
                break;
            case R.id.radBtnAbout://活动
                setBtnChecked(radBtnAbout);
                fragment = fragmentManager.findFragmentByTag(TAG_ABOUT);
                // A new fragment is pushed onto the back stack under its tag; an existing one is
                // shown again by replace with no extra back stack entry.
                if (fragment == null) {
                    fragment = new AboutFragment();
                    transaction.addToBackStack(TAG_ABOUT);
                }
                transaction.replace(R.id.content, fragment, TAG_ABOUT);
                transaction.commit();
                break;
            case R.id.radBtnServices://产品
                setBtnChecked(radBtnServices);
                fragment = fragmentManager.findFragmentByTag(TAG_SERVICES);
                if (fragment == null) {
                    fragment = new ServicesFragment();
                    transaction.addToBackStack(TAG_SERVICES);
                }
                transaction.replace(R.id.content, fragment, TAG_SERVICES);
                transaction.commit();
                break;
            case R.id.radBtnContact://联系我们
                setBtnChecked(radBtnContact);
                fragment = fragmentManager.findFragmentByTag(TAG_CONTACT);
                if (fragment == null) {
                    fragment = new ContactFragment();
                    transaction.addToBackStack(TAG_CONTACT);
                }
                transaction.replace(R.id.content, fragment, TAG_CONTACT);
                transaction.commit();
                break;
            case R.id.leftItemOpenBtn://打开左侧侧滑动栏
                // Opening the drawer by button also unlocks it, so after the first tap it can be
                // swiped as well.
                mainLayout.openDrawer(Gravity.START);
                mainLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
                break;

            default:
                break;

        }

        if (intent != null) {
            startActivity(intent);
        }

    }


    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

        // Only the drawer with id id_left_menu sets the flag.
        switch (drawerView.getId()) {
            case R.id.id_left_menu:
                isDrawerOpen = true;
                break;
        }


    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // Any drawer closing clears the flag.
        isDrawerOpen = false;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With the drawer open, any key release closes it and returns false, leaving the event to
        // default handling.
        if (isDrawerOpen) {
            mainLayout.closeDrawer(Gravity.START);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The first back press sets the count to 1 and schedules a reset after 1000 ms; a
                // second press before the reset exits. Presses at 0 and 600 ms exit, while presses
                // at 0 and 1500 ms only show the toast again.
                if (backPressCount == 0) {
                    backPressCount++;
                    backPressTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            backPressCount = 0;
                            // cancel here stops only this task, not the Timer, so the next first
                            // press can schedule a new reset.
                            cancel();
                        }
                    }, 1000);
                    xToast.initToast("Press return key again to exit application ",Toast.LENGTH_SHORT);
                } else {
                    exitApp();
                }
                // Returning true consumes the back key, so the default back handling does not run.
                return true;
            }
        }
        return false;
    }

    private void exitApp() {
        // System.exit ends the whole process, not just this activity.
        System.exit(0);
    }

    /**
     * @param flag        是否关闭左侧栏
     * @param productName 产品名称
     * @param productCode 产品代码
     * @param channelCode 频道代码
     */
    public void goToArticleListActivity(boolean flag, String productName, String productCode, String channelCode) {
        // flag true closes all drawers before the article list opens.
        if (flag) {
            mainLayout.closeDrawers();//关闭抽屉
        }
        Intent intent = new Intent(MainActivity.this, ArticleListActivity.class);
        intent.putExtra("productCode", productCode);
        intent.putExtra("productName", productName);
        // The channel code "Data" is sent on as "Statistics"; any other value passes through
        // unchanged, and channelCode has to be non-null because equals is called on it.
        if (channelCode.equals("Data")) {
            intent.putExtra("channelCode", "Statistics");
        } else {
            intent.putExtra("channelCode", channelCode);
        }
        startActivity(intent);
    }


    public void closeLeftMenu(boolean flag) {
        // true closes all drawers; false opens the start drawer and unlocks it, as the menu button
        // does.
        if (flag) {
            mainLayout.closeDrawers();//关闭抽屉
        } else {
            mainLayout.openDrawer(Gravity.START);
            mainLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
        }


    }


    /**
     * @param flag       是否关闭左侧栏
     * @param seriesCode 系列代码
     */
    public void goToCompanyListActivity(boolean flag, String seriesCode) {

        // flag true closes all drawers before the company list opens.
        if (flag) {
            mainLayout.closeDrawers();//关闭抽屉
        }
        Intent intent = new Intent(MainActivity.this, CompanyListActivity.class);
        intent.putExtra("seriesCode", seriesCode);
        startActivity(intent);
    }


    /**
     * 检查权限
     */
    public void verifyStoragePermissions(final Activity activity) {
        // Each of the three permissions is checked separately; if any is missing, an explanation
        // dialog comes first and the system request is made only when OK is tapped, while Cancel
        // goes to exitTips.
        try{

            //检测是否有读的权限
            int readStoragePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
                readStorageDenied = true;

            }


            int writeStoragePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
                writeStorageDenied = true;
            }

            int phoneStatePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                phoneStateDenied = true;
            }


            if (readStorageDenied || writeStorageDenied || phoneStateDenied) {
                XAlertDialog.Builder builder = new XAlertDialog.Builder(this);
                builder.setMessage("FerroAlloyNet will visit your mobile storage,acquire mobile information access for your use. If the access application box has not been appeared, pls open your mobile steup, to find if you closed FerroAlloyNet APP access application");
                builder.setTitle("Access application");
                builder.setCanBack(false);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // All three permissions in PERMISSIONS_STORAGE are requested, including
                        // ones already granted.
                        ActivityCompat.requestPermissions(activity,
                                PERMISSIONS_STORAGE, PERMISSIONS_REQUEST);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitTips("Can't acquire the correct access");
                    }
                });

                XAlertDialog alertDialog = builder.create();
                alertDialog.show();
                return;
            }
        }catch (Exception e){
            // Any exception here is only printed, and the screen carries on without the dialog.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST:
                // The first denied result stops the loop, so exitTips is shown once; an empty
                // grantResults array, as when the request is interrupted, shows nothing.
                for (int i = 0; i < grantResults.length; i++) {
                    int result = grantResults[i];
                    if (result == PackageManager.PERMISSION_DENIED) {
                        exitTips("Can't acquire the correct access");
                        break;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 提示退出
     */
    private void exitTips(String title) {

        // Neither button returns to the app: both end the process through exitApp.
        XAlertDialog.Builder builder = new XAlertDialog.Builder(this);
        builder.setMessage(title + ",To protect your privacy and account security, FerroAlloyNet require your mobile access(read and write mobile storage,get mobile information). You can open FerroAlloyNet APP access in your mobile steup ");
        builder.setTitle("Access application");
        builder.setCanBack(false);

        builder.setPositiveButton("Open manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the system list of installed apps, and exitApp is called straight after
                // starting it.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                startActivity(intent);
                exitApp();
            }
        });
        builder.setNegativeButton("Exit application", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitApp();
            }
        });

        XAlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

}
