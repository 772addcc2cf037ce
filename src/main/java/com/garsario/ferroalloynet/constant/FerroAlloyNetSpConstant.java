/*
 * Defines the key names for stored user data: base info, cookie, ad and login timestamps, gesture
 * unlock settings, and share choices for news lists, child news lists and article detail.
 */
package com.garsario.ferroalloynet.constant;

/**
 * Every key here is a distinct lower-case string. A new key that reused an existing value would
 * make the two names interchangeable wherever keys are looked up. Each share-choice key except
 * USER_SHARE has a matching key ending in _info for its share data.
 */
public class FerroAlloyNetSpConstant {

    /** 用户基本信息 */
    public static final String USER_BASE_INFO = "user_base_info";
    /** 保存cookie时间 */
    public static final String USER_COOKIE_TIME = "user_cookie_time";
    /** 记录进入广告的时间 */
    public static final String USER_AD_TIME = "user_ad_time";
    /** 记录登录的时间 */
    public static final String USER_LOGIN_TIME = "user_login_time";
    /** 手势解锁       */
    public static final String GESTURE_UNLOCK = "gesture_unlock";
    /** 判断手势密码是否开启       */
    public static final String GESTURE_UNLOCK_IS_OPEN = "gesture_unlock_is_open";
    /** 手势密码string       */
    public static final String GESTURE_UNLOCK_PASSWORD = "gesture_unlock_password";

    /**
     * 用户选择的分享
     */
    public static final String USER_SHARE = "user_share";

    /**
     * 新闻列表选择的分享
     */
    public static final String NEWS_LIST_SHARE = "news_list_share";

    /**
     * 新闻列表分享所需数据
     */
    public static final String NEWS_LIST_SHARE_INFO = "news_list_share_info";
    /**
     * 新闻子列表选择的分享
     */
    public static final String CHILD_NEWS_LIST_SHARE = "child_news_list_share";

    /**
     * 新闻子列表分享所需数据
     */
    public static final String CHILD_NEWS_LIST_SHARE_INFO = "child_news_list_share_info";

    /**
     * 新闻详情分享
     */
    public static final String ARTICLE_CONTENT_SHARE = "article_content_share";

    /**
     * 新闻详情分享信息
     */
    public static final String ARTICLE_CONTENT_SHARE_INFO = "article_content_share_info";
}
