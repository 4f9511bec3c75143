/*
 * Shows the app name with the installed version, and lets the user tap the email row or the
 * official-account row to pass that value and its prompt to Util.copy. The layout comes from
 * getContentViewId. init then fills the version text and sets both row listeners, so the bound
 * fields must be in place before init runs.
 */
package com.talsazo.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsazo.R;
import com.talsazo.base.BaseActivity;
import com.talsazo.util.Util;

/**
 * 关于我们。视图与字符串由 AboutActivity_ViewBinding 绑定
 */
public class AboutActivity extends BaseActivity {

    TextView tvVersionCode;
    LinearLayout linearEmail;
    LinearLayout linearWechat;
    String titleName;
    String email;
    String emailPrompt;
    String appName;
    String wechatPublic;
    String wechatPublicPrompt;

    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void init() {
        try {
            // Reads versionName of this very package; for example, "2.1" gives the text "<appName>
            // V2.1". If the lookup fails, the text keeps whatever the layout gave it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersionCode.setText(appName + " V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        linearEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.copy(mContext, email, emailPrompt);
            }
        });
        linearWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.copy(mContext, wechatPublic, wechatPublicPrompt);
            }
        });
    }

    void onClick() {
        finish();
    }
}
