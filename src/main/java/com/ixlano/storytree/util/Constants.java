/*
 * Holds app-wide constants and mutable static state shared between screens: photo request codes,
 * storage paths, sex codes, activity and tag ids, the cached tag list and a lazily built Glide
 * options object. The mutable fields are plain statics with no synchronization, so a value set by
 * one screen is simply read later by another.
 */
package com.ixlano.storytree.util;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.mobile.commonlibrary.view.GlideCircleTransform;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.TypeListResponse;

import java.util.HashMap;
import java.util.List;

public class Constants {
    /**
     * 头像选择对话框
     */
    public static final String[] PHOTO_CHOOSE = new String[]{"拍照", "从相册选取"};
    public static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 相册
    public static final int CLIPIMAGE = 3; // 裁剪

    /**
     * 存放用户头像、音频、图片的路径
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * Built once when the class loads, from the external storage root.
     */
    public static String AVART = SDCARD_PATH + "/avart";
    public static String AVART_CAMERA_PATH = AVART + "/camera";

    public static String SEX_MAN = "1"; // 男
    public static String SEX_WOMAN = "0"; // 女

    public static int activityId; // 活动集合id
    public static int isActivity; // 勾选的类型id
    public static int unReadCount;

    public static String USER_HEADURL; // 用户头像地址

    public static HashMap<Integer, String> typeMap; // 发布时获取标签id和标签颜色的对应集合

    /**
     * Null until the tag list is first fetched; PersonLikeActivity fills it from the service and
     * reuses it afterwards.
     */
    public static List<TypeListResponse.ListBean> typeList; // 标签列表

    public static RequestOptions requestOptions;

    /**
     * 用户头像统一设计
     */
    public static RequestOptions getHeadAvatarRequestOptions(Context context){
        // Built once, using the context of the first caller; later calls return the same object
        // whatever context they pass.
        if (requestOptions == null) {
            requestOptions = new RequestOptions()
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.mipmap.login_head_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        return requestOptions;
    }
}
