/*
 * Shows a dialog with the CustomProgressDialog style and an indeterminate progress bar that the
 * user cannot cancel. The constructor applies the style and the cancel rule, and onCreate sets the
 * layout.
 */
package com.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.common.AppResources;

/**
 * 自定义等待框
 */
public class CustomProgressDialog extends Dialog {

    private ProgressBar progressBar;


    public CustomProgressDialog(Context context) {
        super(context, AppResources.StyleRes.CustomProgressDialog);
        initDialog();
    }

    private void initDialog() {
        // The back key does not close it, so the caller must call dismiss.
        this.setCancelable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(AppResources.LayoutRes.custom_progress_dialog);

        // The bar can be found only after setContentView, because before that the dialog holds no
        // view with this id.
        this.progressBar = (ProgressBar) findViewById(AppResources.ResourceIds.cpdprogressbar);
        this.progressBar.setIndeterminate(true);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
    }
}
