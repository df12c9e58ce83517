package com.evtetor.application;

/**
 * 全局开关，由各应用的Application在启动时设置
 */
public class GlobalConstant {
    /** “我的”页激活的标签 */
    public static String ME_ACTIVE_LABEL = "我的";
    /** 是否开启奖励 */
    public static boolean ENABLE_REWARD = true;
}
