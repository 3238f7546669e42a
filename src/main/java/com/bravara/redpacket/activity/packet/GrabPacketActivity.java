/*
 * Shows a red packet offer and lets the user start grabbing it: product images in an
 * auto-scrolling pager, the ad text and the merchant's details. viewPrepareComplete reads an
 * optional merchant id and calls getRedPacket, which sends an encrypted GET tagged 7000. onResult
 * then fills the pager and text fields and reveals the grab button, or shows an alert when no
 * packet came back. Tapping grab opens OpenPacketActivity with the packet's keyword, user id and
 * packet id; when that screen returns, the button is hidden and a new packet is loaded. The call
 * button, the merchant panel and the grab button all read mRedPacketEntity, which only a non-null
 * 7000 result sets.
 */
package com.bravara.redpacket.activity.packet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.activity.merchant.MerchantDetailActivity;
import com.bravara.redpacket.adapter.RotationAdvDetailAdapter;
import com.bravara.redpacket.networking.entity.RedPacketEntity;
import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.CallUtil;
import com.galvono.plug_in.displayers.ImageLoadUtil;
import com.galvono.plug_in.ui.loopviewpager.AutoLoopViewPager;
import com.galvono.plug_in.ui.viewpagerindicator.CirclePageIndicator;

/**
 *
 *  抢红包页面
 *
 */
public class GrabPacketActivity extends AbstractNetworkActivity<RedPacketEntity>{
	
	private ImageButton mGrabBack;
	//商品图片
	private AutoLoopViewPager mPacketPager;
	private CirclePageIndicator mPageIndicator;
	
	//商品信息
	private TextView mAdvName;
	private TextView mAdvWord;
	private TextView mProductDesc;
	
	//公司简介
	private TextView mCompanySimpleDesc;
	private RelativeLayout mCompanyInfoLayout;
	private ImageView mCompanyIcon;
	private TextView mCompanyName;
	private TextView mCompanyPhone;
	private TextView mCompanyAddress;
	
	private ImageButton mCallCompany;
	
	private Button mGrabBtn;

	private RedPacketEntity mRedPacketEntity;
	
	/**
	 * Optional filter read from the "merchant_id" extra; a value of 0 or less means no merchant
	 * filter is sent.
	 */
	private int merchanId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grabpacket);
	}

	@Override
	protected void initView() {
		super.initView();
		
		mGrabBack = (ImageButton) findViewById(R.id.grab_back);
		mPacketPager = (AutoLoopViewPager) findViewById(R.id.packet_pager);
		mPageIndicator = (CirclePageIndicator) findViewById(R.id.packet_indicator);
		
		mAdvName = (TextView) findViewById(R.id.adv_name);
		mAdvWord = (TextView) findViewById(R.id.adv_word);
		mProductDesc = (TextView) findViewById(R.id.product_description);
		mCompanySimpleDesc = (TextView) findViewById(R.id.company_simple_desc);
		mCompanyInfoLayout = (RelativeLayout) findViewById(R.id.company_info_layout);
		mCompanyIcon = (ImageView) findViewById(R.id.company_icon);
		mCompanyName = (TextView) findViewById(R.id.company_name);
		mCompanyPhone = (TextView) findViewById(R.id.company_phone);
		mCompanyAddress = (TextView) findViewById(R.id.company_address);
		mCallCompany = (ImageButton) findViewById(R.id.call_company);
		mGrabBtn = (Button) findViewById(R.id.start_grab);
		
		mPacketPager.setFocusable(true);
	}

	@Override
	protected void addEventListener() {
		//抢红包-开启红包界面
		mGrabBtn.setOnClickListener(mGrabButtonClick);
		
		//返回
		mGrabBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//拨打电话
		mCallCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallUtil.callPhone(GrabPacketActivity.this, mRedPacketEntity.getCallNO());

			}
		});
		//商家信息
		mCompanyInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent companyDetailIntent = new Intent(GrabPacketActivity.this, MerchantDetailActivity.class);
				// MerchantDetailActivity reads this value under the key "merchantId".
				companyDetailIntent.putExtra("merchantId", mRedPacketEntity.getMerchantId());
				startActivity(companyDetailIntent);
			}
		});
	}

	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();

        if (getIntent() != null) {
            // -1 when the extra is missing, which getRedPacket treats as no filter.
            merchanId = getIntent().getIntExtra("merchant_id", -1);
        }

		//获取红包
		getRedPacket();
	}

    /**
     * 获取红包
     *
     */
    public void getRedPacket() {
        UserLoginEntity entity = userEntity();
        // Without a user entity no request is sent, and the screen stays as it was.
        if (entity != null) {
            String param;
            // For example, merchanId 15 sends id plus merchant_id=15, while -1 or 0 sends only the
            // user id.
            if (merchanId <= 0) {
                param = ParamUtil.createTaskGetParam("id", String.valueOf(entity.getId()));
            } else {
               param = ParamUtil.createTaskGetParam("id", String.valueOf(entity.getId()), "merchant_id", String.valueOf(merchanId));
            }
            // Tag 7000 matches the check in onResult.
            executeTaskByHttpGetEncrypt(7000, mServiceConfig.getPacketUrl(), param);
        }
    }

    @Override
    public void onResult(RedPacketEntity result, AbstractAsyncTask target) {
        super.onResult(result, target);
        if (7000 == target.getId()) {
            // Ends the loading state that onReload shows, before either outcome is displayed.
            stopLoading();

            // A null result means the server found no packet, and an alert is shown instead of
            // content.
            if (result != null) {
                showLayoutContent();
                // The button becomes visible only once a packet is held, so its click handler has
                // an entity to read.
                mGrabBtn.setVisibility(View.VISIBLE);
                mRedPacketEntity = result;

                inflateRotationProduct(mRedPacketEntity.getAdvImgs());
                inflateView(mRedPacketEntity);
            } else {
                //服务端没查到红包
                showAlert(R.mipmap.ic_error_staff_pick_more, R.string.grab_packet_tip);
            }
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        // The alert shows the message text passed in with the error.
        showAlert(R.mipmap.ic_error_notification, message);
    }

    private void inflateRotationProduct(String[] imgs) {
		mPacketPager.setAdapter(new RotationAdvDetailAdapter(this, imgs));
		mPageIndicator.setViewPager(mPacketPager);
		mPageIndicator.setPadding(5, 5, 10, 5);
		// With one image or none the indicator is hidden; for example, three images keep it
		// visible.
		if(imgs.length <= 1){
			mPageIndicator.setVisibility(View.GONE);
		}else{
			mPageIndicator.setVisibility(View.VISIBLE);
		}
		
	}
    /**
     * 红包信息页面填充
     */
	private void inflateView(RedPacketEntity entity) {

		logger.i("redpacket entity : " + entity.toString());

		//广告
		mAdvName.setText(entity.getAdvName());
		mAdvWord.setText(entity.getAdvTitle());
		mProductDesc.setText(entity.getAdvContent());
		//公司
		mCompanySimpleDesc.setText(entity.getMerchantDesc());
		mCompanyName.setText(entity.getMerchantName());
		mCompanyPhone.setText(entity.getCallNOStr());
		mCompanyAddress.setText(entity.getMerchantAddress());
		
		ImageLoadUtil mLoad = ImageLoadUtil.getInstance(this);
		mLoad.displayImage(entity.getMerchantIcon(), mCompanyIcon);
		
	}
	//抢红包--开启红包界面
	private View.OnClickListener mGrabButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent openIntent = new Intent(GrabPacketActivity.this, OpenPacketActivity.class);
			// These three extras are read by OpenPacketActivity under the same keys: keyword,
			// user_id and packet_id.
			openIntent.putExtra("keyword", mRedPacketEntity.getKeyword());
			openIntent.putExtra("user_id", userEntity().getId());
			openIntent.putExtra("packet_id", mRedPacketEntity.getPacketId());
			// Request code 0; onActivityResult checks neither this code nor the result code.
			startActivityForResult(openIntent, 0);
		}
	};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hidden so that the previous packet's button is not shown while the next one loads; a
        // non-null result makes it visible again.
        mGrabBtn.setVisibility(View.INVISIBLE);
        onReload();
    }

    @Override
    public void onReload() {
        showLoading();
        getRedPacket();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The pager may not be assigned yet when this runs, and the check skips auto-scroll in
        // that case.
        if(mPacketPager != null){
            mPacketPager.startAutoScroll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mPacketPager != null){
            mPacketPager.stopAutoScroll();
        }
    }
}
