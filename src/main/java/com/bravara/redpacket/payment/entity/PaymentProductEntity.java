/*
 * Holds one product line of an order: its id, quantity, cash and mibi prices, name and image. It
 * is Parcelable, writing its fields in a fixed order that the Parcel constructor reads back.
 */
package com.bravara.redpacket.payment.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单里的商品 ("goods"). Parcelable: 放在 Intent 里传给确认支付页.
 */
public class PaymentProductEntity implements Parcelable {

    private int id;
    private int number;
    /**
     * cash and mibi are separate prices. Nothing here multiplies either by number, so any total
     * must be computed by the caller.
     */
    private float cash;
    private int mibi;
    private String name;
    private String imageUrl;

    public PaymentProductEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public int getMibi() {
        return mibi;
    }

    public void setMibi(int mibi) {
        this.mibi = mibi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(number);
        dest.writeFloat(cash);
        dest.writeInt(mibi);
        dest.writeString(name);
        dest.writeString(imageUrl);
    }

    /**
     * Must read in the exact write order: int, int, float, int, string, string. If id and number
     * were swapped, the parcel would still read without error, but each field would hold the
     * other's value.
     */
    protected PaymentProductEntity(Parcel in) {
        id = in.readInt();
        number = in.readInt();
        cash = in.readFloat();
        mibi = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
    }

    /**
     * The framework finds this static CREATOR by name and uses it to create entities, and arrays
     * of them, from a Parcel.
     */
    public static final Creator<PaymentProductEntity> CREATOR = new Creator<PaymentProductEntity>() {
        @Override
        public PaymentProductEntity createFromParcel(Parcel source) {
            return new PaymentProductEntity(source);
        }

        @Override
        public PaymentProductEntity[] newArray(int size) {
            return new PaymentProductEntity[size];
        }
    };
}
