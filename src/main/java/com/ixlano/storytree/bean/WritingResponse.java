/*
 * Response after publishing a work. functionId is a public field, while version and chapter are
 * private ints read and written through accessors.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

/**
 * <p>
 * Description:发表作品后返回的相关信息
 * </p>
 */
public class WritingResponse extends BaseResponse {
    public int functionId;//作品功能ID
    private int version; //作品版本
    private int chapter; //章节

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
