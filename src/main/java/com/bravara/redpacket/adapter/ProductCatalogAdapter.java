/*
 * Lists product catalogs by name, one text view per row, reusing rows through a holder. Unlike the
 * other adapters, item ids come from each entity's catalog id.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.networking.entity.ProductCatalogEntity;

import java.util.ArrayList;

public class ProductCatalogAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<ProductCatalogEntity> mEntitys;

    public ProductCatalogAdapter(Context context, ArrayList<ProductCatalogEntity> entitys) {
        mContext = context;
        mEntitys = entitys;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows. getItem, getItemId and getView index mEntitys directly, so
        // they need it to be non-null.
        return mEntitys == null ? 0 : mEntitys.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the catalog id, so an item click listener receives the catalog id as its
        // id argument.
        return mEntitys.get(position).getCatalogId();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_product_catalog,
                    parent, false);
            TextView catalogName = (TextView)convertView.findViewById(R.id.adpater_catalog_name);
            holder = new ViewHolder();
            holder.setCatalogName(catalogName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The name is set on every bind, overwriting whatever a recycled row showed.
        holder.getCatalogName().setText(mEntitys.get(position).getCatalogName());
        return convertView;
    }

    /**
     * Wraps the row's single TextView. The setter is called once, when the row is inflated.
     */
    class ViewHolder{
        private TextView catalogName;

        public TextView getCatalogName() {
            return catalogName;
        }

        public void setCatalogName(TextView catalogName) {
            this.catalogName = catalogName;
        }
    }

}
