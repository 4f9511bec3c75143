/*
 * Lays a thin horizontal ProgressBar over the page's top-left corner and drives it from a
 * WebChromeClient installed here. Calling setWebChromeClient again on this view replaces that
 * client and stops the bar updating.
 */
package com.talsazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 带加载进度条的WebView
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3 dp converted to pixels and truncated; for example, density 2.0 gives 6 px and 1.5
        // gives 4 px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // The width fills the view, the height is the computed pixel value, and the x and y
        // position 0, 0 places the bar at the page's top edge.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hidden only at exactly 100 and shown again for any lower value, so a new page
                // load brings the bar back.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
