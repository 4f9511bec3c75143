/*
 * Robolectric tests of the home screen against the stub API server. Each test builds MainActivity,
 * waits for the feed to fill the list, then drives clicks, touches and key events. It checks
 * started intents, toasts, dialogs, clipboard contents and stored preferences. Tests steer the app
 * by editing the server's live data before building the screen, and by putting preference values
 * first. Every start() waits for a two-row list, so the server's default feed must hold two
 * videos.
 */
package com.talsazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talsazo.activity.*;
import com.talsazo.bean.BannerBean;
import com.talsazo.bean.VideolistBean;
import com.talsazo.util.FileUtil;
import com.talsazo.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class HomeTest extends AppHost {

    /**
     * Set by the first start(), after which start() skips its warm-up build.
     */
    private static boolean warm;

    /**
     * Returns as soon as the screen is set up, without waiting for any network answer; callers
     * wait themselves.
     */
    private static MainActivity build() {
        return launch(MainActivity.class, null).get();
    }

    @Before
    public void grant() throws Exception {
        grantAll(); // else the permission request shows up as a started activity
    }

    /**
     * The recursive call builds and waits through a throwaway screen once, and the host closes it
     * after the test like any launched screen. waitUntil polls up to 500 times with 20 ms sleeps,
     * about 10 s, before failing. The closing idle(100) runs tasks posted within 100 ms after the
     * adapter is filled.
     */
    private static MainActivity start() {
        if (!warm) {
            warm = true;
            start(); // a cold first build can outlast the 10 s refresh timer, which skips the banner
        }
        MainActivity main = build();
        ListView list = main.findViewById(R.id.list_main);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        idle(100);
        return main;
    }

    /**
     * Consumes the next started intent, so a later call sees the one after it. It has no null
     * check, so a missing start shows up as a NullPointerException rather than an assertion.
     */
    private static Intent next(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Expects the banner view's first child to be its ViewPager.
     */
    private static ViewPager bannerPager(Activity main) {
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.tbanner)).getChildAt(0);
    }

    @Test
    public void feedFillsBannerTickerListAndCache() {
        MainActivity main = start();
        ListView list = main.findViewById(R.id.list_main);
        assertEquals("心内科疑难病例", text(list.getChildAt(0), R.id.tv_title).getText().toString());
        assertEquals("1203", text(list.getChildAt(0), R.id.tv_play_count).getText().toString());
        assertEquals(3, bannerPager(main).getAdapter().getCount());
        // Polls because the picture arrives from the server after the screen is built.
        waitUntil(() -> ((ImageView) bannerPager(main).getChildAt(0)).getDrawable() != null); // the server's picture
        ViewPager tips = main.findViewById(R.id.view_pager_tips);
        assertEquals("资讯 2：会诊要点", text(tips.getChildAt(0), R.id.tv_tip2).getText().toString());
        // 3600 ms of looper time lets one automatic turn of the ticker pass, so it should sit on
        // its second page.
        idle(3600);
        assertEquals(1, tips.getCurrentItem());
        // The "" default makes a missing cache fail the contains check below.
        String cache = (String) SharePreferenceUtil.get(main, "home_response", "");
        assertTrue(cache.contains("儿科常见病"));
    }

    @Test
    public void cacheIsShownWhileTheNetworkDoesNotAnswer() throws Exception {
        // Points the proxy at port 1 so no request reaches the stub server; the last assertion
        // confirms the server logged no call.
        System.setProperty("http.proxyPort", "1");
        // Seeded before the screen is built so it is read during creation. The minimal shape has
        // empty banner and information arrays and one video.
        SharePreferenceUtil.put(RuntimeEnvironment.getApplication(), "home_response",
                "{\"banner\":[],\"information\":[],\"videolist\":[{\"title\":\"缓存\"}]}");
        MainActivity main = build();
        // A real sleep gives background work time to give up or finish; idle then runs whatever it
        // posted to the main thread.
        Thread.sleep(300);
        idle(100);
        ListView list = main.findViewById(R.id.list_main);
        assertEquals("缓存", ((VideolistBean) list.getAdapter().getItem(0)).getTitle());
        assertTrue(server.calls().isEmpty());
    }

    @Test
    public void bannerOpensWebPageOrPlayer() {
        MainActivity main = start();
        ViewPager pager = bannerPager(main);
        // The first banner page carries a web link and opens the web screen with it. The second
        // carries a phase and opens the player with both the phase and the whole bean.
        pager.getChildAt(0).performClick();
        assertEquals("http://app.example/web/topic.html", next(main, WebViewActivity.class).getStringExtra("home_web"));
        pager.getChildAt(1).performClick();
        Intent play = next(main, LivePlayerActivity.class);
        assertEquals("p1", play.getStringExtra("phase"));
        assertEquals("p1", ((BannerBean) play.getSerializableExtra("bannerBean")).getPhase());
    }

    @Test
    public void videoAndNewsOpenOnlineAndToastOffline() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        MainActivity main = start();
        ListView list = main.findViewById(R.id.list_main);
        View news = main.findViewById(R.id.view_pager_tips);
        // The second row opens the player with that row's bean.
        list.getChildAt(1).performClick();
        Intent play = next(main, LivePlayerActivity.class);
        assertEquals("儿科常见病", ((VideolistBean) play.getSerializableExtra("videoBean")).getTitle());
        // The ticker is reached with a real touch through the window rather than performClick on
        // the view.
        tap(main, news);
        next(main, InformationActivity.class);

        // A negative type clears the active network, so the app sees itself as offline.
        setNetwork(-1);
        list.getChildAt(0).performClick();
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        // Cleared so the next check proves the ticker tap made its own toast.
        ShadowToast.reset();
        tap(main, news);
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        // Earlier next calls consumed the online intents, so null here means the offline clicks
        // started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A finger on the view's middle, down and up through the window. */
    private static void tap(Activity a, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Middle point in window coordinates; for example, a view at (0, 300) sized 480 by 100
        // gives (240, 350).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down at the same point; idle(0) then runs
        // anything the click handling posted.
        a.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    private static void settle(Activity a) {
        idle(1000); // the drawer slides on draw passes, which the host does not run by itself
        // A software draw of the whole window into an offscreen 480×800 bitmap stands in for one
        // frame; idle(10) runs what that pass posted.
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        idle(10);
    }

    @Test
    public void drawerAndHeaderWhileLoggedOut() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // The same home button opens the drawer and, pressed again, closes it.
        main.findViewById(R.id.img_home).performClick();
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.img_home).performClick();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Logged out, both the name text and the avatar open the login screen.
        header.findViewById(R.id.tv_logined).performClick();
        next(main, LoginActivity.class);
        header.findViewById(R.id.img_icon).performClick();
        next(main, LoginActivity.class);
    }

    @Test
    public void loggedInHeaderSaysSoAndQuitLogsOut() {
        Context app = RuntimeEnvironment.getApplication();
        // All four login keys are written before the screen is built, so the header is filled from
        // them on creation.
        SharePreferenceUtil.put(app, "key_is_login", true);
        SharePreferenceUtil.put(app, "key_user_name", "张三");
        SharePreferenceUtil.put(app, "key_user_icon", "http://app.example/img/u.png");
        SharePreferenceUtil.put(app, "key_platform_auth", "WEIXIN");
        MainActivity main = start();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        TextView quit = text(header, R.id.tv_quit);
        assertEquals("张三", text(header, R.id.tv_logined).getText().toString());
        // When logged in, the avatar only shows a toast instead of opening login.
        header.findViewById(R.id.img_icon).performClick();
        assertEquals("您已登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        assertEquals("点击登录", text(header, R.id.tv_logined).getText().toString());
        assertEquals(View.GONE, quit.getVisibility());
        // The "x" default shows that quitting stored an empty name rather than removing the key.
        assertEquals("", SharePreferenceUtil.get(app, "key_user_name", "x"));
        // The true default shows that false was actually stored.
        assertEquals(false, SharePreferenceUtil.get(app, "key_is_login", true));
    }

    @Test
    public void aboutShowsVersionCopiesAndGoesBack() {
        MainActivity main = start();
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.tv_about_us).performClick();
        AboutActivity about = startNext(main, AboutActivity.class);
        assertEquals(about.getString(R.string.app_name) + " V1.0", text(about.getWindow().getDecorView(), R.id.tv_version_code).getText().toString());
        ClipboardManager cm = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each contact row copies its string resource to the clipboard and shows its own prompt;
        // the clipboard is read after each click because the second copy replaces the first.
        about.findViewById(R.id.linear_email).performClick();
        assertEquals(about.getString(R.string.email), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(about.getString(R.string.email_prompt), ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.linear_wechat).performClick();
        assertEquals(about.getString(R.string.wechat_public), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(about.getString(R.string.wechat_public_prompt), ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * Edits the server's live version object in place, so the next version request sees the
     * change, and returns it for further edits. In these tests ("2", "1") gives a dialog with
     * cancel, ("3", "2") gives one without, and the untouched defaults give no dialog.
     */
    private static JSONObject version(String newCode, String minCode) {
        JSONObject v = server.data().getJSONObject("version");
        v.put("newVersionCode", newCode);
        v.put("minVersionCode", minCode);
        return v;
    }

    @Test
    public void optionalUpdateDownloadsAndInstalls() throws Exception {
        version("2", "1");
        MainActivity main = start();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本:\n修复已知问题", text(dialog.getWindow().getDecorView(), R.id.dialog_confirm_title).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_update).performClick();
        // peek leaves the intent in place so it can be taken and checked below.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("已下载：100%", text(dialog.getWindow().getDecorView(), R.id.tv_progress).getText().toString());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.yibaotong.xlsummary.fileprovider", install.getData().getAuthority());
        // 300000 bytes is what the stub server sends for the package, so the whole file was
        // written.
        assertEquals(300000, new File(FileUtil.creatFileDirectory("apk"), "update.apk").length());
    }

    @Test
    public void noDialogWhenCurrentForcedHasNoCancelFailedDownloadCloses() throws Exception {
        start();
        // Waits until the server has logged a version request, then sleeps and idles so a late
        // answer would still have time to open a dialog before the null check.
        waitUntil(() -> server.calls().stream().anyMatch(c -> "VersionBean".equals(c.get("class"))));
        Thread.sleep(300);
        idle(10);
        assertNull(ShadowDialog.getLatestDialog());

        version("3", "2");
        start();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        // The link is changed while the dialog is open, and the forced dialog is expected to close
        // once the download fails.
        server.data().getJSONObject("version").put("downloadLink", "http://app.example/download/gone.apk");
        dialog.findViewById(R.id.tv_update).performClick();
        waitUntil(() -> !dialog.isShowing());

        JSONObject v = version("3", "2").fluentPut("downloadLink", "http://app.example/download/update.apk");
        MainActivity main = start();
        // getLatestDialog still returns the closed dialog from the previous phase, so this waits
        // for a new one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog altered = ShadowDialog.getLatestDialog();
        v.put("downloadSize", 1000); // no longer the package whose md5 the answer gave
        altered.findViewById(R.id.tv_update).performClick();
        waitUntil(() -> !altered.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void firstBackOnlyAsksAgain() {
        MainActivity main = start();
        // A single back press only shows the exit prompt; the screen must not finish.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
