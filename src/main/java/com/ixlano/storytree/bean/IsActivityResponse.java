/*
 * Response bean that adds a public isActivity string and an int activityId to BaseResponse.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

public class IsActivityResponse extends BaseResponse {
    public String isActivity;
    public int activityId;
}
