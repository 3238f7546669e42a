/*
 * Shows a QR code of the app download address and lets the user share the app. The bitmap is
 * generated once the views are ready and placed in the image view; the back button closes the
 * screen, and the share button opens the share dialog with a fixed title and the shared_content
 * text.
 */
package com.bravara.redpacket.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.networking.utils.ServiceConfiguration;
import com.bravara.redpacket.share.ShareBuild;
import com.bravara.redpacket.utils.TCodeUtil;

public class TwoCodeActivity extends AbstractActivity implements View.OnClickListener {

    private ImageButton mBack;  // 返回按钮

    private ImageButton mShared;  // 分享

    private ImageView mTCodeImg;  // 二维码图标

    private Bitmap mTCodeBitmap;  // 二维码图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twocode);
    }

    @Override
    protected void initView() {
        mBack = (ImageButton) findViewById(R.id.twocode_back);
        mShared = (ImageButton) findViewById(R.id.twocode_shared);
        mTCodeImg = (ImageView) findViewById(R.id.tcode_image);
    }

    @Override
    protected void addEventListener() {
        mBack.setOnClickListener(this);
        mShared.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        TCodeUtil util = new TCodeUtil();
        // Encodes ServiceConfiguration.APP_DOWN_URL into a 186 by 186 bitmap.
        mTCodeBitmap = util.createQrcodeBitmap(ServiceConfiguration.APP_DOWN_URL, 186, 186);
        mTCodeImg.setImageBitmap(mTCodeBitmap);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Buttons are told apart by view identity, not by id.
        if(v == mBack){
            finish();
        }else if(v == mShared){
           ShareBuild.getBuild().showShare(this, "红包客 - 一个躺着也能赚钱的平台", getString(R.string.shared_content));
        }
    }
}
