/*
 * Wraps a layout of a title, a content text and two buttons in a BasePopupWindow and hands out
 * those four views. The caller fills in their text and click handlers before showing the window;
 * this class sets no text and attaches no listeners.
 */
package com.talsazo.view.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talsazo.R;
import com.talsazo.base.BasePopupWindow;

/**
 * 标题、内容和两个按钮的提示框，按钮的文字和点击由调用者设置
 */
public class PopupWindowTwoButton extends BasePopupWindow {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvOk;
    private TextView tvCancel;

    public PopupWindowTwoButton(Activity activity) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.popup_two_button, null));
        // The views are looked up once here, and each getter returns the same instance every time.
        View view = getContentView();
        tvTitle = view.findViewById(R.id.tv_popup_title);
        tvContent = view.findViewById(R.id.tv_popup_content);
        tvOk = view.findViewById(R.id.tv_popup_ok);
        tvCancel = view.findViewById(R.id.tv_popup_cancel);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTv_content() {
        return tvContent;
    }

    public TextView getTvOk() {
        return tvOk;
    }

    public TextView getTvCancel() {
        return tvCancel;
    }
}
