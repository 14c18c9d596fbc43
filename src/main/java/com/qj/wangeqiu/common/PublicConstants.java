/*
 * Shared static values: a topic text colour and two mutable settings.
 */
package com.qj.wangeqiu.common;

public class PublicConstants {

    /**
     * 话题内容高亮字体颜色 蓝色
     */
    public static final String CONTENT_TOPIC_COLOR = "#517EB0";
    public static int share_icon_id;
    public static Boolean openPlan = false;

}
