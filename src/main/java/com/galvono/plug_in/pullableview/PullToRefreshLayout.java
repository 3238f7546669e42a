/*
 * Turns vertical drags past the child's top or bottom edge into an offset that moves the child,
 * header and footer together. setOffset is the one place that positions those views, updates hints
 * and fires the pull-status listener. Releasing past the header or footer height moves the state
 * from INIT to REFRESHING or LOADING and calls the matching listener. The state holds until a
 * finish call posts mHide, which restores INIT and offset 0. onFinishInflate must run before any
 * other method touches the views.
 */
package com.galvono.plug_in.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvono.plug_in.R;

/**
 * 下拉刷新、上拉加载更多的容器，XML 里包一个可滚动的子 View（PullableListView 等）。
 * 子 View 滚到顶时下拉、滚到底时上拉，拉过头部（底部）的高度松手即开始刷新（加载），
 * 并回调对应的监听器；没设监听器的方向拉不动。
 * refreshFinish / loadMoreFinish 显示结果，提示停留 HIDE_DELAY 毫秒后收起，这之后状态才回到 INIT。
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * New pulls are refused for these milliseconds while the result hint shows.
     */
    private static final long HIDE_DELAY = 1000;

    private RefreshState mState = RefreshState.INIT;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnPullStatusListener mPullStatusListener;

    private View mContent;
    private View mHeader;
    private View mFooter;
    private TextView mHeaderHint;
    private TextView mFooterHint;
    private View mFooterProgress;

    /** 内容下移的距离：大于 0 露出头部，小于 0 露出底部 */
    private float mOffset;
    private float mLastY;
    private final int mTouchSlop;

    /**
     * Setting INIT before setOffset(0) lets an onNormal listener already read INIT from getState.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            mState = RefreshState.INIT;
            setOffset(0);
        }
    };

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first XML child is the content; header and footer are appended after it, so index 0
        // stays the content and they draw above it.
        mContent = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Not attached, so each view keeps layout params built from its own root, which
        // headerHeight and footerHeight read.
        mHeader = inflater.inflate(R.layout.lt_header_view, this, false);
        mFooter = inflater.inflate(R.layout.lt_footer_view, this, false);
        addView(mHeader);
        addView(mFooter);
        mHeaderHint = (TextView) mHeader.findViewById(R.id.lt_header_hint_textview);
        mFooterHint = (TextView) mFooter.findViewById(R.id.lt_footer_hint_textview);
        mFooterProgress = mFooter.findViewById(R.id.lt_footer_progressbar);
        setOffset(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnPullStatusListener(OnPullStatusListener listener) {
        mPullStatusListener = listener;
    }

    public RefreshState getState() {
        return mState;
    }

    /**
     * 不用手拉，直接进入刷新并回调 onRefresh
     */
    public void autoRefresh() {
        // Needs a refresh listener, since startRefresh calls it unchecked; ignored while busy or
        // during the hide delay.
        if (mState == RefreshState.INIT) {
            startRefresh();
        }
    }

    public void refreshFinish(RefreshResult result) {
        // The state changes only when mHide runs, so during HIDE_DELAY the header stays open with
        // the result text.
        if (mState != RefreshState.REFRESHING) {
            return;
        }
        mHeaderHint.setText(result == RefreshResult.SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
        postDelayed(mHide, HIDE_DELAY);
    }

    public void loadMoreFinish(RefreshResult result) {
        loadMoreFinish(result, getContext().getString(
                result == RefreshResult.SUCCEED ? R.string.load_succeed : R.string.load_fail));
    }

    public void loadMoreFinish(RefreshResult result, String msg) {
        if (mState != RefreshState.LOADING) {
            return;
        }
        mFooterProgress.setVisibility(GONE);
        mFooterHint.setText(msg);
        postDelayed(mHide, HIDE_DELAY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mLastY;
            // Example: slop 8, content at its top, refresh listener set; a 10 px downward move is
            // intercepted.
            if (Math.abs(dy) > mTouchSlop && canPull(dy)) {
                // Restarting from here keeps the distance already moved out of the first
                // onTouchEvent move.
                mLastY = ev.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - mLastY;
            mLastY = ev.getY();
            // At rest, only a pullable direction starts a pull; once pulled, either direction
            // works, so the finger can push back.
            if (mState != RefreshState.INIT || (mOffset == 0 && !canPull(dy))) {
                break;
            }
            // 拉动距离取手指移动的一半，且不越过原位拉到另一边
            float offset = mOffset + dy / 2;
            // A negative product means zero was crossed: at 12 with dy -30 the offset would be -3,
            // so it stops at 0.
            if (mOffset * offset < 0) {
                offset = 0;
            }
            setOffset(offset);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mState != RefreshState.INIT) {
                break;
            }
            // With a 60 px header, release at offset 70 refreshes and at 50 springs back; cancel
            // counts as release.
            if (mOffset > 0 && mOffset >= headerHeight()) {
                startRefresh();
            } else if (mOffset < 0 && -mOffset >= footerHeight()) {
                startLoad();
            } else {
                setOffset(0);
            }
            break;
        }
        return true;
    }

    /** 空闲时，内容到顶才能下拉、到底才能上拉，且要有对应的监听器 */
    private boolean canPull(float dy) {
        if (mState != RefreshState.INIT) {
            return false;
        }
        if (dy > 0) {
            return mRefreshListener != null && !mContent.canScrollVertically(-1);
        }
        return mLoadMoreListener != null && !mContent.canScrollVertically(1);
    }

    private void startRefresh() {
        mState = RefreshState.REFRESHING;
        // The state is set first, so setOffset skips the pull hints; from offset 0 this still
        // fires onPull.
        setOffset(headerHeight());
        mHeaderHint.setText(R.string.refreshing);
        mRefreshListener.onRefresh(this);
    }

    private void startLoad() {
        mState = RefreshState.LOADING;
        setOffset(-footerHeight());
        mFooterHint.setText(R.string.loading);
        mFooterProgress.setVisibility(VISIBLE);
        mLoadMoreListener.onLoadMore(this);
    }

    /** 头部、底部的高度在各自布局里写死，未布局前也能取到 */
    private int headerHeight() {
        return mHeader.getLayoutParams().height;
    }

    private int footerHeight() {
        return mFooter.getLayoutParams().height;
    }

    private void setOffset(float offset) {
        // Both flags compare against the old offset before it is overwritten.
        boolean pull = mOffset == 0 && offset != 0;
        boolean normal = mOffset != 0 && offset == 0;
        mOffset = offset;
        mContent.setTranslationY(offset);
        // The header stays one header height above the content: offset 30 with a 60 px header
        // gives -30.
        mHeader.setTranslationY(offset - headerHeight());
        mFooter.setTranslationY(offset + footerHeight());
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        // Hints follow the pull only at rest: with header 60, offset 40 shows the pull hint and 60
        // or more the release hint.
        if (mState == RefreshState.INIT) {
            if (offset > 0) {
                mHeaderHint.setText(offset >= headerHeight() ? R.string.release_to_refresh : R.string.pull_to_refresh);
            } else if (offset < 0) {
                mFooterProgress.setVisibility(GONE);
                mFooterHint.setText(-offset >= footerHeight() ? R.string.release_to_load : R.string.pullup_to_load);
            }
        }
        if (mPullStatusListener != null) {
            if (pull) {
                mPullStatusListener.onPull(this);
            } else if (normal) {
                mPullStatusListener.onNormal(this);
            }
        }
    }
}
