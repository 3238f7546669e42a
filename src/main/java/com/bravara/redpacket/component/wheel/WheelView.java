/*
 * A wheel picker drawn entirely in onDraw: the adapter supplies item views, reused per on-screen
 * slot, and rows are painted around mCurrentItem shifted by mScrollingOffset. Drags feed doScroll
 * directly; flings and the final snap run a Scroller stepped by the mAnimation runnable, which
 * also feeds doScroll. doScroll turns pixel offset into item changes, so listeners hear onChanged
 * per row crossed, and justify animates the leftover offset to zero, then reports scrolling
 * finished. Data changes and setVisibleItems discard the cached row height and slot views and
 * request a new layout.
 */
package com.bravara.redpacket.component.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.bravara.redpacket.component.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器. 显示 visibleItems 行, 当前项在正中. 拖动或快速滑动时每换一项就通知
 * OnWheelChangedListener, 松手后停在最近的一项上; 点击某一项通知 OnWheelClickedListener.
 */
public class WheelView extends View {

    /** 默认可见行数 */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** 没有数据时的行高 dp */
    private static final int DEF_ITEM_HEIGHT = 40;
    /** 回到整行位置的动画时长 */
    private static final int JUSTIFY_DURATION = 200;
    /** 中间选中行上下两条线的颜色 */
    private static final int LINE_COLOR = 0xFFD63A3A;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    private int mItemHeight = 0;
    /** 当前项相对正中的偏移(像素), 向下为正 */
    private int mScrollingOffset = 0;
    private boolean mIsScrolling = false;

    /** 画各行时复用的 item view, 按可见行的位置存放 */
    private View[] mItemViews = new View[DEF_VISIBLE_ITEMS + 2];
    private Paint mLinePaint;

    private GestureDetector mGestureDetector;
    private Scroller mScroller;
    /**
     * Last Scroller y seen by mAnimation; reset to 0 before each fling or snap, which both start
     * at y 0.
     */
    private int mLastScrollY;

    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    private List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems();
        }

        @Override
        public void onInvalidated() {
            resetItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mGestureDetector.setIsLongpressEnabled(false);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        resetItems();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        resetItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 选中第 index 项(超出范围时取首项或末项). 先改当前项再通知 onChanged, 没有变化时不通知.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Example: 5 items, index 9 becomes 4 and -2 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // The offset belongs to the old item, so it is dropped; doScroll sets its own offset
            // after this call.
            mScrollingOffset = 0;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, mCurrentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private void resetItems() {
        // Slot views of the old data or row count are dropped, and the zeroed height makes
        // getItemHeight measure again.
        mItemViews = new View[mVisibleItems + 2];
        mItemHeight = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 行高取第一项的高度
     */
    private int getItemHeight() {
        if (mItemHeight == 0) {
            // Measured with no constraints; an empty adapter or a zero height falls back to 40 dp
            // times density.
            View item = getItemsCount() > 0 ? mViewAdapter.getItem(0, null, null) : null;
            if (item != null) {
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mItemHeight = item.getMeasuredHeight();
            }
            if (mItemHeight == 0) {
                mItemHeight = (int) (DEF_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
            }
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSuggestedMinimumWidth();
        // Width follows the first item's natural width, height is exactly mVisibleItems rows, both
        // padded and then resolved against the parent's specs.
        View item = getItemsCount() > 0 ? mViewAdapter.getItem(0, null, null) : null;
        if (item != null) {
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(width, item.getMeasuredWidth());
        }
        int height = getItemHeight() * mVisibleItems;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerTop = (getHeight() - itemHeight) / 2;
        // With 5 visible rows half is 3, slots run 0 to 6, and slot 3 draws mCurrentItem with
        // indexes current-3 to current+3 around it.
        int half = mVisibleItems / 2 + 1;
        for (int slot = 0; slot < mItemViews.length; slot++) {
            int index = mCurrentItem - half + slot;
            View view = index >= 0 && index < getItemsCount()
                    ? mViewAdapter.getItem(index, mItemViews[slot], null)
                    : (mViewAdapter == null ? null : mViewAdapter.getEmptyItem(mItemViews[slot], null));
            mItemViews[slot] = view;
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            // Row position: centre row top, plus whole rows per slot away from the centre, plus
            // the drag offset.
            canvas.translate(getPaddingLeft(), centerTop + (slot - half) * itemHeight + mScrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels still consume touches, so nothing underneath reacts.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Stops an enclosing ScrollView or list from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // On lift the detector returns true for a tap or a fling, which settle the wheel
        // themselves; a plain drag release falls through to justify.
        if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            // 松手且没有快速滑动: 停到最近的一行
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            mScroller.forceFinished(true);
            removeCallbacks(mAnimation);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is previous minus current y, so it is negated: moving the finger down
            // gives a positive delta that moves content down.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            mLastScrollY = 0;
            // Unbounded in y; doScroll stops the scroller when it hits either end of the list.
            mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            post(mAnimation);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // 点击的行相对正中的行数
            int rows = (int) Math.floor((e.getY() - getHeight() / 2f - mScrollingOffset) / getItemHeight() + 0.5f);
            int index = mCurrentItem + rows;
            if (index >= 0 && index < getItemsCount()) {
                for (OnWheelClickedListener listener : mClickingListeners) {
                    listener.onItemClicked(WheelView.this, index);
                }
            }
            // A tap only reports the item without selecting it; any leftover offset is settled
            // here.
            justify();
            return true;
        }
    };

    /**
     * 滚动 delta 像素(向下为正); 越过半行就换到相邻的一项, 两端不再越过.
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int offset = mScrollingOffset + delta;
        int count = getItemsCount();
        // Example: rows 40 high, current 5, offset 0, delta +25 gives offset 25, round(0.625) = 1,
        // so pos 4 with offset 25 - 40 = -15.
        int pos = mCurrentItem - Math.round((float) offset / itemHeight);
        pos = Math.max(0, Math.min(pos, count - 1));
        offset -= (mCurrentItem - pos) * itemHeight;
        // Past the first or last item the offset is pinned at 0 and a running fling is cut off.
        if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
            offset = 0;
            mScroller.forceFinished(true);
        }
        // Must come before setting the offset, because setCurrentItem zeroes it when the item
        // changes.
        setCurrentItem(pos);
        mScrollingOffset = offset;
        invalidate();
    }

    private void startScrolling() {
        // Started is reported once per run of scrolling; justify clears the flag when the wheel
        // comes to rest.
        if (!mIsScrolling) {
            mIsScrolling = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * 把剩下的偏移动画归零; 已在整行上则结束滚动
     */
    private void justify() {
        if (mScrollingOffset != 0) {
            mLastScrollY = 0;
            // Scrolls by minus the offset over JUSTIFY_DURATION ms; when that animation ends,
            // mAnimation calls justify again, which then takes the else branch.
            mScroller.startScroll(0, 0, 0, -mScrollingOffset, JUSTIFY_DURATION);
            post(mAnimation);
        } else if (mIsScrolling) {
            mIsScrolling = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private Runnable mAnimation = new Runnable() {
        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Both a natural end and a forceFinished from doScroll end up in justify, which either
            // snaps or finishes.
            if (more && !mScroller.isFinished()) {
                post(this);
            } else {
                justify();
            }
        }
    };
}
