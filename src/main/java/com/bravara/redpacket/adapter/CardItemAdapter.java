/*
 * Binds CardEntity records to adapter_card_item rows in one of two modes fixed at construction.
 * Type 1 describes received cards with the sender's nickname and a revert option; any other value
 * describes sent cards with the receiver's nickname and a send-again option. Each bind also sets a
 * status image chosen by DataConstants and an amount formatted as cash or MB by the card's packet
 * type. It starts the preview image load through the shared ImageLoadUtil and shows the send time.
 * Rows are recycled through a holder kept in the view tag.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.networking.entity.CardEntity;
import com.galvono.plug_in.displayers.ImageLoadUtil;
import com.galvono.plug_in.utils.StringUtils;

import java.util.ArrayList;

public class CardItemAdapter extends BaseAdapter {

    private ArrayList<CardEntity> mCards = null;
    private Context mContext = null;
    /**
     * Fetched once with getInstance using the constructor's context, then reused for every row's
     * preview image.
     */
    private ImageLoadUtil mImageUtil = null;

    // 列表数据类型，1:接收的红包，其他:发送的红包
    private int type = 0;

    /**
     * The type argument is kept for the adapter's lifetime; no method here changes it, so
     * switching between received and sent cards needs a new adapter.
     */
    public CardItemAdapter(Context context, ArrayList<CardEntity> cardList, int type) {
        mContext = context;
        this.type = type;
        mCards = cardList;
        mImageUtil = ImageLoadUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        return mCards.size();
    }

    @Override
    public Object getItem(int i) {
        return mCards.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CardItemHolder mHolder = null;
        // A fresh row is inflated without attaching to the parent, and its child views are cached
        // in the tag. Later binds of a recycled row skip the lookups.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_card_item, viewGroup, false);
            mHolder = new CardItemHolder();
            mHolder.cardPrev = (ImageView)view.findViewById(R.id.card_preview);
            mHolder.cardDesc = (TextView)view.findViewById(R.id.card_description);
            mHolder.cardCount = (TextView)view.findViewById(R.id.card_fix_count);
            mHolder.cardOption = (Button)view.findViewById(R.id.card_option);
            mHolder.cardTime = (TextView)view.findViewById(R.id.card_time);
            mHolder.cardStatus = (ImageView)view.findViewById(R.id.card_status);
            view.setTag(mHolder);
        }else{
            mHolder = (CardItemHolder) view.getTag();
        }

        CardEntity card = mCards.get(i);
        String desc = "";
        String option = "";
        // The mode picks both the format string and the nickname placed into it. Type 1 inserts
        // getSendNickname and labels the button revert; every other type inserts
        // getReceiveNickname and labels it send again.
        if(type == 1){
            desc = String.format(mContext.getString(R.string.receive_card_description), card.getSendNickname());
            option = mContext.getString(R.string.revert_card);
        }else{
            desc = String.format(mContext.getString(R.string.send_card_description), card.getReceiveNickname());
            option = mContext.getString(R.string.send_again);
        }
        mHolder.cardStatus.setImageResource(DataConstants.cardStatusImage(card.getCardStatus()));

        // 设置显示的金额
        String countTxt = "";
        // Packet type 0 formats getCardCash. Any other value, not only one particular code,
        // formats getCardMb with the MB string.
        if(card.getCardPacketType() == 0){// 现金红包
            countTxt = String.format(mContext.getString(R.string.card_fix_cash_count), card.getCardCash());
        }else{// 流量红包
            countTxt = String.format(mContext.getString(R.string.card_fix_mb_count), card.getCardMb());
        }

        // The load is started on every bind, recycled rows included, so the image view is pointed
        // at the current card's URL rather than the previous item's.
        mImageUtil.displayImage(card.getUrl(), mHolder.cardPrev);
        mHolder.cardDesc.setText(desc);
        mHolder.cardCount.setText(countTxt);
        // The send time is handed straight to timeToString, with no parsing step here.
        mHolder.cardTime.setText(StringUtils.timeToString(card.getSendTime()));
        // Only the label is set; no click listener is attached to the button in this adapter.
        mHolder.cardOption.setText(option);
        return view;
    }

    /**
     * Caches the six child views of one card row.
     */
    class CardItemHolder{
        ImageView cardPrev;
        TextView cardDesc;
        TextView cardCount;
        Button cardOption;
        TextView cardTime;
        ImageView cardStatus;
    }
}
