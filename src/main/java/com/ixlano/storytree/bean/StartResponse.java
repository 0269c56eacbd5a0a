/*
 * Response whose only own field is employId, kept as a String value.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

/**
 * <p>
 * Description:开始续写增加草稿记录返回
 * </p>
 */
public class StartResponse  extends BaseResponse {
    public String employId;//草稿id
}
