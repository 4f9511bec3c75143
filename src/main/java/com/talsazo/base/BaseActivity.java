/*
 * Base for the app's activities. onCreate sets the subclass layout, binds views with ButterKnife,
 * takes the shared OkHttpUtill instance and registers with ActivityCollector before calling init,
 * so subclasses can use bound views and requests inside init. onDestroy undoes the binding and the
 * registration. The class also offers POST helpers against one fixed endpoint, with results routed
 * to whichever ServiceResponseCallback is passed in. It adds default done and error handlers,
 * helpers that start activities with or without extras and animation, and a long toast.
 */
package com.talsazo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.talsazo.http.OkHttpUtill;
import com.talsazo.http.ServiceResponseCallback;
import com.talsazo.util.ActivityCollector;
import com.talsazo.util.LogUtil;

import java.io.File;
import java.util.Map;

/**
 * Activity类的封装和基类的重写
 */

public abstract class BaseActivity extends AppCompatActivity implements ServiceResponseCallback {

    public Context mContext;
    private Unbinder mUnBinder;
    private OkHttpUtill mOkHttpUtill;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, otherwise the annotated views cannot be
        // found.
        setContentView(getContentViewId());

        mContext = this;
        mUnBinder = ButterKnife.bind(this);
        mOkHttpUtill = OkHttpUtill.getInstance();

        // Added here and removed in onDestroy, so the collector holds each activity between these
        // two callbacks.
        ActivityCollector.getInstance().addActivity(this);

        // Runs last, once views and the HTTP helper are ready.
        init();
    }

    public abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     *  请求数据，通过ServiceResponseCallback将成功和失败的情况回调出去
      */
    public void request(int what, Map<String, String> map, ServiceResponseCallback mListener) {

        // The what code is handed on with the listener; the callback methods take a what of their
        // own to tell requests apart.
        mOkHttpUtill.doPostContent("http://app.example/api", what, map, mListener);
    }

    /**
     *  上传文件的请求
     */
    public void requestFile(int what, Map<String, String> map, File file, ServiceResponseCallback mListener) {

        mOkHttpUtill.doPostFile("http://app.example/api", what, map, file, mListener);
    }

    @Override
    public void done(String message, int what, JSONObject response) {
        // The default success handler only logs; response must be non-null here or toString
        // throws.
        LogUtil.y("######json####" + response.toString());
    }

    @Override
    public void error(String message, int what, JSONObject response) { }

    /**
     * 打开新的Activity方法
     */
    public void openActivity(Class<? extends Activity> ActivityClass) {

        Intent intent = new Intent(this, ActivityClass);
        startActivity(intent);
    }

    /**
     * 打开新的Activity方法,携带数据的
     */
    public void openActivity(Class<? extends Activity> ActivityClass, Bundle bundle) {

        Intent intent = new Intent(this, ActivityClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 打开新的Activity方法:没有动画
     */
    public void openActivityNoAnim(Class<? extends Activity> ActivityClass, Bundle b) {

        Intent intent = new Intent(this, ActivityClass);
        // setFlags replaces any existing flags rather than adding to them, leaving only
        // NO_ANIMATION.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(b);
        startActivity(intent);
    }

    public void openActivityNoAnim(Class<? extends Activity> ActivityClass) {

        Intent intent = new Intent(this, ActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * 显示Toast
     */
    public void showToast(String content) {

        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding clears the ButterKnife-bound view references held by this activity.
        mUnBinder.unbind();
        ActivityCollector.getInstance().removeActivity(this);
    }

}
