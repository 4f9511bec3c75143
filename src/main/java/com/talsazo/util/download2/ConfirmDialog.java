/*
 * Shows an update prompt and reports the user's choice through DownLoadCallback. The confirm
 * button reports 1 and leaves the dialog open, while cancel reports 0 and closes it. When isForce
 * is set, the cancel button is hidden, so confirm is the only button choice. After that, the
 * caller feeds percentages to setProgressStart, which swaps the button row for a progress bar.
 */
package com.talsazo.util.download2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsazo.R;

public class ConfirmDialog extends Dialog {

    TextView sureBtn;
    TextView cancleBtn;
    TextView tvProgress;
    LinearLayout linBtns;
    LinearLayout linProgress;
    ProgressBar progressBar;
    DownLoadCallback callback;
    boolean isForce;
    private TextView content;
    Activity activity;
    public ConfirmDialog(Activity context, boolean isForce, DownLoadCallback callback) {
        super(context, R.style.CustomDialog);
        this.callback = callback;
        this.isForce = isForce;
        activity = context;
        // This call must come after the fields are assigned, because building the view reads
        // isForce.
        setCustomDialog();
    }


    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update,
                null);
        sureBtn = mView.findViewById(R.id.tv_update);
        cancleBtn = mView.findViewById(R.id.tv_cancel);
        linBtns = mView.findViewById(R.id.lin_btns);
        linProgress = mView.findViewById(R.id.lin_progress);
        tvProgress = mView.findViewById(R.id.tv_progress);
        progressBar = mView.findViewById(R.id.progressBar);
        content = mView.findViewById(R.id.dialog_confirm_title);
        // isForce is read once here, so changing the field later does not show or hide the cancel
        // button.
        cancleBtn.setVisibility(isForce ? View.GONE : View.VISIBLE);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(1);
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(0);
                ConfirmDialog.this.cancel();
            }
        });
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Key presses are forwarded to the host activity. Returning false lets the dialog
                // still handle the key itself.
                activity.onKeyDown(keyCode, event);
                return false;
            }
        });
        super.setContentView(mView);
    }

    public void setProgressStart(int progress) {
        linProgress.setVisibility(View.VISIBLE);
        linBtns.setVisibility(View.GONE);
        // For example, a progress of 42 shows "已下载：42%" and sets the bar to 42. Each call also
        // re-hides the buttons, which costs nothing after the first call.
        tvProgress.setText("已下载：" + progress + "%");
        progressBar.setProgress(progress);
    }

    public ConfirmDialog setContent(String text) {
        content.setText(text);
        // Returning this allows chaining, as in new ConfirmDialog(activity, false,
        // cb).setContent(text).show().
        return this;
    }
}
