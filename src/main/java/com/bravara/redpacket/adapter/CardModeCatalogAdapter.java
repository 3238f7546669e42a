/*
 * Lists card-mode catalogs, each showing its name over a background image or, when it has no image
 * URL, over the theme color. Tapping a catalog opens CardModeActivity with that catalog's id. The
 * catalog list passed in is changed in place by resetData, which replaces everything, and by
 * setData, which appends one entry. Both notify the list view so it rebinds. The id reaches
 * onClick as an Integer tag on the content frame set during getView.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.card.CardModeActivity;
import com.bravara.redpacket.networking.entity.CardModeCatalogEntity;
import com.galvono.plug_in.displayers.ImageLoadUtil;

import java.util.ArrayList;

public class CardModeCatalogAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext = null;
    /**
     * The caller's list object, changed in place by resetData and setData, so anyone holding the
     * same reference sees those changes.
     */
    private ArrayList<CardModeCatalogEntity> mCardModeCatalogEntities = null;
    private ImageLoadUtil mLoadUtil = null;

    public CardModeCatalogAdapter(Context context, ArrayList<CardModeCatalogEntity> cardModeCatalogList) {
        mContext = context;
        mCardModeCatalogEntities = cardModeCatalogList;
        mLoadUtil = ImageLoadUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        return mCardModeCatalogEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return mCardModeCatalogEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * clear runs before addAll, so the argument must be a different list object from the one held.
     * Passing the held list itself would empty it before copying.
     */
    public void resetData(ArrayList<CardModeCatalogEntity> list) {
        mCardModeCatalogEntities.clear();
        mCardModeCatalogEntities.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends one catalog to the end and refreshes, so the new entry appears last.
     */
    public void setData(CardModeCatalogEntity info) {
        mCardModeCatalogEntities.add(info);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ModeCatalogAdapterHolder mHolder = null;
        if (view == null) {
            mHolder = new ModeCatalogAdapterHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_card_mode_catalog, viewGroup, false);
            mHolder.background = (FrameLayout) view.findViewById(R.id.layout_background);
            mHolder.content = (FrameLayout) view.findViewById(R.id.layout_content);
            mHolder.modeName = (TextView) view.findViewById(R.id.card_mode_catalog_name);
            mHolder.backgroundImage = (ImageView) view.findViewById(R.id.card_mode_catalog_background_image);
            view.setTag(mHolder);
        } else {
            mHolder = (ModeCatalogAdapterHolder) view.getTag();
        }

        CardModeCatalogEntity cardModeCatalogEntity = mCardModeCatalogEntities.get(i);
        // The id is boxed into an Integer tag; onClick casts it back, so this tag must remain an
        // integer.
        mHolder.content.setTag(cardModeCatalogEntity.getId());
        mHolder.content.setOnClickListener(this);

        // Either an empty URL or the literal text null, in any letter case, counts as no image.
        if (cardModeCatalogEntity.getUrl().equals("") || cardModeCatalogEntity.getUrl().equalsIgnoreCase("null")) {
            // No-image path: the frame gets the theme color, and the image view is set GONE so it
            // takes no space.
            mHolder.background.setBackgroundResource(R.color.theme_color);
            mHolder.backgroundImage.setVisibility(View.GONE);
        } else {
            // A recycled row may have had its image hidden by an earlier no-image item, so
            // visibility is restored before the new image loads.
            if (mHolder.backgroundImage.getVisibility() != View.VISIBLE)
                mHolder.backgroundImage.setVisibility(View.VISIBLE);
            mLoadUtil.displayImage(cardModeCatalogEntity.getUrl(), mHolder.backgroundImage);
        }
        mHolder.modeName.setText(cardModeCatalogEntity.getName());
        return view;
    }

    @Override
    public void onClick(View view) {
        // Unboxes the catalog id stored on the content frame when the row was bound.
        int id = (Integer) view.getTag();
        Intent i = new Intent(mContext, CardModeActivity.class);
        i.putExtra("mode_catalog_id", id);
        mContext.startActivity(i);
    }

    class ModeCatalogAdapterHolder {
        FrameLayout background;
        FrameLayout content;
        TextView modeName;
        ImageView backgroundImage;
    }
}
