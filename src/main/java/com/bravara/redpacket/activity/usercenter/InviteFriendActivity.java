/*
 * Shows a QR code for the app download address and lets the user share an invitation to one of
 * four social platforms. initView caches the QR image view, addEventListener routes five buttons
 * to onClick, and viewPrepareComplete starts ShareSDK and fills the image, so initView has to run
 * before viewPrepareComplete. Each share button calls share with that platform's name, which
 * builds one fixed set of share parameters and hands them to ShareSDK. The SDK started in
 * viewPrepareComplete is stopped again in onDestroy.
 */
package com.bravara.redpacket.activity.usercenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.networking.utils.ServiceConfiguration;
import com.bravara.redpacket.utils.TCodeUtil;

import java.util.HashMap;

public class InviteFriendActivity extends AbstractActivity implements
        View.OnClickListener {

    /**
     * Set in initView and read only in viewPrepareComplete; it stays null until initView has run.
     */
    private ImageView qrImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
    }

    @Override
    protected void initView() {
        qrImage = (ImageView) findViewById(R.id.qr_image);
    }

    @Override
    protected void addEventListener() {
        findViewById(R.id.invite_back).setOnClickListener(this);
        findViewById(R.id.share_invite_qq).setOnClickListener(this);
        findViewById(R.id.share_invite_qzone).setOnClickListener(this);
        findViewById(R.id.share_invite_wx).setOnClickListener(this);
        findViewById(R.id.share_invite_timeline).setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        // Has to run before share looks up a Platform, and is paired with stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        TCodeUtil util = new TCodeUtil();
        Bitmap bitmap = util.createQrcodeBitmap(
                ServiceConfiguration.APP_DOWN_URL, 186, 186);

        qrImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // Each share button passes the matching ShareSDK platform name constant, so a new platform
        // needs a view id both here and in addEventListener.
        switch (v.getId()) {
            case R.id.invite_back:
                finish();
                break;
            case R.id.share_invite_qq:
                share(QQ.NAME);
                break;
            case R.id.share_invite_qzone:
                share(QZone.NAME);
                break;
            case R.id.share_invite_wx:
                share(Wechat.NAME);
                break;
            case R.id.share_invite_timeline:
                share(WechatMoments.NAME);
                break;
            default:
                break;
        }
    }

    private void share(String platform) {
        // Every platform receives the same title, text, image and links; only the target platform
        // changes between calls.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(1);
        sp.setShareType(4);
        sp.setTitle("红包客 - 一个躺着也能挣钱的平台");
        sp.setTitleUrl("http://www.app-site.example");
        sp.setText(getString(R.string.shared_content));
        sp.setImageUrl("http://oss.app-site.example/online/share/logo.png");
        sp.setComment("我对此分享内容的评论");
        sp.setSite(getString(R.string.app_name));
        sp.setSiteUrl("http://www.app-site.example");
        sp.setUrl("http://www.app-site.example");
        sp.setVenueName(getString(R.string.app_name));

        Platform plat = ShareSDK.getPlatform(InviteFriendActivity.this,
                platform);
        // A new listener replaces any earlier one on each call; its callbacks only show a short
        // toast for success, failure or cancellation and change no state.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform sharedPlatform, int action,
                    HashMap<String, Object> result) {
                Toast.makeText(InviteFriendActivity.this, "分享成功",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform sharedPlatform, int action, Throwable throwable) {
                Toast.makeText(InviteFriendActivity.this, "分享失败",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform sharedPlatform, int action) {
                Toast.makeText(InviteFriendActivity.this, "分享取消",
                        Toast.LENGTH_SHORT).show();
            }
        });
        plat.share(sp);
    }

    @Override
    protected void onDestroy() {
        // Balances the initSDK call made in viewPrepareComplete.
        ShareSDK.stopSDK(getBaseContext());
        super.onDestroy();
    }
}
