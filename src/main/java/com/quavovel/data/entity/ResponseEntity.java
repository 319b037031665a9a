/*
 * The outer layer of a reply of type T. isSuccess compares code with CODE_SUCCESS, so a body
 * without a code field leaves code at 0 and counts as success.
 */
package com.quavovel.data.entity;

/**
 * 接口返回的外层: {"code": 0 成功 / 其他为失败码, "msg": 说明, "data": 内容}.
 */
public class ResponseEntity<T> {
    public static final int CODE_SUCCESS = 0;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
