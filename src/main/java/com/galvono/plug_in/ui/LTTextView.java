/*
 * A text view that acts on touch only at the moment of pressing. On a press it lets its movement
 * method handle the event directly, and replays a consumed press as a release. It then runs the
 * standard TextView handling with the movement method detached. Every other action returns false.
 */
package com.galvono.plug_in.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class LTTextView extends TextView {

	boolean dontConsumeNonUrlClicks = true;
	boolean linkHit;

	@SuppressWarnings("unused")
	public LTTextView(Context context) {
		super(context);
	}

	public LTTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public LTTextView(Context context, AttributeSet attributeSet, int def) {
		super(context, attributeSet, def);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			try {
				MovementMethod m = getMovementMethod();
				// Detached so the standard handling below does not pass the same event to the
				// movement method a second time.
				setMovementMethod(null);
				boolean mt = m.onTouchEvent(this,
						(Spannable) getText(), event);

				if (mt) {
					// Replayed as a release only when the press was consumed, so the movement
					// method completes its action on that press.
					event.setAction(MotionEvent.ACTION_UP);
					mt = m.onTouchEvent(this, (Spannable) getText(), event);
					event.setAction(MotionEvent.ACTION_DOWN);
				}

				boolean st = super.onTouchEvent(event);
				setMovementMethod(m);
				setFocusable(false);

				return mt || st;
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
			//$FALL-THROUGH$
		}

		return false;
	}
}
