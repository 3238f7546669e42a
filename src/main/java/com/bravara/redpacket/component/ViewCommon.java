/*
 * A FrameLayout panel inflated from view_common_panel that switches between a spinner and an alert
 * made of icon, title and optional text. showLoading turns reload clicks off, while every alert
 * variant, network error included, turns them on; a click on the panel then calls the reload
 * listener if one is set. stopLoading only hides the spinner and changes nothing else.
 */
package com.bravara.redpacket.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravara.redpacket.R;

/**
 * 通用的加载/提示面板: 加载动画, 图标+标题+说明的提示, 网络错误.
 * 显示和隐藏由 AbstractNetworkActivity/Fragment 决定, 这里只切换面板内部的状态.
 * 提示和网络错误状态下点击面板会调用 OnReloadListener.onReload().
 */
public class ViewCommon extends FrameLayout implements View.OnClickListener {

    public interface OnReloadListener {
        void onReload();
    }

    private ProgressBar mLoading;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mText;

    private OnReloadListener mReloadListener;
    /** 提示/网络错误状态下点击可重新加载 */
    private boolean mReloadable = false;

    public ViewCommon(Context context) {
        // Both shorter constructors chain into the three-argument one, so the panel is inflated
        // exactly once.
        this(context, null);
    }

    public ViewCommon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewCommon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this, so the layout's children become this FrameLayout's children and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_common_panel, this, true);
        mLoading = (ProgressBar) findViewById(R.id.view_common_loading);
        mIcon = (ImageView) findViewById(R.id.view_common_icon);
        mTitle = (TextView) findViewById(R.id.view_common_title);
        mText = (TextView) findViewById(R.id.view_common_text);
        setOnClickListener(this);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mReloadListener = listener;
    }

    public void showLoading() {
        mReloadable = false;
        mIcon.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        mText.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * @param textResId 说明文字, 0 表示没有
     */
    public void showAlert(int iconResId, int titleResId, int textResId) {
        // A 0 resource id becomes null, which TextView shows as empty text; the title stays
        // visible even then.
        showAlert(iconResId, titleResId == 0 ? null : getContext().getString(titleResId),
                textResId == 0 ? null : getContext().getString(textResId));
    }

    /**
     * @param title 可能是服务器返回的空消息
     * @param text  为空时不显示说明
     */
    public void showAlert(int iconResId, String title, String text) {
        mReloadable = true;
        mLoading.setVisibility(View.GONE);
        mIcon.setImageResource(iconResId);
        mIcon.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        mText.setText(text);
        // The title is always shown, the text only when non-empty.
        mText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void showNetworkError() {
        showAlert(R.mipmap.ic_view_common_network, R.string.view_common_network_error, R.string.view_common_reload);
    }

    @Override
    public void onClick(View v) {
        // Clicks before any alert, while loading, or with no listener do nothing.
        if (mReloadable && mReloadListener != null) {
            mReloadListener.onReload();
        }
    }
}
