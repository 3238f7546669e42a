/*
 * An autocomplete text field whose soft keyboard can be switched off: setShowKeyboard stores a
 * flag that onCheckIsTextEditor reports.
 */
package com.galvono.plug_in.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 设置输入框是否显示为输入框类型
 */
public class LTEditText extends AutoCompleteTextView {

	/**
	 * 是否显示键盘输入
	 */
	private boolean mShowKeyboard = true;

	public LTEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置是否显示键盘
	 * 
	 * @param value
	 *            ：true 显示键盘，false 不显示键盘
	 */
	public void setShowKeyboard(boolean value) {
		mShowKeyboard = value;
	}

	/**
	 * 设置显示键盘类型
	 */
	public boolean onCheckIsTextEditor() {
		// Returning false tells the input method framework this view is not a text editor, so no
		// soft keyboard is brought up for it.
		return mShowKeyboard;
	}
}
