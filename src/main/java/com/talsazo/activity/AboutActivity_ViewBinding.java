/*
 * Binds the about screen's views, back-button click and string resources onto an AboutActivity,
 * and undoes the view part when unbind is called. The constructors look up each view from a root
 * view and fail if an id is missing or has the wrong type. They then read six strings from the
 * root's resources. unbind clears the view fields and the back listener, but the string fields
 * keep their values.
 */
package com.talsazo.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsazo.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View ivBackView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
    target.linearEmail = Utils.findRequiredViewAsType(source, R.id.linear_email, "field 'linearEmail'", LinearLayout.class);
    target.linearWechat = Utils.findRequiredViewAsType(source, R.id.linear_wechat, "field 'linearWechat'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before the
    // current one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleName = res.getString(R.string.title_about_mine);
    target.email = res.getString(R.string.email);
    target.emailPrompt = res.getString(R.string.email_prompt);
    target.appName = res.getString(R.string.app_name);
    target.wechatPublic = res.getString(R.string.wechat_public);
    target.wechatPublicPrompt = res.getString(R.string.wechat_public_prompt);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind on the same binding throws, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionCode = null;
    target.linearEmail = null;
    target.linearWechat = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
