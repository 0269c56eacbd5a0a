/*
 * Holds a list of related-search entries, each a Serializable bean with only a name.
 */
package com.ixlano.storytree.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Description:相关搜索列表response
 * </p>
 */
public class RelevantSearchListResponse {
    public List<RelevantSearchBean> list;

    public static class RelevantSearchBean implements Serializable {
        public String name;

    }
}
