/*
 * Holds shared string settings: an image path, a project path, and the keys used to carry data and
 * password data to other screens.
 */
package com.garsario.ferroalloynet.constant;

public class Constant {

    /**
     * 图片路径
     */
    public static String IMG_PATH = "/img";
    /**
     * 工程路径
     */
    public static String PROJECT_PATH = "/ferroAlloyNet";
    /**
     * 跳转到其他界面时携带数据的key
     */
    public static String INTENT_SECONDACTIVITY_KEY = "INTENT_SECONDACTIVITY_KEY_MAP";
    /**
     * 携带密码相关数据的key
     */
    public static String PASS_KEY = "PASS_KEY_MAP";
}
