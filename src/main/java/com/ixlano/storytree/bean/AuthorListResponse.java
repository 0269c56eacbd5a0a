/*
 * Author search response. It holds only a list of entries that reuse
 * AuthorDetailResponse.AuthorInfoBean.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

import java.util.List;

/**
 * <p>
 * Description:作者搜索结果
 * </p>
 */
public class AuthorListResponse extends BaseResponse {
    private List<AuthorDetailResponse.AuthorInfoBean> list;

    public List<AuthorDetailResponse.AuthorInfoBean> getList() {
        return list;
    }
}
