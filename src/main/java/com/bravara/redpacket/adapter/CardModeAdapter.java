/*
 * Shows card modes as rows holding a name and an image, and opens CardNewActivity for the mode a
 * user taps. getView stores each entity's URL as the tag of the row's content view and registers
 * the adapter itself as that view's click listener. onClick reads the tag back as a String, so the
 * tag type set in getView and the cast in onClick must match. Repeat taps within the window
 * checked by AppConstants.isFastClick are ignored.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.card.CardNewActivity;
import com.bravara.redpacket.appdefine.AppConstants;
import com.bravara.redpacket.networking.entity.CardModeEntity;
import com.galvono.plug_in.displayers.ImageLoadUtil;

import java.util.ArrayList;

public class CardModeAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<CardModeEntity> mEntities = null;
    private Context mContext = null;
    private ImageLoadUtil mLoadUtil = null;


    public CardModeAdapter(Context context, ArrayList<CardModeEntity> cardModeEntities) {
        mContext = context;
        mEntities = cardModeEntities;
        mLoadUtil = ImageLoadUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position. Row data reaches click handling through the content
        // view's tag instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CardModeAdapterHolder mHolder = null;
        if (view == null) {
            mHolder = new CardModeAdapterHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_card_mode, viewGroup, false);
            // view_content is the tappable area; the click listener and the URL tag are attached
            // to it, not to the whole row.
            mHolder.content = (View) view.findViewById(R.id.view_content);
            mHolder.modeImage = (ImageView) view.findViewById(R.id.card_mode_image);
            mHolder.modeName = (TextView) view.findViewById(R.id.card_mode_name);
            view.setTag(mHolder);
        } else {
            mHolder = (CardModeAdapterHolder) view.getTag();
        }

        CardModeEntity entity = mEntities.get(i);
        // The tag is overwritten on each bind so a recycled row carries the current item's URL
        // into onClick. Resetting the listener each time is harmless since it is always this
        // adapter.
        mHolder.content.setTag(entity.getUrl());
        mHolder.content.setOnClickListener(this);
        mHolder.modeName.setText(entity.getName());
        mLoadUtil.displayImage(entity.getUrl(), mHolder.modeImage);
        return view;
    }

    @Override
    public void onClick(View view) {
        // When isFastClick reports a rapid repeat, the tap is dropped and no activity starts.
        if (!AppConstants.isFastClick()) {
            String url = (String) view.getTag();
            Intent i = new Intent(mContext, CardNewActivity.class);
            // With CLEAR_TOP, an existing CardNewActivity in the task is brought forward and the
            // activities above it are closed, instead of another instance being stacked.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The chosen mode's image URL travels under the key select_card_mode.
            i.putExtra("select_card_mode", url);
            mContext.startActivity(i);
        }
    }

    class CardModeAdapterHolder {
        View content;
        ImageView modeImage;
        TextView modeName;
    }
}
