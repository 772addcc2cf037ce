/*
 * Shows one company's details, but only to a logged-in user. The company id and name come from the
 * starting Intent. On every resume the screen reads Global's user info and either requests the
 * company record from the server or shows a dialog that sends the user to register or log in. A
 * good answer fills the text fields, loads the profile HTML into a WebView and reveals the scroll
 * layout; error codes lead to a re-login and retry, an email-activation tip, or a toast. The
 * WebView's helpers keep ordinary links inside the view and pass mail, map and phone links, and
 * downloads, to other apps.
 */
package com.garsario.ferroalloynet.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Xml;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.entity.CompanyInfo;
import com.garsario.ferroalloynet.entity.UserBaseInfo;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.manager.LoginManager;
import com.garsario.ferroalloynet.view.XAlertDialog;
import com.garsario.ferroalloynet.view.XToast;

/**
 * 功能：显示企业相关信息
 */

public class CompanyInfoActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleBarName;
    private TextView companyNameText;
    private TextView companyDate;
    private TextView companyInfoName;
    private TextView companyInfoLeader;
    private TextView companyInfoCountryRegion;
    private TextView companyInfoProvinceState;
    private TextView companyInfoCity;
    private TextView companyInfoStreetAddress;
    private TextView companyInfoTelephone;
    private TextView companyInfoFax;
    private TextView companyInfoMobilePhone;
    private TextView companyInfoURL;
    private TextView companyInfoEmail;
    private TextView companyInfoContact;
    private TextView emailActivationCancelTip;
    private WebView companyIntroduction;
    /**
     * Read from the "companyid" extra; it is 0 when the Intent does not carry one.
     */
    private int companyId;
    private String companyName;
    private XToast xToast;
    private ScrollView companyInfoTotalLayout;
    private LinearLayout emailActivationTipLayout;
    /**
     * The user info read on the latest resume; null means nobody is logged in.
     */
    private UserBaseInfo userBaseInfo;
    /**
     * Kept so onDestroy can dismiss the login prompt if it is still open.
     */
    private XAlertDialog xAlertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        initView();
        // onCreate runs before the first onResume, so companyId is already set when the first
        // request is sent.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so returning from the login or register screen checks
        // the user again and then loads the company.
        checkUserInfo();
    }

    /**
     * 初始化布局
     */
    private void initView(){
        xToast=new XToast(this);
        findViewById(R.id.titleBarBackBtn).setOnClickListener(this);
        titleBarName= (TextView) findViewById(R.id.titleBarName);
        titleBarName.setText("Enterprise information");
        companyInfoTotalLayout= (ScrollView) findViewById(R.id.companyInfoTotalLayout);
        emailActivationTipLayout= (LinearLayout) findViewById(R.id.emailActivationTipLayout);
        // The tip text is looked up inside the tip layout, which stays hidden until the server
        // answers with an activation error.
        emailActivationCancelTip= (TextView) emailActivationTipLayout.findViewById(R.id.emailActivationCancelTip);

        companyNameText= (TextView) findViewById(R.id.companyNameText);
        companyDate= (TextView) findViewById(R.id.companyDate);
        companyInfoName= (TextView) findViewById(R.id.companyInfoName);
        companyInfoLeader= (TextView) findViewById(R.id.companyInfoLeader);
        companyInfoCountryRegion= (TextView) findViewById(R.id.companyInfoCountryRegion);
        companyInfoProvinceState= (TextView) findViewById(R.id.companyInfoProvinceState);
        companyInfoCity= (TextView) findViewById(R.id.companyInfoCity);
        companyInfoStreetAddress= (TextView) findViewById(R.id.companyInfoStreetAddress);
        companyInfoTelephone= (TextView) findViewById(R.id.companyInfoTelephone);
        companyInfoFax= (TextView) findViewById(R.id.companyInfoFax);
        companyInfoMobilePhone= (TextView) findViewById(R.id.companyInfoMobilePhone);
        companyInfoURL= (TextView) findViewById(R.id.companyInfoURL);
        companyInfoEmail= (TextView) findViewById(R.id.companyInfoEmail);
        companyInfoContact= (TextView) findViewById(R.id.companyInfoContact);
        initWebView();

    }

    /**
     * 初始化WebView
     */
    private void initWebView(){
        companyIntroduction= (WebView) findViewById(R.id.companyIntroduction);
        companyIntroduction.setDownloadListener(new MyWebViewDownloadListener());
        WebSettings settings=companyIntroduction.getSettings();
        // JavaScript is enabled so scripts in the profile HTML can run. The single-column layout
        // fits the text to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName(Xml.Encoding.UTF_8.toString());
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        companyIntroduction.setWebViewClient(new MyWebViewClient());
        companyIntroduction.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * 读取Intent传入的企业id和名称
     */
    private void initData(){
        // A null Intent leaves companyId at 0 and companyName at null.
        if(getIntent()!=null){
            Intent intent=getIntent();
            companyId = intent.getIntExtra("companyid", 0);
            companyName=intent.getStringExtra("companyName");
        }
    }
    @Override
    protected void onDestroy() {
        if(xAlertDialog != null){
            // Dismisses the login prompt if one was made, so no dialog is left showing after the
            // screen is gone.
            xAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 判断用户是否已经登录，如果已经登录则从服务器获取详细信息，否则就提示去登录
     */
    private void checkUserInfo(){
        userBaseInfo=global.getUserBaseInfo();
        // A logged-in user gets the company request. Otherwise the login prompt appears, and no
        // request is sent.
        if(userBaseInfo!=null){
            getCompanyInfo();
        }else{
            sendUserToLogin();
        }
    }

    /**
     * 发现用户未登录，所以提示用户去登录
     */
    private void sendUserToLogin(){
        // Each button dismisses the prompt and opens its screen. This screen stays underneath, so
        // its onResume runs again on return.
        XAlertDialog.Builder builder=new XAlertDialog.Builder(this);
        builder.setMessage("The content is only available for member,pls login or register to be the member");
        builder.setNegativeButton("Register", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent=new Intent(CompanyInfoActivity.this,RegisterActivity.class);
                startActivity(intent);
            }
        });
        builder.setPositiveButton("Log in", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent=new Intent(CompanyInfoActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });
        builder.setCanBack(false);
        // The dialog is stored in a field before it is shown, so it can still be dismissed later.
        xAlertDialog=builder.create();
        xAlertDialog.show();
    }

    /**
     * 从服务器获取企业信息
     */
    private void getCompanyInfo(){
        // Result handling by errCode: 0 shows the data; 3 calls LoginManager.userLoginBySp() and
        // repeats the request once that login has succeeded; -1 shows the email-activation tip
        // with the server's message; any other code shows the message as a toast.
        FerroAlloyNetApi.getCompanyInfo(companyId, new HttpCallback<CompanyInfo>() {
            @Override
            public void onSuccess(final CompanyInfo companyInfo) {
                CompanyInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(companyInfo.getErrCode()==0) {
                            showCompanyInfo(companyInfo);
                        } else if(companyInfo.getErrCode() == 3) {
                            // The Runnable is handed to LoginManager, so the repeated request
                            // starts only when that login calls it back.
                            LoginManager.getInstance().userLoginBySp(new Runnable() {
                                @Override
                                public void run() {
                                    getCompanyInfo();
                                }
                            });
                        } else if(companyInfo.getErrCode() == -1){
                            // The tip is only ever made visible here; the company layout stays
                            // hidden, because nothing shows it on this path.
                            emailActivationTipLayout.setVisibility(View.VISIBLE);
                            emailActivationCancelTip.setText(companyInfo.getErrMsg());
                        } else{
                            xToast.initToast(companyInfo.getErrMsg(),Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String errorMsg) {
                CompanyInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure, such as a network error, shows the same fixed toast and
                        // leaves the page unchanged.
                        xToast.initToast("Failed, pls try later",Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * 显示好企业信息
     * @param companyInfo 企业信息数据对象
     */
    private void showCompanyInfo(CompanyInfo companyInfo){
        companyNameText.setText(companyInfo.getName());
        companyDate.setText(companyInfo.getCreateDate());
        // The profile is loaded as an HTML string. With a null base URL the page is treated as
        // about:blank, so relative links in it have no site to resolve against.
        companyIntroduction.loadDataWithBaseURL(null,companyInfo.getProfile(),"text/html","utf-8",null);

        companyInfoName.setText(companyInfo.getName());
        companyInfoLeader.setText(companyInfo.getLeader());
        companyInfoCountryRegion.setText(companyInfo.getCountry());
        companyInfoProvinceState.setText(companyInfo.getState());
        companyInfoCity.setText(companyInfo.getCity());
        companyInfoStreetAddress.setText(companyInfo.getAddress());
        companyInfoTelephone.setText(companyInfo.getTelPhone());
        companyInfoFax.setText(companyInfo.getFax());
        companyInfoMobilePhone.setText(companyInfo.getMobilePhone());
        companyInfoURL.setText(companyInfo.getWebUrl());
        companyInfoEmail.setText(companyInfo.getEmail());
        companyInfoContact.setText(companyInfo.getContact());

        // The scroll layout holding every field is made visible only after all of them are filled.
        companyInfoTotalLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The title bar's back button is the only view that registers this listener, and it closes
        // the screen.
        switch (v.getId()){
            case R.id.titleBarBackBtn:
                finish();
                break;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto:, geo: and tel: links are handed to an external app through ACTION_VIEW;
            // every other URL stays inside this WebView. With no app for the link, a toast says so.
            if (url.startsWith("mailto:") || url.startsWith("geo:")|| url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    xToast.initToast("No app on this phone opens this link",Toast.LENGTH_SHORT);
                }
                return true;
            }
            // Any other link is loaded into this same WebView. Returning true tells the WebView
            // that the app has handled the URL itself.
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * 文件下载监听
     */
    private class MyWebViewDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only the download URL is used: it is opened with ACTION_VIEW, so another app fetches
            // the file. A toast appears when no app can open it.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                xToast.initToast("Please install the mobile browser and try again",Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 对WebChrome进行操作
     *
     */
    private class MyWebChromeClient extends WebChromeClient{

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true marks the alert as handled, so no alert dialog is shown; it is
            // confirmed at once so the page's script goes on.
            result.confirm();
            return true;
        }

        /**
         * This and the later overrides only call through to WebChromeClient, so confirm, prompt,
         * before-unload, progress, icon, title and focus events keep their default handling.
         */
        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsTimeout() {
            return super.onJsTimeout();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }
    }


}
