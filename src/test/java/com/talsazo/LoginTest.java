/*
 * Exercises LoginActivity's third-party sign-in. The agreement box must be ticked and the chosen
 * app's package installed. The app's result intent is fed back through receiveResult, and only a
 * completed server login stores the uid, name, icon, platform and logged-in flag in preferences.
 * open() installs the given package names before building the activity, answer() pops the started
 * intent and returns a result for it, and pref() reads a preference with a default. Further tests
 * check the translucent status bar and that AccountInfoActivity renders its extra as JSON.
 */
package com.talsazo;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.talsazo.activity.AccountInfoActivity;
import com.talsazo.activity.LoginActivity;
import com.talsazo.activity.MainActivity;
import com.talsazo.activity.WebViewActivity;
import com.talsazo.bean.AccountInfo;
import com.talsazo.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginTest extends AppHost {

    private static LoginActivity open(String... installed) {
        // Each name becomes a PackageInfo in the shadow package manager before the activity is
        // built; open() with no arguments installs nothing.
        for (String pkg : installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    // the platform's app answers the intent the sign-in stand-in started
    private static void answer(Activity a, String pkg, int code, Intent data) {
        // The popped intent must target pkg. receiveResult then delivers code and data to the
        // activity's onActivityResult as if that app had returned.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(pkg, started.getPackage());
        shadowOf(a).receiveResult(started, code, data);
    }

    /**
     * The default stands in for a missing key, so pref("key_uid", "") reading "" shows nothing was
     * written.
     */
    private static Object pref(String key, Object def) {
        return SharePreferenceUtil.get(RuntimeEnvironment.getApplication(), key, def);
    }

    private static boolean translucent(Activity a) {
        // Masks out every other window flag and tests only the FLAG_TRANSLUCENT_STATUS bit.
        return (a.getWindow().getAttributes().flags & FLAG_TRANSLUCENT_STATUS) != 0;
    }

    @Test
    public void loginNeedsAgreementThenStoresServerUid() {
        LoginActivity a = open("com.tencent.mm");
        // Before the agreement box is ticked, the click only toasts and starts nothing, even
        // though the package is installed.
        click(a.findViewById(R.id.tv_wechat));
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a.findViewById(R.id.cb_agreement));
        click(a.findViewById(R.id.tv_wechat));
        // The result carries uid, name, gender and iconurl extras, which the later assertions
        // trace into the request and the preferences.
        answer(a, "com.tencent.mm", RESULT_OK, new Intent().putExtra("uid", "wx1").putExtra("name", "Ann")
                .putExtra("gender", "女").putExtra("iconurl", "http://i.example/a"));
        waitUntil(a::isFinishing);
        // The stored key_uid must equal what server.login returns for the same uid and name.
        assertEquals(server.login("1", "wx1", "Ann"), pref("key_uid", ""));
        // The newest recorded call is the login request, so its form must carry the icon URL and
        // gender taken from the result intent.
        Map<String, String> form = server.calls().get(server.calls().size() - 1);
        assertEquals("http://i.example/a", form.get("iconurl"));
        assertEquals("女", form.get("gender"));
        // Alongside the uid, the logged-in flag, the display name, the icon URL and the platform
        // key are all written.
        assertEquals(true, pref("key_is_login", false));
        assertEquals("Ann", pref("key_user_name", ""));
        assertEquals("http://i.example/a", pref("key_user_icon", ""));
        assertEquals("WEIXIN", pref("key_platform_auth", ""));
    }

    @Test
    public void missingAppCancelAndErrorStayLoggedOut() {
        // Only one package is installed, so the tv_sina button toasts that its app is missing and
        // starts nothing.
        LoginActivity a = open("com.tencent.mobileqq");
        click(a.findViewById(R.id.cb_agreement));
        click(a.findViewById(R.id.tv_sina));
        assertEquals("未安装新浪微博应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a.findViewById(R.id.tv_qq));
        // RESULT_CANCELED gives the cancel toast. RESULT_OK with null data gives the failure
        // toast, so a success code alone does not log in.
        answer(a, "com.tencent.mobileqq", RESULT_CANCELED, null);
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.tv_qq));
        answer(a, "com.tencent.mobileqq", RESULT_OK, null);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // After the failure the progress dialog is no longer showing and no login preferences have
        // been written.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(false, pref("key_is_login", true));
        assertEquals("", pref("key_uid", ""));
        // The agreement link opens WebViewActivity with key_page 3, and the title-bar back button
        // finishes the login screen.
        click(a.findViewById(R.id.tv_agreement));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("key_page", 0));
        click(a.findViewById(R.id.iv_titlebar_left));
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedServerLoginStoresNothing() {
        LoginActivity a = open("com.tencent.mm");
        click(a.findViewById(R.id.cb_agreement));
        click(a.findViewById(R.id.tv_wechat));
        // The progress dialog is captured right after the click so the wait below watches that
        // same dialog close.
        Dialog progress = ShadowDialog.getLatestDialog();
        // This result carries a name but no uid. The dialog still closes, but the screen stays
        // open and neither uid nor name is stored.
        answer(a, "com.tencent.mm", RESULT_OK, new Intent().putExtra("name", "Ann"));
        waitUntil(() -> !progress.isShowing());
        assertFalse(a.isFinishing());
        assertEquals("", pref("key_uid", ""));
        assertEquals("", pref("key_user_name", ""));
    }

    @Test
    public void loginAndHomeMakeStatusBarTranslucent() {
        // open() with no packages is enough, since translucency is checked on a freshly created
        // window.
        assertTrue(translucent(open()));
        assertTrue(translucent(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void accountInfoShowsExtraAsJson() {
        AccountInfo info = new AccountInfo();
        info.setUid("wx1");
        info.setName("Ann");
        AccountInfoActivity a = Robolectric.buildActivity(AccountInfoActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), AccountInfoActivity.class).putExtra("key_account_info", info)).setup().get();
        String text = ((TextView) a.findViewById(R.id.tv_account_info)).getText().toString();
        // Both fields are checked with contains, so key order in the JSON does not matter; the
        // rendered text is used as the failure message.
        assertTrue(text, text.contains("\"name\":\"Ann\"") && text.contains("\"uid\":\"wx1\""));
    }
}
