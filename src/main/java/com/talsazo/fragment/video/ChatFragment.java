/*
 * Live comment panel for the video screen: it lists comments, refreshes them on a timer and sends
 * new ones. A Handler does all the view work. Message 111 empties the list and requests it, done()
 * parses the list reply and posts HOME_VIDEO_CHAT_LIST to redraw, and message 1001 resets the
 * input after a comment is sent. One Timer posts 111 every 10 seconds and 222 every second; 222
 * hides or shows the host's back-to-video button depending on whether the soft keyboard is up. The
 * host must be LivePlayerActivity, because initView casts to it and reads its views and flag.
 */
package com.talsazo.fragment.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talsazo.R;
import com.talsazo.activity.LivePlayerActivity;
import com.talsazo.activity.LoginActivity;
import com.talsazo.adapter.ChatAdapter;
import com.talsazo.base.BaseFragment;
import com.talsazo.bean.ChatBean;
import com.talsazo.contant.Constant;
import com.talsazo.contant.HttpConstant;
import com.talsazo.http.ServiceResponseCallback;
import com.talsazo.util.SharePreferenceUtil;
import com.talsazo.view.popupwindow.PopupWindowTwoButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChatFragment extends BaseFragment implements ServiceResponseCallback {
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.xrecycler_chat)
    XRecyclerView xRecyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.edit_chat)
    EditText editInput;

    ChatAdapter mAdapter;
    Context mContext;
    /**
     * Comment rows shown by the adapter. The list is created by the first 111 message, so done()
     * relies on 111 having run before any list reply arrives.
     */
    List<ChatBean.ListBean> mData;
    /**
     * commt_id is sent as lastid and stays 0 in this class. playCount holds the play count from
     * the last list reply.
     */
    int commt_id = 0, playCount;
    ChatBean bean;
    TextView tvPlayCount;

    /**
     * These views belong to the host activity and are looked up in initView, not bound from this
     * fragment's layout.
     */
    ImageView imgBackVideo;
    LivePlayerActivity activity;
    @Override
    public int getContentViewId() {
        return R.layout.frag_chat;
    }

    @Override
    public void initView() {
        mContext = getContext();
        activity = (LivePlayerActivity) getActivity();
        imgBackVideo = activity.findViewById(R.id.img_back_video);
        tvPlayCount = activity.findViewById(R.id.tv_play_count);
        mAdapter = new ChatAdapter(mContext);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh is off; the list is refreshed only by 111 messages.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle and dragging states are handled; the settling state calls neither
                // method.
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
        // The first list request goes out half a second after setup, then every 10 seconds from
        // the timer. The keyboard check starts after 1 second and repeats every second.
        mHandler.sendEmptyMessageDelayed(111, 500);
        initSend();
        timer.schedule(task,10000,10000);
        timer.schedule(task2,1000,1000);
    }

    private void initSend() {
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send text is grey while the input is empty and dark once it has text.
                if (TextUtils.isEmpty(s)) {
                    tvSend.setTextColor(Color.parseColor("#bababa"));
                } else {
                    tvSend.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
    }

    /**
     * The Handler is created with the no-argument constructor, so messages run on the looper of
     * the thread that builds the fragment. The timer tasks only post here, which keeps view
     * changes off the timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception in a case is printed and swallowed. The rest of that case is skipped,
            // but later messages still run.
            try {
                switch (msg.what) {
//                    软键盘弹出时隐藏返回视频按钮
                    case 222:
                        // The button is only touched while the activity reports isHXPlaying;
                        // otherwise its visibility is left as it is.
                        if (isSoftShowing()) {
                            if (activity.isHXPlaying) {
                                imgBackVideo.setVisibility(View.GONE);
                            }
                        } else {
                            if (activity.isHXPlaying) {
                                imgBackVideo.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
//                    发送评论之后
                    case 1001:
                        tvEmpty.setVisibility(View.GONE);
                        // After a comment is sent, the list is reloaded 100 ms later, so the new
                        // comment appears without waiting for the 10-second tick.
                        mHandler.sendEmptyMessageDelayed(111, 100);
                        editInput.setText("");
                        tvSend.setTextColor(Color.parseColor("#bababa"));
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is closed through the window token of the activity's
                        // focused view.
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    case HttpConstant.HOME_VIDEO_CHAT_LIST:
                        // An empty or missing list shows the empty text and leaves the adapter
                        // holding its previous rows.
                        tvPlayCount.setText(String.valueOf(playCount));
                        if (mData == null || mData.isEmpty()) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            tvEmpty.setVisibility(View.GONE);
                            mAdapter.updata(mData);
                        }
                        break;
                    case 111:
                        // The list is created on the first run and cleared on later runs before
                        // the new request goes out.
                        if (mData == null) {
                            mData = new ArrayList<>();
                        } else {
                            mData.clear();
                        }
                        requestList();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(111);
        }
    };
    TimerTask task2 = new TimerTask() {
        @Override
        public void run() {

            mHandler.sendEmptyMessage(222);
        }
    };


    /**
     * The user counts as logged in when the stored uid is a non-empty string. Otherwise a
     * two-button popup is shown in the centre, where OK opens LoginActivity and Cancel only
     * dismisses it. In that case false is returned, so the caller does not send.
     */
    protected boolean popupLogin() {
        boolean isLogin;
        if (!TextUtils.isEmpty(SharePreferenceUtil.get(mContext, Constant.KEY_UID, "").toString())) {
            isLogin = true;
        } else {
            isLogin = false;
            final PopupWindowTwoButton popLoginButton = new PopupWindowTwoButton(getActivity());
            popLoginButton.getTv_content().setText("未登录，请先登录");
            popLoginButton.getTvOk().setText("确认");
            popLoginButton.getTvCancel().setText("取消");
            popLoginButton.getTvOk().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    popLoginButton.dismiss();
                }
            });
            popLoginButton.getTvCancel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLoginButton.dismiss();
                }
            });
            popLoginButton.showPopupWindow(new View(mContext), Gravity.CENTER);
        }
        return isLogin;
    }

    /**
     * Sends the current input text as a comment for the phase in the arguments, under the stored
     * uid. done() handles success as HOME_VIDEO_CHAT_ADD.
     */
    public void requestAdd() {
        Map<String, String> params = new HashMap<>();

        params.put(HttpConstant.PARAM_KEY_APP, HttpConstant.APP_HOME);
        params.put(HttpConstant.PARAM_KEY_CLASS, HttpConstant.VIDEO_COMMENT_ADD_CLZ);
        params.put(HttpConstant.PARAM_KEY_SIGN, HttpConstant.VIDEO_CHAT_ADD_SIGN);


        params.put(HttpConstant.UID, String.valueOf(SharePreferenceUtil.get(mContext, Constant.KEY_UID, "")));

        params.put(HttpConstant.VIDEO_PHASE, getArguments().getString(Constant.KEY_PHASE));
        params.put(HttpConstant.VIDEO_CONTENT, editInput.getText().toString());

        request(HttpConstant.HOME_VIDEO_CHAT_ADD, params, this);

    }


    /**
     * Requests the comment list for the video and phase in the arguments, signed as app Home plus
     * class VideoCommentList. done() handles the reply as HOME_VIDEO_CHAT_LIST.
     */
    public void requestList() {
        Map<String, String> params = new HashMap<>();

        params.put(HttpConstant.PARAM_KEY_APP, HttpConstant.APP_HOME);
        params.put(HttpConstant.PARAM_KEY_CLASS, HttpConstant.VIDEO_COMMENT_LIST_CLZ);
        params.put(HttpConstant.PARAM_KEY_SIGN, HttpConstant.VIDEO_COMMENT_LIST_SIGN);
        params.put(HttpConstant.VIDEO_COMMENT_LIST_VIDEO_ID, getArguments().getString(Constant.KEY_VIDEO_ID));
        params.put(HttpConstant.VIDEO_PHASE, getArguments().getString(Constant.KEY_PHASE));
        params.put(HttpConstant.VIDEO_COMMENT_LIST_LASTID, String.valueOf(commt_id));

        request(HttpConstant.HOME_VIDEO_CHAT_LIST, params, this);
    }

    @Override
    public void done(String msg, int what, JSONObject response) {
        switch (what) {
            case HttpConstant.HOME_VIDEO_CHAT_LIST:
                // The response is turned back into JSON text and parsed again as ChatBean to get
                // typed fields.
                String jsonStr1 = JSON.toJSONString(response);
                bean = JSON.parseObject(jsonStr1, ChatBean.class);
                playCount = bean.getPlay_count();
                // Each answer is the whole list, so it replaces the one before.
                mData.clear();
                mData.addAll(bean.getList());
                mHandler.sendEmptyMessage(HttpConstant.HOME_VIDEO_CHAT_LIST);
                break;
            case HttpConstant.HOME_VIDEO_CHAT_ADD:
                mHandler.sendEmptyMessage(1001);
                break;
        }
    }

    @Override
    public void error(String msg, int what, JSONObject response) {

    }

    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        // Empty input shows a toast and sends nothing. Otherwise the keyboard is hidden first, and
        // the comment is sent only if popupLogin confirms a login.
        if (TextUtils.isEmpty(editInput.getText().toString())) {
            showToast("请输入评论内容");
        } else {
            activity.hideKeyBoard();
            if (popupLogin()) {
                requestAdd();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed, and both tasks and the timer are cancelled, so the timer
        // stops posting refreshes and keyboard checks.
        mHandler.removeMessages(111);
        mHandler.removeMessages(222);
        mHandler.removeMessages(HttpConstant.HOME_VIDEO_CHAT_LIST);
        mHandler.removeMessages(1001);
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (task2 != null ) {
            task2.cancel();
            task2 = null;
        }
        timer.cancel();
        super.onDestroy();
    }

    /**
     * 判断软键盘是否弹出
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = activity.getWindow().getDecorView().getHeight();
//        获取View可见区域的bottom
        Rect rect = new Rect();
        // rect.bottom is the bottom edge of the visible window area, and it moves up when the
        // keyboard covers part of the screen.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as shown when the gap below the visible area, minus the navigation
        // bar, is nonzero. For example, decor height 1920, rect.bottom 1800 and a 120 px bar give
        // 0, so hidden; rect.bottom 1000 gives 800, so shown. A negative gap also counts as shown.
        boolean isShow = (screenHeight - rect.bottom - getSoftButtonsBarHeight()) != 0;
        return isShow;
    }

    /**
     * 底部虚拟按键栏的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // This height must be read before getRealMetrics reuses the same metrics object and
        // overwrites heightPixels.
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // The bar height is the difference, e.g. real 2040 and usable 1920 give 120. A real height
        // that is equal or smaller gives 0.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }
}
