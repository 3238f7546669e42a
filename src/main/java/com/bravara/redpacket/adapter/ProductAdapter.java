/*
 * Binds product entities to rows that show a name, a price text and a picture, reusing rows
 * through a holder kept in the tag. price() builds the price text from a cash amount and a coin
 * amount. The picture loads through the shared image loader at a fixed size.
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
import com.bravara.redpacket.networking.entity.ProductEntity;
import com.galvono.plug_in.displayers.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 热销商品的Adapter
 */
public class ProductAdapter extends BaseAdapter {
    private Context             mContext;
    private ArrayList<ProductEntity> mHots;
    private ImageLoadUtil       mLoadUtil;

    public ProductAdapter(Context context, ArrayList<ProductEntity> hots) {
        mContext = context;
        mHots = hots;
        mLoadUtil = ImageLoadUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        return mHots.size();
    }

    @Override
    public Object getItem(int position) {
        return mHots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row.
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated. Recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_product, parent,false);

            holder.mName = (TextView) convertView
                    .findViewById(R.id.hot_product_name);
            holder.mPic = (ImageView) convertView
                    .findViewById(R.id.hot_product_pic);
            holder.mPrice = (TextView) convertView
                    .findViewById(R.id.hot_product_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductEntity entity = mHots.get(position);
        holder.mName.setText(entity.getProductName());
        holder.mPrice.setText(price(entity.getPriceCash(), entity.getPriceMibi()));
        // The same width and height, 160 and 120, are passed for every product.
        mLoadUtil.loadImageUrl(entity.getImageUrl(), holder.mPic, 160, 120);
        return convertView;
    }

    /**
     * The format depends on which amounts are positive. Cash 12.5 with mb 30 gives "¥12.50+30米币",
     * cash 12.5 with mb 0 gives "¥12.50", and cash 0 with mb 30 gives "30米币". If both are zero or
     * negative, the fixed no-price text is returned.
     */
    private String price(float cash,int mb){
        if(cash > 0.0f && mb > 0){
            return String.format("¥%.2f+%d米币",cash,mb);
        }else if( cash > 0.0f){
            return String.format("¥%.2f",cash);
        }else if(mb > 0){
            return String.format("%d米币", mb);
        }else {
            return "暂无价格";
        }
    }

     class ViewHolder {
        private TextView mName;
        private TextView mPrice;
        private ImageView mPic;
    }


}
