/*
 * Exercises LivePlayerActivity's own player controls, reading player state by field name through
 * player(a, name): playUrl, playing, paused and seekSeconds. open() launches the activity for
 * phase p1 on the given network type, playing() waits until playback runs, and event() feeds
 * numbered player events with two values. The tests cover Wi-Fi autoplay and the tab strip, a
 * confirmation popup on mobile data, overlay timing, seeking, pause, replay and retry, and quality
 * switching. They also cover sensor-driven orientation with its lock, sharing and copying, and the
 * network-settings dialog.
 */
package com.talsazo;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsazo.activity.LivePlayerActivity;
import com.talsazo.bean.VideolistBean;
import com.talsazo.view.popupwindow.PopShareLandscape;
import com.talsazo.view.popupwindow.PopShareNormal;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppHost {

    /**
     * Each quality's URL is this prefix plus its type, so sd and hd differ only in the last two
     * letters.
     */
    private static final String URL = "http://media.example/Play/index?video_id=v100&type=";

    // as the home screen opens a video
    private static LivePlayerActivity open(int network) {
        setNetwork(network);
        VideolistBean v = new VideolistBean();
        v.setPhase("p1");
        v.setTitle("心内科疑难病例");
        v.setSubtitle("第一期 专家会诊");
        Bundle b = new Bundle();
        b.putSerializable("videoBean", v);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class).putExtras(b);
        return launch(LivePlayerActivity.class, i).get();
    }

    private static LivePlayerActivity playing() {
        // Waiting for running playback keeps tests from acting before the Wi-Fi autostart has
        // happened.
        LivePlayerActivity a = open(TYPE_WIFI);
        waitUntil(() -> isPlaying(a));
        return a;
    }

    private static boolean isPlaying(LivePlayerActivity a) {
        // Running means started and not paused; a paused player still has playing set, so both
        // fields are needed.
        return (boolean) player(a, "playing") && !(boolean) player(a, "paused");
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void click(PopupWindow p, int id) {
        p.getContentView().findViewById(id).performClick();
    }

    private static <T extends View> T v(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void wifiPlaysAtOnceWithTabs() {
        LivePlayerActivity a = playing();
        // The first recorded request already carries the bean's phase p1, and playback starts at
        // sd.
        assertEquals("p1", server.calls().get(0).get("phase"));
        assertEquals(URL + "sd", player(a, "playUrl"));
        // The loading image stays visible until event 2004 arrives, then is hidden.
        assertEquals(View.VISIBLE, v(a, R.id.loadingImageView).getVisibility());
        assertEquals("77", text(a, R.id.tv_play_count));
        event(a, 2004, 0, 0);
        assertEquals(View.GONE, v(a, R.id.loadingImageView).getVisibility());
        TabLayout tabs = v(a, R.id.tablayout);
        ViewPager pager = v(a, R.id.view_pager_play);
        // Selecting tab 2 moves the pager to page 2, and paging to 3 selects tab 3, so strip and
        // pager track each other both ways; the fourth tab's underline img_line4 then shows.
        assertEquals(4, tabs.getTabCount());
        assertEquals("精彩花絮", ((TextView) tabs.getTabAt(3).getCustomView()).getText());
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, v(a, R.id.img_line4).getVisibility());
    }

    @Test
    public void otherNetworkAsksFirst() {
        // The pass with ok 0 cancels and the pass with ok 1 confirms. Either way playback waits
        // for the answer, and only confirming starts it.
        for (int ok = 0; ok < 2; ok++) {
            LivePlayerActivity a = open(TYPE_MOBILE);
            waitUntil(() -> popup() != null && popup().isShowing());
            PopupWindow p = popup();
            assertEquals("您当前处于2G/3G网络，确认继续播放？", ((TextView) p.getContentView().findViewById(R.id.tv_popup_content)).getText());
            assertFalse(isPlaying(a));
            click(p, ok == 1 ? R.id.tv_popup_ok : R.id.tv_popup_cancel);
            assertFalse(p.isShowing());
            assertEquals(ok == 1, isPlaying(a));
        }
    }

    @Test
    public void controlsShowHideSeekPauseResume() {
        LivePlayerActivity a = playing();
        idle(3000);
        // A tap on the video shows the seekbar and share row, and 3000 ms of idle hides them
        // again.
        click(a.findViewById(R.id.video_view));
        assertEquals(View.VISIBLE, v(a, R.id.lin_seekbar).getVisibility());
        assertEquals(View.VISIBLE, v(a, R.id.lin_share).getVisibility());
        idle(3000);
        assertEquals(View.GONE, v(a, R.id.lin_seekbar).getVisibility());
        // With event 2005 carrying 65 and 300, the labels read 01:05 and 05:00 and the bar spans 0
        // to 300 with progress 65.
        event(a, 2005, 65, 300);
        SeekBar bar = v(a, R.id.seekbar);
        assertEquals("01:05", text(a, R.id.tv_play_start));
        assertEquals("05:00", text(a, R.id.tv_duration));
        assertEquals(300, bar.getMax());
        assertEquals(65, bar.getProgress());
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // The seek happens on stop-tracking: moving the bar to 120 between start and stop makes
        // the player seek to second 120.
        l.onStartTrackingTouch(bar);
        bar.setProgress(120);
        l.onStopTrackingTouch(bar);
        assertEquals(120, (int) player(a, "seekSeconds"));
        // Pausing shows img_pause, and clicking it resumes playback and hides it again.
        click(a.findViewById(R.id.img_play));
        assertFalse(isPlaying(a));
        assertEquals(View.VISIBLE, v(a, R.id.img_pause).getVisibility());
        click(a.findViewById(R.id.img_pause));
        assertTrue(isPlaying(a));
        assertEquals(View.GONE, v(a, R.id.img_pause).getVisibility());
    }

    @Test
    public void endShowsReplayLostNetworkShowsRetry() {
        LivePlayerActivity a = playing();
        event(a, 2005, 65, 300);
        // After event 2006 playback stops and tv_replay shows its replay label. Clicking it
        // restarts from 00:00 and hides it.
        event(a, 2006, 0, 0);
        assertFalse(isPlaying(a));
        assertEquals(View.VISIBLE, v(a, R.id.tv_replay).getVisibility());
        assertEquals("重播", text(a, R.id.tv_replay));
        click(a.findViewById(R.id.tv_replay));
        assertTrue(isPlaying(a));
        assertEquals("00:00", text(a, R.id.tv_play_start));
        assertEquals(View.GONE, v(a, R.id.tv_replay).getVisibility());
        // Event -2301 stops playback too, but the same view now offers retry and a toast about the
        // poor network.
        event(a, -2301, 0, 0);
        assertFalse(isPlaying(a));
        assertEquals(View.VISIBLE, v(a, R.id.tv_replay).getVisibility());
        assertEquals("重试", text(a, R.id.tv_replay));
        assertEquals("网络状况不佳，请点击重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void claritySwitchKeepsPosition() {
        LivePlayerActivity a = playing();
        // At second 42, choosing hd relabels the quality and loads the hd URL with seekSeconds at
        // 0; the 42 is applied only once the next event 2005 arrives.
        event(a, 2005, 42, 300);
        click(a.findViewById(R.id.lin_clarity));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clarity_hd).performClick();
        assertEquals("高清", text(a, R.id.tv_clarity));
        assertEquals(URL + "hd", player(a, "playUrl"));
        assertEquals(0, (int) player(a, "seekSeconds"));
        event(a, 2005, 0, 300);
        assertEquals(42, (int) player(a, "seekSeconds"));
    }

    @Test
    public void orientationLockAndBack() {
        // The accelerometer is added to the shadow SensorManager before launch. A gravity reading
        // along x (9.8, 0, 0) then turns the screen to landscape.
        Sensor s = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(s);
        LivePlayerActivity a = playing();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[]{9.8f, 0, 0}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // The orientation button toggles between portrait and landscape, and the lock button is
        // visible in landscape.
        click(a.findViewById(R.id.img_orientation));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        click(a.findViewById(R.id.img_orientation));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, v(a, R.id.img_lock_screen).getVisibility());
        // Once locked, neither an x nor a y gravity reading changes the landscape orientation.
        click(a.findViewById(R.id.img_lock_screen));
        for (float[] g : new float[][]{{9.8f, 0, 0}, {0, 9.8f, 0}}) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, g).build());
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // In landscape, the first back only returns to portrait without finishing; the second back
        // finishes.
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareNeedsAppThenSharesAndCopies() throws Exception {
        grantAll();
        LivePlayerActivity a = playing();
        click(a.findViewById(R.id.img_share));
        PopupWindow p = popup();
        assertTrue(p instanceof PopShareNormal);
        assertEquals("心内科疑难病例", ((TextView) p.getContentView().findViewById(R.id.tv_popup_share_title)).getText());
        // Without the app installed, this share option only toasts, starts nothing and keeps the
        // popup open.
        click(p, R.id.tv_popup_share_weixin);
        assertEquals("未安装微信应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(p.isShowing());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(info);
        // With the package installed, the same option sends an intent to it whose EXTRA_TEXT ends
        // with the share link for phase p1, and the popup closes.
        click(p, R.id.tv_popup_share_weixin);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("ActivityShare/index?phase=p1"));
        assertFalse(p.isShowing());
        // After the orientation button, the share button opens the landscape popup instead. Its
        // copy option puts the sd play URL on the clipboard, toasts and closes.
        click(a.findViewById(R.id.img_orientation));
        click(a.findViewById(R.id.img_share));
        assertTrue(popup() instanceof PopShareLandscape);
        click(popup(), R.id.tv_popup_share_copy);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL + "sd", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
    }

    @Test
    public void netDialogOpensSettingsOrCloses() {
        LivePlayerActivity a = playing();
        // OK in the network dialog opens the wireless settings and keeps the player open; cancel
        // finishes the activity.
        a.showNetDialog();
        click(popup(), R.id.tv_popup_ok);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(a.isFinishing());
        a.showNetDialog();
        click(popup(), R.id.tv_popup_cancel);
        assertTrue(a.isFinishing());
    }
}
