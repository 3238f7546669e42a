/*
 * Shows picked local images as grid cells followed by an add tile, three cells at most. getCount
 * sets the cell count, getView fills each cell with a thumbnail or the add icon, and taps report
 * the cell position to the listener given to setOnItemClickListener.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bravara.redpacket.R;
import com.galvono.localalbum.common.LocalImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class SelectImgAdapter extends BaseAdapter{
	private Context context;
	private List<LocalImageHelper.LocalFile> dataList = null;
	private OnItemClickListener onItemClickListener;
	public void setOnItemClickListener(OnItemClickListener l){
		onItemClickListener=l;
	}
	public SelectImgAdapter(Context context,List<LocalImageHelper.LocalFile> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	//需要增加一个元素作为弹出相册的按钮, 以及最多3张
	@Override
	public int getCount() {
		// A null list gives only the add tile; fewer than three images adds one cell for it (2
		// images give 3 cells, with the add tile at position 2); three or more images give exactly
		// 3 cells and no add tile, so images past the third are not shown.
		int count = 1;
		if (dataList==null) {
			count = 1;
		}else if (dataList.size()<3) {
			count = dataList.size() + 1;
		}else {
			count = 3;
		}
		return count;
	}


	@Override
	public Object getItem(int position) {
		return null;
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_select_img_item, null);
			holder = new Holder();
			holder.img_view = (ImageView)convertView.findViewById(R.id.img_view);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// Recycled views keep their holder, so the position is rewritten on every bind, and the
		// click listener reads it at tap time rather than when it was created.
		holder.setIdx(position);
		final Holder clickHolder = holder;
		holder.img_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener!=null) {
					onItemClickListener.onItemClick(clickHolder.getIdx());
				}
	
			}
		});
		//设置文件缩略图
		if (dataList != null && position<dataList.size()) {
			ImageLoader.getInstance().displayImage(dataList.get(position).getThumbnailUri(), new ImageViewAware(holder.img_view));
			// Scale type is set here and in the else branch because a recycled cell may last have
			// shown the other kind of content.
			holder.img_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else {
			holder.img_view.setImageResource(R.mipmap.ic_add_pic);
			holder.img_view.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		convertView.setPadding(0, 0, 0, 0);
		return convertView;
	}
	
	private class Holder{
		ImageView img_view = null;
		int idx = 0;
		public int getIdx() {
			return idx;
		}
		public void setIdx(int idx) {
			this.idx = idx;
		}
	}
	public interface OnItemClickListener{
		void onItemClick(int idx);
	}
}
