/*
 * Shared key strings and small integer codes. The KEY_ strings name stored preference entries or
 * fragment argument entries, and the int values pick a bottom tab or a banner page kind.
 */
package com.talsazo.contant;

public class Constant {
    public static final String KEY_ISLOGIN = "key_is_login";
    /**
     * ChatFragment reads this preference as the logged-in user id, and treats an empty stored
     * value as not logged in.
     */
    public static final String KEY_UID = "key_uid";
    public static final String KEY_USER_ICON = "key_user_icon";
    public static final String KEY_PLAY_TYPE = "PLAY_TYPE";
    public static final String KEY_HOME_TIPS = "home_tips";
    public static final String KEY_APP_ISINIT = "key_app_init";
    public static final String KEY_VERSION_SHAOHOU = "key_version_shaohou";
    public static final String KEY_IMAGES = "key_images";
    public static final String KEY_PAGE = "key_page";
    public static final String KEY_URL = "key_url";
    public static final String KEY_INFOR_ID = "inforId";
    public static final String KEY_TITLE_NAME = "key_title_name";

    /**
     * Tab indices run from 0 to 2 in the order home, information, mine.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_INFORMATION = 1;
    public static final int TAB_MINE = 2;
    public static final int NUM1 = 1;
//    banner相关类型
    public static final int VAL_PAGE_ADVERTIMENT = 1; //广告
    public static final int VAL_PAGE_INFORMATION = 2; //资讯
    public static final int VAL_PAGE_XIEYI = 3;//免责声明


    public static final String KEY_HOME_INFO = "home_response";
    public static final String KEY_ACCOUNT_INFO = "key_account_info";
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_PLATFORM_AUTH = "key_platform_auth";
    /**
     * The video fragments read the phase, the video id and the video bean from their arguments
     * under these keys. A missing phase makes the web fragments show their empty state.
     */
    public static final String KEY_PHASE = "phase";
    public static final String KEY_VIDEO_ID = "video_id";
    public static final String KEY_BANNER_BEAN = "bannerBean";
    public static final String KEY_ACCOUNTINFO = "accountinfo";
    public static final String KEY_VIDEO_BEAN = "videoBean";
    public static final String KEY_HOME_WEB = "home_web";

}
