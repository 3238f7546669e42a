/*
 * Supplies wheel items as centred, single-line text views. A subclass gives the item count through
 * getItemsCount and the text for each index through getItemText. getItem turns that text into a
 * reused or newly styled TextView, and notifyDataChangedEvent calls every registered observer so
 * the wheel redraws. Registering, unregistering and notifying all share one plain list with no
 * synchronisation.
 */
package com.bravara.redpacket.component.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮适配器的基类: 每一项是一个居中的单行 TextView, 文字由子类的 getItemText 给出.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** 文字颜色 */
    private static final int TEXT_COLOR = 0xFF333333;
    /** 文字大小 sp */
    private static final int TEXT_SIZE = 18;
    /** 每项上下留白 dp */
    private static final int ITEM_PADDING = 8;

    protected Context context;

    /**
     * Registering the same observer twice adds a second entry, so it is notified twice.
     * List.remove drops only the first matching entry.
     */
    private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 第 index 项的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes get no view; for example, index 5 with 5 items returns null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused only if it is a TextView. Anything else, including null, is
        // replaced by a freshly styled view.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        CharSequence text = getItemText(index);
        // Null text is shown as empty, so a reused view never keeps the previous item's text.
        textView.setText(text == null ? "" : text);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // 首尾的空白位置不画东西
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservers.remove(observer);
    }

    /**
     * 数据变化后通知滚轮重画
     */
    protected void notifyDataChangedEvent() {
        // Observers must not register or unregister inside onChanged, because the list is being
        // iterated while they run.
        for (DataSetObserver observer : datasetObservers) {
            observer.onChanged();
        }
    }

    private TextView createTextView() {
        TextView view = new TextView(context);
        // ITEM_PADDING is in dp and is converted to pixels here. At density 2.0, 8 dp becomes 16
        // px above and below, and the int cast drops any fraction.
        int padding = (int) (ITEM_PADDING * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        return view;
    }
}
