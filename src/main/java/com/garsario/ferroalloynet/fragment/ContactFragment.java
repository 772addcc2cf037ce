/*
 * Shows the bundled contact page in a WebView and passes links tapped in it to outside apps. The
 * layout is inflated only on the first onCreateView and kept in rootView, and initView is run just
 * then, so the WebView is set up and loaded once per fragment instance.
 */
package com.garsario.ferroalloynet.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsario.ferroalloynet.R;

public class ContactFragment  extends BaseFragment{

    private View rootView;
    //Webview控件
    private WebView contactWebView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A later onCreateView returns the same view with the page already loaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contact, null);
            initView();
        }
        return rootView;
    }
    private void initView() {
        //webView
        contactWebView = (WebView) rootView.findViewById(R.id.contactWebView);
        contactWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        contactWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            // Taking over every URL keeps the WebView on the local page; returning true stops the
            // in-view load, and the ACTION_VIEW intent lets the system pick an app for the link.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivity(intent);
                return true;
            }
        });
        // The software layer is set only above API level 11.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            contactWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        contactWebView.loadUrl("file:///android_asset/localhtml/contact.html");
    }
}
