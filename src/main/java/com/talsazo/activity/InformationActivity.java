/*
 * Lists information items in a load-more list and opens a tapped item in WebViewActivity. The
 * first page is requested from onResume while mData is empty, and each load-more raises pageIndex
 * and requests the next page. done replaces or extends mData depending on pageIndex, then sends
 * message 1. The handler for message 1 ends the load-more state and hands mData to the adapter.
 */
package com.talsazo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsazo.R;
import com.talsazo.adapter.InformationAdapter;
import com.talsazo.base.BaseActivity;
import com.talsazo.bean.InformationInfoBean;
import com.talsazo.contant.Constant;
import com.talsazo.contant.HttpConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关资讯
 */
public class InformationActivity extends BaseActivity {

    InformationAdapter mAdapter;
    @BindView(R.id.xrecycler_information)
    XRecyclerView xrecyclerInformation;
    InformationInfoBean bean;
    List<InformationInfoBean.ListBean> mData = new ArrayList<>();
    /**
     * Zero-based page number sent with each request; done also reads it to decide whether to
     * replace or append.
     */
    int pageIndex = 0;
    /**
     * Stays -1 until an item is tapped.
     */
    int position = -1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_information;
    }

    @Override
    protected void init() {
        mAdapter = new InformationAdapter(this);
        xrecyclerInformation.setLayoutManager(new LinearLayoutManager(this));
        xrecyclerInformation.setAdapter(mAdapter);
        // With pull-to-refresh off, paging only moves forward through onLoadMore.
        xrecyclerInformation.setPullRefreshEnabled(false);
        xrecyclerInformation.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The index is raised before the request, so done sees the new page number; for
                // example, the second load sends 1 and its items are appended.
                pageIndex++;
                requestInfo();
            }
        });
        mAdapter.setOnInformationListener(new InformationAdapter.OnInformationListener() {
            @Override
            public void onItem(String inforId, int pos) {
                // Remembers which row was opened before the detail page starts.
                position = pos;
                Bundle bundle = new Bundle();
                bundle.putString(Constant.KEY_TITLE_NAME, "资讯详情");
                bundle.putString(Constant.KEY_INFOR_ID, inforId);
                bundle.putInt(Constant.KEY_PAGE, Constant.VAL_PAGE_INFORMATION);
                openActivity(WebViewActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the first page while the list is empty. A return from a detail page keeps the
        // pages already loaded.
        if (mData.isEmpty()) {
            requestInfo();
        }
    }

    @OnClick(R.id.iv_titlebar_left)
    public void onViewClicked() {
        finish();
    }

    private void requestInfo() {
        Map<String, String> params = new HashMap<>();
        params.put(HttpConstant.PARAM_KEY_APP, HttpConstant.APP_HOME);
        params.put(HttpConstant.PARAM_KEY_CLASS, HttpConstant.INFORMATION_LIST_CLZ);
        params.put(HttpConstant.PARAM_KEY_SIGN, HttpConstant.INFORMATION_SIGN);
        // Sends the current page index as a string, for example "0" for the first page.
        params.put(HttpConstant.INFORMATION_PAGE_INDEX, String.valueOf(pageIndex));
        request(HttpConstant.HOME_INFORMATION, params, this);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 follows each successful parse. Exceptions from the list widget or the
                // adapter are printed and swallowed here.
                case 1:
                    try {
                        xrecyclerInformation.loadMoreComplete();
                        mAdapter.updata(mData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void done(String msg, int what, JSONObject response) {
        super.done(msg, what, response);
        String jsonString = JSON.toJSONString(response);
        bean = JSON.parseObject(jsonString, InformationInfoBean.class);
        if (pageIndex == 0) {
            // Page 0 takes the parsed list itself as mData, dropping anything loaded before. Later
            // pages add to it, so pageIndex 2 after pages 0 and 1 of 10 items each leaves 30
            // items.
            mData = bean.getList();
        } else {
            mData.addAll(bean.getList());
        }
        // The adapter update runs in the handler rather than here, so it happens on the thread
        // that created mHandler with the activity.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void error(String msg, int what, JSONObject response) {
        super.error(msg, what, response);
    }
}
