/*
 * Shows one article. The content id and channel code come from the launching intent, and each
 * onResume checks Global for a logged-in user, sending everyone else to a login/register dialog.
 * With a user and a non-zero id, the article is read from a SharedPreferences cache, or else
 * fetched from the server and cached when its error code is 0. The HTML body goes into a WebView,
 * and the title bar switches between channel label and article title as the page scrolls past the
 * header.
 */
package com.garsario.ferroalloynet.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.Global;
import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.entity.ArticleDetInfo;
import com.garsario.ferroalloynet.entity.UserBaseInfo;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.manager.LoginManager;
import com.garsario.ferroalloynet.tools.SharedUtil;
import com.garsario.ferroalloynet.view.HoveringScrollview;
import com.garsario.ferroalloynet.view.XAlertDialog;
import com.garsario.ferroalloynet.view.XToast;
import com.google.gson.Gson;

public class ArticleContentActivity extends BaseActivity implements View.OnClickListener, HoveringScrollview.OnScrollListener{
    /**
     * Cache of fetched articles as JSON, one entry per content id, stored under
     * "article_content_share_info" followed by the id.
     */
    private SharedPreferences articleContentSharedPreferences;
	private WebView articleContentWebView;
	private RelativeLayout articleTitleBar;
	private ImageView titleBarBackBtn;
	private TextView titleBarName;
	private TextView articleContentTitle;
	private TextView articleContentDate;
	private LinearLayout contentTotalLayout;
    private HoveringScrollview hoveringScrollview;
    /**
     * Bottom edge of the header bar, measured once the window gains focus; scroll positions at or
     * past it show the article title.
     */
    private int searchLayoutTop;
    private Global global = Global.getInstance();
    private UserBaseInfo userBaseInfo;
	/**
	 * Last article loaded from the cache or the server; it is null until then, so onScroll leaves
	 * the title alone.
	 */
	private ArticleDetInfo articleDetInfoData;
	/**
	 * Login prompt, kept so onDestroy can dismiss it.
	 */
	private XAlertDialog xAlertDialog;
	/**
	 * 内容Id
	 */
	private int contentId;
	/**
	 * 频道码
	 */
	private String channelCode;
	private LinearLayout emailActivationTipLayout;
	private XToast xToast;
    private TextView emailActivationCancelTip;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_content);
		initView();
        // The preferences must be open before onResume, since checkUserInfo may read the cache
        // there.
        articleContentSharedPreferences = getSharedPreferences("article_content_share", Context.MODE_PRIVATE);
		initEvent();
		initData();
	}

	@Override protected void onResume() {
		super.onResume();
		// 检查用户信息
		checkUserInfo();
	}

	private void initView() {
        // The email activation tip and the article body start hidden; only a result in
        // getArticleContent shows them.
        emailActivationTipLayout = (LinearLayout) findViewById(R.id.emailActivationTipLayout);emailActivationTipLayout.setVisibility(View.GONE);
        emailActivationCancelTip = (TextView) emailActivationTipLayout.findViewById(R.id.emailActivationCancelTip);
		hoveringScrollview = (HoveringScrollview) findViewById(R.id.hoveringScrollview);
		contentTotalLayout = (LinearLayout) findViewById(R.id.contentTotalLayout);
        contentTotalLayout.setVisibility(View.GONE);
		hoveringScrollview.setOnScrollListener(this);
		articleContentTitle = (TextView) findViewById(R.id.articleContentTitle);
		articleContentDate = (TextView) findViewById(R.id.articleContentDate);
		articleTitleBar = (RelativeLayout) findViewById(R.id.articleContentTitleLayout);
		titleBarBackBtn = (ImageView) findViewById(R.id.titleBarBackBtn);
		titleBarBackBtn.setOnClickListener(this);
		titleBarName = (TextView) findViewById(R.id.titleBarName);
		xToast = new XToast(this);
		initWebView();
	}

	private void initWebView() {
		articleContentWebView = (WebView) findViewById(R.id.articleContentWebView);
        // Downloads are handed to another app rather than saved by the WebView.
        articleContentWebView.setDownloadListener(new MyWebViewDownloadListener());
        WebSettings webSettings = articleContentWebView.getSettings();
        // Scripts are enabled and may open windows, and the single-column layout reflows content
        // to the screen width.
        webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName(Xml.Encoding.UTF_8.toString());
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	articleContentWebView.setWebViewClient(new MyWebViewClient());
        articleContentWebView.setWebChromeClient(new MyWebChromeClient());
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only mailto:, geo: and tel: links leave the app. Every other URL is loaded inside
			// this WebView. Returning true means the WebView never navigates on its own. With no app
			// for the link, a toast replaces the ActivityNotFoundException.
			if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				}catch (ActivityNotFoundException a){
					xToast.initToast("No app on this phone opens this link", Toast.LENGTH_SHORT);
				}
			}else{
				view.loadUrl(url);
			}
			return true;
		}
	}

	/**
	 * Any download the page starts is passed on as an ACTION_VIEW intent for its URL, so another
	 * installed app handles it; when no app can, a toast is shown instead.
	 */
	private class MyWebViewDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			try {
				startActivity(intent);
			}catch (ActivityNotFoundException a){
				xToast.initToast("Pls install mobile browser firstly", Toast.LENGTH_SHORT);
			}

		}
	}

	private class MyWebChromeClient extends WebChromeClient{
		/**
		 * Returning true marks the alert as handled, so no default dialog is shown; it is confirmed
		 * at once so the page's script goes on.
		 */
		@Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			result.confirm();
			return true;
		}

		/**
		 * The remaining overrides only defer to the default WebChromeClient behaviour.
		 */
		@Override public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);
		}

		@Override public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override public boolean onJsTimeout() {
			return super.onJsTimeout();
		}

		@Override public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}

	}

	private void initEvent() {

	}

	/**
	 * Only the back button is registered with this listener, and it closes the screen.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()){
			case R.id.titleBarBackBtn:
				finish();
				break;
		}
	}

	/**
	 * Called by HoveringScrollview with the vertical offset. Example: with the header bottom at
	 * 120, scrollY 150 shows the article title and 80 shows its channel label. Until focus sets
	 * searchLayoutTop it is 0, so any scroll shows the title.
	 */
	@Override public void onScroll(int scrollY) {
		if(scrollY >= searchLayoutTop) {
			if (articleDetInfoData != null){
				titleBarName.setText(articleDetInfoData.getArticleTitle());
			}
		} else {
			if (articleDetInfoData != null){
				titleBarName.setText(articleDetInfoData.getArticleChannelLabel());
			}
		}
	}

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Layout is done by the time focus arrives, so getBottom gives a real value; it is read
		// again each time focus is regained.
		if (hasFocus){
			//加载完成之后计算控件在屏幕中的位置
			searchLayoutTop = articleTitleBar.getBottom();
		}
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// The intent is checked for null before its extras are read; without an intent, contentId
		// stays 0 and channelCode stays null.
		if (getIntent() != null){
			Intent intent = getIntent();
			// A missing contentid extra gives 0, which checkUserInfo treats as no article to load.
			contentId = intent.getIntExtra("contentid", 0);
			channelCode = intent.getStringExtra("channelCode");
		}
	}

	/**
	 * Runs on every onResume. If the user comes back from LoginActivity or RegisterActivity with a
	 * user set in Global, the article is loaded; while no user is set, the login dialog is shown
	 * again each time.
	 */
	private void checkUserInfo() {
		userBaseInfo = global.getUserBaseInfo();
		if (userBaseInfo != null){
            if(contentId != 0){//保证在不是内容不为空的情况下调用接口
                getArticleContent(contentId);
            }
		}else {
			sendUserToLogin();
		}
	}

	@Override protected void onDestroy() {
		// The dialog is dismissed before the activity is destroyed so its window is not left
		// attached to a destroyed activity.
		if (xAlertDialog != null){
			xAlertDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 跳转登录
	 */
	private void sendUserToLogin() {
		// Both buttons dismiss the dialog and start the chosen screen. This activity stays
		// underneath, so onResume runs checkUserInfo when the user comes back.
		XAlertDialog.Builder builder = new XAlertDialog.Builder(this);
		builder.setMessage("The content is only available for member,pls login or register to be the member");
		builder.setNegativeButton("Register", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(ArticleContentActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});
		builder.setPositiveButton("Log in", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(ArticleContentActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
		builder.setCanBack(false);
		xAlertDialog = builder.create();
		xAlertDialog.show();
	}

	/**
	 * 获取内容详情
	 */
	private void getArticleContent(int contentId) {
        // The cache is checked first, and a hit is shown without any network call. This class
        // saves only results with error code 0, so the else branch here shows a message only if a
        // stored entry holds another code.
        ArticleDetInfo newsDataList = getNewsDataList("article_content_share_info" + this.contentId);
        if (newsDataList != null){
            articleDetInfoData = newsDataList;
            if (articleDetInfoData.getErrCode() == 0){
                String articleContent = newsDataList.getArticleContent();
                articleContentDate.setText(newsDataList.getArticlePublishDate());
                articleContentTitle.setText(newsDataList.getArticleTitle());
                titleBarName.setText(newsDataList.getArticleChannelLabel());
                articleContentWebView.loadDataWithBaseURL(null, articleContent, "text/html", "utf-8", null);
                contentTotalLayout.setVisibility(View.VISIBLE);
            }else {
                xToast.initToast(articleDetInfoData.getErrMsg(), Toast.LENGTH_LONG);
            }
        }else {
            // On a cache miss the server is asked; both outcomes move to the UI thread with
            // runOnUiThread before touching views.
            FerroAlloyNetApi.getArticleContent(channelCode, contentId, new HttpCallback<ArticleDetInfo>() {
                @Override public void onSuccess(final ArticleDetInfo articleDetInfo) {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            // A null result is dropped without a message, and the body stays
                            // hidden.
                            if (articleDetInfo != null){
                                articleDetInfoData = articleDetInfo;
                                if (articleDetInfoData.getErrCode() == 0){
                                    // Saved before display, keyed by the contentId field, so the
                                    // next visit reads the cache instead of the server.
                                    saveNews(articleDetInfoData, ArticleContentActivity.this.contentId);
                                    String articleContent = articleDetInfo.getArticleContent();
                                    articleContentDate.setText(articleDetInfo.getArticlePublishDate());
                                    articleContentTitle.setText(articleDetInfo.getArticleTitle());
                                    titleBarName.setText(articleDetInfo.getArticleChannelLabel());
                                    articleContentWebView.loadDataWithBaseURL(null, articleContent, "text/html", "utf-8", null);
                                    contentTotalLayout.setVisibility(View.VISIBLE);
                                }else if (articleDetInfoData.getErrCode() == 3){
                                    //未登陆，重新登陆并刷新
                                    // The article is requested again once the re-login has
                                    // succeeded, on the UI thread; a failed re-login ends here.
                                    LoginManager.getInstance().userLoginBySp(new Runnable() {
                                        @Override public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override public void run() {
                                                    // Re-entering getArticleContent checks the cache
                                                    // first; code 3 results are never saved, so this
                                                    // call goes to the server again.
                                                    getArticleContent(ArticleContentActivity.this.contentId);
                                                }
                                            });
                                        }
                                    });
                                } else if (articleDetInfoData.getErrCode() == 4){
                                    //直接让用户进行邮件激活
                                    emailActivationTipLayout.setVisibility(View.VISIBLE);
                                    // Codes 4, 6 and 7 are handled the same way: the server's
                                    // message is shown in the email activation tip instead of a
                                    // toast, and the article body stays hidden.
                                    emailActivationCancelTip.setText(articleDetInfo.getErrMsg());
                                }else if (articleDetInfoData.getErrCode() == 6){
                                    //直接让用户进行邮件激活
                                    emailActivationTipLayout.setVisibility(View.VISIBLE);
                                    emailActivationCancelTip.setText(articleDetInfo.getErrMsg());
                                }else if (articleDetInfoData.getErrCode() == 7){
                                    //直接让用户进行邮件激活
                                    emailActivationTipLayout.setVisibility(View.VISIBLE);
                                    emailActivationCancelTip.setText(articleDetInfo.getErrMsg());
                                }else {
                                    // Any other non-zero code shows the server's message as a long
                                    // toast.
                                    xToast.initToast(articleDetInfoData.getErrMsg(), Toast.LENGTH_LONG);
                                }
                            }
                        }
                    });
                }

                // A request failure only shows a toast; nothing is retried and the body stays
                // hidden.
                @Override public void onFailure(Exception ex, String strMessage) {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            xToast.initToast("Failed, pls try later", Toast.LENGTH_SHORT);
                        }
                    });
                }
            });
        }
    }

	/**
	 * The key here must match the one getArticleContent reads: "article_content_share_info"
	 * followed by the id.
	 */
	private void saveNews(ArticleDetInfo newsDataList, int cid) {
		setDataList(articleContentSharedPreferences, "article_content_share_info" + cid, newsDataList);
	}

	public void setDataList(SharedPreferences sp , String tag, ArticleDetInfo datalist){
		// A null article writes nothing, so no empty entry is stored for that key.
		if (datalist==null)
			return;

		String strJson = new Gson().toJson(datalist);
		SharedUtil.commitInfo(sp, tag ,strJson);
	}

	/**
	 * Returns null when the tag has no entry or holds an empty string, which getArticleContent
	 * reads as a cache miss; otherwise Gson rebuilds the article from the stored JSON.
	 */
	public ArticleDetInfo getNewsDataList(String tag){
		String strJson = articleContentSharedPreferences.getString(tag, "");
		if (TextUtils.isEmpty(strJson))
			return null;

		return new Gson().fromJson(strJson, ArticleDetInfo.class);
	}
}
