/*
 * Shows a user's orders, one row each with the merchant, the product's picture, name, unit price
 * and quantity, the order total with postage, the tracking number and the buttons that fit the
 * order status. getView reuses rows through ViewHolder, sets button and panel visibility from the
 * status, fills the text, then attaches fresh click handlers. These handlers pass the order to the
 * OnOrderItemClickListener. Amounts in cash and 米币 are formatted by price. A click changes nothing
 * here; the listener decides what happens.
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
import com.bravara.redpacket.appdefine.AppConstants;
import com.bravara.redpacket.networking.entity.OrderListEntity;
import com.bravara.redpacket.payment.entity.PaymentOrderEntity;
import com.bravara.redpacket.payment.entity.PaymentProductEntity;
import com.galvono.plug_in.displayers.ImageLoadUtil;

import java.util.ArrayList;

public class MyOrderItemAdapter extends BaseAdapter {
    private ArrayList<OrderListEntity> mOrderList;
    private Context mContext;
    private OnOrderItemClickListener listener;

    /**
     * Callbacks for the row buttons: payment receives the whole order entry, while confirm-receive
     * and delete receive only the order id as a decimal string.
     */
    public interface OnOrderItemClickListener {
        void onPaymet(OrderListEntity entity);

        void onConfirmReceive(String orderId);

        void onDel(String orderId);
    }

    public MyOrderItemAdapter(Context context, ArrayList<OrderListEntity> orderList) {
        this.mContext = context;
        this.mOrderList = orderList;
    }

    /**
     * May be set at any time; taps made while no listener is set are dropped by the null checks in
     * the handlers.
     */
    public void setOnOrderItemClickListener(OnOrderItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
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
        ViewHolder holder;
        // A fresh row is inflated and all its child views are cached once in the holder; reused
        // rows read the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_orderlist_item,
                    parent, false);

            holder.mCourierLayout = convertView.findViewById(R.id.orderitem_courier_layout);
            holder.mButtonLayout = convertView.findViewById(R.id.orderitem_button_layout);
            holder.mMerchantName = (TextView) convertView.findViewById(R.id.orderitem_merchant);
            holder.mOrderStatus = (TextView) convertView.findViewById(R.id.orderitem_status);

            holder.mGoodsPic = (ImageView) convertView.findViewById(R.id.orderitem_product_pic);
            holder.mGoodsName = (TextView) convertView.findViewById(R.id.orderitem_product_name);
            holder.mGoodsPrice = (TextView) convertView.findViewById(R.id.orderitem_product_price);
            holder.mGoodsCount = (TextView) convertView.findViewById(R.id.orderitem_buy_number);
            holder.mOrderTotal = (TextView) convertView.findViewById(R.id.orderitem_pay_price);

            holder.mOrderNumber = (TextView) convertView.findViewById(R.id.orderitem_number);

            holder.mConfirmRecv = (Button) convertView.findViewById(R.id.orderitem_confirm_receive);
            holder.mPayment = (Button) convertView.findViewById(R.id.orderitem_pay);
            holder.mDel = (Button) convertView.findViewById(R.id.orderitem_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderListEntity orderListEntity = mOrderList.get(position);
        final PaymentOrderEntity orderEntity = orderListEntity.getOrderEntity();

        // Status picks the label and which controls show: 0 (none_pay) shows pay and delete, 1
        // (payed) hides every button and the courier panel, 2 (sended) shows confirm-receive with
        // the courier panel, 3 (finished) shows the courier panel with no buttons. Each case sets
        // all five views because a reused row may still carry another status's layout.
        switch (orderEntity.getOrderStatus()) {
            case 0:
                holder.mOrderStatus.setText(mContext.getString(R.string.none_pay));
                holder.mConfirmRecv.setVisibility(View.GONE);
                holder.mPayment.setVisibility(View.VISIBLE);
                holder.mDel.setVisibility(View.VISIBLE);

                holder.mCourierLayout.setVisibility(View.GONE);
                holder.mButtonLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.mOrderStatus.setText(mContext.getString(R.string.payed));
                holder.mConfirmRecv.setVisibility(View.GONE);
                holder.mPayment.setVisibility(View.GONE);
                holder.mDel.setVisibility(View.GONE);

                holder.mCourierLayout.setVisibility(View.GONE);
                holder.mButtonLayout.setVisibility(View.GONE);
                break;
            case 2:
                holder.mOrderStatus.setText(mContext.getString(R.string.sended));
                holder.mConfirmRecv.setVisibility(View.VISIBLE);
                holder.mPayment.setVisibility(View.GONE);
                holder.mDel.setVisibility(View.GONE);

                holder.mCourierLayout.setVisibility(View.VISIBLE);
                holder.mButtonLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.mOrderStatus.setText(mContext.getString(R.string.finished));
                holder.mConfirmRecv.setVisibility(View.GONE);
                holder.mPayment.setVisibility(View.GONE);
                holder.mDel.setVisibility(View.GONE);

                holder.mCourierLayout.setVisibility(View.VISIBLE);
                holder.mButtonLayout.setVisibility(View.GONE);
                break;
        }

        PaymentProductEntity productEntity = orderListEntity.getProductEntity();

        ImageLoadUtil.getInstance(mContext).loadImageUrl(productEntity.getImageUrl(), holder.mGoodsPic, 96, 72);
        holder.mMerchantName.setText(orderEntity.getMerchantName());
        holder.mGoodsName.setText(productEntity.getName());
        // The unit price goes through price, so cash and 米币 appear according to which of them is
        // positive.
        holder.mGoodsPrice.setText(price(productEntity.getCash(), productEntity.getMibi()));
        holder.mGoodsCount.setText(String.format(mContext.getString(R.string.count),
                productEntity.getNumber()));

        // The postage is appended to two decimals: total cash 25.5 with no 米币 and postage 5 reads
        // ¥25.50(含运费¥5.00).
        holder.mOrderTotal.setText(price(orderEntity.getTotalCash(), orderEntity.getTotalMibi())
                + String.format("(含运费¥%.2f)", orderEntity.getPostage()));

        String trackingType = orderEntity.getTrackingType();
        String trackingNumber = orderEntity.getTrackingNumber();
        // A null or empty tracking number is replaced by the placeholder text; the tracking type
        // is printed as it is, and a null type prints as "null".
        if (trackingNumber == null || trackingNumber.equals("")) {
            trackingNumber = "暂无单号";
        }
        holder.mOrderNumber.setText(String.format("%s(%s)", trackingNumber, trackingType));

        // Handlers are recreated on each bind so they capture this row's final order objects; a
        // recycled button therefore acts on the order now shown, not the one it showed before.
        holder.mConfirmRecv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AppConstants.isFastClick() returns true the tap is dropped before any
                // callback runs.
                if (AppConstants.isFastClick()) {
                    return;
                }

                if (listener != null) {
                    listener.onConfirmReceive(String.valueOf(orderEntity.getId()));
                }
            }
        });

        holder.mPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.isFastClick()) {
                    return;
                }

                if (listener != null) {
                    listener.onPaymet(orderListEntity);
                }
            }
        });

        holder.mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.isFastClick()) {
                    return;
                }

                if (listener != null) {
                    listener.onDel(String.valueOf(orderEntity.getId()));
                }
            }
        });
        return convertView;
    }

    /**
     * Picks the format from which amounts are positive: cash 12.5 with 30 米币 gives ¥12.50+30米币,
     * cash 0 with 30 gives 30米币, and no positive 米币 gives cash alone, so 0 and 0 gives ¥0.00.
     */
    private String price(float cash, int mibi) {
        String str;
        if (cash > 0 && mibi > 0) {
            str = String.format("¥%.2f+%d米币", cash, mibi);
        } else if (mibi > 0) {
            str = String.format("%d米币", mibi);
        } else {
            str = String.format("¥%.2f", cash);
        }
        return str;
    }

    /**
     * Holds a row's child views so findViewById runs once per inflated row; the two layouts are
     * plain Views because only their visibility changes.
     */
    private class ViewHolder {
        private View mCourierLayout;
        private View mButtonLayout;

        private TextView mMerchantName;
        private TextView mOrderStatus;

        private ImageView mGoodsPic;
        private TextView mGoodsName;
        private TextView mGoodsPrice;
        private TextView mGoodsCount;
        private TextView mOrderTotal;

        private TextView mOrderNumber;

        private Button mConfirmRecv;
        private Button mPayment;
        private Button mDel;
    }
}
