package com.garsario.ferroalloynet.tools;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 当前系统日期：只取当月的第几天，如 7 号返回 "7"，与 BaseActivity.compareDate 比较的格式相同
     */
    public static String getSystemDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
    }
}
