/*
 * Plays one video stream with the Tencent TXLivePlayer and adds overlay controls, clarity
 * switching, orientation toggling, Umeng sharing and four tabbed fragments below the player. init
 * reads the intent extras, configures the player and calls requestInfo. done parses the reply into
 * videoBean and posts HOME_VIDEO to mHandler, which starts play at once on Wi-Fi or asks first on
 * other networks. startPlay then starts the stream, arms the overlay, wires the seek bar and
 * builds the tabs. From then on, player callbacks in onPlayEvent drive the seek bar, the loading
 * animation and the replay button. The flags mVideoPlay, mVideoPause, mPlayType, lastProgress,
 * lastProgress2 and isHXPlaying are shared by clicks, lifecycle callbacks and player events, and
 * they decide pause versus restart and where a restarted stream resumes.
 */
package com.talsazo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.talsazo.R;
import com.talsazo.adapter.LivePlayerAdapter;
import com.talsazo.base.BaseActivity;
import com.talsazo.bean.BannerBean;
import com.talsazo.bean.ShareBean;
import com.talsazo.bean.VideoBean;
import com.talsazo.bean.VideolistBean;
import com.talsazo.contant.Constant;
import com.talsazo.contant.HttpConstant;
import com.talsazo.fragment.video.ChatFragment;
import com.talsazo.fragment.video.DoctorFragment;
import com.talsazo.fragment.video.HuaXuFragment;
import com.talsazo.fragment.video.IntroduceFragment;
import com.talsazo.util.DensityUtils;
import com.talsazo.util.LogUtil;
import com.talsazo.util.NetworkUtil;
import com.talsazo.util.ScreenSwitchUtils;
import com.talsazo.util.Util;
import com.talsazo.view.DialogClarity;
import com.talsazo.view.popupwindow.PopShareLandscape;
import com.talsazo.view.popupwindow.PopShareNormal;
import com.talsazo.view.popupwindow.PopupWindowTwoButton;
import com.squareup.picasso.Picasso;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives player events and net status through ITXLivePlayListener, and permission results
 * through EasyPermissions for the share flow; network replies arrive in done and error.
 */
public class LivePlayerActivity extends BaseActivity implements ITXLivePlayListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = LivePlayerActivity.class.getSimpleName();
    /**
     * Lower and upper bounds handed to the player config's automatic cache adjustment in
     * setCacheStrategy.
     */
    private static final float CACHE_TIME_FAST = 1.0f;
    private static final float CACHE_TIME_SMOOTH = 5.0f;
    /**
     * Strategy ids for setCacheStrategy; the shown code passes only CACHE_STRATEGY_AUTO, and
     * setCacheStrategy applies the same auto-adjust settings whatever id it gets.
     */
    private static final int CACHE_STRATEGY_FAST = 1;  //极速
    private static final int CACHE_STRATEGY_SMOOTH = 2;  //流畅
    private static final int CACHE_STRATEGY_AUTO = 3;     //自动
    /**
     * Values for mActivityType, read from the intent in initBundle; VOD is the default when the
     * extra is absent.
     */
    public static final int ACTIVITY_TYPE_LIVE_PLAY = 2;
    public static final int ACTIVITY_TYPE_VOD_PLAY = 3;
    /**
     * True while the overlay is hidden, so the next setSeekBarVisibly call shows it;
     * setSeekBarVisibly flips it on every call and the hide message sets it back to true.
     */
    private boolean isSeekVisibly;
    /**
     * True while a tidbit plays instead of the main video; while set, onPlayEvent skips position
     * restore and the back-to-main button is shown.
     */
    public boolean isHXPlaying;
    /**
     * Current video id and quality ("hd" or "sd"); startPlayRtmp builds playUrl from both, so
     * change them before restarting.
     */
    private String videoID;
    private String videoType;
    private UMShareAPI mUMShareAPI;
    private TXLivePlayer mLivePlayer = null;
    /**
     * Rebuilt on each startPlayRtmp; the share popups' copy option puts this stream URL on the
     * clipboard.
     */
    private String playUrl;
    private String cover;
    private String title;
    /**
     * Share payload, refilled on every share tap before a popup opens and read later by share().
     */
    private ShareBean bean = new ShareBean();
    /**
     * Render mode and rotation applied to the player at every start, since each startPlayRtmp sets
     * them again.
     */
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    /**
     * Starts at 0, which matches no strategy id, so the first setCacheStrategy call always applies
     * its config.
     */
    private int mCacheStrategy = 0;
    /**
     * Rolling text log of player events; appendEventLog trims it from the front once it passes
     * mLogMsgLenLimit characters.
     */
    protected StringBuffer mLogMsg = new StringBuffer("");
    private final int mLogMsgLenLimit = 3000;
    /**
     * Whether a stream counts as started; onPlayListener uses it to choose between start and
     * pause/stop, and it is flipped right after each start or stop.
     */
    private boolean mVideoPlay;
    private TXLivePlayConfig mPlayConfig;
    /**
     * Wall-clock time of the last seek release or seek-bar update; progress events within 500 ms
     * of it are dropped in onPlayEvent.
     */
    private long mTrackingTouchTS = 0;
    /**
     * True while the user drags the seek bar, so progress events don't move the thumb under the
     * finger.
     */
    private boolean mStartSeek = false;
    /**
     * True while the user has paused; onResume leaves a paused stream paused.
     */
    private boolean mVideoPause = false;
    /**
     * Play type passed to TXLivePlayer.startPlay; startPlayRtmp always sets 4, and types 2, 3, 4
     * and 6 take the pause/resume path instead of stop.
     */
    private int mPlayType = 0;
    /**
     * Set when a start succeeds; the first-frame event logs the time since then.
     */
    private long mStartPlayTS = 0;
    /**
     * Empty placeholders until done replaces them with the parsed server reply.
     */
    private VideoBean.MainVideoBean mainVideoBean = new VideoBean.MainVideoBean();
    private VideoBean videoBean = new VideoBean();
    /**
     * Quality values used in the play URL and matched in setVideoLinkHd to pick the clarity label.
     */
    private String typeHD = "hd";
    private String typeSD = "sd";
    /**
     * Position-restore sentinel, read with lastProgress2 (saved position in seconds). 0 means no
     * restore; -2 makes onClarityListener capture the seek bar position first; -1 restarts without
     * capture, so an earlier saved position survives. Example: main video at 125 s, user picks HD,
     * lastProgress becomes -2, both fields become 125, and the first progress event seeks to 125
     * and resets lastProgress to 0.
     */
    private int lastProgress;
    private int lastProgress2;
    /**
     * While locked, sensor rotation is off and taps on the video toggle only the lock icon.
     */
    private boolean isLockedScreen;
    /**
     * Created once with the activity; initViewPager adds them to the adapter in this tab order:
     * chat, doctor, introduce, tidbits.
     */
    ChatFragment chatFragment = new ChatFragment();
    IntroduceFragment introduceFragment = new IntroduceFragment();
    DoctorFragment doctorFragment = new DoctorFragment();
    HuaXuFragment huaXuFragment = new HuaXuFragment();
    TabLayout.Tab tabChat, tabIntroduce, tabDoctor, tabHuaXu;
    private final int firstPage = 1;
    private final int secondPage = 2;
    /**
     * Milliseconds before message 1 hides the overlay.
     */
    private int delayed = 3000;
    /**
     * What 1 hides the overlay, what 2 shows the no-network dialog, and HOME_VIDEO starts playback
     * once done has stored the video data. The no-argument Handler uses the looper of the thread
     * that builds the activity, so handleMessage may touch views there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Any exception from the view updates is printed and dropped, so one failed message
            // doesn't end the activity.
            try {
                switch (msg.what) {
                    case 1://隐藏
                        // Marks the overlay as hidden so the next tap on the video shows it again.
                        isSeekVisibly = true;
                        linShare.setVisibility(View.GONE);
                        linSeekbar.setVisibility(View.GONE);
                        imgLockScreen.setVisibility(View.GONE);
                        break;
                    case 2:
                        showNetDialog();
                        break;
                    case HttpConstant.HOME_VIDEO://视频信息
                        // On a non-Wi-Fi network the user must confirm first; rotation by sensor
                        // is enabled only when play really begins, since init turned it off.
                        if (!NetworkUtil.isWifi(mContext)) {
                            popupNoWifi();
                        } else {
                            screenSwitchUtils.setSensorEvent(true);
                            startPlay();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Confirm enables sensor rotation and starts play; cancel only closes the popup, so nothing
     * plays and rotation by sensor stays off.
     */
    protected void popupNoWifi() {
        final PopupWindowTwoButton popNoWifi = new PopupWindowTwoButton(this);
        popNoWifi.getTv_content().setText("您当前处于2G/3G网络，确认继续播放？");
        popNoWifi.getTvOk().setText("确认");
        popNoWifi.getTvCancel().setText("取消");
        popNoWifi.getTvOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenSwitchUtils.setSensorEvent(true);
                startPlay();
                popNoWifi.dismiss();
            }
        });
        popNoWifi.getTvCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNoWifi.dismiss();
            }
        });
        popNoWifi.showPopupWindow(new View(mContext), Gravity.CENTER);
    }

    /**
     * Offers the system network settings. View.setOnClickListener keeps only the last listener
     * set, so cancel runs the handler that finishes the activity.
     */
    public void showNetDialog() {
        final PopupWindowTwoButton twoButton = new PopupWindowTwoButton(this);
        twoButton.getTvTitle().setVisibility(View.GONE);
        twoButton.getTv_content().setText("当前网络连接不可用，是否设置网络？");
        twoButton.getTvOk().setText("去设置");
        twoButton.getTvCancel().setText("取消");
        twoButton.getTvCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoButton.dismiss();
            }
        });
        twoButton.getTvOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opening settings can throw; the error is printed and the dialog still
                    // closes.
                    NetworkUtil.openNetWorkSetting(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                twoButton.dismiss();
            }
        });
        twoButton.getTvCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                twoButton.dismiss();
            }
        });
        twoButton.showPopupWindow(linAll, Gravity.CENTER);
    }

    /**
     * Runs once the video data is in: starts the stream with the videoID and videoType set by
     * done, then shows the play count.
     */
    private void startPlay() {
        startPlayRtmp();
        tvPlayCount.setText(playCount);
        // mVideoPlay goes from false (set in init) to true, so the next tap on play pauses.
        mVideoPlay = !mVideoPlay;
        // With isSeekVisibly false, setSeekBarVisibly hides the overlay and leaves the flag true,
        // so the first tap on the video shows the controls.
        isSeekVisibly = false;
        setSeekBarVisibly();
        // The seek listener and tabs are set up only after play starts, once videoBean holds
        // server data for the fragments.
        onSeekBarListener();
        initTabViews();
    }

    @Override
    public int getContentViewId() {
        // Keeps the screen on while this activity is in front; set here so it is in place when the
        // layout id is returned.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_play;
    }

    @Override
    protected void init() {
        // initBundle must run first: requestInfo at the end needs phase, and the title and cover
        // views are filled there.
        initBundle();
        mCurrentRenderMode = 1;
        mCurrentRenderRotation = 0;
        // The config and player must exist before setCacheStrategy, which writes to both.
        mPlayConfig = new TXLivePlayConfig();
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(this);
        }
        mPlayerView.disableLog(true);
        mVideoPlay = false;
        setCacheStrategy(CACHE_STRATEGY_AUTO);
        // Render mode ends at 0 after the earlier 1; startPlayRtmp applies mCurrentRenderMode
        // again at each start.
        mLivePlayer.setRenderMode(0);
        mCurrentRenderMode = 0;
        screenSwitchUtils = new ScreenSwitchUtils(this);
        // Sensor rotation stays off until playback starts in startPlay or via the no-Wi-Fi
        // confirm.
        screenSwitchUtils.setSensorEvent(false);
        // The cover image gets the same 210 dp portrait height that onOrientationListener gives
        // the player view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.
                LayoutParams.MATCH_PARENT, DensityUtils.dp2px(210, this));
        imgVideoBg.setLayoutParams(params);
        // Used by share() and released in onDestroy.
        mUMShareAPI = UMShareAPI.get(this);
        requestInfo();
    }

    /**
     * One handler for all overlay buttons, picked by view id.
     */
    @OnClick({R.id.tv_back, R.id.img_share, R.id.img_lock_screen, R.id.video_view, R.id.tv_replay, R.id.img_pause,
            R.id.img_back_video, R.id.img_play, R.id.lin_clarity, R.id.img_orientation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back://回退
                onClose();
                break;
            case R.id.video_view://播放区域
                // Cancels any pending auto-hide so this tap alone decides what is shown.
                mHandler.removeMessages(1);
                linShare.setVisibility(View.GONE);
                linSeekbar.setVisibility(View.GONE);
                // When locked, only the lock icon toggles: hiding it cancels the timer, showing it
                // re-arms the hide after delayed ms.
                if (isLockedScreen) {
                    int visibility = imgLockScreen.getVisibility();
                    imgLockScreen.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if (visibility == View.VISIBLE) {
                        mHandler.removeMessages(1);
                    } else {
                        mHandler.sendEmptyMessageDelayed(1, delayed);
                    }
                } else {
                    setSeekBarVisibly();
                }
                break;
            case R.id.img_share://分享
                // Share data comes from the list entry; the page URL carries phase so the shared
                // link names this activity.
                bean.setTitle(videolistBean.getTitle());
                bean.setContent(videolistBean.getSubtitle());
                UMImage umImage = new UMImage(this, videolistBean.getCover());
                bean.setImage(umImage);
                bean.setContentUrl("http://media.example/ActivityShare/index?phase=" + phase);
                bean.setImgPath(videolistBean.getCover());
                // The popup type follows orientation; its listener is set after it is shown, and
                // both listeners call share().
                if (screenSwitchUtils.isPortrait()) {
                    popShareNormal = new PopShareNormal(this, bean);
                    popShareNormal.showPopupWindowTop(linAll, Gravity.BOTTOM);
                    popShareNormal.setOnPopShareNormalListener(onPopShareNormalListener);
                } else {
                    popShareLandscape = new PopShareLandscape(this, bean);
                    popShareLandscape.showPopupWindowTop(linAll, Gravity.BOTTOM);
                    popShareLandscape.setPopShareLandscapeListener(onPopShareLandscapeListener);
                }
                break;
            case R.id.img_lock_screen://锁屏横屏
                mHandler.removeMessages(1);
                // Locking turns off sensor rotation so the screen stays in its current
                // orientation; the icon changes and the hide timer restarts.
                isLockedScreen = !isLockedScreen;
                screenSwitchUtils.setSensorEvent(!isLockedScreen);
                imgLockScreen.setImageResource(isLockedScreen ? R.mipmap.icon_video_play_lock : R.mipmap.icon_video_play_unlock);
                mHandler.sendEmptyMessageDelayed(1, delayed);
                break;
            case R.id.tv_replay://重播
                // After the end event mVideoPlay is false, so onPlayListener starts the stream
                // again from the reset position.
                tvPlayStart.setText("00:00");
                seekbar.setProgress(0);
                onPlayListener();
                break;
            case R.id.img_pause://暂停
                onPlayListener();
                break;
            case R.id.img_back_video://返回主视频
                // initBackOut runs before isHXPlaying is cleared, since it animates only while a
                // tidbit plays; setVideoLinkHd with false then sets lastProgress to -1 so the main
                // video returns to its saved position.
                initBackOut();
                isHXPlaying = false;
                setVideoLinkHd(mainVideoBean.getVideo_id(), title, cover, videoType, isHXPlaying);
                break;
            case R.id.img_play://播放暂停
                onPlayListener();
                break;
            case R.id.lin_clarity://清晰度
                // The current quality is read back from the label text: "高清" means HD, anything
                // else counts as standard.
                boolean isNormal = true;
                if ("高清".equals(tvClarity.getText().toString())) {
                    isNormal = false;
                } else {
                    isNormal = true;
                }

                DialogClarity dialogClarity = new DialogClarity(mContext);
                dialogClarity.setNormal(isNormal);
                dialogClarity.setPortrait(screenSwitchUtils.isPortrait());
                dialogClarity.showDialog();
                dialogClarity.setOnPopPlayerClarityListener(new DialogClarity.PopPlayerClarityListener() {
                    @Override
                    public void onHight() {
                        if (!"高清".equals(tvClarity.getText().toString())) {
                            // Only a real change of quality restarts the stream. -2 makes the
                            // restart keep the current position; during a tidbit, -1 keeps the
                            // main video's saved one.
                            lastProgress = isHXPlaying ? -1 : -2;
                            onClarityListener(true, videoID, typeHD);
                        }
                    }

                    @Override
                    public void onNormal() {
                        if (!"标清".equals(tvClarity.getText().toString())) {
                            lastProgress = isHXPlaying ? -1 : -2;
                            onClarityListener(false, videoID, typeSD);
                        }
                    }
                });
                break;
            case R.id.img_orientation://横竖屏  onOrientationListener里设置
                // toggleScreen runs first, so onOrientationListener reads the new orientation when
                // it lays out the views.
                screenSwitchUtils.toggleScreen();
                onOrientationListener();
                break;
        }
    }

    /**
     * The play type defaults to VOD. Only an entry from the list sets title and cover; from a
     * banner they stay null until setVideoLinkHd gives new ones.
     */
    private void initBundle() {
        mActivityType = getIntent().getIntExtra(Constant.KEY_PLAY_TYPE, ACTIVITY_TYPE_VOD_PLAY);
        videolistBean = (VideolistBean) getIntent().getSerializableExtra(Constant.KEY_VIDEO_BEAN);

        //从banner进来 获取phase值，不为null即为通过banner
        bannerBean = (BannerBean) getIntent().getSerializableExtra(Constant.KEY_BANNER_BEAN);
        if (videolistBean == null) {
            phase = bannerBean.getPhase();
        } else {
            phase = videolistBean.getPhase();
            title = videolistBean.getTitle();
            cover = videolistBean.getCover();
        }
        tvBack.setText(title);
        Picasso.with(mContext).load(cover).into(imgVideoBg);
    }

    /**
     * Shows or hides the share bar and seek bar, then flips isSeekVisibly. Showing also schedules
     * message 1 to hide them after delayed ms. The lock icon follows the others only in landscape
     * and stays hidden in portrait.
     */
    private void setSeekBarVisibly() {
        int visibly = View.GONE;
        if (isSeekVisibly) {
            visibly = View.VISIBLE;
            mHandler.sendEmptyMessageDelayed(1, delayed);
        }
        isSeekVisibly = !isSeekVisibly;
        linShare.setVisibility(visibly);
        linSeekbar.setVisibility(visibly);
        imgLockScreen.setVisibility(screenSwitchUtils.isPortrait() ? View.GONE : visibly);
    }

    /**
     * Permissions share() checks before it builds a share; if any is missing it asks for them
     * instead.
     */
    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Without all perms it only asks for them (request code 0) and returns; the user must tap
     * again after granting. If the app for WeChat, Moments, QQ or Sina is not installed, a toast
     * shows and nothing is shared; QZONE has no such check and goes on to share.
     */
    public void share(final SHARE_MEDIA platform) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (!mUMShareAPI.isInstall(this, platform)) {
                if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    Toast.makeText(mContext, "未安装微信应用", Toast.LENGTH_LONG).show();
                    return;
                } else if (platform.equals(SHARE_MEDIA.QQ)) {
                    Toast.makeText(mContext, "未安装QQ应用", Toast.LENGTH_LONG).show();
                    return;
                } else if (platform.equals(SHARE_MEDIA.SINA)) {
                    Toast.makeText(mContext, "未安装新浪微博应用", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // The web card carries the share page URL, title, cover thumb and subtitle taken from
            // bean.
            UMWeb web = new UMWeb(bean.getContentUrl());
            web.setTitle(bean.getTitle());
            // 附件(图片)
            web.setThumb(bean.getImage());
            web.setDescription(bean.getContent());
            // Each callback is empty, so start, success, error and cancel go unreported.
            new ShareAction(this).setPlatform(platform).setCallback(new UMShareListener() {
                /**
                 * @descrption 分享开始的回调
                 * @param platform 平台类型
                 */
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                /**
                 * @descrption 分享成功的回调
                 * @param platform 平台类型
                 */
                @Override
                public void onResult(SHARE_MEDIA platform) {
                }

                /**
                 * @descrption 分享失败的回调
                 * @param platform 平台类型
                 * @param t 错误原因
                 */
                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                }

                /**
                 * @descrption 分享取消的回调
                 * @param platform 平台类型
                 */
                @Override
                public void onCancel(SHARE_MEDIA platform) {
                }
            }).withMedia(web).share();
            // Whichever popup opened this share is closed once the share is sent.
            if (popShareNormal != null && popShareNormal.isShowing()) {
                popShareNormal.dismiss();
            }
            if (popShareLandscape != null && popShareLandscape.isShowing()) {
                popShareLandscape.dismiss();
            }
        } else {
            EasyPermissions.requestPermissions(this, "授权", 0, perms);
        }
    }

    /**
     * Maps portrait popup buttons to platforms; copy puts playUrl, the stream URL, on the
     * clipboard.
     */
    PopShareNormal.OnPopShareNormalListener onPopShareNormalListener = new PopShareNormal.OnPopShareNormalListener() {
        @Override
        public void onShare(int viewId) {
            switch (viewId) {
                case R.id.tv_popup_share_weixin:
                    share(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.tv_popup_share_pyq:
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.tv_popup_share_wb:
                    share(SHARE_MEDIA.SINA);
                    break;
                case R.id.tv_popup_share_qq:
                    share(SHARE_MEDIA.QQ);
                    break;
                case R.id.tv_popup_share_qzone:
                    share(SHARE_MEDIA.QZONE);
                    break;
                case R.id.tv_popup_share_copy:
                    Util.copy(mContext, playUrl, "复制成功");
                    popShareNormal.dismiss();
                    break;
                case R.id.tv_popup_share_cancel:
                    popShareNormal.dismiss();
                    break;
            }
        }
    };
    /**
     * Same mapping for the landscape popup, which has no cancel case.
     */
    PopShareLandscape.OnPopShareLandscapeListener onPopShareLandscapeListener = new PopShareLandscape.OnPopShareLandscapeListener() {
        @Override
        public void onShare(int viewId) {
            switch (viewId) {
                case R.id.tv_popup_share_weixin:
                    share(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.tv_popup_share_pyq:
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.tv_popup_share_wb:
                    share(SHARE_MEDIA.SINA);
                    break;
                case R.id.tv_popup_share_qq:
                    share(SHARE_MEDIA.QQ);
                    break;
                case R.id.tv_popup_share_qzone:
                    share(SHARE_MEDIA.QZONE);
                    break;
                case R.id.tv_popup_share_copy:
                    Util.copy(mContext, playUrl, "复制成功");
                    popShareLandscape.dismiss();
                    break;
            }
        }
    };

    /**
     * Restarts the stream with a new quality. When lastProgress is -2 the current seek bar
     * position in seconds is saved into both fields, so onPlayEvent seeks back to it; -1 skips the
     * capture. Example: at 300 s with -2, both become 300, the stream restarts and the first
     * progress event seeks to 300.
     */
    private void onClarityListener(boolean isHd, String videoID, String videoType) {
        tvClarity.setText(isHd ? "高清" : "标清");
        stopPlayRtmp();
        // Both flags reset so the restarted stream starts unpaused; the flip afterwards leaves
        // mVideoPlay true.
        mVideoPlay = false;
        mVideoPause = false;
        if (-2 == lastProgress) {
            lastProgress = seekbar.getProgress();//秒
            lastProgress2 = seekbar.getProgress();//秒
        }
        startPlayRtmp(videoID, videoType);
        mVideoPlay = !mVideoPlay;
    }

    /**
     * Three paths: not started starts the stream; started and pause-capable toggles pause; any
     * other started type stops. startPlayRtmp always sets type 4, so after a start the pause path
     * is taken.
     */
    private void onPlayListener() {
        if (mVideoPlay) {
            if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4 || mPlayType == 6) {
                if (mVideoPause) {
                    // Resume hides the overlay: with isSeekVisibly false, setSeekBarVisibly picks
                    // GONE.
                    mLivePlayer.resume();
                    imgPlay.setImageResource(R.mipmap.play_pause);
                    imgPause.setVisibility(View.GONE);
                    //显示
                    isSeekVisibly = false;
                    setSeekBarVisibly();
                } else {
                    // Pause shows the big pause icon and the overlay, and the overlay hides again
                    // after delayed ms.
                    mLivePlayer.pause();
                    imgPlay.setImageResource(R.mipmap.play_start);
                    imgPause.setVisibility(View.VISIBLE);
                    isSeekVisibly = true;
                    setSeekBarVisibly();
                }
                mVideoPause = !mVideoPause;
            } else {
                stopPlayRtmp();
                mVideoPlay = !mVideoPlay;
            }
        } else {
            startPlayRtmp();
            mVideoPlay = !mVideoPlay;
        }
    }

    /**
     * Portrait gives the player and cover 210 dp height, the thin seek bar style and no
     * fullscreen. Landscape hides the keyboard, fills the screen, shows the lock icon and sets
     * fullscreen and no-limits layout flags.
     */
    private void onOrientationListener() {
        if (screenSwitchUtils.isPortrait()) {//竖屏
            imgOrientation.setImageResource(R.mipmap.icon_video_play_full_screen);
            imgLockScreen.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(210, this));
            mPlayerView.setLayoutParams(params);
            imgVideoBg.setLayoutParams(params);
            seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.play_seekbar_progress_finished));
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            // AND with the inverted flag clears only the fullscreen bit and keeps the other window
            // flags.
            winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);//退出全屏模式
            getWindow().setAttributes(winParams);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {//横屏
            this.hideKeyBoard();
            imgOrientation.setImageResource(R.mipmap.icon_video_play_small_screen);
            imgLockScreen.setVisibility(View.VISIBLE);
            seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.play_seekbar_progress_finished_lan));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mPlayerView.setLayoutParams(params);
            imgVideoBg.setLayoutParams(params);
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;//显示全屏模式
            getWindow().setAttributes(winParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void onSeekBarListener() {
        seekbar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    /**
     * Progress is in seconds because onPlayEvent sets max to the duration in seconds; the label is
     * minutes:seconds, e.g. 125 gives "02:05" and 6000 gives "100:00".
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean bFromUser) {
            tvPlayStart.setText(String.format("%02d:%02d", progress / 60, (progress % 60)));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mStartSeek = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mLivePlayer != null) {
                // The seek happens only on release; the timestamp then makes onPlayEvent drop
                // progress events for 500 ms, so the thumb doesn't jump back to the old position.
                mLivePlayer.seek(seekBar.getProgress());
            }
            mTrackingTouchTS = System.currentTimeMillis();
            mStartSeek = false;
        }
    };

    @Override
    public void onDestroy() {
        // Stops the stream and releases the video view and share API; the fields are nulled so the
        // null checks elsewhere skip them.
        super.onDestroy();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
        mPlayConfig = null;
        mUMShareAPI.release();
        Log.d(TAG, "vrender onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Orientation tracking runs between onStart and onStop.
        screenSwitchUtils.start(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        screenSwitchUtils.stop();
        // Only pause-capable play types are paused when the activity leaves the screen.
        if (mPlayType == 2 || mPlayType == 3
                || mPlayType == 4
                || mPlayType == 6) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        }
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a stream the user hadn't paused; a paused stream stays paused until tapped.
        if (mVideoPlay && !mVideoPause) {
            if (mPlayType == 2 || mPlayType == 3
                    || mPlayType == 4
                    || mPlayType == 6) {
                if (mLivePlayer != null) {
                    mLivePlayer.resume();
                }
            }
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    /**
     * Logs the event and adds a timestamped line to mLogMsg. While the buffer is over the limit,
     * each pass deletes up to the first newline; when the newline is the very first character, idx
     * becomes 1 so that character goes and the loop still makes progress.
     */
    protected void appendEventLog(int event, String message) {
        String logMsg = "receive event: " + event + ", " + message;
        Log.d(TAG, logMsg); // 调试log，上线时建议关闭
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        String date = sdf.format(System.currentTimeMillis());
        while (mLogMsg.length() > mLogMsgLenLimit) {
            int idx = mLogMsg.indexOf("\n");
            if (idx == 0) idx = 1;
            mLogMsg = mLogMsg.delete(0, idx);
        }
        mLogMsg = mLogMsg.append("\n[" + date + "]" + message);
    }

    /**
     * 参数不为空时替换当前视频ID和类型，然后开始播放
     *
     * @param videoId
     */
    private void startPlayRtmp(String videoId, String type) {
        // TextUtils.isEmpty treats null and "" alike, so empty arguments keep the current id and
        // type.
        if (!TextUtils.isEmpty(videoId)) {
            videoID = videoId;
        }
        if (!TextUtils.isEmpty(type)) {
            videoType = type;
        }
        startPlayRtmp();
    }

    /**
     * Starts playUrl with the current videoID and videoType and returns true when the player
     * accepts it. The pause icon is set first and reverted on failure; success starts the loading
     * animation, which the first-frame event stops.
     */
    private boolean startPlayRtmp() {
        boolean isSucess = false;
        tvReplay.setVisibility(View.GONE);
        playUrl = "http://media.example/Play/index?video_id=" + videoID + "&type=" + videoType;
        mPlayType = 4;
        int[] ver = TXLivePlayer.getSDKVersion();
        if (ver != null && ver.length >= 4) {
            mLogMsg.append(String.format("rtmp sdk version:%d.%d.%d.%d ", ver[0], ver[1], ver[2], ver[3]));
        }
        imgPlay.setImageResource(R.mipmap.play_pause);
        mLivePlayer.setPlayerView(mPlayerView);
        // Must be set again on every start, because stopPlayRtmp removes the listener.
        mLivePlayer.setPlayListener(this);
        mLivePlayer.enableHardwareDecode(false);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);
        // startPlay returns 0 when the player accepts the URL; any other value counts as failure.
        int result = mLivePlayer.startPlay(playUrl, mPlayType);
        if (result != 0) {
            imgPlay.setImageResource(R.mipmap.play_start);
            isSucess = false;
        } else {
            isSucess = true;
            appendEventLog(0, "点击播放按钮！播放类型：" + mPlayType);
            startLoadingAnimation();
            mStartPlayTS = System.currentTimeMillis();
        }
        return isSucess;
    }

    /**
     * The listener is removed before stopping, so the stopped stream's events no longer reach
     * onPlayEvent.
     */
    private void stopPlayRtmp() {
        imgPlay.setImageResource(R.mipmap.play_start);
        stopLoadingAnimation();
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }

    /**
     * The loading view's drawable must be an AnimationDrawable, or the cast throws.
     */
    private void startLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        try {
            if (event == 2004) {//首帧渲染
                stopLoadingAnimation();
                long playStartTS = System.currentTimeMillis();
                Log.d("AutoMonitor", "PlayFirstRender,cost=" + (playStartTS - mStartPlayTS));
            } else if (event == 2005) {//播放进度
                if (mStartSeek) {
                    return;
                }
                int progress = param.getInt("EVT_PLAY_PROGRESS"); //秒
                int duration = param.getInt("EVT_PLAY_DURATION"); //秒
                long curTS = System.currentTimeMillis();
                //需要恢复之前的播放位置时跳转过去
                if (lastProgress != 0 && !isHXPlaying) {
                    progress = lastProgress2;
                    mLivePlayer.seek(progress);
                    lastProgress = 0;
                }
                if (Math.abs((curTS - mTrackingTouchTS)) < 500) {
                    return;
                }
                mTrackingTouchTS = curTS;
                // Max and progress are both in seconds, matching the mm:ss labels.
                seekbar.setMax(duration);
                seekbar.setProgress(progress);
                tvPlayStart.setText(String.format("%02d:%02d", progress / 60, (progress % 60))); //秒转换  播放时长
                tvDuration.setText(String.format("%02d:%02d", duration / 60, (duration % 60))); //秒转换   总时长
            } else if (event == -2301 || event == 2006) {
                //网络断开或播放结束
                stopPlayRtmp();
                // Resetting both flags makes the next play tap restart the stream instead of
                // resuming it.
                mVideoPlay = false;
                mVideoPause = false;
                tvReplay.setVisibility(View.VISIBLE);
            } else if (event == 2007) {//加载中
                startLoadingAnimation();
            }

            // Progress events that returned early are not logged.
            String msg = param.getString("EVT_DESCRIPTION");
            appendEventLog(event, msg);

            // Negative codes are errors: a disconnect asks the user to retry and labels the button
            // "重试"; others show the player's description and label it "重播".
            if (event < 0) {
                if (-2301 == event) {
                    showToast("网络状况不佳，请点击重试");
                    tvReplay.setText("重试");
                } else {
                    tvReplay.setText("重播");
                    Toast.makeText(getApplicationContext(), param.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays the player's net status values out in four rows of fixed-width columns.
     */
    protected String getNetStatusString(Bundle status) {
        String str = String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-12s",
                "CPU:" + status.getString("CPU_USAGE"),
                "RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT"),
                "SPD:" + status.getInt("NET_SPEED") + "Kbps",
                "JIT:" + status.getInt("NET_JITTER"),
                "FPS:" + status.getInt("VIDEO_FPS"),
                "ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + status.getInt("CODEC_CACHE") + "|" + status.getInt("CACHE_SIZE"),
                "DRP:" + status.getInt("CODEC_DROP_CNT") + "|" + status.getInt("DROP_SIZE"),
                "VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + status.getString("SERVER_IP"),
                "AVRA:" + status.getInt("SET_VIDEO_BITRATE")
        );
        return str;
    }

    @Override
    public void onNetStatus(Bundle status) {
        getNetStatusString(status);
        Log.d(TAG, "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");
    }

    /**
     * Acts only when the id changes; it turns on automatic cache time between CACHE_TIME_FAST and
     * CACHE_TIME_SMOOTH and pushes the config to the player, so both must already exist.
     */
    public void setCacheStrategy(int nCacheStrategy) {
        if (mCacheStrategy != nCacheStrategy) {
            mCacheStrategy = nCacheStrategy;
            mPlayConfig.setAutoAdjustCacheTime(true);
            mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
            mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
            mLivePlayer.setConfig(mPlayConfig);
        }
    }

    /**
     * Tab labels, kept so initTabText can reset all four before highlighting one.
     */
    TextView textView1, textView2, textView3, textView4;

    private void initTabViews() {
        initTab();
        initViewPager();
    }

    /**
     * Builds four tabs with custom labels in the order chat, doctor, introduce, tidbits, which
     * must match the fragment order in initViewPager so positions line up.
     */
    private void initTab() {
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_tab_play, null, false);
        textView1 = view1.findViewById(R.id.tv_tab);
        textView1.setText("聊天互动");
        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_tab_play, null, false);
        textView2 = view2.findViewById(R.id.tv_tab);
        textView2.setText("专家介绍");
        View view3 = LayoutInflater.from(this).inflate(R.layout.layout_tab_play, null, false);
        textView3 = view3.findViewById(R.id.tv_tab);
        textView3.setText("病例介绍");
        View view4 = LayoutInflater.from(this).inflate(R.layout.layout_tab_play, null, false);
        textView4 = view4.findViewById(R.id.tv_tab);
        textView4.setText("精彩花絮");
        // The chat tab starts highlighted.
        initTabText(textView1, imageView1);
        tabChat = tablayout.newTab().setCustomView(textView1);
        tabDoctor = tablayout.newTab().setCustomView(textView2);
        tabIntroduce = tablayout.newTab().setCustomView(textView3);
        tabHuaXu = tablayout.newTab().setCustomView(textView4);

        tablayout.addTab(tabChat);
        tablayout.addTab(tabDoctor);
        tablayout.addTab(tabIntroduce);
        tablayout.addTab(tabHuaXu);
        tablayout.setTabMode(TabLayout.MODE_FIXED);

        // Tab selection moves the pager; onPageSelected selects the tab in turn, so each stays in
        // step with the other.
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                viewPagerPlay.setCurrentItem(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    LivePlayerAdapter mAdapter;

    /**
     * Adds the fragments in tab order. Chat always gets phase and videoID; doctor and introduce
     * get them only when their profile flag is "1"; the tidbit fragment gets the whole videoBean.
     * Arguments are set before the adapter is attached.
     */
    private void initViewPager() {
        mAdapter = new LivePlayerAdapter(getSupportFragmentManager());
        mAdapter.addFragment(chatFragment);
        mAdapter.addFragment(doctorFragment);
        mAdapter.addFragment(introduceFragment);
        mAdapter.addFragment(huaXuFragment);

        Bundle bundle = new Bundle();
        bundle.putString(Constant.KEY_PHASE, phase);
        bundle.putString(Constant.KEY_VIDEO_ID, videoID);
        chatFragment.setArguments(bundle);
        if ("1".equals(videoBean.getExpert_profile())) {
            doctorFragment.setArguments(bundle);
        }
        if ("1".equals(videoBean.getCase_profile())) {
            introduceFragment.setArguments(bundle);
        }
        Bundle bunHX = new Bundle();
        bunHX.putSerializable(Constant.KEY_VIDEO_BEAN, videoBean);
        huaXuFragment.setArguments(bunHX);

        viewPagerPlay.setAdapter(mAdapter);
        // A limit of 4 covers the three pages next to the shown one, so no fragment view is torn
        // down when swiping.
        viewPagerPlay.setOffscreenPageLimit(4);
        viewPagerPlay.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Closes the keyboard, so input opened on one page doesn't stay over the next.
                hideKeyBoard();
                switch (position) {
                    case 0:
                        tabChat.select();
                        initTabText(textView1, imageView1);
                        break;
                    case 1:
                        tabDoctor.select();
                        initTabText(textView2, imageView2);
                        break;
                    case 2:
                        tabIntroduce.select();
                        initTabText(textView3, imageView3);
                        break;
                    case 3:
                        tabHuaXu.select();
                        initTabText(textView4, imageView4);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Resets all four labels to 15 sp grey and hides every indicator, then marks the given tab at
     * 16 sp dark with its indicator; initTab must have run so all labels exist.
     */
    private void initTabText(TextView tv, ImageView img) {
        textView1.setTextSize(15);
        textView1.setTextColor(Color.parseColor("#888888"));
        textView2.setTextSize(15);
        textView2.setTextColor(Color.parseColor("#888888"));
        textView3.setTextSize(15);
        textView3.setTextColor(Color.parseColor("#888888"));
        textView4.setTextSize(15);
        textView4.setTextColor(Color.parseColor("#888888"));

        imageView1.setVisibility(View.INVISIBLE);
        imageView2.setVisibility(View.INVISIBLE);
        imageView3.setVisibility(View.INVISIBLE);
        imageView4.setVisibility(View.INVISIBLE);

        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        img.setVisibility(View.VISIBLE);

    }

    /**
     * Switches the player to another video, main or tidbit, and moves the title, cover and back
     * button to match. It sets videoID and lastProgress, then restarts through onClarityListener
     * with the HD label when the type is "hd".
     */
    public void setVideoLinkHd(String videoId, String title, String cover, String type, boolean isTidbit) {
        this.videoID = videoId;
        boolean fromTidbit = this.isHXPlaying;
        this.isHXPlaying = isTidbit;
        if (isHXPlaying) {
            // Entering a tidbit from the main video uses -2, so the main video's current position
            // is saved before the stream switches. From another tidbit, -1 keeps that position.
            lastProgress = fromTidbit ? -1 : -2;
            introduceFragment.setHXPlaying(true, imgBackVideo);
            doctorFragment.setHXPlaying(true, imgBackVideo);
        } else {
            // Back to the main video: -1 skips capture, so lastProgress2 still holds the main
            // position saved when the first tidbit began. Example: main at 300 s, tidbit A (-2
            // saves 300), tidbit B (-1 keeps it), back to main seeks to 300.
            lastProgress = -1;
            introduceFragment.setHXPlaying(false, imgBackVideo);
            doctorFragment.setHXPlaying(false, imgBackVideo);
        }
        // An empty type keeps the current quality.
        if (!TextUtils.isEmpty(type)) {
            videoType = type;
        }
        onClarityListener(typeHD.equals(videoType), videoID, videoType);//默认标清sd；高清hd
        tvBack.setText(title);
        Glide.with(mContext).load(cover).into(imgVideoBg);
        if (isHXPlaying) {
            initBackIn();
        }
    }

    /**
     * Views bound by ButterKnife to these layout ids.
     */
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.img_lock_screen)
    ImageView imgLockScreen;
    @BindView(R.id.view_pager_play)
    ViewPager viewPagerPlay;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.img_video_bg)
    ImageView imgVideoBg;
    @BindView(R.id.img_line1)
    ImageView imageView1;
    @BindView(R.id.img_line2)
    ImageView imageView2;
    @BindView(R.id.img_line3)
    ImageView imageView3;
    @BindView(R.id.img_line4)
    ImageView imageView4;
    @BindView(R.id.loadingImageView)
    ImageView mLoadingView;
    @BindView(R.id.tv_play_start)
    TextView tvPlayStart;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.img_pause)
    ImageView imgPause;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.video_view)
    TXCloudVideoView mPlayerView;
    @BindView(R.id.tv_replay)
    TextView tvReplay;
    @BindView(R.id.tv_clarity)
    TextView tvClarity;
    @BindView(R.id.img_orientation)
    ImageView imgOrientation;
    @BindView(R.id.lin_all)
    LinearLayout linAll;
    @BindView(R.id.lin_seekbar)
    LinearLayout linSeekbar;
    @BindView(R.id.lin_share)
    LinearLayout linShare;
    @BindView(R.id.img_back_video)
    ImageView imgBackVideo;
    @BindView(R.id.tv_play_count)
    TextView tvPlayCount;
    /**
     * Recreated on each share tap; share() closes whichever one is showing.
     */
    private PopShareLandscape popShareLandscape;
    private PopShareNormal popShareNormal;
    /**
     * Created in init; tracks device orientation, toggles the screen and turns sensor rotation on
     * or off.
     */
    public ScreenSwitchUtils screenSwitchUtils;
    @BindView(R.id.tv_back)
    TextView tvBack;
    /**
     * Exactly one of these usually comes from the intent; phase, taken from whichever is used,
     * keys requestInfo, the share URL and the fragment arguments.
     */
    private VideolistBean videolistBean;
    private BannerBean bannerBean;
    private String phase;
    protected int mActivityType;
    /**
     * Filled by done with the last tidbit's play count and shown in startPlay.
     */
    private String playCount;

    /**
     * Slides the back-to-main button in from 500 px to the right over 300 ms, only while a tidbit
     * plays.
     */
    public void initBackIn() {
        if (isHXPlaying) {
            imgBackVideo.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(500, 0, 0, 0);
            animation.setDuration(300);
            imgBackVideo.setAnimation(animation);
            animation.startNow();
        }
    }

    /**
     * Slides the button out and hides it; callers must run this before clearing isHXPlaying, or it
     * does nothing.
     */
    public void initBackOut() {
        if (isHXPlaying) {
            TranslateAnimation animation = new TranslateAnimation(0, 500, 0, 0);
            animation.setDuration(300);
            imgBackVideo.setAnimation(animation);
            animation.startNow();
            imgBackVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-lays the views for the new orientation.
        onOrientationListener();
    }

    @Override
    public void onBackPressed() {
        onClose();
    }

    /**
     * Turns sensor rotation back on. In portrait, back works as usual; in landscape it unlocks,
     * rotates to portrait and stays in the activity.
     */
    private void onClose() {
        screenSwitchUtils.setSensorEvent(true);
        if (screenSwitchUtils.isPortrait()) {
            super.onBackPressed();
        } else {//如果是横屏，则转为竖屏
            isLockedScreen = false;
            imgLockScreen.setImageResource(R.mipmap.icon_video_play_unlock);
            screenSwitchUtils.toggleScreen();
            onOrientationListener();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Asks the server for this activity's video data by phase; done handles the HOME_VIDEO reply.
     */
    private void requestInfo() {
        Map<String, String> params = new HashMap<>();
        params.put(HttpConstant.PARAM_KEY_APP, HttpConstant.APP_HOME);
        params.put(HttpConstant.PARAM_KEY_CLASS, HttpConstant.VIDEO_ACTIVITY_CLZ);
        params.put(HttpConstant.PARAM_KEY_SIGN, HttpConstant.VIDEO_SIGN);
        params.put(HttpConstant.VIDEO_PHASE, phase);
        request(HttpConstant.HOME_VIDEO, params, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng gets the result so a share through another app can report back.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void done(String msg, int what, JSONObject response) {
        switch (what) {
            case HttpConstant.HOME_VIDEO:
                String jsonString = JSON.toJSONString(response);
                videoBean = JSON.parseObject(jsonString, VideoBean.class);
                mainVideoBean = videoBean.getMainVideo();
                videoID = mainVideoBean.getVideo_id();
                videoType = typeSD;
                List<VideoBean.TidbitsVideoBean> listTidbiteVideo = videoBean.getTidbitsVideo();
                // Each pass overwrites playCount, so the last tidbit's count wins; an empty list
                // leaves it null.
                for (VideoBean.TidbitsVideoBean bean : listTidbiteVideo) {
                    playCount = bean.getPlay_count();
                }
                mHandler.sendEmptyMessage(HttpConstant.HOME_VIDEO);
                break;
        }
    }

    @Override
    public void error(String msg, int what, JSONObject response) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into the granted or denied callback below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        LogUtil.y("#######授权成功###");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.y("#######授权失败###");

    }
}
