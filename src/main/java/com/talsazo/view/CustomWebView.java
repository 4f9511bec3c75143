/*
 * Moves a separate ImageView in step with this WebView's own scroll callbacks. The first scroll
 * change of a burst slides the image 500 px right and hides it. Every change re-arms one 300 ms
 * timer, and when that timer fires the image slides back. Both directions are gated on isHXPlaying
 * and on an image having been set, so callers need setImgBackVideo and setHXPlaying(true) before
 * scrolling has any effect.
 */
package com.talsazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * WebView that, while a tidbit plays, slides the back-to-video button out as the page scrolls
 * and back in once scrolling has stopped.
 */
public class CustomWebView extends WebView {

    private ImageView imgBackVideo;
    /**
     * While false, scrolling leaves the image alone, and a pending backIn only clears isBackOut.
     */
    private boolean isHXPlaying;
    /**
     * True from the first scroll of a burst until backIn runs, so the slide-out starts once per
     * burst rather than once per scroll event.
     */
    private boolean isBackOut;

    private final Runnable backIn = new Runnable() {
        @Override
        public void run() {
            // Cleared even when playback has stopped, so the next burst starts with a fresh
            // slide-out.
            isBackOut = false;
            if (isHXPlaying && imgBackVideo != null) {
                imgBackVideo.setVisibility(View.VISIBLE);
                // Absolute pixel deltas: from 500 px right of its place back to rest, over 300 ms;
                // the image is made visible first so the animation shows.
                TranslateAnimation animation = new TranslateAnimation(500, 0, 0, 0);
                animation.setDuration(300);
                imgBackVideo.setAnimation(animation);
                animation.startNow();
            }
        }
    };

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgBackVideo(ImageView imgBackVideo) {
        this.imgBackVideo = imgBackVideo;
    }

    public void setHXPlaying(boolean HXPlaying) {
        isHXPlaying = HXPlaying;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!isHXPlaying || imgBackVideo == null) {
            return;
        }
        if (!isBackOut) {
            isBackOut = true;
            TranslateAnimation animation = new TranslateAnimation(0, 500, 0, 0);
            animation.setDuration(300);
            imgBackVideo.setAnimation(animation);
            animation.startNow();
            imgBackVideo.setVisibility(View.GONE);
        }
        // Scrolling counts as stopped when no scroll change comes for 300 ms.
        removeCallbacks(backIn);
        // Each call pushes the single pending backIn further out. For example, scroll changes at
        // 0, 100 and 250 ms bring the image back at 550 ms.
        postDelayed(backIn, 300);
    }
}
