/*
 * Logs the user in through a third-party platform using UMShareAPI, then registers the login with
 * the server. A platform button starts authorization only when the agreement toggle is selected.
 * loginAuth checks that the platform app is installed, requests platform info and shows a progress
 * dialog. On success the returned map becomes an AccountInfo, a numeric type is chosen for the
 * platform, and requestLoginData posts it. done stores the uid and account data in shared
 * preferences and closes the screen.
 */
package com.talsazo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsazo.R;
import com.talsazo.base.BaseActivity;
import com.talsazo.bean.AccountInfo;
import com.talsazo.contant.Constant;
import com.talsazo.contant.HttpConstant;
import com.talsazo.util.LogUtil;
import com.talsazo.util.SharePreferenceUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.rel_all)
    RelativeLayout relAll;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_sina)
    TextView tvSina;
    /**
     * A TextView used as a checkbox: its selected state is the agreement flag, which is toggled on
     * click.
     */
    @BindView(R.id.cb_agreement)
    TextView cbAgreement;
    private UMShareAPI mUMShareAPI;
    private ProgressDialog mProgressDialog;
    private AccountInfo mAccountInfo;
    /**
     * Platform name from the successful authorization, stored when the server login succeeds.
     */
    private String platformAuth;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        mUMShareAPI = UMShareAPI.get(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("登录中,请稍后...");
        StatusBarCompat.translucentStatusBar(this);
    }

    @OnClick({R.id.iv_titlebar_left, R.id.tv_wechat, R.id.tv_qq, R.id.tv_sina, R.id.cb_agreement, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.tv_wechat:
                // Each platform button checks the agreement first; without it, only a prompt is
                // shown.
                if (cbAgreement.isSelected()) {
                    loginAuth(SHARE_MEDIA.WEIXIN);
                } else {
                    showToast("请阅读并同意协议");
                }
                break;
            case R.id.tv_qq:
                if (cbAgreement.isSelected()) {
                    loginAuth(SHARE_MEDIA.QQ);
                } else {
                    showToast("请阅读并同意协议");
                }
                break;
            case R.id.tv_sina:
                if (cbAgreement.isSelected()) {
                    loginAuth(SHARE_MEDIA.SINA);
                } else {
                    showToast("请阅读并同意协议");
                }
                break;
            case R.id.cb_agreement:
                // Flips the selected state that the platform buttons read.
                cbAgreement.setSelected(!cbAgreement.isSelected());
                break;
            case R.id.tv_agreement:
                Bundle mBundle = new Bundle();
                mBundle.putInt(Constant.KEY_PAGE, Constant.VAL_PAGE_XIEYI);
                openActivity(WebViewActivity.class, mBundle);
                break;
        }
    }

    private void loginAuth(SHARE_MEDIA mPlatformType) {
        try {
            // If the platform app is missing, the login stops after a matching toast.
            if (!mUMShareAPI.isInstall(this, mPlatformType)) {
                if (mPlatformType.equals(SHARE_MEDIA.WEIXIN) || mPlatformType.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    showToast("未安装微信应用");
                }
                if (mPlatformType.equals(SHARE_MEDIA.QQ) || mPlatformType.equals(SHARE_MEDIA.QZONE)) {
                    showToast("未安装QQ应用");
                }
                if (mPlatformType.equals(SHARE_MEDIA.SINA)) {
                    showToast("未安装新浪微博应用");
                }
                return;
            }
        } catch (Exception e) {
            // If the install check throws, the platform name is shown and authorization still goes
            // ahead below.
            showToast(mPlatformType + "");
        }
        mUMShareAPI.getPlatformInfo(this, mPlatformType, umAuthListener);
        // The dialog stays up until done, error, onError or onCancel dismisses it.
        mProgressDialog.show();
    }

    private final UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.y("######onStart#" + platform.toString());
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Copies every entry of the auth result into a JSONObject so fastjson can map matching
            // keys onto AccountInfo fields.
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
            JSONObject jo = new JSONObject();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                jo.put(key, value);
            }
            // Auth data carries access tokens, so only the platform is logged
            LogUtil.y("######授权成功######################" + platform.toString());
            mAccountInfo = JSON.parseObject(jo.toString(), AccountInfo.class);

            String type;

            // Type codes sent to the server are 1, 2 and 3 for the three platforms in button
            // order, and -1 for any other platform.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                type = "1";
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                type = "2";
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                type = "3";
            } else {
                type = "-1";
            }
            platformAuth = platform.toString();
            requestLoginData(type);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtil.y(platform.toString() + "#action#" + action + "####onError#" + t.toString());
            // Failure and cancellation both store false under KEY_ISLOGIN.
            SharePreferenceUtil.put(mContext, Constant.KEY_ISLOGIN, false);
            mProgressDialog.dismiss();
            showToast("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtil.y(platform.toString() + "#action#" + action + "####onCancel#");
            SharePreferenceUtil.put(mContext, Constant.KEY_ISLOGIN, false);
            mProgressDialog.dismiss();
            showToast("授权取消");
        }
    };

    /**
     * 登录请求
     */
    private void requestLoginData(String type) {
        Map<String, String> params = new HashMap<>();
        params.put(HttpConstant.PARAM_KEY_APP, HttpConstant.APP_USER);
        params.put(HttpConstant.PARAM_KEY_CLASS, HttpConstant.USER_LOGIN_CLZ);
        params.put(HttpConstant.PARAM_KEY_SIGN, HttpConstant.USER_LOGIN_SIGN);
        // Every value is concatenated onto an empty string, so a null field from the auth data is
        // sent as the text "null".
        params.put(HttpConstant.TYPE, "" + type);
        params.put(HttpConstant.PARAM_KEY_OPENID, "" + mAccountInfo.getUid());
        params.put(HttpConstant.PARAM_KEY_NAME, "" + mAccountInfo.getName());
        params.put(HttpConstant.PARAM_KEY_ICON_URL, "" + mAccountInfo.getIconurl());
        params.put(HttpConstant.PARAM_KEY_GENDER, "" + mAccountInfo.getGender());
        LogUtil.y("#######params##########" + params.toString());
        request(HttpConstant.USER_LOGIN, params, this);
    }

    @Override
    public void done(String msg, int what, JSONObject response) {
        // The server's uid is the only field read from the response.
        String uid = response.getString("uid");
        LogUtil.y("###done####uid#####" + uid);
        mProgressDialog.dismiss();
        // finish is called before the preferences are written; the writes still complete because
        // they run within this same call.
        finish();
        SharePreferenceUtil.put(mContext, Constant.KEY_PLATFORM_AUTH, platformAuth);
        SharePreferenceUtil.put(mContext, Constant.KEY_ISLOGIN, true);
        SharePreferenceUtil.put(mContext, Constant.KEY_UID, uid);
        // The whole AccountInfo is stored, and its name and icon URL are also kept under their own
        // keys.
        SharePreferenceUtil.put(mContext, Constant.KEY_ACCOUNTINFO, mAccountInfo);
        SharePreferenceUtil.put(mContext, Constant.KEY_USER_NAME,mAccountInfo.getName());
        SharePreferenceUtil.put(mContext, Constant.KEY_USER_ICON,mAccountInfo.getIconurl());
    }

    @Override
    public void error(String msg, int what, JSONObject response) {
        super.error(msg, what, response);
        mProgressDialog.dismiss();
        // This error path dismisses the dialog but leaves the stored login flag unchanged, unlike
        // onError and onCancel.
        LogUtil.y("###error####json#####" + response.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so UMShareAPI can deliver the platform's reply to umAuthListener.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the UMShareAPI instance before the activity is torn down.
        mUMShareAPI.release();
        super.onDestroy();
    }
}
