/*
 * App-wide values kept in static fields: session data for the logged-in user filled in at runtime,
 * fixed name strings, request codes, list paging settings, storage paths and status strings. Two
 * methods turn USER_ID into an input string through AESOperator.composeJson. One caches its result
 * in INPUT_WITH_USERNAME and the other rebuilds it on each call. Non-final fields can be
 * reassigned from anywhere, so what a reader sees depends on call order. For example, USER_ID must
 * be set before fetchParamWithUserName first runs, because that result is kept.
 */
package com.sylevo.mobile.commonlibrary.app;

import android.os.Environment;
import android.text.TextUtils;

import com.sylevo.mobile.commonlibrary.basebean.UserInfoResponse;
import com.sylevo.mobile.commonlibrary.util.AESOperator;

import java.util.HashMap;
import java.util.Map;

public class AppConstant {

    /**
     * Broadcast 广播用
     */
    public static final String PUSH_NOTIFICATION = "com.sylevo.pushnotice";

    public static final int CAMERA_REQ_CODE = 101;
    /**
     * These session values stay null until code elsewhere assigns them; both fetch methods below
     * read USER_ID.
     */
    public static String USER_TYPE;
    public static String USER_INTRODUCE;
    public static String USER_NAME;
    public static String USER_NICKNAME;
    public static String USER_ID;
    public static String TOKEN;
    public static String ENCRPTPASSWORD;
    public static final int EXTERNAL_STORAGE_REQ_CODE = 100;
    public static final String IS_AUTOLOGIN = "isAutoLogin";
    public static final String IS_DETAIL_FIRSTSTART = "isDetailFirstStart";
    public static final String IS_NOVISIBLE = "isNovisible";
    public static final String IS_REMEMBER = "isRemember";
    public static final String IS_FIRSTSTART = "isFirstStart";
    public static final String USERNAME = "username";
    public static final String LOGIN_SET = "login_set";
    public static final String PASSWORD = "password";
    public static final String FONTSIZE = "fontsize";
    public static final String USERAVATAR = "useravatar";
    public static final String LOGIN_TOKEN = "logintoken";
    public static final String LOGIN_KEY = "loginkey";

    //Portal - User
    public static final String PORTAL_HOST = "portal_host";
    public static String USE_MEMBER_ID;
    public static String EMPLOY_ID;
    /**
     * Starts at 0 until a logged-in user's level is assigned.
     */
    public static int USER_LEVELNUM = 0;

    //Host
    public static final String HS_HOST = "hs_host";

    /**
     * Page size for lists: BaseRecyclerViewActivity keeps load-more enabled only when a batch has
     * at least this many items.
     */
    public static int per_page_more = 20;//每页多少个
    /**
     * Load-stage codes stored in BaseRecyclerViewActivity.step_flag: first_step 1, refresh_flag 2
     * and load_mor_flag 3. They must stay distinct for loadFinish to tell the stages apart. They
     * are not final, so reassigning one changes that check.
     */
    public static int refresh_flag = 2;
    public static int load_mor_flag = 3;
    public static int first_step = 1;
    public static final String NEWS_NAME = "news_name";
    public static final String NEWS_TYPE = "news_type";



    /**
     * Builds a one-entry map from username to USER_ID, passes it to AESOperator.composeJson and
     * stores the result. Later calls return the stored string even if USER_ID has changed since.
     * Setting INPUT_WITH_USERNAME to null or empty forces a rebuild on the next call.
     */
    public static String fetchParamWithUserName() {
        if (TextUtils.isEmpty(INPUT_WITH_USERNAME)) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("username", USER_ID);
            INPUT_WITH_USERNAME = AESOperator.composeJson(hashMap);
        }
        return INPUT_WITH_USERNAME;
    }

    /**
     * Cache read and filled by fetchParamWithUserName.
     */
    public static String INPUT_WITH_USERNAME;

    /**
     * Same shape as fetchParamWithUserName, but keyed by the caller's key and built afresh each
     * call, so it always uses the current USER_ID. Example: key "userid" gives a one-entry map
     * from userid to USER_ID.
     */
    public static String fetchParamWithKey(String key) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(key, USER_ID);
        return AESOperator.composeJson(hashMap);
    }

    public static final String LOAD_NOTICE_FINISH = "load_notice_finish";
    public static String NEWS_LOAD_FINISH = "news_load_finish";
    public static final String NEWS_ID = "news_id";
    public static final String CHANNEL_POSITION = "channel_position";


    public static String PAY_SUCCESS ="success";
    public static String PAY_FAIL ="fail";

    public static String USER_PWD;

    //登录 角色类型
    public static String USERTYPE = "usertype";


    public static final String CLASSROOM_APPLY_SUCCESS = "CLASSROOM_APPLY_SUCCESS";
    public static final String REPAIR_APPLY_SUCCESS = "REPAIR_APPLY_SUCCESS";
    public static final String REPAIR_APPROVAL_SUCCESS = "REPAIR_APPROVAL_SUCCESS";

    public static final String HOME_CURRENT_TAB_POSITION = "HOME_CURRENT_TAB_POSITION";
    public static final String MENU_SHOW_HIDE = "MENU_SHOW_HIDE";

    /**
     * User type codes as strings (student "1", teacher "2", parent "3"), so compare them with
     * equals.
     */
    public static final String USERTYPE_PARENT = "3";
    public static final String USERTYPE_TEACHER = "2";
    public static final String USERTYPE_STUDENT = "1";

    // 请求错误
    public static String ERROR_CODE_RXBUS = "-8007";
    public static String ERROR_DESC_RXBUS = "RxBus出现异常";

    //登录用户信息
    public static UserInfoResponse USERINFORESPONSE;

    public static String DOWN_PATH = "download/161/";
    /**
     * Read once when the class is initialised, so DOWN_JXHD_PATH and the avatar paths below are
     * fixed from that moment.
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
    public static String DOWN_JXHD_PATH = SDCARD_PATH + "/download/";

    // 请求码
    public static final int SEARCH_REQUEST_CODE = 10;
    public static final int APPLY_REQUEST_CODE = 11;
    public static final int STEP_DETAIL_REQUEST_CODE = 12;
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    //头像文件
    public static String AVART = SDCARD_PATH + "/avart";
    /**
     * The camera folder sits inside the avatar folder; with storage at /sdcard it is
     * /sdcard/avart/camera.
     */
    public static String AVART_CAMERA_PATH = AVART  + "/camera";//拍照照片路径


    /**
     * 是否做过收藏 关注
     */
    public static boolean HAS_DEAL_FOLLOW = false;
    /**
     * Both start false; BaseActivity.handResponse sets HAS_DEAL_FOLLOW to true.
     */
    public static boolean HAS_DEAL_COLLECT = false;

    public static String LOGIN_WEIXIN = "wechat_tpk_app";
    public static String LOGIN_QQ = "qq_tpk_app";
    public static String LOGIN_WEIBO = "wb_tpk_app";

    //微信登录相关
    public static String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
    public static String WEIXIN_APPSECRET = "YOUR_WEIXIN_APPSECRET";

    /************全部故事中排序用到*************/
    public static String ALLSTORY_SORT_HOT = "1";
    /**
     * Sort codes sent as strings: "1" sorts by popularity, "0" by time.
     */
    public static String ALLSTORY_SORT_TIME = "0";

}
