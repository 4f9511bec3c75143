/*
 * Shows the case profile page for the phase in the arguments inside a CustomWebView. When no phase
 * is present it falls back to an empty image and text. It works like the expert profile fragment
 * except for the address and the empty icon.
 */
package com.talsazo.fragment.video;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsazo.R;
import com.talsazo.base.BaseFragment;
import com.talsazo.contant.Constant;
import com.talsazo.view.CustomWebView;

public class IntroduceFragment extends BaseFragment {
    @BindView(R.id.webview)
    CustomWebView webView;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    final String URL = "http://consult.example/CaseProfile/index?phase=";

    @Override
    public int getContentViewId() {
        return R.layout.frag_introduce;
    }

    @Override
    public void initView() {
        // phase stays empty if reading the arguments throws, and TextUtils.isEmpty also treats a
        // null phase as empty, so both cases lead to the empty view.
        String phase = "";
        try {
            phase = getArguments().getString(Constant.KEY_PHASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(phase)) {
            webView.setVisibility(View.GONE);
            imgEmpty.setImageResource(R.mipmap.icon_introduce_empity);
            imgEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);

        } else {
            // For example, phase 7 ends the address with phase=7&bgcolor=f3f3f3.
            webView.loadUrl(URL + phase+"&bgcolor=f3f3f3");
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);// 去加载新网页
                    return true;// 并把这个事件消费掉
                }
            });

        }
    }


    /**
     * Passes the playing flag and the back button on to the web view. Call this only after the
     * view is bound.
     */
    public void setHXPlaying(boolean isHXPlaying, ImageView imgBackVideo) {
        webView.setImgBackVideo(imgBackVideo);
        webView.setHXPlaying(isHXPlaying);

    }

}
