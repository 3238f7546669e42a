/*
 * Runs the user-center tab: a collapsing header with the avatar and name, order, wallet, coupon
 * and account shortcuts, and a fetch of the user profile whenever the tab resumes while logged in.
 * onCreateView works out the header and content sizes from dimension resources. onScrollChanged
 * uses those sizes to slide the header and to move and shrink the avatar and name toward leadView.
 * onScrollEnd then snaps the scroll to fully open or fully collapsed. onResume starts request 1006
 * through executeUserInfoTask, and onResult fills the views. ISINITLOGIN, shared by onResume and
 * onResult, marks whether a profile has been shown since the last login.
 */
package com.bravara.redpacket.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractFragment;
import com.bravara.redpacket.activity.coupon.MyCouponActivity;
import com.bravara.redpacket.activity.usercenter.InviteFriendActivity;
import com.bravara.redpacket.activity.usercenter.MyAboutActivity;
import com.bravara.redpacket.activity.usercenter.MyAuthenActivity;
import com.bravara.redpacket.activity.usercenter.MyInfoActivity;
import com.bravara.redpacket.activity.usercenter.MyOrderActivity;
import com.bravara.redpacket.activity.usercenter.addr_mgr.ReceiveAddrMgrActivity;
import com.bravara.redpacket.activity.wallet.WalletActivity;
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.component.AbsScrollView;
import com.bravara.redpacket.networking.entity.UserInfoEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.Utility;
import com.galvono.plug_in.displayers.CircleImageView;
import com.galvono.plug_in.displayers.DisplayUtil;

public class MyFragment extends AbstractFragment implements View.OnClickListener,
		AbsScrollView.OnScrollViewListener {

	private AbsScrollView scrollView;

	private View mHeader;
	private View leadView;
	private View contentLayout;
	private CircleImageView mAvatar;
	private TextView mUserName;

	private AccelerateDecelerateInterpolator mSmoothInterpolator;
	/**
	 * mMinHeaderHeight is how far the header can collapse (full height minus nav bar), and
	 * mMinHeaderTranslation is its negative, the lowest translationY the header may take.
	 */
	private int mMinHeaderTranslation;
	private int mHeaderHeight;
	private int mMinHeaderHeight;
	private int mTabBarHeigth;
	private int mHeaderTop;
	private int mNavBarHeigth;

	/**
	 * onScrollChanged recomputes lower on every scroll and onScrollEnd reads it to choose the snap
	 * direction; lastLower remembers the previous snap and picks which threshold onScrollChanged
	 * uses.
	 */
	private boolean lastLower = true;
	private boolean lower = true;
	/**
	 * Scratch rectangles reused on every scroll frame by interpolate and interpolateName, so
	 * nothing is allocated while scrolling.
	 */
	private RectF mRect1 = new RectF();
	private RectF mRect2 = new RectF();
	private RectF mNameRect1 = new RectF();
	private RectF mNameRect2 = new RectF();

	private int mMinContentHeight;
	private View mCacheView = null;

	/**
	 * True until a profile result arrives after login; while it is true, onResume resets the
	 * scroll, avatar and name before fetching.
	 */
	private boolean ISINITLOGIN = true;

	private ImageView mVipLevel;
	private ImageView mAuthType;
	private View mFirendsItem;
	private View mInviteItem;
	private View mAaddrMgrItem;

	private UserInfoEntity mInfoEntity;

	private View mUserInfoItem;
	private View mUserAuthItem;
	private View mAboutItem;
	private View mSettingItem;

	private View mUserOrderItem;
	private View mUserWalletItem;
	private View mUserCouponItem;
	private View mUserWaitPay;
	private View mUserWaitSend;
	private View mUserWaitReceive;
	private View mUserOrderDone;
	private View mIconLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mSmoothInterpolator = new AccelerateDecelerateInterpolator();
		mHeaderTop = getResources().getDimensionPixelSize(
				R.dimen.title_margin_top);
		mNavBarHeigth = getResources().getDimensionPixelSize(
				R.dimen.title_layout_height);
		mTabBarHeigth = getResources().getDimensionPixelSize(
				R.dimen.bottom_title_height);
		mHeaderHeight = getResources().getDimensionPixelSize(
				R.dimen.header_height);
		// With a 200px header and a 50px nav bar, the header can collapse by 150px, so
		// mMinHeaderTranslation becomes -150.
		mMinHeaderHeight = mHeaderHeight - mNavBarHeigth;
		// The content must be at least a screen taller than the tab bar plus the collapse
		// distance, or the scroll view could not scroll far enough to collapse the header fully.
		mMinContentHeight = new DisplayUtil(getContext()).displayHeight()
				+ mMinHeaderHeight - mTabBarHeigth;
		mMinHeaderTranslation = -mMinHeaderHeight;

		// The inflated view is kept and returned again on later calls, so the same view tree and
		// its state survive view recreation, while the sizes above are recomputed each time.
		if (mCacheView == null) {
			mCacheView = inflater.inflate(R.layout.fragment_my, container,
					false);
		}
		return mCacheView;
	}

	@Override
	protected void initView() {

		mUserName = (TextView) findViewById(R.id.me_user_name);
		mVipLevel = (ImageView) findViewById(R.id.me_vip_level);
		mAuthType = (ImageView) findViewById(R.id.me_auth_type);
		mUserInfoItem = findViewById(R.id.user_info_item);
		mUserAuthItem = findViewById(R.id.user_auth_item);
		mInviteItem = findViewById(R.id.user_invite_item);
		mAaddrMgrItem = findViewById(R.id.user_addr_mgr_item);
		mUserOrderItem = findViewById(R.id.user_order_item);
		mFirendsItem = findViewById(R.id.myfirends_item);
		mAboutItem = findViewById(R.id.about_hbk_item);
		mSettingItem = findViewById(R.id.setting_item);
		mUserWalletItem = findViewById(R.id.user_wallet_item);
		mUserCouponItem = findViewById(R.id.user_coupon_item);
		mUserWaitPay = findViewById(R.id.user_order_wait_pay);
		mUserWaitSend = findViewById(R.id.user_order_wait_send);
		mUserWaitReceive = findViewById(R.id.user_order_wait_receive);
		mUserOrderDone = findViewById(R.id.user_order_done);

		scrollView = (AbsScrollView) findViewById(R.id.scrollView);
		mHeader = findViewById(R.id.header);
		mIconLayout = findViewById(R.id.icon_layout);
		mAvatar = (CircleImageView) findViewById(R.id.avatar);
		mUserName = (TextView) findViewById(R.id.me_user_name);
		leadView = findViewById(R.id.lead_view);
		contentLayout = findViewById(R.id.content_layout);
		supplementContentLayoutHeigth();
	}

	/**
	 * supplementContentLayoutHeigth:补充内容区域高度,
	 * 使其不低于最小内容高度.
	 */
	private void supplementContentLayoutHeigth() {
		// Before a layout pass the measured height reads 0, which also falls below the minimum, so
		// the minimum is applied in that case too.
		int contHeigth = contentLayout.getMeasuredHeight();
		if (contHeigth < mMinContentHeight) {
			contentLayout.setMinimumHeight(mMinContentHeight);
		}
	}

	@Override
	protected void addViewEventListener() {
		mUserInfoItem.setOnClickListener(this);
		mUserAuthItem.setOnClickListener(this);
		mInviteItem.setOnClickListener(this);
		mAaddrMgrItem.setOnClickListener(this);
		mUserOrderItem.setOnClickListener(this);
		mFirendsItem.setOnClickListener(this);
		mAboutItem.setOnClickListener(this);
		mSettingItem.setOnClickListener(this);
		mUserWalletItem.setOnClickListener(this);
		mUserCouponItem.setOnClickListener(this);
		mUserWaitPay.setOnClickListener(this);
		mUserWaitSend.setOnClickListener(this);
		mUserWaitReceive.setOnClickListener(this);
		mUserOrderDone.setOnClickListener(this);

		scrollView.setOnScrollViewListener(this);
		mAvatar.setOnClickListener(this);
		mUserName.setOnClickListener(this);
	}

	@Override
	protected void buinessPrepare() {
		super.buinessPrepare();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logged in: on the first resume after login, reset to the top with the default avatar and
		// an empty name until onResult supplies the real profile.
		if (checkLogin()) {
			if (ISINITLOGIN) {
				scrollView.fullScroll(ScrollView.FOCUS_UP);
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.mipmap.ic_default_avatar);
				mAvatar.loadBitmap(bitmap);
				mUserName.setText("");
			}
			executeUserInfoTask();
			mIconLayout.setVisibility(View.VISIBLE);
		} else {
			// Logged out after having shown a profile: scroll back to the top and re-arm
			// ISINITLOGIN so the next login starts from a reset view again.
			if (!ISINITLOGIN) {
				scrollView.fullScroll(ScrollView.FOCUS_UP);
				ISINITLOGIN = true;
			}
			mIconLayout.setVisibility(View.GONE);
			mAvatar.setImageResource(R.mipmap.ic_me_denglu);
			mUserName.setText("点击登录");
		}
	}

	/**
	 * Called only after checkLogin succeeds, so userEntity() is expected to hold the logged-in id;
	 * the response comes back in onResult.
	 */
	private void executeUserInfoTask() {
		String param = ParamUtil.createTaskPostParam("id",
				String.valueOf(userEntity().getId()));
		executeTaskByHttpGet(1006, mServiceConfig.getUserInfoUrl(), param);
	}

	@Override
	public void onClick(View v) {
		// The avatar and name act as the login entry while logged out and open the profile screen
		// once logged in.
		if (v == mAvatar || v == mUserName) {
			if (!checkLogin()) {
				startActivity(new Intent(mContext, LoginActivity.class));
			} else {
				startActivity(MyInfoActivity.class);
			}
		} else {
			// The order entries open MyOrderActivity with a "type" extra: -1 for the full list,
			// and 0 to 3 for waiting to pay, waiting to ship, waiting to receive and done.
			switch (v.getId()) {
			case R.id.user_order_item:
				startOrderActivity(-1);
				break;
			case R.id.user_order_wait_pay:
				startOrderActivity(0);
				break;
			case R.id.user_order_wait_send:
				startOrderActivity(1);
				break;
			case R.id.user_order_wait_receive:
				startOrderActivity(2);
				break;
			case R.id.user_order_done:
				startOrderActivity(3);
				break;
			case R.id.user_wallet_item:
				startActivity(WalletActivity.class);
				break;
			case R.id.user_coupon_item:
				startActivity(MyCouponActivity.class);
				break;
			case R.id.user_addr_mgr_item:
				startActivity(ReceiveAddrMgrActivity.class);
				break;
			case R.id.user_info_item:
				startActivity(MyInfoActivity.class);
				break;
			case R.id.user_auth_item:
				startActivity(MyAuthenActivity.class);
				break;
			case R.id.user_invite_item:
				startActivity(InviteFriendActivity.class);
				break;
			case R.id.about_hbk_item:
				startActivity(MyAboutActivity.class);
				break;
			// Items with a listener but no case here, such as the friends and setting items, do
			// nothing when tapped.
			default:
				break;
			}
		}
	}

	private void startOrderActivity(int type) {
		Intent intent = new Intent(mContext, MyOrderActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	private void startActivity(Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		startActivity(intent);
	}

	/**
	 * The order is value, then max, then min: clamp(1.3f, 1f, 0f) gives 1, and clamp(-0.2f, 1f,
	 * 0f) gives 0.
	 */
	public static float clamp(float value, float max, float min) {
		return Math.max(Math.min(value, max), min);
	}

	/**
	 * Moves and scales fromView so that at interpolation 0 it stays at its layout place and at 1
	 * it covers toView's bounds.
	 */
	private void interpolate(View fromView, View toView, float interpolation) {
		getOnScreenRect(mRect1, fromView);
		getOnScreenRect(mRect2, toView);

		// The scale runs linearly from 1 to the width ratio: with widths of 100 and 40,
		// interpolation 0.5 gives 1 + 0.5 × (0.4 − 1) = 0.7.
		float scaleX = 1.0F + interpolation
				* (mRect2.width() / mRect1.width() - 1.0F);
		float scaleY = 1.0F + interpolation
				* (mRect2.height() / mRect1.height() - 1.0F);
		// Half of the summed left and right edges is a centre, so this moves fromView's centre
		// toward toView's centre.
		float translationX = 0.5F * (interpolation * (mRect2.left + mRect2.right
				- mRect1.left - mRect1.right));
		// Adding mHeaderTop twice to the edge sum shifts the target centre down by mHeaderTop.
		float translationY = 0.5F * (interpolation
				* (mRect2.top + mHeaderTop * 2 + mRect2.bottom - mRect1.top - mRect1.bottom));
		fromView.setTranslationX(translationX);
		// The header's own translation is taken out of the vertical offset, so the header's slide
		// is not counted twice in the final position.
		fromView.setTranslationY(translationY - mHeader.getTranslationY());
		fromView.setScaleX(scaleX);
		fromView.setScaleY(scaleY);
	}

	/**
	 * Unlike the avatar, the name is not scaled; at 1 its left edge moves onto leadView's right
	 * edge, and vertically it centres on leadView plus mHeaderTop.
	 */
	private void interpolateName(View fromView, View toView, float interpolation) {
		getOnScreenRect(mNameRect1, fromView);
		getOnScreenRect(mNameRect2, toView);
		float translationX = interpolation * (mNameRect2.right - mNameRect1.left);
		float translationY = 0.5F * (interpolation
				* (mNameRect2.top + mHeaderTop * 2 + mNameRect2.bottom
						- mNameRect1.top - mNameRect1.bottom));
		fromView.setTranslationX(translationX);
		fromView.setTranslationY(translationY - mHeader.getTranslationY());
	}

	/**
	 * getLeft/getTop give the layout position within the parent, which ignores translation and
	 * scale, so earlier setTranslation calls never feed back into these rects.
	 */
	private RectF getOnScreenRect(RectF rect, View view) {
		rect.set(view.getLeft(), view.getTop(), view.getRight(),
				view.getBottom());
		return rect;
	}

	@Override
	public void onScrollChanged(AbsScrollView scrollView, int scrollX,
			int scrollY) {
		// The snap threshold depends on the last snap: after snapping open, scrolling past a fifth
		// of the header (40px of 200) marks collapse; after collapsing, the user must scroll back
		// above four fifths of the collapse distance (150 / 5 * 4 = 120 in integer maths) to mark
		// open.
		if (lastLower) {
			lower = scrollY >= mHeaderHeight / 5 ? false : true;
		} else {
			lower = scrollY >= mMinHeaderHeight / 5 * 4 ? false : true;
		}
		// The header follows the scroll up to the collapse distance and then stays pinned: with
		// scrollY 300 and a limit of -150, translationY stays at -150.
		mHeader.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
		// Gives 0 for a fully open header and 1 for a fully collapsed one: at scrollY 75 out of
		// 150, ratio is 0.5.
		float ratio = clamp(mHeader.getTranslationY() / mMinHeaderTranslation,
				1.0f, 0.0f);
		interpolate(mAvatar, leadView, mSmoothInterpolator.getInterpolation(ratio));
		interpolateName(mUserName, leadView, mSmoothInterpolator.getInterpolation(ratio));
		// The icon row fades twice as fast as the header collapses, so it is fully transparent by
		// ratio 0.5.
		mIconLayout.setAlpha(clamp(1 - 2 * ratio, 1.0f, 0.0f));
	}

	@Override
	public void onScrollEnd(AbsScrollView scrollView) {
		// The snap also updates lastLower, so the next onScrollChanged uses the threshold that
		// matches the new resting state.
		if (lower) {
			lastLower = true;
			scrollView.fullScroll(ScrollView.FOCUS_UP);
		} else {
			scrollView.scrollTo(0, mMinHeaderHeight);
			lastLower = false;
		}
	}

	@Override
	public void onResult(Object result, AbstractAsyncTask target) {
		super.onResult(result, target);
		// A null result leaves the views as they are, which also keeps ISINITLOGIN true.
		if (result != null) {
			mInfoEntity = (UserInfoEntity) result;

			// Clearing the flag stops later resumes from blanking the avatar and name while the
			// refreshed profile loads.
			if (ISINITLOGIN) {
				ISINITLOGIN = false;
			}
			// 刷新显示个人信息
			String imageUrl = mInfoEntity.getAvatarUrl();

			// Only a non-empty URL that passes Utility.verificaUrl is loaded, with a fixed suffix
			// appended; otherwise the bundled default avatar is shown.
			if (imageUrl != null && !imageUrl.equals("")
					&& Utility.verificaUrl(imageUrl)) {
				mAvatar.loadImage(imageUrl + "@0o_0l_216w_216h.src");
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.mipmap.ic_default_avatar);
				mAvatar.loadBitmap(bitmap);
			}
			mUserName.setText(mInfoEntity.getNickname());
			mVipLevel.setImageResource(DataConstants.vipLevelResource(mInfoEntity
					.getVipLevel()));
			// The verification badge appears only when the auth status equals exactly 1.
			if (mInfoEntity.getAuthStatus() == 1) {
				mAuthType.setVisibility(View.VISIBLE);
			} else {
				mAuthType.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onError(int code, String message, AbstractAsyncTask target) {
		super.onError(code, message, target);
	};
}
