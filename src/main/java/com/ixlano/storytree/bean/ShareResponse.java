/*
 * Share-link response. url is its only field and is read through getUrl.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

/**
 * <p>
 * Description:分享链接
 * </p>
 */
public class ShareResponse extends BaseResponse {
    private String url;//分享链接

    public String getUrl() {
        return url;
    }
}
