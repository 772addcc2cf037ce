/*
 * Holds the domain suffix, with its leading dot, that identifies this site's hosts, and the
 * event-logging URL built from URL_HEAD and ending in callback=.
 */
package com.garsario.ferroalloynet.constant;

public class FerroAlloyNetUrlConstant {

    /** 用于判断是否属于本站域名的host */
    public static final String FERRO_ALLOY_NET_EVENT_HOST = ".metals-news.example";
    /** 行为记录地址 */
    public static final String FERRO_ALLOY_NET_EVENT_URL = FerroAlloyNetApiConstant.URL_HEAD + "WebLink.ashx?callback=";
}
