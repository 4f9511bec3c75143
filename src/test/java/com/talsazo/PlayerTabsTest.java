/*
 * Covers the four tabs under LivePlayerActivity's player: chat with comment sending, the expert
 * and case web pages or their empty states, and the tidbit grid that switches the player to
 * another video and back. It also checks a back-to-video button that hides while content scrolls.
 * open() launches the activity on Wi-Fi with a VideolistBean of the given phase and waits until
 * the tidbit fragment's view exists. tab() finds a view inside the first attached fragment of a
 * class, last() picks the newest recorded request of a class, and row() scrolls a position into
 * view before returning its item view.
 */
package com.talsazo;

import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talsazo.activity.LivePlayerActivity;
import com.talsazo.activity.LoginActivity;
import com.talsazo.bean.VideolistBean;
import com.talsazo.fragment.video.ChatFragment;
import com.talsazo.fragment.video.DoctorFragment;
import com.talsazo.fragment.video.HuaXuFragment;
import com.talsazo.fragment.video.IntroduceFragment;
import com.talsazo.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.TimerTask;

public class PlayerTabsTest extends AppHost {
    // as the home screen opens a video
    private static LivePlayerActivity open(String phase) {
        // Wi-Fi is set before launch. Waiting for a view inside HuaXuFragment means every later
        // tab() lookup finds its fragments created, and the idle lets queued work run.
        setNetwork(TYPE_WIFI);
        VideolistBean v = new VideolistBean();
        v.setPhase(phase);
        Bundle b = new Bundle();
        b.putSerializable("videoBean", v);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class).putExtras(b);
        LivePlayerActivity a = launch(LivePlayerActivity.class, i).get();
        waitUntil(() -> tab(a, HuaXuFragment.class, R.id.tv_empty) != null);
        idle(500);
        return a;
    }

    private static <T extends View> T tab(LivePlayerActivity a, Class<?> c, int id) {
        // The first attached fragment of class c wins. Null comes back while none is attached,
        // which is what open() polls on.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView().findViewById(id);
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Map<String, String> last(String clz) {
        Map<String, String> found = null;
        // found is overwritten on each match, so the last matching call in recorded order is
        // returned, or null when none matches.
        for (Map<String, String> c : server.calls()) if (clz.equals(c.get("class"))) found = c;
        return found;
    }

    private static View row(RecyclerView rv, int pos) {
        // A holder exists only for laid-out positions, so the row is scrolled to and given an idle
        // for layout first.
        rv.scrollToPosition(pos);
        idle(100);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static View tidbit(LivePlayerActivity a, int pos) {
        RecyclerView rv = tab(a, HuaXuFragment.class, R.id.xrecycler_case);
        // Every lookup of a tidbit also asserts the grid has two columns.
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void chatListsComments() {
        LivePlayerActivity a = open("p1");
        RecyclerView rv = tab(a, ChatFragment.class, R.id.xrecycler_chat);
        // The comment request carries video_id v100, which the bean never set, plus the phase p1
        // from the bean and lastid 0 for the first page.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        Map<String, String> call = last("VideoCommentList");
        assertEquals("v100/p1/0", call.get("video_id") + "/" + call.get("phase") + "/" + call.get("lastid"));
        // The play count 1203 is shown in the player header under lin_all.
        assertEquals("1203", text(a.findViewById(R.id.lin_all), R.id.tv_play_count));
        View row = row(rv, 1);
        assertEquals("李护士 受益匪浅", text(row, R.id.tv_name) + " " + text(row, R.id.tv_content));
    }

    @Test
    public void sendNeedsTextAndLogin() {
        LivePlayerActivity a = open("p1");
        EditText edit = tab(a, ChatFragment.class, R.id.edit_chat);
        View send = tab(a, ChatFragment.class, R.id.tv_send);
        // With an empty box, send only toasts asking for comment text.
        click(send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        edit.setText("很有帮助");
        click(send);
        // With text but no stored uid, a popup asks to log in and its OK button starts
        // LoginActivity; no VideoCommentAdd request has been sent.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("未登录，请先登录", text(p.getContentView(), R.id.tv_popup_content));
        p.getContentView().findViewById(R.id.tv_popup_ok).performClick();
        startNext(a, LoginActivity.class);
        assertNull(last("VideoCommentAdd"));

        // Storing a uid the server knows under key_uid is enough for the next send to go through.
        String uid = server.login("qq", "o1", "张三");
        SharePreferenceUtil.put(a, "key_uid", uid);
        click(send);
        // The box is cleared once the send is handled, and the request carries the uid, the phase
        // p1 and the typed text.
        waitUntil(() -> edit.getText().length() == 0);
        Map<String, String> add = last("VideoCommentAdd");
        assertEquals(uid + "/p1/很有帮助", add.get("uid") + "/" + add.get("phase") + "/" + add.get("content"));
        idle(100);
        RecyclerView rv = tab(a, ChatFragment.class, R.id.xrecycler_chat);
        // The list grows from 2 to 3 rows, and the new comment is the last row, at position 2.
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("很有帮助", text(row(rv, 2), R.id.tv_content));
    }

    @Test
    public void profilesOrEmptyStates() {
        LivePlayerActivity a = open("p1");
        // For phase p1 both web tabs load pages with phase=p1 and bgcolor=f3f3f3 in the query, on
        // their own ExpertProfile and CaseProfile paths.
        WebView expert = tab(a, DoctorFragment.class, R.id.webview), cases = tab(a, IntroduceFragment.class, R.id.webview);
        assertEquals("http://consult.example/ExpertProfile/index?phase=p1&bgcolor=f3f3f3", shadowOf(expert).getLastLoadedUrl());
        assertEquals("http://consult.example/CaseProfile/index?phase=p1&bgcolor=f3f3f3", shadowOf(cases).getLastLoadedUrl());

        // For p2 each web tab hides its WebView and shows empty text and an image, with a
        // different drawable per tab.
        LivePlayerActivity b = open("p2");
        int[] art = {R.mipmap.icon_doctor_empity, R.mipmap.icon_introduce_empity};
        Class<?>[] tabs = {DoctorFragment.class, IntroduceFragment.class};
        for (int i = 0; i < 2; i++) {
            assertEquals(GONE, tab(b, tabs[i], R.id.webview).getVisibility());
            assertEquals(VISIBLE, tab(b, tabs[i], R.id.tv_empty).getVisibility());
            ImageView img = tab(b, tabs[i], R.id.img_empty);
            assertEquals(VISIBLE, img.getVisibility());
            assertEquals(art[i], shadowOf(img.getDrawable()).getCreatedFromResId());
        }
        assertEquals(VISIBLE, tab(b, HuaXuFragment.class, R.id.tv_empty).getVisibility());
        // The chat tab shows its empty text only after its comment load finishes, so it is polled
        // rather than checked at once.
        waitUntil(() -> tab(b, ChatFragment.class, R.id.tv_empty).getVisibility() == VISIBLE);
        // A p2 comment is added to the served data before the chat fragment's timer task is run
        // directly by reflection, so the next fetch returns one row and the empty text is hidden.
        server.data().getJSONObject("comments").put("p2", JSON.parseArray("[{'id':9,'uid':'900','name':'王医生','content':'好'}]"));
        ((TimerTask) ReflectionHelpers.getField(ReflectionHelpers.getField(b, "chatFragment"), "task")).run(); // the 10 s refresh
        RecyclerView rv = tab(b, ChatFragment.class, R.id.xrecycler_chat);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(GONE, tab(b, ChatFragment.class, R.id.tv_empty).getVisibility());
    }

    @Test
    public void tidbitThenBackToMainSecond() throws Exception {
        LivePlayerActivity a = open("p1");
        // Event 2005 carrying 80 and 300 puts the main video at second 80 before the tidbit opens;
        // that 80 reappears as the seek target after returning.
        event(a, 2005, 80, 300);
        View cell = tidbit(a, 1);
        assertEquals("花絮二", text(cell, R.id.tv_title));
        // Clicking the second tidbit plays v102 in sd, puts its title on the back bar and shows
        // the back-to-video button.
        cell.performClick();
        String url = "http://media.example/Play/index?video_id=%s&type=sd";
        assertEquals(String.format(url, "v102"), player(a, "playUrl"));
        assertEquals("花絮二", text(a.findViewById(R.id.lin_all), R.id.tv_back));
        View back = a.findViewById(R.id.img_back_video);
        assertEquals(VISIBLE, back.getVisibility());
        Thread.sleep(600);
        event(a, 2005, 30, 300); // the tidbit's own second, then another quality and another tidbit
        // Switching to hd while on a tidbit, then clicking the first tidbit, still leaves the main
        // video's position saved.
        click(a.findViewById(R.id.lin_clarity));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clarity_hd).performClick();
        tidbit(a, 0).performClick();

        // Back hides the button and restores v100 with type hd, so the quality chosen on the
        // tidbit carries over. seekSeconds reads 80 only after the next event 2005, even though
        // the tidbit reported its own second 30 in between.
        click(back);
        assertEquals(GONE, back.getVisibility());
        assertEquals(String.format(url, "v100").replace("sd", "hd"), player(a, "playUrl"));
        event(a, 2005, 0, 300);
        assertEquals(80, (int) player(a, "seekSeconds"));
    }

    @Test
    public void scrollSlidesBackButton() {
        LivePlayerActivity a = open("p1");
        tidbit(a, 0).performClick();
        View back = a.findViewById(R.id.img_back_video);
        // Scrolling the expert page 40 px hides the back button at once, and it reappears after
        // 300 ms of idle.
        tab(a, DoctorFragment.class, R.id.webview).scrollTo(0, 40);
        assertEquals(GONE, back.getVisibility());
        idle(300);
        assertEquals(VISIBLE, back.getVisibility());

        RecyclerView rv = tab(a, ChatFragment.class, R.id.xrecycler_chat);
        // Down, move and up fall at y 200, 140 and 80, 1000 ms apart. The button is hidden only
        // while the finger moves and is visible again on up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(0, i * 1000, actions[i], 10, 200 - i * 60, 0));
            assertEquals(i == 1 ? GONE : VISIBLE, back.getVisibility());
        }
    }
}
