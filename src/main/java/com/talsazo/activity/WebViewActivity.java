/*
 * Shows a web page inside a ProgressWebView and takes the address from the launching intent's
 * extras. init first tries a direct home_web address and stops there if one is given. Otherwise
 * the page type picks one of three sources: an information URL built from an id, the fixed
 * agreement page, or a URL supplied by the caller. The title text is also set from the extras. The
 * page type read in init later decides in onBackPressed whether Back opens MainActivity first.
 */
package com.talsazo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsazo.R;
import com.talsazo.base.BaseActivity;
import com.talsazo.contant.Constant;
import com.talsazo.view.ProgressWebView;

/**
 * 网页加载界面
 */

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webview)
    ProgressWebView webView;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Extras of the launching intent; init assumes they are present, since both initHomeWeb and
     * the page-type lookup read from them.
     */
    private Bundle mBundle;
    private String url;
    /**
     * Keeps its default of 0 when init returns early through the home_web path.
     */
    private int pageType;

    @Override
    public int getContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void init() {

        mBundle = getIntent().getExtras();
        // A non-empty home_web address wins: the page is already loading, and the title and page
        // type are left unset.
        boolean is = initHomeWeb(mBundle);
        if (is) {
            return;
        }
        /**  1:返回时回到主界面   2:资讯详情   3:注册协议 */
        pageType = mBundle.getInt(Constant.KEY_PAGE);
        tvContent.setText(mBundle.getString(Constant.KEY_TITLE_NAME));
        if (pageType == Constant.VAL_PAGE_INFORMATION) {
            String inforId = mBundle.getString(Constant.KEY_INFOR_ID);
            // The id is appended without encoding; a missing id puts the literal text null into
            // the query.
            url = "http://app.example/Information/index?inforId=" + inforId;
        } else if (pageType == Constant.VAL_PAGE_XIEYI) {
            url = "http://app.example/web/agreement.html";
            // Replaces the title that was set from the extras a few lines above.
            tvContent.setText("协议详情");
        } else {
            url = mBundle.getString(Constant.KEY_URL);
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // For advertisement pages MainActivity is started and this activity finished before the
        // default Back handling runs.
        if (pageType == Constant.VAL_PAGE_ADVERTIMENT) {
            switchMainActivity();
        }
        super.onBackPressed();
    }

    /**
     * 跳转到MainActivity
     */
    private void switchMainActivity() {
        openActivity(MainActivity.class);
        finish();
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        // The back text closes the page directly, bypassing onBackPressed, so it never opens
        // MainActivity.
        finish();
    }

    /**
     *  Bundle中带有"home_web"字段时，直接用该地址加载网页
     */
    private boolean initHomeWeb(Bundle bundle) {
        String url = bundle.getString(Constant.KEY_HOME_WEB);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        webView.loadUrl(url);
        return true;
    }
}
