/*
 * Shows one advertisement image with a countdown, then moves on to the main screen. init loads the
 * image URL from the ImagesBean extra, with the launch drawable as its thumbnail, and starts the
 * countdown through mHandler. The countdown and the skip button share the same exit path.
 * switchMainActivity opens MainActivity, clears pending handler work, broadcasts the action
 * LaunchActivity listens for, and finishes.
 */
package com.talsazo.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talsazo.R;
import com.talsazo.base.BaseActivity;
import com.talsazo.bean.ImagesBean;
import com.talsazo.contant.Constant;

/**
 * 广告页
 */
public class AdvertisementActivity extends BaseActivity {
    private static final String TAG = AdvertisementActivity.class.getSimpleName();

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rel_content)
    RelativeLayout relContent;
    /**
     * Seconds left on the countdown; it is shown as-is and lowered once per second until it
     * reaches 0.
     */
    private int timeCount = 5;
    private ImagesBean imagesBean;
    private String imageurl;

    @Override
    public int getContentViewId() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected void init() {
        // Expects the launcher to have put an ImagesBean under KEY_IMAGES, as LaunchActivity does.
        imagesBean = (ImagesBean) getIntent().getExtras().getSerializable(Constant.KEY_IMAGES);
        imageurl = imagesBean.getImg_url();
        // With an empty URL no load is started, and the image view is left as the layout set it.
        if (!TextUtils.isEmpty(imageurl)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(this)
                    .load(R.drawable.image_launch);
            Glide
                    .with(this)
                    .load(imageurl)
                    .thumbnail(thumbnailRequest)
                    .into(ivImage);
        }
        mHandler.sendEmptyMessage(0);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Each message 0 shows the current count. A nonzero count schedules a runnable that,
            // after 1000 ms, lowers the count and sends message 0 again. Starting from 5 the
            // screen shows 5, 4, 3, 2, 1, 0, and the message with the count at 0 opens the main
            // screen about five seconds after init.
            if (msg.what == 0) {
                tvTime.setText("" + timeCount);
                if (timeCount == 0) {
                    switchMainActivity();
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timeCount--;
                            tvTime.setText("" + timeCount);
                            mHandler.sendEmptyMessage(0);
                        }
                    }, 1000);
                }
            }
        }

        ;
    };

    private void switchMainActivity() {
        openActivity(MainActivity.class);
        // Removing all callbacks keeps a pending countdown runnable from firing after the switch.
        mHandler.removeCallbacksAndMessages(null);
        closeActivity();
    }

    private void closeActivity() {
        // Tells LaunchActivity to finish itself, since it registers a receiver for this action.
        sendBroadcast(new Intent("lauchActivity_finish"));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.rel_content, R.id.advertisement_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_content:
                switchWebActivity();
                break;
            case R.id.advertisement_skip:
                switchMainActivity();
                break;
        }
    }

    private void switchWebActivity() {
        String webUrl = imagesBean.getWeb_url();
        // A tap on the image does nothing without a web URL. With one, the web page opens while
        // this activity's countdown keeps running behind it.
        if (!TextUtils.isEmpty(webUrl)) {
            Bundle mBundle = new Bundle();
            mBundle.putString(Constant.KEY_URL, webUrl);
            mBundle.putInt(Constant.KEY_PAGE, Constant.VAL_PAGE_ADVERTIMENT);
            openActivity(WebViewActivity.class, mBundle);
        }
    }

    /**
     * Left empty so the back key cannot skip the advertisement.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void error(String msg, int what, JSONObject response) {
        super.error(msg, what, response);
        // Loads the same image again, over the launch drawable, when a request reports an error.
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(this)
                .load(R.drawable.image_launch);
        Glide
                .with(this)
                .load(imageurl)
                .thumbnail(thumbnailRequest)
                .into(ivImage);
    }
}
