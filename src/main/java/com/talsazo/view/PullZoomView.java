/*
 * Slides a caller-supplied ImageView 500 px to the left and hides it when the scroll offset grows,
 * and slides it back when the offset shrinks. The image's visibility is the only state kept. Until
 * setImgAnimation is called, scrolling moves nothing.
 */
package com.talsazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 首页的滚动视图：向下滚动时菜单按钮滑出，向上滚动时滑回
 */
public class PullZoomView extends ScrollView {

    private ImageView imgAnimation;

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgAnimation(ImageView imageView) {
        imgAnimation = imageView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (imgAnimation == null) {
            return;
        }
        // The visibility checks make repeated events in one direction no-ops. For example, offsets
        // 10, 20 and 30 start the slide-out only on the first step.
        if (t > oldt && imgAnimation.getVisibility() == VISIBLE) {
            slide(0, -500, GONE);
        } else if (t < oldt && imgAnimation.getVisibility() != VISIBLE) {
            slide(-500, 0, VISIBLE);
        }
    }

    /**
     * Visibility is set as the animation starts, so the next scroll event already sees the new
     * state and does not start a second slide.
     */
    private void slide(float fromX, float toX, int visibility) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(300);
        imgAnimation.startAnimation(animation);
        imgAnimation.setVisibility(visibility);
    }
}
