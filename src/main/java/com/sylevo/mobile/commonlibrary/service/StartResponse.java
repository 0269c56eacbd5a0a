/*
 * Response for employ/start, adding the returned employId to BaseResponse's fields.
 */
package com.sylevo.mobile.commonlibrary.service;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

public class StartResponse extends BaseResponse {
    public String employId;
}
