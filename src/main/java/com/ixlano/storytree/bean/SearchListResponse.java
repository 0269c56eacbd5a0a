/*
 * Search response with a list of SearchBean entries that each carry only a name.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

import java.util.List;

public class SearchListResponse   extends BaseResponse  {
    public  List<SearchBean> list;

    public static class SearchBean{
        public String name;
    }
}
