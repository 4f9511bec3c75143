// Stand-in for the share/sign-in SDK (not served here): hands off to the platform's app by intents; signs nobody in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int REQUEST_AUTH = 0x5a11;
    private SHARE_MEDIA pendingPlatform;
    private UMAuthListener pendingListener;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            default:
                return "com.sina.weibo";
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the platform's app for a result; onActivityResult answers the listener.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        pendingPlatform = platform;
        pendingListener = listener;
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_MAIN).setPackage(packageOf(platform)), REQUEST_AUTH);
        } catch (ActivityNotFoundException e) {
            pendingListener = null;
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH || pendingListener == null) {
            return;
        }
        UMAuthListener listener = pendingListener;
        pendingListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel(pendingPlatform, UMAuthListener.ACTION_GET_PROFILE);
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            Map<String, String> map = new HashMap<>();
            Bundle extras = data.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String) {
                        map.put(key, (String) value);
                    }
                }
            }
            listener.onComplete(pendingPlatform, UMAuthListener.ACTION_GET_PROFILE, map);
        } else {
            listener.onError(pendingPlatform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException("no authorisation data"));
        }
    }

    /**
     * The stand-in keeps no authorisation, so there is nothing to forget: it only answers the listener.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
        }
    }

    /**
     * Drops a pending answer, so a closed screen's listener is not called.
     */
    public void release() {
        pendingListener = null;
    }
}
