/*
 * Inflates a share layout, puts the share bean's title in its header, and reports clicks on seven
 * item ids, cancel included, to one listener as the clicked view's id. No click is handled here,
 * not even cancel; the listener decides, as the landscape subclass does when it dismisses on
 * cancel. The protected constructor lets a subclass supply a different layout with the same ids.
 */
package com.talsazo.view.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsazo.R;
import com.talsazo.base.BasePopupWindow;
import com.talsazo.bean.ShareBean;

/**
 * 竖屏分享面板（底部），点击的平台交给监听者处理
 */
public class PopShareNormal extends BasePopupWindow implements View.OnClickListener {

    private OnPopShareNormalListener listener;

    public PopShareNormal(Activity activity, ShareBean bean) {
        this(activity, bean, R.layout.popup_share_normal);
    }

    /**
     * The layout must contain tv_popup_share_title and every id in ids, or findViewById returns
     * null and the call throws NullPointerException.
     */
    protected PopShareNormal(Activity activity, ShareBean bean, int layoutId) {
        super(activity, LayoutInflater.from(activity).inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_popup_share_title)).setText(bean.getTitle());
        int[] ids = {R.id.tv_popup_share_weixin, R.id.tv_popup_share_pyq, R.id.tv_popup_share_wb,
                R.id.tv_popup_share_qq, R.id.tv_popup_share_qzone, R.id.tv_popup_share_copy, R.id.tv_popup_share_cancel};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnPopShareNormalListener(OnPopShareNormalListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are dropped and the panel stays open, cancel included.
        if (listener != null) {
            listener.onShare(v.getId());
        }
    }

    public interface OnPopShareNormalListener {
        void onShare(int viewId);
    }
}
