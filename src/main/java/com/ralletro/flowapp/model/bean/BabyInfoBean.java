package com.ralletro.flowapp.model.bean;

/**
 * 宝贝信息
 */
public class BabyInfoBean {
    /**
     * Posted through EventBus and stored by FlowApplication.onBabyInfoEvent.
     */
    public String uid;
    public String name;
    /** 0 未选择，1 男孩，2 女孩 */
    public int sex;
    /** 生日，毫秒 */
    public long birthday;
}
