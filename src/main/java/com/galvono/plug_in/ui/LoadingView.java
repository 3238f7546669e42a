/*
 * A vertical, centered block inflated from view_loading that shows one status view above a text
 * line. changeLoadingType shows only the view whose constant equals the argument and hides the
 * other two, so any other number hides all three. Both setters return this view, so calls can be
 * chained.
 */
package com.galvono.plug_in.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvono.plug_in.R;

/**
 * 状态提示：转圈（5）、失败（1）、成功（2），下面一行文字
 */
public class LoadingView extends LinearLayout {
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int PROGRESS_TYPE = 5;

    private View mProgress;
    private View mError;
    private View mSuccess;
    private TextView mContent;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot true adds the layout's views into this LinearLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        mProgress = findViewById(R.id.progressWheel);
        mError = findViewById(R.id.error_frame);
        mSuccess = findViewById(R.id.success_frame);
        mContent = (TextView) findViewById(R.id.content_text);
    }

    public LoadingView changeLoadingType(int type) {
        // Example: type 5 shows the progress view and hides the error and success views.
        mProgress.setVisibility(type == PROGRESS_TYPE ? VISIBLE : GONE);
        mError.setVisibility(type == ERROR_TYPE ? VISIBLE : GONE);
        mSuccess.setVisibility(type == SUCCESS_TYPE ? VISIBLE : GONE);
        return this;
    }

    public LoadingView setContentText(String text) {
        mContent.setText(text);
        return this;
    }
}
