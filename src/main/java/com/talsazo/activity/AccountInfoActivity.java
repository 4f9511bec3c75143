/*
 * Shows the third-party account details carried in the launching intent. init reads the
 * Serializable extra, turns it into a JSON string with fastjson and puts it below a fixed heading
 * in the bound TextView.
 */
package com.talsazo.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talsazo.R;
import com.talsazo.base.BaseActivity;
import com.talsazo.bean.AccountInfo;
import com.talsazo.contant.Constant;

/**
 * 用户信息
 */
public class AccountInfoActivity extends BaseActivity {

    AccountInfo mAccountInfo;
    @BindView(R.id.tv_account_info)
    TextView tvAccoutInfo;

    @Override
    public int getContentViewId() {
        return R.layout.activity_account_info;
    }

    @Override
    protected void init() {
        mAccountInfo = (AccountInfo) getIntent().getSerializableExtra(Constant.KEY_ACCOUNT_INFO);

        String infoDesc = JSON.toJSONString(mAccountInfo);
        tvAccoutInfo.setText("第三方用户资料如下:\n" + infoDesc);
    }
}
