/*
 * Shows a full-screen launch image and decides where to go next. Without a connection it opens
 * MainActivity at once, and a 1500 ms timer opens MainActivity as a fallback. If the server
 * returns at least one image, the first one is shown and handed to AdvertisementActivity. A
 * receiver for the lauchActivity_finish action lets AdvertisementActivity close this screen.
 * onDestroy cancels pending handler work and unregisters the receiver.
 */
package com.talsazo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talsazo.R;
import com.talsazo.base.BaseActivity;
import com.talsazo.bean.ImagesBean;
import com.talsazo.contant.Constant;
import com.talsazo.contant.HttpConstant;
import com.talsazo.util.LogUtil;
import com.talsazo.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页
 */
public class LaunchActivity extends BaseActivity {
    private static final String TAG = LaunchActivity.class.getSimpleName();

    @BindView(R.id.iv_holder)
    ImageView ivHolder;

    @Override
    public int getContentViewId() {
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features have to be requested before content is set, so these calls come before
        // the layout id is returned.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_launch;
    }

    @Override
    protected void init() {
        // Fallback timer: the main screen opens after 1500 ms unless the activity is destroyed
        // first, which removes this runnable.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchMainActivity();
            }
        }, 1500);
        IntentFilter filter = new IntentFilter("lauchActivity_finish");
        // From API 33 the receiver is registered as not exported, so other apps cannot send to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
        requestPageStyle();
    }

    /**
     * 页面状态
     */
    public void requestPageStyle() {
        Map<String, String> params = new HashMap<>();
        // Without a connection the main screen opens at once and no request is sent.
        if (!NetworkUtil.CheckConnection(this)) {
            switchMainActivity();
        } else {
            params.put(HttpConstant.PARAM_KEY_APP, HttpConstant.APP_HOME);
            params.put(HttpConstant.PARAM_KEY_CLASS, HttpConstant.HOME_PAGE_STYLE_CLZ);
            params.put(HttpConstant.PARAM_KEY_SIGN, HttpConstant.HOME_PAGE_STYLE_SIGN);
            params.put(HttpConstant.PARAM_KEY_OS, HttpConstant.OS_ANDROID);
            params.put(HttpConstant.PARAM_KEY_NAME, "home_advert");
            request(HttpConstant.ADVERTISEMENT, params, this);
        }
    }

    private void switchMainActivity() {
        openActivity(MainActivity.class);
        finish();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj carries the ImagesBean posted from done; the image is loaded over the launch
            // drawable before the switch to the advertisement screen.
            ImagesBean imagesBean = (ImagesBean) msg.obj;
            //第一张使用先显示第一张当默认显示的图片
            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(mContext)
                    .load(R.drawable.image_launch);

            Glide
                    .with(mContext)
                    .load(imagesBean.getImg_url())
                    .thumbnail(thumbnailRequest)
                    .into(ivHolder);
            LogUtil.y("##启动界面##" + JSON.toJSONString(imagesBean));
            switchAdvertisementActivity(imagesBean);
        }
    };

    @Override
    protected void onDestroy() {
        // Clears the fallback runnable and any image message still queued, so neither runs after
        // this screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Releases the receiver registered in init.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void done(String msg, int what, JSONObject response) {
        // Parses the IMAGES array into ImagesBean objects and uses only the first one. An empty
        // array sends nothing, which leaves the 1500 ms timer to open the main screen.
        JSONArray jr = response.getJSONArray(HttpConstant.IMAGES);

        List<ImagesBean> list = JSON.parseArray(jr.toString(), ImagesBean.class);
        if (list.size() > 0) {
            ImagesBean imagesBean = list.get(0);
            // The bean goes through mHandler, so the image load and the screen switch happen in
            // handleMessage.
            Message message = new Message();
            message.obj = imagesBean;
            mHandler.sendMessage(message);
        }
    }

    private void switchAdvertisementActivity(ImagesBean imagesBean) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(Constant.KEY_IMAGES, imagesBean);
        // Opens the advertisement without animation, and overridePendingTransition(0, 0) right
        // after finish suppresses the exit transition.
        openActivityNoAnim(AdvertisementActivity.class, mBundle);
        finish();
        overridePendingTransition(0, 0);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes without a transition when AdvertisementActivity broadcasts this action on
            // leaving.
            if (intent.getAction().equals("lauchActivity_finish")) {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    };
}
