/*
 * Version check response with two private String fields, isprompt and url, each reached only
 * through its getter and setter.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

public class VersionResponse extends BaseResponse {
    private String isprompt;
    private String url;

    public String getIsprompt() {
        return isprompt;
    }

    public void setIsprompt(String isprompt) {
        this.isprompt = isprompt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
