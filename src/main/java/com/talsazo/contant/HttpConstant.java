/*
 * Endpoint addresses, request parameter names and values, request codes and per-endpoint
 * signatures for the client's API calls. Each call is named by an app name and a class name. Its
 * sign value is derived from the same two names joined with APP_SECRET, so all three must be kept
 * in step when an endpoint is added. Fragments fill a map with these keys and values and send it
 * with one of the int request codes.
 */
package com.talsazo.contant;

import com.talsazo.util.MD5ChangeUtil;

public class HttpConstant {
    public static final String BASE_URL = "http://consult.example";


    public static final String SINA_SHARE_URL = "http://consult.example/web/download.html";


    public static final String API_URL = "http://consult.example/api";


    public static final String APP_USER = "User";
    public static final String APP_HOME = "Home";
    public static final String APP_SYSTEM = "System";
    public static final String USER_LOGIN_CLZ = "Login";

    /**
     * These are keys of the request map. The shown calls each put app, class and sign first, then
     * their own fields.
     */
    public static String PARAM_KEY_SIGN = "sign";
    public static String PARAM_KEY_APP = "app";
    public static String PARAM_KEY_CLASS = "class";
    public static String PARAM_KEY_OS = "os";
    public static String PARAM_KEY_OPENID = "openid";
    public static final String PARAM_KEY_NAME = "name";
    public static final String PARAM_KEY_ICON_URL = "iconurl";
    public static final String PARAM_KEY_GENDER = "gender";

    public static String OS_ANDROID = "android";

    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Each sign is computed once, when the class loads, from the app name, the class name and
     * APP_SECRET. For example, VIDEO_COMMENT_LIST_SIGN is Md5_32 of "Home" + "VideoCommentList" +
     * the secret, which matches APP_HOME and VIDEO_COMMENT_LIST_CLZ.
     */
    public static final String USER_LOGIN_SIGN = MD5ChangeUtil.Md5_32("UserLogin" + APP_SECRET);
    public static final String HOME_PAGE_STYLE_SIGN = MD5ChangeUtil.Md5_32("HomePageStyle" + APP_SECRET);
    public static final String HOME_SIGN = MD5ChangeUtil.Md5_32("HomeIndex" + APP_SECRET);
    public static final String VIDEO_SIGN = MD5ChangeUtil.Md5_32("HomeActivity" + APP_SECRET);
    public static final String VIDEO_COMMENT_LIST_SIGN = MD5ChangeUtil.Md5_32("HomeVideoCommentList" + APP_SECRET);
    public static final String VIDEO_CHAT_ADD_SIGN = MD5ChangeUtil.Md5_32("HomeVideoCommentAdd" + APP_SECRET);
    public static final String INFORMATION_SIGN = MD5ChangeUtil.Md5_32("HomeInformationList" + APP_SECRET);

    public static final String SYSTEM_VERSION_SIGN = MD5ChangeUtil.Md5_32("SystemVersionBean" + APP_SECRET);

    public static final int USER_LOGIN = 2000;

    //    ---post 参数key
    public static final String UID = "uid";
    public static final String TYPE = "type";
    //    版本信息
    public static final String API_VERSION = "1.0";

    //    首页数据
    public static final String HOME_PAGE_STYLE_CLZ = "PageStyle";
    public static final String HOME_INDEX_CLZ = "Index";
    public static final String INFORMATION_LIST_CLZ = "InformationList";
    public static final String SYSTEM_VERSION_CLZ = "VersionBean";

    //    直播相关参数
    public static final String VIDEO_ACTIVITY_CLZ = "Activity";
    public static final String VIDEO_PHASE = "phase";
    public static final String IMAGES = "images";
    public static final String VIDEO_COMMENT_LIST_CLZ = "VideoCommentList";
    public static final String VIDEO_COMMENT_ADD_CLZ = "VideoCommentAdd";

    public static final String VIDEO_COMMENT_LIST_VIDEO_ID = "video_id";
    public static final String VIDEO_COMMENT_LIST_PLAY_COUNT = "play_count";
    public static final String VIDEO_COMMENT_LIST_LASTID = "lastid";

    public static final String INFORMATION_PAGE_INDEX = "pageIndex";
    public static final String VIDEO_CONTENT = "content";

    public static final String XIEYI = "http://consult.example/web/agreement.html";

    /**
     * The information id is appended directly to the end of this address.
     */
    public static final String ZIXUNDETAIL = "http://consult.example/Information/index?inforId=";


    /**
     * A request code is passed with each request. ChatFragment's done() switches on the same
     * values to tell its two calls apart, so the codes handled by one callback must differ.
     */
    public static final int HOME_INFO = 1001;
    public static final int HOME_INFORMATION = 1002;

    public static final int HOME_VIDEO = 1003;
    public static final int HOME_VIDEO_CHAT_LIST = 1004;
    public static final int HOME_VIDEO_CHAT_ADD = 1005;

    public static final int ADVERTISEMENT = 100;
    public static final int SYSTEM_VERSION = 3000;
    //    分享地址
    public static final String SHAREURL_LIVEPLAY = "http://consult.example/ActivityShare/index?phase=";

}
