/*
 * Fills a merchant grid in which each cell shows the merchant name, an image loaded through
 * ImageLoadUtil from the entity's image URL, and a badge with its packet count. getView reuses
 * recycled cells through a ViewHolder and rewrites every field on each bind.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.networking.entity.MerchantEntity;
import com.galvono.plug_in.displayers.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 商家广场展示的商家列表
 */

public class SquareMerchantGridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MerchantEntity> merchantEntities;
	private ImageLoadUtil mLoadUtil;

	public SquareMerchantGridAdapter(Context context, ArrayList<MerchantEntity> merchantEntities) {
		mContext = context;
		this.merchantEntities = merchantEntities;
		// The loader instance is fetched once here and shared by all cells.
		mLoadUtil = ImageLoadUtil.getInstance(context);
	}

	@Override
	public int getCount() {
		return merchantEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return merchantEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_square_merchant, parent, false);
			holder.mName = (TextView) convertView.findViewById(R.id.merchant_name);
			holder.mPic = (ImageView) convertView.findViewById(R.id.merchant_pic);
			holder.mBadge = (TextView) convertView.findViewById(R.id.merchant_badge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MerchantEntity entity = merchantEntities.get(position);
		holder.mName.setText(entity.getName());
		mLoadUtil.displayImage(entity.getImgurl(), holder.mPic);
        //显示标记数量
		if (entity.getPacketCount() > 0 && entity.getPacketCount() < 100) {
			// 数量在 1 到 99 之间, 直接显示
			holder.mBadge.setVisibility(View.VISIBLE);
			holder.mBadge.setText(String.valueOf(entity.getPacketCount()));
		}else if (entity.getPacketCount() > 99) {
			// 数量超过 99, 显示99+
			holder.mBadge.setVisibility(View.VISIBLE);
			// For instance, 150 shows "99+", while 99 itself still takes the branch above.
			holder.mBadge.setText("99+");
		} else {
			// Counts of 0 or below land here. Badge visibility is set in each branch because a
			// recycled cell may still show the previous merchant's badge.
			holder.mBadge.setVisibility(View.GONE);
			// 隐藏标记并重置为0
			holder.mBadge.setText("0");
		}
		return convertView;
	}

	/**
	 * Holds the three views that are looked up once per inflated cell.
	 */
	class ViewHolder {
		private TextView mBadge;
		private TextView mName;
		private ImageView mPic;
	}
}
