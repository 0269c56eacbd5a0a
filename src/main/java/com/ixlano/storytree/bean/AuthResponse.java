/*
 * Response bean that adds one public info string to BaseResponse.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

public class AuthResponse extends BaseResponse {
    public String info;
}
