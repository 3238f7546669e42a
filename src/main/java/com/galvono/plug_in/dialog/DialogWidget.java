/*
 * Sizes dialogs to the screen through one shared instance: createDialog stores the activity and
 * builds the dialog with the action-sheet style, then toastFillDialogStyle reads that activity's
 * display size to set the window.
 */
package com.galvono.plug_in.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvono.plug_in.R;

public class DialogWidget {
	/**
	 * Created lazily on the first getWidget call and shared by every caller after that.
	 */
	private static DialogWidget dw = null;
	private Activity mActivity;

	public static DialogWidget getWidget() {
		if (dw == null)
			dw = new DialogWidget();
		return dw;
	}
	
    public Dialog createDialog(Activity activity,View view){
    	// Must be stored before toastFillDialogStyle runs, because that method reads the screen
    	// size through this field.
    	mActivity = activity;
		Dialog dialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		toastFillDialogStyle(dialog);
		return dialog;
    }
    
	/**
	 * Dialog填充布局，宽度铺满屏幕，高度为屏幕高度减60
	 */
	private void toastFillDialogStyle(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		DisplayMetrics d = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(d);
		int width = d.widthPixels;
		int height = d.heightPixels;
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.DialogAnimation); // 添加动画
		lp.width = width;
		// The 60 is raw pixels, not dp, so a 1920 px tall screen yields an 1860 px dialog.
		lp.height = height-60;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
	}

}
