/*
 * Shows an available upgrade and drives it to completion. When the views are ready, it reads the
 * level, new version and note lines from the launching intent and adds one text view per note. OK
 * starts the upgrade through mUpgradeService and swaps the buttons for a progress bar; the
 * onUpgrade and onDownloadError callbacks then update progress or close the screen. Cancel on
 * level 0 returns result code 2622, and on level 1 exits the app. Back presses and touches outside
 * are ignored, so the buttons and callbacks are the only ways out.
 */
package com.bravara.redpacket.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;

import java.util.ArrayList;

public class UpgradeActivity extends AbstractActivity implements View.OnClickListener {

    private TextView mNewVersion;

    private LinearLayout mNoteLayout;   // 更新提示

    private ProgressBar mProgress;   // 下载进度条

    private LinearLayout mBtnLayout;   // 按钮布局

    private Button mCancel;   // 取消

    private Button mOk;   // 确定

    private int mLevel;             // 更新级别


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Touching outside the window will not close this screen.
        setFinishOnTouchOutside(false); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
    }

    @Override
    protected void initView() {
        mNewVersion = (TextView) findViewById(R.id.upgrade_version);
        mNoteLayout = (LinearLayout) findViewById(R.id.ver_desc_container);
        mProgress = (ProgressBar) findViewById(R.id.upgrade_progress);
        mBtnLayout = (LinearLayout) findViewById(R.id.upgrade_btn_layout);
        mCancel = (Button) findViewById(R.id.upgrade_cancel);
        mOk = (Button) findViewById(R.id.upgrade_ok);


    }

    @Override
    protected void addEventListener() {
        mCancel.setOnClickListener(this);
        mOk.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        if (getIntent() == null) {
            finish();
        }
        registerUpgradeCallback();
        // A missing level defaults to 0, so cancel is then treated as declining an optional
        // upgrade.
        mLevel = getIntent().getIntExtra("level", 0);
        String newVersion = getIntent().getStringExtra("newVer");
        ArrayList<String> notes = getIntent().getStringArrayListExtra("newNote");
        // Each note becomes its own 16-size black text view, added in list order.
        for (int i = 0; i < notes.size(); i++) {
            TextView note = new TextView(this);
            note.setTextSize(16f);
            note.setText(notes.get(i));
            note.setTextColor(Color.BLACK);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mNoteLayout.addView(note,ll);
        }
        // The version string is appended directly after the ver_upgrade text.
        mNewVersion.setText(getString(R.string.ver_upgrade) + newVersion);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upgrade_cancel:
                // Only levels 0 and 1 are handled; any other level makes cancel do nothing.
                if(mLevel == 0){
                    //返回结果并关闭
                    // Result code 2622 tells the caller the optional upgrade was declined.
                    setResult(2622,new Intent(this,WelcomeActivity.class));
                    finish();
                }else if(mLevel == 1){
                    //退出应用
                	finish();
                	// Ends the whole process after the activity finishes, so no other screen is
                	// shown.
                	System.exit(0);
                }
                break;
            case R.id.upgrade_ok:
                if (mUpgradeService != null) {
                    try {
                        // If starting throws, the screen closes without showing progress. If the
                        // service is null, the click only logs and the buttons stay.
                        mUpgradeService.startUpgrade(true);
                    } catch (Exception e) {
                    	logger.w("Exception : " + e.getMessage());
                        finish();
                        return;
                    }

                    // INVISIBLE hides the buttons but keeps their space, so the layout does not
                    // jump when the progress bar appears.
                    mBtnLayout.setVisibility(View.INVISIBLE);
                    mProgress.setVisibility(View.VISIBLE);
                } else {
        			logger.i("mUpgradeService is null");
                }
                break;
        }

    }


    @Override
    protected void onUpgradeFinish() {
        finish();
    }

    @Override
    protected void onUpgradeProgress(int progress) {
    	mProgress.setProgress(progress);
    }

    @Override
    protected void onUpgradeError(int ret) {
        // Unbinds conn before closing, both on an upgrade error and on a download error.
        unbindService(conn);
        finish();
    }

    @Override
    protected void onDownloadError() {
    	logger.e("download new version error.");
        unbindService(conn);
        finish();
    }
    
    @Override
    public void onBackPressed() {
    	//点击返回键：app不做响应
    	return;
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super means the back key is never handled here, and
		// onBackPressed is also empty, so back has no effect.
		if (keyCode == KeyEvent.KEYCODE_BACK) {   
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
