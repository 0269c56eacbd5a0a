/*
 * One search type option with text and an id. isChecked starts false because the constructor never
 * sets it.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

public class SearchTypeListResponse   extends BaseResponse  {
    public String searchText;
    public int id;
    public boolean isChecked;

    public SearchTypeListResponse(String searchText, int id) {
        this.searchText = searchText;
        this.id = id;
    }
}
