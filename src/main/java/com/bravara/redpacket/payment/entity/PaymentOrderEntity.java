/*
 * Holds one order's values and lets them travel between Android components as a Parcelable.
 * writeToParcel flattens every field, and the protected constructor reached through CREATOR reads
 * them back. A Parcel carries no field names, so a mismatch between the two lists shifts every
 * later value.
 */
package com.bravara.redpacket.payment.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单. orderStatus: 0 待付款, 1 待发货, 2 待收货, 3 已完成. Parcelable: 放在 Intent 里传给确认支付页.
 */
public class PaymentOrderEntity implements Parcelable {

    private int id;
    private String orderNumber;
    private int orderStatus;
    /**
     * createTime is kept as the text it was given; nothing here parses or formats it.
     */
    private String createTime;
    /**
     * The money amounts are floats, so decimal prices are held only approximately. totalMibi is a
     * separate whole-number count.
     */
    private float payPrice;
    private float totalCash;
    private int totalMibi;
    private String merchantName;
    private String trackingType;
    private String trackingNumber;
    /**
     * postage is not added into payPrice or totalCash here; each amount is stored on its own.
     */
    private float postage;

    public PaymentOrderEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public float getTotalCash() {
        return totalCash;
    }

    public void setTotalCash(float totalCash) {
        this.totalCash = totalCash;
    }

    public int getTotalMibi() {
        return totalMibi;
    }

    public void setTotalMibi(int totalMibi) {
        this.totalMibi = totalMibi;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTrackingType() {
        return trackingType;
    }

    public void setTrackingType(String trackingType) {
        this.trackingType = trackingType;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public float getPostage() {
        return postage;
    }

    public void setPostage(float postage) {
        this.postage = postage;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors, which matches what is written:
        // only ints, floats and strings.
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Parcel.writeString accepts null and readString returns null for it, so unset text fields
        // survive the round trip.
        dest.writeString(orderNumber);
        dest.writeInt(orderStatus);
        dest.writeString(createTime);
        dest.writeFloat(payPrice);
        dest.writeFloat(totalCash);
        dest.writeInt(totalMibi);
        dest.writeString(merchantName);
        dest.writeString(trackingType);
        dest.writeString(trackingNumber);
        dest.writeFloat(postage);
    }

    /**
     * Reads in write order: int, string, int, string, float, float, int, string, string, string,
     * float. A new field must be added at the same position here and in writeToParcel.
     */
    protected PaymentOrderEntity(Parcel in) {
        id = in.readInt();
        orderNumber = in.readString();
        orderStatus = in.readInt();
        createTime = in.readString();
        payPrice = in.readFloat();
        totalCash = in.readFloat();
        totalMibi = in.readInt();
        merchantName = in.readString();
        trackingType = in.readString();
        trackingNumber = in.readString();
        postage = in.readFloat();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object, so both
     * the name and the static modifier must stay.
     */
    public static final Creator<PaymentOrderEntity> CREATOR = new Creator<PaymentOrderEntity>() {
        @Override
        public PaymentOrderEntity createFromParcel(Parcel source) {
            return new PaymentOrderEntity(source);
        }

        @Override
        public PaymentOrderEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new PaymentOrderEntity[size];
        }
    };
}
