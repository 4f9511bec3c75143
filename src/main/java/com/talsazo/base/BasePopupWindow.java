/*
 * PopupWindow base whose two show methods place it by gravity with no offset, on a given view or
 * else on the activity's decor view.
 */
package com.talsazo.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow基类：点外部或返回键关闭
 */
public class BasePopupWindow extends PopupWindow {

    protected Activity mActivity;

    public BasePopupWindow(Activity activity, View contentView, int width, int height) {
        // The final true makes the popup focusable, which lets the back key reach it. The
        // transparent background and the outside-touchable flag below are what let a tap outside
        // dismiss it.
        super(contentView, width, height, true);
        mActivity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public BasePopupWindow(Activity activity, View contentView) {
        this(activity, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * A parent that is in no window (e.g. a new View) is replaced by the activity's own window.
     */
    private View anchor(View parent) {
        if (parent != null && parent.getWindowToken() != null) {
            return parent;
        }
        return mActivity.getWindow().getDecorView();
    }

    public void showPopupWindow(View parent, int gravity) {
        showAtLocation(anchor(parent), gravity, 0, 0);
    }

    /**
     * 显示在最上层，可盖住状态栏（全屏横屏时也贴边）
     */
    public void showPopupWindowTop(View parent, int gravity) {
        // Clipping stays off for this instance afterwards, so a later showPopupWindow call also
        // draws unclipped.
        setClippingEnabled(false);
        showAtLocation(anchor(parent), gravity, 0, 0);
    }
}
