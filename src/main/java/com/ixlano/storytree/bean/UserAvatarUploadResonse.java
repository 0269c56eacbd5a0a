/*
 * Avatar upload response carrying the uploaded head image url.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

public class UserAvatarUploadResonse extends BaseResponse {
    public String headUrl;//头像url
}
