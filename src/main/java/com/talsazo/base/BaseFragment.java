/*
 * Base for fragments. onCreateView inflates a shared activity_base frame, inflates the subclass
 * layout against its root_layout and appends it to that frame. It then binds ButterKnife, takes
 * the activity as context along with the OkHttpUtill instance, and calls initView. Requests go to
 * the same fixed endpoint as BaseActivity, and the default done and error handlers do nothing.
 */
package com.talsazo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.talsazo.R;
import com.talsazo.http.OkHttpUtill;
import com.talsazo.http.ServiceResponseCallback;

import java.io.File;
import java.util.Map;

/**
 * Fragment基类封装
 */

public abstract class BaseFragment extends Fragment implements ServiceResponseCallback {

    public OkHttpUtill mOkHttpUtill;
    public Context mContext;
    private Unbinder mUnBinder;
    private View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_base, container, false);

        // root_layout only supplies layout parameters here, since attach is false; the next line
        // adds the content to the outer frame itself, not to root_layout.
        mContentView = LayoutInflater.from(getActivity()).inflate(getContentViewId(), view.findViewById(R.id.root_layout), false);
        ((ViewGroup) view).addView(mContentView);
        // Binding against the outer view lets annotated fields find views in both the frame and
        // the subclass content.
        mUnBinder = ButterKnife.bind(this, view);

        // mContext is only set here, so showToast depends on onCreateView having run.
        mContext = getActivity();
        mOkHttpUtill = OkHttpUtill.getInstance();
        initView();
        return view;
    }

    public abstract int getContentViewId();

    public abstract void initView();

    /**
     * 显示Toast
     */
    public void showToast(String content) {
        Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
    }

    public void request(int what, Map<String, String> map, ServiceResponseCallback mListener) {
        mOkHttpUtill.doPostContent("http://app.example/api", what, map, mListener);
    }

    public void requestFile(int what, Map<String, String> map, File file, ServiceResponseCallback mListener) {

        mOkHttpUtill.doPostFile("http://app.example/api", what, map, file, mListener);
    }

    @Override
    public void done(String message, int what, JSONObject response) {
    }

    @Override
    public void error(String message, int what, JSONObject response) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against unbinding when binding never happened.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

}
