/*
 * Shows the about page: a QR code for the app download address, the installed version name, and
 * links to a function page, a company page and the feedback screen. Views cached in initView are
 * wired in addEventListener to the single onClick. viewPrepareComplete then fills the QR image and
 * version text, so it depends on initView having run first.
 */
package com.bravara.redpacket.activity.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.activity.BrowserActivity;
import com.bravara.redpacket.networking.utils.ServiceConfiguration;
import com.bravara.redpacket.utils.TCodeUtil;

public class MyAboutActivity extends AbstractActivity implements View.OnClickListener {

	private ImageButton mBack;
	private TextView mFunctionSub;
	private TextView mCompanySub;
	private TextView mFeedback;

	// 二维码
	private ImageView mTCode;
	/**
	 * Created with the activity and reused for the single QR bitmap built in viewPrepareComplete.
	 */
	private TCodeUtil mTCodeUtil = new TCodeUtil();
	private TextView mVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void initView() {
		mBack = (ImageButton) findViewById(R.id.about_back);
		mTCode = (ImageView) findViewById(R.id.about_tcode);
		mVersion = (TextView) findViewById(R.id.version);
		mFunctionSub = (TextView) findViewById(R.id.about_function_sub);
		mCompanySub = (TextView) findViewById(R.id.about_company_sub);
		mFeedback = (TextView) findViewById(R.id.about_feedback);
	}

	@Override
	protected void addEventListener() {
		mBack.setOnClickListener(this);
		mTCode.setOnClickListener(this);
		mFunctionSub.setOnClickListener(this);
		mCompanySub.setOnClickListener(this);
		mFeedback.setOnClickListener(this);
	}

	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		Bitmap tcode = mTCodeUtil.createQrcodeBitmap(
				ServiceConfiguration.APP_DOWN_URL, 256, 256);

		mTCode.setImageBitmap(tcode);

		try {
			// If the lookup fails, the catch only logs, and the version view keeps whatever text
			// the layout gave it.
			String verName = this.getPackageManager().getPackageInfo(
					"com.bravara.redpacket", 0).versionName;
			String verTip = getString(R.string.version);
			// The version string resource is used as a format whose placeholder receives the
			// version name.
			mVersion.setText(String.format(verTip, verName));
		} catch (Exception e) {
			e.printStackTrace();
			logger.e("NoNameFoundException. " + e.getMessage());
		}

	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the cached fields, not by id.
		if (v == mBack) {
			finish();

		} else if (v == mFunctionSub) {
			// Both web pages open in BrowserActivity, which gets a title under adv_name and a page
			// address under adv_link.
			Intent fi = new Intent(MyAboutActivity.this, BrowserActivity.class);
			fi.putExtra("adv_name", getString(R.string.function_subject));
			fi.putExtra("adv_link", "http://api.app-site.example/redpacket/other/about_app");
			startActivity(fi);

		} else if (v == mCompanySub) {
			Intent ci = new Intent(MyAboutActivity.this, BrowserActivity.class);
			ci.putExtra("adv_name", getString(R.string.company_subject));
			ci.putExtra("adv_link", "http://api.app-site.example/redpacket/other/about_company");
			startActivity(ci);

		} else if (v == mFeedback) {
			Intent ci = new Intent(MyAboutActivity.this, MyFeedBackActivity.class);
			startActivity(ci);
		}
	}
}
