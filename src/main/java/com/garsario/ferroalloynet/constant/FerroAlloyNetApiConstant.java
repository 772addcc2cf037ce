/*
 * Collects the HTTP API settings: a base URL, the User-Agent header name and value, and the
 * relative endpoint file names for registration, login, device, news, menus, alloy series,
 * companies, version checks, search and countries.
 */
package com.garsario.ferroalloynet.constant;

import com.garsario.ferroalloynet.Global;
import com.garsario.ferroalloynet.tools.MobilePhoneUtil;

/**
 * URL_HEAD and the endpoint names are compile-time constants, so reading them does not load this
 * class. Reading userAgentValue does load it, and the value is fixed once at that moment from
 * Global.getInstance()'s application context. That context must therefore be ready before the
 * first read.
 */
public class FerroAlloyNetApiConstant {

    /** URL 公共头 */
    public static final String URL_HEAD = "http://app-api.metals-news.example/";
    /** userAgent key */
    public static final String userAgentKey = "User-Agent";
    /** userAgent 值：android/ 加程序版本号 */
    public static final String userAgentValue = "android/" + MobilePhoneUtil.getVersionName(Global.getInstance().getApplicationContext());

    /** 接口地址列表  */
    /** 注册 */
    public static final String REGISTER = "register.ashx";
    /** 找回密码 */
    public static final String FIND_PASSWORD = "findpassword.ashx";
    /** 登录 */
    public static final String SIGN_IN = "signin.ashx";
    /** 设备 */
    public static final String DEVICE = "Device.ashx";
    /** 获取资讯文章列表 */
    public static final String LIST = "list.ashx";
    /** 获取资讯文章内容 */
    public static final String CONTENT = "content.ashx";
    /** 获取左侧栏目 */
    public static final String MENU = "menu.ashx";
    /** 获取合金品种信息 */
    public static final String ALLOYS_SERIES = "AlloysSeries.ashx";
    /** 获取企业列表 */
    public static final String LIST_COMPANY = "ListCompany.ashx";
    /** 获取企业详情 */
    public static final String COMPANY_INFO = "CompanyInfo.ashx";
    /** 获取App客户端最新版本号接口     */
    public static final String NEWS_VERSION = "NewsVersion.ashx";
    /** 文章搜索 */
    public static final String ARTICLE_SEARCH = "ArticleSearch.ashx";
    /** 国家列表  */
    public static final String COUNTRY = "Country.ashx";
}
