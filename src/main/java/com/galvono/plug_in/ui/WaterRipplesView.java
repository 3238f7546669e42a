/*
 * A ripple view made of three stacked images from a layout, each looping an identical
 * grow-and-fade animation. The animations are started OFFSET ms apart, the later two through
 * delayed handler messages, so the rings expand in an evenly staggered sequence. Stopping is
 * deferred: clearWaveAnimation only raises isClear, and the shared listener clears each ring when
 * its fade next repeats. The animation starts as soon as the view is constructed.
 */
package com.galvono.plug_in.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvono.plug_in.R;

public class WaterRipplesView extends RelativeLayout {

	private static final int MSG_WAVE2_ANIMATION = 2;
	private static final int MSG_WAVE3_ANIMATION = 3;
	
	/**
	 * Spacing in ms between ring starts; each cycle lasts 3 * OFFSET = 1800 ms and the rings start
	 * at 0, 600 and 1200 ms, so one begins every third of a cycle.
	 */
	private static final int OFFSET = 600;//动画延迟时间因子
	
	private ImageView mWave1;
	private ImageView mWave2;
	private ImageView mWave3;
	
	private AnimationSet mAnimationSet1;
	private AnimationSet mAnimationSet2;
	private AnimationSet mAnimationSet3;
	
	private boolean isClear = false;//是否停止波纹动画
	
	/**
	 * Receives the delayed messages from showWaveAnimation and starts the second and third rings
	 * when each delay expires.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WAVE2_ANIMATION:
				mWave2.startAnimation(mAnimationSet2);
				break;
			case MSG_WAVE3_ANIMATION:
				mWave3.startAnimation(mAnimationSet3);
				break;
			}
		};
	};
	
	public WaterRipplesView(Context context) {
		this(context, null);
	}

	public WaterRipplesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WaterRipples);
		LayoutInflater.from(context).inflate(R.layout.view_water_ripples, this, true);
		// The ring fields are null until the inflated layout is searched, so this must run before
		// the images are set below.
		initView();
		// All three rings use the same image attribute and fall back to R.drawable.wave when it is
		// absent.
		mWave1.setImageResource(array.getResourceId(R.styleable.WaterRipples_image, R.drawable.wave));
		mWave2.setImageResource(array.getResourceId(R.styleable.WaterRipples_image, R.drawable.wave));
		mWave3.setImageResource(array.getResourceId(R.styleable.WaterRipples_image, R.drawable.wave));
		array.recycle();
	}

	private void initView() {
		mWave1 = (ImageView) findViewById(R.id.wave1);
		mWave2 = (ImageView) findViewById(R.id.wave2);
		mWave3 = (ImageView) findViewById(R.id.wave3);
		mAnimationSet1 = initAnimationSet();
		mAnimationSet2 = initAnimationSet();
		mAnimationSet3 = initAnimationSet();
		showWaveAnimation();
	}
	
	private AnimationSet initAnimationSet() {
		AnimationSet animationSet = new AnimationSet(true);
		// Grows each ring from its own size to 2.3 times, centred on itself.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2.3f, 1, 2.3f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(3 * OFFSET);
		scaleAnimation.setRepeatCount(Animation.INFINITE);

		// Fades from 0.6 to fully transparent over the same cycle; only this animation carries the
		// listener, so each repeat is reported once per ring.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.0f);
		alphaAnimation.setDuration(3 * OFFSET);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setAnimationListener(animationListener);
		
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		return animationSet;
	}
	
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			if (isClear) {
				// One listener serves all three sets, so the ring is identified by comparing
				// against index 1, the alpha animation added second in initAnimationSet.
				if (animation == mAnimationSet1.getAnimations().get(1)) {
					mWave1.clearAnimation();
				}
				if (animation == mAnimationSet2.getAnimations().get(1)) {
					mWave2.clearAnimation();
				}
				if (animation == mAnimationSet3.getAnimations().get(1)) {
					mWave3.clearAnimation();
				}
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}
	};

	public void showWaveAnimation(){//开始动画
		isClear = false;
		mWave1.startAnimation(mAnimationSet1);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, 2 * OFFSET);
	}
	
	public void clearWaveAnimation(){//清除波纹动画
		// Rings are not cleared here; each one finishes its current cycle and is removed at its
		// next repeat.
		isClear = true;
	}
}
