/*
 * Response listing the story types used as tags. Each ListBean gives an id, a name, a tag colour
 * and a watermark.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

import java.util.List;

/**
 * <p>
 * Description:作品类型（标签）列表
 * </p>
 */
public class TypeListResponse extends BaseResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;//类型id
        private String name;//类型名称
        private String color;//标签背景色，不带#的十六进制
        private String watermark;//标签水印

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns hex text without '#', so it needs a '#' in front before Color.parseColor will
         * accept it.
         */
        public String getColor() {
            return color;
        }

        public String getWatermark() {
            return watermark;
        }
    }
}
