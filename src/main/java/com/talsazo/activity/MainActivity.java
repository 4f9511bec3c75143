/*
 * Home screen that shows cached home content at once, then keeps it fresh from the network. On
 * start it restores the last home JSON from preferences. Each resume, and every 10 seconds through
 * a Timer, it requests new data. done() refills the shared banner, information and video lists,
 * caches the raw response, and posts to mHandler, which rebuilds the banner, tips pager and list
 * on the main thread. The drawer header shows the login state kept in preferences, and logout
 * clears it. Each resume also checks the version: a newer code opens ConfirmDialog, downloads the
 * APK with DownLoadAPKUtil reporting through MyHandler, checks the MD5 and launches the installer.
 */
package com.talsazo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.talsazo.R;
import com.talsazo.adapter.HomeAdapter;
import com.talsazo.adapter.TipsAdapter;
import com.talsazo.base.BaseActivity;
import com.talsazo.bean.BannerBean;
import com.talsazo.bean.HomeBean;
import com.talsazo.bean.InformationBean;
import com.talsazo.bean.VersionBean;
import com.talsazo.bean.VideolistBean;
import com.talsazo.contant.Constant;
import com.talsazo.contant.HttpConstant;
import com.talsazo.http.ServiceResponseCallback;
import com.talsazo.util.ActivityCollector;
import com.talsazo.util.DownLoadAPKUtil;
import com.talsazo.util.FileUtil;
import com.talsazo.util.ImageLoaderUtil;
import com.talsazo.util.LogUtil;
import com.talsazo.util.MD5ChangeUtil;
import com.talsazo.util.NetworkUtil;
import com.talsazo.util.SharePreferenceUtil;
import com.talsazo.util.download2.ConfirmDialog;
import com.talsazo.util.download2.DownLoadCallback;
import com.talsazo.view.ExpandListView;
import com.talsazo.view.PullZoomView;
import com.talsazo.view.viewpager.AutoViewPager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.DefaultTransformer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

import qiu.niorgai.StatusBarCompat;

public class MainActivity extends BaseActivity implements ServiceResponseCallback, OnBannerListener {

    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.tbanner)
    Banner tBanner;
    @BindView(R.id.v_infor)
    View vInfor;
    @BindView(R.id.lin_content)
    LinearLayout linContent;
    @BindView(R.id.pullZoomView)
    PullZoomView pullZoomView;
    @BindView(R.id.list_main)
    ExpandListView listMain;
    @BindView(R.id.view_pager_tips)
    AutoViewPager viewPagerTips;
    /**
     * These header views come from the programmatically inflated navigation header, not
     * ButterKnife. They stay null until initNav runs, which is why onResume null-checks tvLogined.
     */
    TextView tvLogined;
    TextView tvQuit;
    ImageView imgIcon;

    Context mContext;
    /**
     * Filled in the same order as mDataBannerStr, so the banner image at position i always belongs
     * to mDataBanner.get(i) in OnBannerClick.
     */
    List<BannerBean> mDataBanner = new ArrayList<>();
    List<String> mDataBannerStr = new ArrayList<>();
    List<InformationBean> mDatainfor = new ArrayList<>();
    /**
     * Accumulates repeated copies of mDatainfor for the tips pager; it is never cleared here, and
     * onKeyDown saves it to KEY_HOME_TIPS so showCache can restore it.
     */
    List<InformationBean> mDataTemp = new ArrayList<>();
    List<VideolistBean> mDataVidelList = new ArrayList<>();
    /**
     * True until the first timer tick. While true, a HOME_INFO message rebuilds the banner and
     * tips too; after that it rebuilds only the video list.
     */
    boolean isFirstRequest = true;

    /**
     * Created with the activity on the main thread, so messages posted from the Timer thread or
     * from done() run their UI work here on the main looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // Posted only by the TimerTask every 10 seconds. It switches to list-only
                    // refreshes before requesting again.
                    case 111:
                        isFirstRequest = false;
                        requestInfo();
                        break;
                    case HttpConstant.HOME_INFO:
                        // Later refreshes leave the running banner and tips pager alone and only
                        // swap in a new list adapter.
                        if (!isFirstRequest) {
                            initRecycler();
                            return;
                        }
                        // Each first-phase response appends seven copies while the list is under
                        // 200. With 10 information items it grows 0→70→140→210, then stops growing
                        // because 210 is not below 200.
                        if (mDataTemp.size() < 200) {
                            mDataTemp.addAll(mDatainfor);
                            mDataTemp.addAll(mDatainfor);
                            mDataTemp.addAll(mDatainfor);
                            mDataTemp.addAll(mDatainfor);
                            mDataTemp.addAll(mDatainfor);
                            mDataTemp.addAll(mDatainfor);
                            mDataTemp.addAll(mDatainfor);
                        }
                        initTbanner();
                        initRecycler();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private boolean isLogin;
    private String platformAuth;
    private UMShareAPI mUMShareAPI;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Must be set first: showCache, initUserIcon and the click handlers all read mContext.
        mContext = this;
        initBackIn();
        initNav();
        initDrawerLayout();
        pullZoomView.setImgAnimation(imgHome);
        // Runs before any request, so cached banner, tips and list appear before the network
        // answers.
        showCache();
        listMain.setFocusable(false);
        mUMShareAPI = UMShareAPI.get(this);
        vInfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the information screen only when a connection exists; otherwise it only
                // shows a toast.
                if (!NetworkUtil.CheckConnection(mContext)) {
                    showToast("网络不给力");
                } else {
                    openActivity(InformationActivity.class);
                }
            }
        });
        // First tick after 10 s, then every 10 s. Each tick posts message 111 to mHandler rather
        // than touching views from the Timer thread.
        timer.schedule(task, 10000, 10000);


    }

    @Override
    protected void onResume() {
        super.onResume();
        SharePreferenceUtil.get(this, Constant.KEY_APP_ISINIT, true);
        // Uses request code 123, the same code checkPermission uses when the update download needs
        // storage access.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this,perms)){
            EasyPermissions.requestPermissions(this,"授权",123,perms);
        }
        // Runs on every resume, so the update dialog can appear again each time the screen returns
        // while the installed code is still below the server's.
        checkVersionCode();

        // Read again on each resume, so a login finished in LoginActivity shows up when this
        // screen comes back.
        platformAuth = (String) SharePreferenceUtil.get(mContext, Constant.KEY_PLATFORM_AUTH, "");
        isLogin = (boolean) SharePreferenceUtil.get(mContext, Constant.KEY_ISLOGIN, false);
        if (tvLogined != null) {
            if (isLogin) {
                tvLogined.setClickable(false);
                tvLogined.setEnabled(false);
                tvQuit.setVisibility(View.VISIBLE);
            } else {
                tvLogined.setClickable(true);
                tvLogined.setEnabled(true);
                tvQuit.setVisibility(View.GONE);
            }
        }
        initUserIcon();
        // Refreshes on every resume in addition to the 10-second timer.
        requestInfo();

        StatusBarCompat.translucentStatusBar(this);

        // Written only after the first resume's work, so anything reading KEY_APP_ISINIT later
        // sees false.
        SharePreferenceUtil.put(mContext,Constant.KEY_APP_ISINIT,false);
    }

    private void initDrawerLayout() {
        // No toolbar and zero string ids are passed: the toggle is used only for its drawer
        // callbacks, which slide the home button out on open and back in on close.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawer, null, 0, 0) {
            @Override
            public void onDrawerClosed(View view) {
                initBackIn();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                initBackOut();
            }
        };
        drawer.setDrawerListener(mDrawerToggle);
    }

    private void initUserIcon() {
        // The header text and avatar change only when both a stored name and a stored icon URL
        // exist; otherwise the layout defaults remain.
        if (isLogin) {
            String name = (String) SharePreferenceUtil.get(mContext, Constant.KEY_USER_NAME, "");
            String imgUrl = (String) SharePreferenceUtil.get(mContext, Constant.KEY_USER_ICON, "");
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(imgUrl)) {
                tvLogined.setText(name);
                Glide.with(mContext).load(imgUrl).into(imgIcon);
            }
        }
    }

    private void initTbanner() {
        // Shows the image URLs from mDataBannerStr through ImageLoaderUtil, five seconds per page,
        // and sends clicks to OnBannerClick. The tips pager is rebuilt at the same time.
        tBanner.setImages(mDataBannerStr).setImageLoader(new ImageLoaderUtil()).setDelayTime(5000).
                setBannerAnimation(DefaultTransformer.class).setOnBannerListener(this).start();
        initTipsPager();
    }

    @Override
    public void OnBannerClick(int position) {
        BannerBean bean = mDataBanner.get(position);
        Bundle bundle = new Bundle();
        // A web URL takes precedence over a live phase. A bean with both empty ignores the click.
        if (!TextUtils.isEmpty(bean.getWeburl())) {
            bundle.putString(Constant.KEY_HOME_WEB, bean.getWeburl());
            openActivity(WebViewActivity.class,bundle);
        } else if (!TextUtils.isEmpty(bean.getPhase())) {
            bundle.putString(Constant.KEY_PHASE, bean.getPhase());
            bundle.putSerializable(Constant.KEY_BANNER_BEAN, bean);
            openActivity(LivePlayerActivity.class, bundle);
        }

    }

    private void initTipsPager() {
        LogUtil.e("lxx", "281-->" + mDataTemp.size());
        List<String> data = new ArrayList<>();
        // Packs two titles per page joined by ";". Titles A, B, C become "A;B" and "C;", so an odd
        // last item gets an empty second half.
        for (int i = 0; i < mDataTemp.size(); i += 2) {
            String s = i + 1 >= mDataTemp.size() ? "" : mDataTemp.get(i + 1).getTitle();
            data.add(mDataTemp.get(i).getTitle() + ";" + s);
        }
        TipsAdapter mAdapter = new TipsAdapter(this);
        mAdapter.updata(data);
        viewPagerTips.setAdapter(mAdapter);
        viewPagerTips.setSpeed(500);
        viewPagerTips.setTime(3000);
        viewPagerTips.startTurn();
    }

    private void initRecycler() {
        // A new adapter is created on every refresh, so the list is fully rebuilt from
        // mDataVidelList each time.
        HomeAdapter mAdapter = new HomeAdapter(mContext);
        listMain.setAdapter(mAdapter);
        mAdapter.updata(mDataVidelList);
        mAdapter.setOnHomeListener(new HomeAdapter.OnHomeListener() {
            @Override
            public void onItem(VideolistBean bean) {
                // Like the information entry, an item opens the player only when online, passing
                // the whole VideolistBean.
                if (!NetworkUtil.CheckConnection(mContext)) {
                    showToast("网络不给力");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constant.KEY_VIDEO_BEAN, bean);
                    openActivity(LivePlayerActivity.class, bundle);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void initNav() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The header is inflated in code, so its views are found by id here, and every header
        // click goes to navListener.
        View headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_main);
        tvLogined = headerLayout.findViewById(R.id.tv_logined);
        imgIcon = headerLayout.findViewById(R.id.img_icon);
        tvLogined.setOnClickListener(navListener);
        imgIcon.setOnClickListener(navListener);
        headerLayout.findViewById(R.id.tv_about_us).setOnClickListener(navListener);
        tvQuit = headerLayout.findViewById(R.id.tv_quit);
        // isLogin is only assigned in onResume, so if this runs before the first resume it is
        // still false; onResume then sets the real visibility.
        if (!isLogin) {
            tvQuit.setVisibility(View.GONE);
        } else {
            tvQuit.setVisibility(View.VISIBLE);
        }
        tvQuit.setOnClickListener(navListener);
        initUserIcon();
    }

    View.OnClickListener navListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Login state is judged here by the stored user name rather than by isLogin.
            String name = (String) SharePreferenceUtil.get(mContext, Constant.KEY_USER_NAME, "");
            switch (v.getId()) {
                case R.id.img_icon:
                    if (TextUtils.isEmpty(name)) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        // A negative request code means no result is delivered to
                        // onActivityResult; the new login state is picked up in onResume instead.
                        startActivityForResult(intent, -1);
                    } else {
                        showToast("您已登录");
                    }
                    break;
                case R.id.tv_logined:
                    if (TextUtils.isEmpty(name)) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivityForResult(intent, -1);
                    } else {
                        showToast("您已登录");
                    }

                    break;
                case R.id.tv_about_us:
                    openActivity(AboutActivity.class);
                    break;
                case R.id.tv_quit:
                    // Turns the stored platform name back into a SHARE_MEDIA value, so the
                    // third-party authorization made at login can be revoked.
                    SHARE_MEDIA platformAuth = SHARE_MEDIA.convertToEmun(MainActivity.this.platformAuth);
                    mUMShareAPI.deleteOauth(MainActivity.this, platformAuth, null);
                    showToast("退出成功");
                    tvLogined.setText("点击登录");
                    imgIcon.setImageResource(R.mipmap.icon_uesr_no_login);
                    tvQuit.setVisibility(View.GONE);
                    // Every stored user key is reset and the login flag cleared, so the next
                    // onResume and initUserIcon see a logged-out user.
                    SharePreferenceUtil.put(mContext, Constant.KEY_USER_NAME, "");
                    SharePreferenceUtil.put(mContext, Constant.KEY_USER_ICON, "");
                    SharePreferenceUtil.put(mContext, Constant.KEY_UID, "");
                    SharePreferenceUtil.put(mContext, Constant.KEY_ACCOUNTINFO, "");
                    SharePreferenceUtil.put(mContext, Constant.KEY_PLATFORM_AUTH, "");
                    SharePreferenceUtil.put(mContext, Constant.KEY_ISLOGIN, false);
                    break;
            }
            // Runs after any header click, so the drawer always closes, including after opening
            // another screen.
            drawer.closeDrawer(GravityCompat.START);
        }
    };


    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Time of the last back press that showed the exit prompt; 0 means none yet.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs on every key press, not only back, saving the current tips list as JSON for
        // showCache to restore on the next launch.
        SharePreferenceUtil.put(mContext, Constant.KEY_HOME_TIPS, JSON.toJSON(mDataTemp).toString());
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit. A press at t=0 prompts and records t; a second
            // at 1500 ms exits; at 2500 ms it prompts again and resets.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                showToast("再按一次退出程序");
            } else {
                // Finishes every tracked activity and then ends the process.
                ActivityCollector.removeAll();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void showCache() {
        // KEY_HOME_INFO holds the raw response that done() saved. Without it nothing is shown
        // until the network answers.
        String cache = (String) SharePreferenceUtil.get(mContext, Constant.KEY_HOME_INFO, "");
        String tips = (String) SharePreferenceUtil.get(mContext, Constant.KEY_HOME_TIPS, "");
        LogUtil.e("lxx", "458-->" + tips);
        if (!TextUtils.isEmpty(cache.toString())) {
            HomeBean bean = JSON.parseObject(cache, HomeBean.class);
            // Saved tips, when present, replace mDatainfor with a freshly parsed list. Otherwise
            // the information items from the cached response are used.
            if (!TextUtils.isEmpty(tips)) {
                mDatainfor = JSONObject.parseArray(tips, InformationBean.class);
            } else {
                mDatainfor.addAll(bean.getInformation());
            }
            for (int i = 0; i < mDatainfor.size(); i++) {
                LogUtil.e("lxx", "476-->" + mDatainfor.get(i).toString());
            }
            mDataVidelList.addAll(bean.getVideolist());
            mDataBanner.addAll(bean.getBanner());
            for (BannerBean b : bean.getBanner()) {
                mDataBannerStr.add(b.getSmall_image());
            }
            initTbanner();
            initRecycler();
        }
    }

    /**
     * Goes through BaseActivity.request with HOME_INFO as the request id, so the reply comes back
     * to done() or error() with that id.
     */
    public void requestInfo() {
        Map<String, String> params = new HashMap<>();
        params.put(HttpConstant.PARAM_KEY_APP, HttpConstant.APP_HOME);
        params.put(HttpConstant.PARAM_KEY_CLASS, HttpConstant.HOME_INDEX_CLZ);
        params.put(HttpConstant.PARAM_KEY_SIGN, HttpConstant.HOME_SIGN);
        request(HttpConstant.HOME_INFO, params, this);
    }

    /**
     * Same request path as requestInfo, tagged SYSTEM_VERSION and including the OS parameter.
     */
    public void checkVersionCode() {
        Map<String, String> params = new HashMap<>();
        params.put(HttpConstant.PARAM_KEY_APP, HttpConstant.APP_SYSTEM);
        params.put(HttpConstant.PARAM_KEY_CLASS, HttpConstant.SYSTEM_VERSION_CLZ);
        params.put(HttpConstant.PARAM_KEY_SIGN, HttpConstant.SYSTEM_VERSION_SIGN);
        params.put(HttpConstant.PARAM_KEY_OS, HttpConstant.OS_ANDROID);
        request(HttpConstant.SYSTEM_VERSION, params, this);
    }

    @Override
    public void done(String msg, int what, JSONObject response) {
        switch (what) {
            case HttpConstant.HOME_INFO:
                String jsonString = JSON.toJSONString(response);
                HomeBean bean = JSON.parseObject(jsonString, HomeBean.class);
                // Clears the lists before refilling, so items do not pile up across refreshes;
                // mDataTemp is not touched here.
                mDatainfor.clear();
                mDataBanner.clear();
                mDataBannerStr.clear();
                mDatainfor.addAll(bean.getInformation());
                mDataBanner.addAll(bean.getBanner());
                for (BannerBean b : bean.getBanner()) {
                    mDataBannerStr.add(b.getSmall_image());
                }
                SharePreferenceUtil.put(mContext, Constant.KEY_HOME_INFO, response.toString());
                mDataVidelList.clear();
                mDataVidelList.addAll(bean.getVideolist());
                // View rebuilding is left to mHandler, which decides between a full or list-only
                // rebuild from isFirstRequest.
                mHandler.sendEmptyMessage(HttpConstant.HOME_INFO);
                break;
            case HttpConstant.SYSTEM_VERSION:
                Log.e("lxx", "525-->" + response.toString());
                String json = JSON.toJSONString(response);
                VersionBean versionBean = JSON.parseObject(json, VersionBean.class);
                try {
                    PackageManager pm = mContext.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
                    int currentVersionCode = pi.versionCode;
                    // An update is offered only when the installed code is strictly below
                    // newVersionCode, and it is forced when below minVersionCode. Installed 5, new
                    // "7", min "6" gives a forced dialog; installed 6 with min 6 gives an optional
                    // one.
                    if (currentVersionCode < Integer.parseInt(versionBean.getNewVersionCode())) {
                        boolean isForced = false;
                        if (currentVersionCode < Integer.parseInt(versionBean.getMinVersionCode())) {
                            isForced = true;
                        }
                        showNewVersionDialog(versionBean, isForced ? 1 : 0);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();

                }
                break;
        }
    }

    @Override
    public void error(String msg, int what, JSONObject response) {
        // Failures are only logged; the screen keeps showing cached or earlier data.
        Log.e("lxx", "577-->" + response.toString() + " -->" + msg+" -->"+what);
    }

    @Override
    protected void onDestroy() {
        mUMShareAPI.release();
        // Pending timer and refresh messages are dropped so none reach views after destruction.
        mHandler.removeMessages(111);
        mHandler.removeMessages(HttpConstant.HOME_INFO);
        // Cancelling the task and then the Timer stops the 10-second ticks and ends the Timer
        // thread.
        if (task != null) {
            task.cancel();
            task = null;
        }
        timer.cancel();
        tBanner.stopAutoPlay();
        viewPagerTips = null;
        super.onDestroy();
    }

    /**
     * One Timer per activity, running the task on its own background thread.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(111);
        }
    };

    @OnClick(R.id.img_home)
    public void onViewClicked() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    public void initBackIn() {
        imgHome.setVisibility(View.VISIBLE);
        // Slides the button in from 500 px to the left over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(-500, 0, 0, 0);
        animation.setDuration(300);
        imgHome.setAnimation(animation);
        animation.startNow();
    }

    /**
     * Starts the slide-out and hides the button in the same call, so it is marked gone as the
     * animation begins.
     */
    public void initBackOut() {
        TranslateAnimation animation = new TranslateAnimation(0, -500, 0, 0);
        animation.setDuration(300);
        imgHome.setAnimation(animation);
        animation.startNow();
        imgHome.setVisibility(View.GONE);
    }

    /**
     * Created in downLoadAPK on the calling thread to receive download messages. progress
     * remembers the last shown percent, so the dialog updates only when the value changes.
     */
    private class MyHandler extends Handler {
        int progress;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1000 leads to the MD5 check. A match launches the installer; a mismatch
            // shows a failure toast and closes the dialog.
            if (1000 == msg.what) {
                if (checkFileMD5()) {
                    installVersion(localUrl, "com.yibaotong.xlsummary");
                } else {
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    confirmDialog.dismiss();
                }

            } else if (1002 == msg.what) {
                // The cast unboxes msg.obj, so the sender must attach an Integer.
                int percent = (int) msg.obj;
                if (percent != progress) {
                    progress = percent;
                    confirmDialog.setProgressStart(progress);
                }
            } else if (1005 == msg.what) {
                confirmDialog.dismiss();
            }
        }
    }

    //************************* 版本更新 **************************/
    String appUrl;
    /**
     * Expected checksum from the version response, compared case-insensitively with the downloaded
     * file's MD5.
     */
    String appMd5;
    /**
     * Full path of the downloaded APK. It is set in downLoadAPK and read later by checkFileMD5 and
     * installVersion.
     */
    String localUrl;

    ConfirmDialog confirmDialog;

    private void showNewVersionDialog(VersionBean mVersion, int forced) {
        appUrl = mVersion.getDownloadLink();
        appMd5 = mVersion.getMd5();
        // The forced flag goes to the dialog as a boolean. A callback with position 1 starts the
        // download only if storage permission is held; otherwise checkPermission asks for it, and
        // the user must confirm again after granting.
        confirmDialog = new ConfirmDialog(this, forced == 1, new DownLoadCallback() {
            @Override
            public void callback(int position) {
                if (position == 1 && (appUrl != null)) {
                    if (checkPermission()) {
                        downLoadAPK(appUrl, forced);
                    } else {
                        showToast("需要读写权限才能下载新版本!");
                    }
                }
            }
        });
        String content = "发现新版本:\n" + mVersion.getDescription();
        confirmDialog.setContent(content);
        // Not cancelable, so back or an outside tap cannot dismiss it.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * 进行下载
     */
    private void downLoadAPK(String apkUrl, int forced) {
        //分离文件名
        String[] strs = apkUrl.split("/");
        // The last path segment is used as the local file name. Because split drops trailing empty
        // strings, ".../x/app.apk" gives "app.apk" and ".../x/" gives "x".
        String fileName = strs[strs.length - 1];
        File cacheDir = FileUtil.creatFileDirectory("apk");
        localUrl = cacheDir.getAbsolutePath() + File.separator + fileName;
        MyHandler downLoadHandler = new MyHandler();
        // The download runs on its own and reports back only through downLoadHandler messages.
        DownLoadAPKUtil downAppUtil = new DownLoadAPKUtil(downLoadHandler, apkUrl, cacheDir.getAbsolutePath(), fileName);
        downAppUtil.start();
    }

    /**
     * 安装新版本
     */
    private void installVersion(String filename, String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(filename);
        // Required because the installer may be started outside the current task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(mContext, appId + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            uri = Uri.fromFile(apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    private boolean checkFileMD5() {
        boolean bSuccess = false;
        String checkString;
        try {
            // Any IOException while hashing leaves the result false. A null appMd5 also compares
            // as not equal.
            checkString = MD5ChangeUtil.getFileMD5String(new File(localUrl)).toUpperCase();
            if (checkString.equalsIgnoreCase(appMd5)) {
                bSuccess = true;
            }
        } catch (IOException e) {
            Log.e("lxx", "572-->" + e.toString());
        }
        return bSuccess;
    }


    //请求权限
    private boolean checkPermission() {
        /**
         * 检查是否有相应的权限
         */
        //android 6.0以上需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android M and above, each missing storage permission is collected. If any are
            // missing they are requested with code 123, and false makes the caller skip the
            // download this time. Below M it always returns true.
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        123);
                return false;
            }
        }
        return true;
    }

}
