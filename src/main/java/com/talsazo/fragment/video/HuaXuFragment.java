/*
 * Shows the video's tidbit clips in a two-column grid and plays a tapped clip through the host
 * LivePlayerActivity. There is no network request: the clips come only from the VideoBean in the
 * arguments, read when the view is built.
 */
package com.talsazo.fragment.video;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsazo.R;
import com.talsazo.activity.LivePlayerActivity;
import com.talsazo.adapter.HuaXuAdapter;
import com.talsazo.base.BaseFragment;
import com.talsazo.bean.VideoBean;
import com.talsazo.contant.Constant;

import java.util.ArrayList;
import java.util.List;

public class HuaXuFragment extends BaseFragment {


    @BindView(R.id.xrecycler_case)
    XRecyclerView xRecyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    Context mContext;
    HuaXuAdapter mAdapter;
    /**
     * The list is created with the field, so initBundle adds to an existing list.
     */
    List<VideoBean.TidbitsVideoBean> mData = new ArrayList<>() ;
    LivePlayerActivity activity;

    @Override
    public int getContentViewId() {
        return R.layout.frag_huaxu;
    }

    @Override
    public void initView() {
        mContext = getActivity();
        activity = (LivePlayerActivity) getActivity();
        mAdapter = new HuaXuAdapter(mContext);
        xRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        xRecyclerView.setAdapter(mAdapter);
        xRecyclerView.setPullRefreshEnabled(false);
        // Idle scrolling calls initBackIn on the host and dragging calls initBackOut; other states
        // do nothing.
        xRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE://停止滚动
                        activity.initBackIn();

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动中
                        activity.initBackOut();
                        break;
                }

            }
        });
        initBundle();
    }

    private void initBundle() {
        // The arguments must hold a VideoBean under KEY_VIDEO_BEAN, and its tidbit list must be
        // non-null for addAll.
        VideoBean bean = (VideoBean) getArguments().getSerializable(Constant.KEY_VIDEO_BEAN);
        mData.addAll(bean.getTidbitsVideo());
        if (mData == null || mData.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            // The tap listener is only installed when there are clips.
            mAdapter.updata(mData);
            mAdapter.setOnHuaXuListener(new HuaXuAdapter.OnHuaXuListener() {
                @Override
                public void onItem(int pos) {
                    // A tap at position pos passes that clip's video id, title and cover to
                    // setVideoLinkHd, with an empty string and true as the last two arguments.
                    activity.setVideoLinkHd(mData.get(pos).getVideo_id(), mData.get(pos).getTitle(), mData.get(pos).getCover(), "", true);
                }
            });
        }
    }
}
