/*
 * Serializable holder for a response's code and its two message text fields.
 */
package com.sylevo.mobile.commonlibrary.basebean;

import java.io.Serializable;

/**
 * 数据基础bean类
 */

public class BaseResponse implements Serializable {
    public String code;
    public String message;
    public String msg;

}
