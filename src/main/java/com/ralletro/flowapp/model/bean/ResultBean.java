package com.ralletro.flowapp.model.bean;

/**
 * 接口返回：status 为 0 表示成功，否则 msg 为原因
 */
public class ResultBean<T> {
    public int status;
    public String msg;
    /**
     * The shown code reads this only when status is 0.
     */
    public T data;
}
