/*
 * Uses the portrait share panel's item wiring with a landscape layout and wraps the caller's
 * listener. A click on the cancel item closes the panel here, and every other item id is passed to
 * the caller.
 */
package com.talsazo.view.popupwindow;

import android.app.Activity;

import com.talsazo.R;
import com.talsazo.bean.ShareBean;

/**
 * 横屏分享面板（底部一行），点击的平台交给监听者处理，取消自己关闭
 */
public class PopShareLandscape extends PopShareNormal {

    public PopShareLandscape(Activity activity, ShareBean bean) {
        super(activity, bean, R.layout.popup_share_landscape);
    }

    public void setPopShareLandscapeListener(final OnPopShareLandscapeListener listener) {
        setOnPopShareNormalListener(new OnPopShareNormalListener() {
            @Override
            public void onShare(int viewId) {
                if (viewId == R.id.tv_popup_share_cancel) {
                    dismiss();
                } else {
                    // The caller's listener is called unchecked, so it must not be null.
                    listener.onShare(viewId);
                }
            }
        });
    }

    public interface OnPopShareLandscapeListener {
        void onShare(int viewId);
    }
}
