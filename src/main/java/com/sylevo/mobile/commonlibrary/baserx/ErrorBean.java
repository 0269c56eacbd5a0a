/*
 * Holds an error code and its description, both strings, in public mutable fields.
 */
package com.sylevo.mobile.commonlibrary.baserx;

/**
 * desc  :事件总线出错时交给订阅者的错误码与说明
 */
public class ErrorBean {
    public String code;
    public String desc;

    public ErrorBean(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
