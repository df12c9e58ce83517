/*
 * Keeps a single baby record as a Gson JSON string under one preference key. Saving overwrites the
 * earlier record, and reading parses the stored string back into a bean.
 */
package com.ralletro.flowapp.utils;

import com.ralletro.flowapp.model.bean.BabyInfoBean;

/**
 * 当前用户的宝贝信息，保存在偏好设置中
 */
public class BabyInfoUtil {
    private static final String SP_KEY_BABY_INFO = "sp_key_baby_info";

    /** 没有保存宝贝时为 null */
    public static BabyInfoBean getBabyInfo() {
        return GsonUtil.GsonToBean(PreUtils.getString(SP_KEY_BABY_INFO, ""), BabyInfoBean.class);
    }

    public static void saveBabyInfo(BabyInfoBean babyInfo) {
        PreUtils.putString(SP_KEY_BABY_INFO, GsonUtil.GsonString(babyInfo));
    }
}
