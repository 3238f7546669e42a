/*
 * Binds a list of coupons to reusable rows, each showing the coupon's value, its type label,
 * description, date range, remaining stock and a status badge or countdown. getView builds or
 * reuses a row through CouponItemHolder and repaints it blue or yellow by row position. It then
 * fills the value text by coupon type and sets which of the badge, stock count or countdown is
 * visible, based on expiry and claim state. Taps on a row's claim button go to the one listener
 * given through setOnObtainClickListener, which finds the coupon in the button's tag. The
 * constructor's list is held by reference, so changes to it show after the adapter is refreshed.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.networking.entity.CouponEntity;
import com.galvono.plug_in.displayers.ImageLoadUtil;
import com.galvono.plug_in.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CouponAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CouponEntity> mCouponEntities;
    /**
     * One formatter serves every row; its pattern prints each day as year.month.day.
     */
    private SimpleDateFormat simpleDateFormat;
    private ImageLoadUtil mImageLoadUtil;
    /* 领取按钮的点击; the button's tag is its row's coupon */
    private View.OnClickListener mObtainListener;

    /**
     * The list is kept as given and getCount, getItem and getView all index into it, so it must
     * not be null.
     */
    public CouponAdapter(Context context, ArrayList<CouponEntity> couponEntities) {
        mContext = context;
        mCouponEntities = couponEntities;
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        mImageLoadUtil = ImageLoadUtil.getInstance(context);
    }

    /**
     * getView attaches this listener on each bind, so rows bound before the call keep the earlier
     * listener (null if none was set) until they are bound again.
     */
    public void setOnObtainClickListener(View.OnClickListener listener) {
        mObtainListener = listener;
    }

    @Override
    public int getCount() {
        return mCouponEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return mCouponEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Builds or reuses a row and fills it for position i; every property that varies by row is set
     * again on each call, since a recycled view still carries the previous row's values.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CouponItemHolder couponItemHolder;
        // A null view means nothing can be reused, so the layout is inflated against the parent
        // without attaching and its child views are cached in a holder stored as the view's tag;
        // otherwise the holder is read back from the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_coupon, viewGroup, false);
            couponItemHolder = new CouponItemHolder();
            couponItemHolder.merchant_name = (TextView) view.findViewById(R.id.merchant_name);
            couponItemHolder.coupon_item_picture = (ImageView) view.findViewById(R.id.coupon_item_picture);
            couponItemHolder.coupon_layout = (LinearLayout) view.findViewById(R.id.coupon_layout);
            couponItemHolder.discount_count = (TextView) view.findViewById(R.id.discount_count);
            couponItemHolder.discount_dw = (TextView) view.findViewById(R.id.discount_dw);
            couponItemHolder.coupon_type = (TextView) view.findViewById(R.id.coupon_type);
            couponItemHolder.coupon_note = (TextView) view.findViewById(R.id.coupon_note);
            couponItemHolder.coupon_desc = (TextView) view.findViewById(R.id.coupon_desc);
            couponItemHolder.coupon_time = (TextView) view.findViewById(R.id.coupon_time);
            couponItemHolder.surplus_count = (TextView) view.findViewById(R.id.surplus_count);
            couponItemHolder.coupon_obtain = (Button) view.findViewById(R.id.coupon_obtain);
            couponItemHolder.surplus_count_layout = (LinearLayout) view.findViewById(R.id.surplus_count_layout);
            couponItemHolder.coupon_status = (ImageView) view.findViewById(R.id.coupon_status);
            couponItemHolder.can_used_time = (TextView) view.findViewById(R.id.can_used_time);
            view.setTag(couponItemHolder);
        } else
            couponItemHolder = (CouponItemHolder) view.getTag();
        // Even positions get the blue style and odd ones the yellow, so position 0 is blue, 1
        // yellow, 2 blue; the style is reapplied on every bind because a reused view may carry the
        // other colour.
        if (i % 2 == 0) {//蓝色底
            blueStyle(couponItemHolder);
        } else {
            yellowStyle(couponItemHolder);
        }

        CouponEntity couponEntity = mCouponEntities.get(i);
        // Re-tagging on each bind keeps a recycled button pointing at the coupon now in its row,
        // not the one it showed before.
        couponItemHolder.coupon_obtain.setTag(couponEntity);
        couponItemHolder.coupon_obtain.setOnClickListener(mObtainListener);
        // Type 0 shows the discount figure with the 折 unit, so a discount of 8 reads "8" and
        // "8折优惠".
        if (couponEntity.getType() == 0) {
            couponItemHolder.discount_count.setText(String.valueOf(couponEntity.getDiscount()));
            couponItemHolder.discount_dw.setText("折");
            couponItemHolder.coupon_note.setText(couponEntity.getDiscount() + "折优惠");
        } else if (couponEntity.getType() == 1) {
            // Type 1 expects full_cut in the form threshold|amount: for "200|20" the big figure is
            // 20 元 and the note reads 满200元可用; the pipe is escaped because split takes a regular
            // expression.
            String[] texts = couponEntity.getFull_cut().split("\\|");
            couponItemHolder.discount_count.setText(texts[1]);
            couponItemHolder.discount_dw.setText("元");
            couponItemHolder.coupon_note.setText("满" + texts[0] + "元可用");

        } else if (couponEntity.getType() == 2) {
            // Whole amounts are cast to int before display, so 5 shows as "5". Other values go
            // through String.valueOf unchanged.
            if (couponEntity.getDeductible() % 1 == 0) {
                couponItemHolder.discount_count.setText(String.valueOf((int) couponEntity.getDeductible()));
            } else
                couponItemHolder.discount_count.setText(String.valueOf(couponEntity.getDeductible()));
            couponItemHolder.discount_dw.setText("元");
            couponItemHolder.coupon_note.setText("现金抵扣");
        }

        // Start and end are millisecond timestamps, turned into Calendars only to get Dates for
        // the formatter.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(couponEntity.getStartTime());
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(couponEntity.getEndTime());
        // The type label is looked up with the coupon type as an index into
        // DataConstants.couponTypeArray.
        couponItemHolder.coupon_type.setText(DataConstants.couponTypeArray.get(couponEntity.getType()));
        couponItemHolder.coupon_desc.setText(couponEntity.getDescription());
        couponItemHolder.coupon_time.setText("> "+simpleDateFormat.format(start.getTime()) + " - " + simpleDateFormat.format(end.getTime()));
        // Counts above 999 are capped in the text: 1500 shows "999+", while 999 and below show the
        // number itself.
        if (couponEntity.getSurplusCount() > 999) {
            couponItemHolder.surplus_count.setText("999+");
        } else {
            couponItemHolder.surplus_count.setText(couponEntity.getSurplusCount() + "");
        }
        //普通 已领取、已使用、已抢光、未开始、已过期 已领完既是已抢光
        if (couponEntity.getEndTime() <= new Date().getTime()) {
            // Expiry is tested first against the current clock, so an ended coupon gets the
            // expired badge whatever its claim state, with both the countdown and the stock count
            // hidden.
            couponItemHolder.can_used_time.setVisibility(View.GONE);
            couponItemHolder.surplus_count_layout.setVisibility(View.GONE);
            couponItemHolder.coupon_status.setBackgroundResource(R.mipmap.ic_coupon_expired);
            couponItemHolder.coupon_status.setVisibility(View.VISIBLE);
        } else if (couponEntity.getUsedStatus() == -1) {//未领取:抢光、未领取
            couponItemHolder.can_used_time.setVisibility(View.GONE);
            // For an unclaimed coupon, a status of 1 takes the received badge before the sold-out
            // test, and stock of 0 takes the finished badge; only a coupon with stock left shows
            // the remaining count with no badge.
            if (couponEntity.getStatus() == 1) {
                couponItemHolder.surplus_count_layout.setVisibility(View.GONE);
                couponItemHolder.coupon_status.setBackgroundResource(R.mipmap.ic_coupon_received);
                couponItemHolder.coupon_status.setVisibility(View.VISIBLE);
            } else if (couponEntity.getSurplusCount() == 0) {
                couponItemHolder.surplus_count_layout.setVisibility(View.GONE);
                couponItemHolder.coupon_status.setBackgroundResource(R.mipmap.ic_coupon_finished);
                couponItemHolder.coupon_status.setVisibility(View.VISIBLE);
            } else if (couponEntity.getEndTime() <= new Date().getTime()) {
                couponItemHolder.surplus_count_layout.setVisibility(View.GONE);
                couponItemHolder.coupon_status.setBackgroundResource(R.mipmap.ic_coupon_expired);
                couponItemHolder.coupon_status.setVisibility(View.VISIBLE);
            } else {
                couponItemHolder.surplus_count_layout.setVisibility(View.VISIBLE);
                couponItemHolder.coupon_status.setVisibility(View.GONE);
            }
        } else if (couponEntity.getUsedStatus() == 1) {//已被使用
            couponItemHolder.can_used_time.setVisibility(View.GONE);
            couponItemHolder.surplus_count_layout.setVisibility(View.GONE);
            couponItemHolder.coupon_status.setBackgroundResource(R.mipmap.ic_coupon_used);
            couponItemHolder.coupon_status.setVisibility(View.VISIBLE);
        } else if (couponEntity.getUsedStatus() == 0) {
            // A usedStatus of 0 shows a countdown instead of a badge: while the start time is
            // still ahead it counts down to the start using the using_time template, otherwise to
            // the end using surplus_time, each filled with StringUtils.leftTime's text.
            couponItemHolder.can_used_time.setVisibility(View.VISIBLE);
            couponItemHolder.surplus_count_layout.setVisibility(View.GONE);
            couponItemHolder.coupon_status.setVisibility(View.GONE);
            String endstr;
            if (couponEntity.getStartTime() > Calendar.getInstance().getTimeInMillis()) {
                endstr = StringUtils.leftTime(couponEntity.getStartTime());
                couponItemHolder.can_used_time.setText(String.format(mContext.getString(R.string.using_time), endstr));
            } else {
                endstr = StringUtils.leftTime(couponEntity.getEndTime());
                couponItemHolder.can_used_time.setText(String.format(mContext.getString(R.string.surplus_time), endstr));
            }

        }
        // The coupon picture is loaded by URL through the ImageLoadUtil obtained in the
        // constructor into the row's image view.
        mImageLoadUtil.displayImageRadiusBorder(couponEntity.getPicture(), couponItemHolder
                .coupon_item_picture, 12, 6);//优惠价图片
        return view;
    }

    /**
     * Paints a row for the blue style: blue background and button drawables, white text in the
     * value, unit, type, note, description and date fields, and a separate colour for the button
     * label.
     */
    public void blueStyle(CouponItemHolder couponItemHolder) {
        couponItemHolder.coupon_layout.setBackgroundResource(R.drawable.coupon_item_blue);
        couponItemHolder.discount_count.setTextColor(0xffffffff);
        couponItemHolder.discount_dw.setTextColor(0xffffffff);
        couponItemHolder.coupon_type.setTextColor(0xffffffff);
        couponItemHolder.coupon_note.setTextColor(0xffffffff);
        couponItemHolder.coupon_desc.setTextColor(0xffffffff);
        couponItemHolder.coupon_time.setTextColor(0xffffffff);
        couponItemHolder.coupon_obtain.setBackgroundResource(R.drawable.coupon_item_blue_button);
        couponItemHolder.coupon_obtain.setTextColor(0xff533b5d);
    }

    /**
     * Counterpart of blueStyle with the yellow drawables; it sets the same views, so either style
     * fully overwrites the other on a reused row.
     */
    public void yellowStyle(CouponItemHolder couponItemHolder) {
        couponItemHolder.coupon_layout.setBackgroundResource(R.drawable.coupon_item_yellow);
        couponItemHolder.discount_count.setTextColor(0xffca0000);
        couponItemHolder.discount_dw.setTextColor(0xffca0000);
        couponItemHolder.coupon_type.setTextColor(0xffca0000);
        couponItemHolder.coupon_note.setTextColor(0xffca0000);
        couponItemHolder.coupon_desc.setTextColor(0xffca0000);
        couponItemHolder.coupon_time.setTextColor(0xffca0000);
        couponItemHolder.coupon_obtain.setBackgroundResource(R.drawable.coupon_item_yellow_button);
        couponItemHolder.coupon_obtain.setTextColor(0xffffe400);
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on each
     * bind.
     */
    class CouponItemHolder {
        LinearLayout coupon_layout;
        TextView surplus_count;
        Button coupon_obtain;
        TextView discount_count;
        TextView discount_dw;
        TextView coupon_type;
        TextView coupon_note;
        TextView coupon_desc;
        TextView coupon_time;
        ImageView coupon_item_picture;
        TextView merchant_name;
        LinearLayout surplus_count_layout;
        ImageView coupon_status;
        TextView can_used_time;
    }
}
