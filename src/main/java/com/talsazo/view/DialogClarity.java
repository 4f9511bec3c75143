/*
 * Shows a two-choice clarity picker. setNormal and setPortrait only store flags, and showDialog
 * applies them to the text colours and the window placement, so the flags must be set before each
 * showDialog. A click on either option dismisses the dialog first, then reports the choice if a
 * listener is set. A touch outside closes the dialog without any report.
 */
package com.talsazo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talsazo.R;

/**
 * 清晰度选择：高清 / 标清。竖屏从底部弹出，横屏贴在右侧
 */
public class DialogClarity extends Dialog implements View.OnClickListener {

    private TextView tvHd;
    private TextView tvSd;
    /**
     * Defaults to true, so a fresh dialog highlights tvSd until setNormal(false) is called.
     */
    private boolean isNormal = true;
    private boolean isPortrait = true;
    private PopPlayerClarityListener listener;

    public DialogClarity(Context context) {
        super(context, R.style.CustomDialog);
        // Inflated without a parent, so the root's own layout size is not applied; showDialog
        // sizes the window instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clarity, null);
        tvHd = view.findViewById(R.id.tv_clarity_hd);
        tvSd = view.findViewById(R.id.tv_clarity_sd);
        tvHd.setOnClickListener(this);
        tvSd.setOnClickListener(this);
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    /**
     * @param normal true when 标清 is the current choice
     */
    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    public void showDialog() {
        // The current choice gets the highlight colour and the other one white. With isNormal
        // true, tvSd is highlighted and tvHd is white.
        tvHd.setTextColor(isNormal ? Color.WHITE : Color.parseColor("#FF9900"));
        tvSd.setTextColor(isNormal ? Color.parseColor("#FF9900") : Color.WHITE);
        Window window = getWindow();
        // Portrait gives a full-width sheet pinned to the bottom. Landscape gives a full-height
        // panel pinned to the right edge and centred vertically.
        if (isPortrait) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        show();
    }

    public void setOnPopPlayerClarityListener(PopPlayerClarityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener check, so a click closes the dialog even when nobody
        // listens.
        dismiss();
        if (listener == null) {
            return;
        }
        // Only the two option views have this listener, so anything other than tv_clarity_hd is
        // tvSd and reports onNormal.
        if (v.getId() == R.id.tv_clarity_hd) {
            listener.onHight();
        } else {
            listener.onNormal();
        }
    }

    /**
     * onHight answers tv_clarity_hd and onNormal answers tv_clarity_sd; neither is called when the
     * dialog closes by an outside touch.
     */
    public interface PopPlayerClarityListener {
        void onHight();

        void onNormal();
    }
}
