/*
 * Clears cookies in two places. All WebView cookies go through CookieManager, after
 * CookieSyncManager is created. The API session's cookie list in Global is then set to null.
 */
package com.garsario.ferroalloynet.tools;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.garsario.ferroalloynet.Global;

/**
 * Cookie 清理：WebView 的 Cookie 与接口会话的 Cookie
 */
public class WebCookieUtil {

    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        Global.getInstance().setCookieList(null);
    }
}
