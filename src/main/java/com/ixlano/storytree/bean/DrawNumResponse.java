/*
 * Response bean that adds a public username string and an int darwNum to BaseResponse.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

public class DrawNumResponse extends BaseResponse {
    public String username;
    public int darwNum;
}
