/*
 * Binds ranking entries to adapter_chart rows. Each row shows a rank number from its position, an
 * avatar, a display name, a VIP badge, and a total that is cash or MB depending on the chart type.
 * The chart type is read during each bind and can be changed through setChartType, but that change
 * only shows in rows bound afterwards. Rows are recycled through a ViewHolder stored in the view
 * tag.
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
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.networking.entity.ChartEntity;
import com.galvono.plug_in.displayers.CircleImageView;

import java.util.ArrayList;

/**
 * 自定义的排行榜列表项的适配器
 */
@SuppressWarnings("ALL")
public class ChartItemAdapter extends BaseAdapter {
    private ArrayList<ChartEntity> mCharts = null;
    private Context mContext = null;
    private int mChartType = 0; //0情况为现金排行，1为流量排行

    public ChartItemAdapter(Context context, ArrayList<ChartEntity> charts, int type){
        mContext = context;
        mCharts = charts;
        mChartType = type;
    }

    /**
     * 设置排行榜类型
     * @param type 0表示现金排行，1表示流量排行，默认为现金排行
     */
    public void setChartType(int type){
        // Only stores the value; it does not refresh by itself. Rows already on screen keep their
        // old icon and total until they are bound again, for example after notifyDataSetChanged.
        mChartType = type;
    }

    @Override
    public int getCount() {
        return mCharts.size();
    }

    @Override
    public Object getItem(int i) {
        return mCharts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        if(view == null){
            mHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_chart, viewGroup, false);
            mHolder.mId = (TextView) view.findViewById(R.id.chart_id);
            mHolder.mIcon = (CircleImageView) view.findViewById(R.id.chart_user_icon);
            mHolder.mUserName = (TextView) view.findViewById(R.id.chart_username);
            mHolder.mTotal = (TextView) view.findViewById(R.id.chart_total);
            mHolder.mVip = (ImageView) view.findViewById(R.id.chart_vip_level);
            mHolder.mType = (ImageView) view.findViewById(R.id.chart_type);
            view.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) view.getTag();
        }

        ChartEntity chart = mCharts.get(i);
        // The rank is the position plus one, so index 0 shows 1 and index 9 shows 10; the list's
        // order alone decides rank.
        mHolder.mId.setText(String.valueOf(i + 1));
        String imgUrl = chart.getIcon();
        // An icon that is empty or the literal text null gets the default avatar. Otherwise a
        // fixed suffix is appended to the URL before CircleImageView loads it.
        if(!imgUrl.equals("null") && !imgUrl.equals("")){
            imgUrl = imgUrl + "@0o_0l_96w_96h.src";
            mHolder.mIcon.loadImage(imgUrl);
        }else{
            mHolder.mIcon.setImageResource(R.mipmap.ic_def_user_icon);
        }

        String username;
        // Uses the same empty or null-text test; a missing username falls back to the phone
        // number.
        if (!chart.getUsername().equals("null") && !chart.getUsername().equals("")) {
            username = chart.getUsername();
        } else {
            username = chart.getPhoneNO();
        }
        mHolder.mUserName.setText(username);

        //在这里实现流量排行与现金排行的转换，通过chartType来进行
        if(mChartType == 0){
            // Type 0 shows the money icon and getTotalCash. Any other value, not only 1, shows the
            // MB icon and getTotalMb.
            mHolder.mType.setImageResource(R.mipmap.ic_money);
            mHolder.mTotal.setText(String.valueOf(chart.getTotalCash()));
        }else{
            mHolder.mType.setImageResource(R.mipmap.ic_mb);
            mHolder.mTotal.setText(String.valueOf(chart.getTotalMb()));
        }
        // The badge drawable is chosen by DataConstants from the entry's VIP level.
        mHolder.mVip.setImageResource(DataConstants.vipLevelResource(chart.getViplevel()));
        return view;
    }

    /**
     * Caches one ranking row's child views.
     */
    public class ViewHolder{
        private TextView mId;
        private CircleImageView mIcon;
        private TextView mUserName;
        private TextView mTotal;
        private ImageView mVip;
        private ImageView mType;
    }
}
