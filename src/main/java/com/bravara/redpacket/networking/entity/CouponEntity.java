/*
 * Carries one coupon from the coupon list into a detail screen. Setters fill it, writeToParcel
 * flattens all eighteen fields into a Parcel, and CREATOR rebuilds a copy through the Parcel
 * constructor. Reading is positional, so the write order and the read order must stay in step: a
 * new field has to be added at the same position in both. usedStatus starts at -1 and travels
 * through the parcel like any other field, so an unset value survives the trip.
 */
package com.bravara.redpacket.networking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券 ("coupon"). type: 0 折扣, 1 满减, 2 抵扣; 时间为毫秒.
 * status 来自 "obtain_status" (1 已领取); usedStatus 来自 "use_status":
 * -1 未领取 (默认, 列表没有这个字段时), 0 未使用, 1 已使用. Parcelable: 放在 Intent 里传给详情页.
 */
public class CouponEntity extends AbstractBaseEntity implements Parcelable {

    private int id;
    private String name;
    private int type;
    /**
     * Millisecond timestamps need a long; as an int, they would overflow after about 24.8 days'
     * worth of milliseconds.
     */
    private long startTime;
    private long endTime;
    private String picture;
    private int totalCount;
    /**
     * The remaining count is separate from totalCount, and nothing here checks that it stays at or
     * below totalCount.
     */
    private int surplusCount;
    private String description;
    private int disable;
    private int merchantId;
    private String merchant;
    private String number;
    /**
     * Which of discount, full_cut and deductible applies follows type. Nothing here ties them
     * together, so all three can hold values at once.
     */
    private float discount;
    /**
     * Kept as a string rather than a number, so any threshold or amount inside it is not parsed
     * here.
     */
    private String full_cut;
    private float deductible;
    private int status;
    /**
     * The -1 start matters because 0 already means not used. A plain int default would make every
     * coupon without the field look received.
     */
    private int usedStatus = -1;

    public CouponEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSurplusCount() {
        return surplusCount;
    }

    public void setSurplusCount(int surplusCount) {
        this.surplusCount = surplusCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDisable() {
        return disable;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getFull_cut() {
        return full_cut;
    }

    public void setFull_cut(String full_cut) {
        this.full_cut = full_cut;
    }

    public float getDeductible() {
        return deductible;
    }

    public void setDeductible(float deductible) {
        this.deductible = deductible;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUsedStatus() {
        return usedStatus;
    }

    public void setUsedStatus(int usedStatus) {
        this.usedStatus = usedStatus;
    }

    @Override
    public String toString() {
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and the matching readString returns null. A null name, picture,
        // description, merchant, number or full_cut therefore survives the round trip.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(picture);
        dest.writeInt(totalCount);
        dest.writeInt(surplusCount);
        dest.writeString(description);
        dest.writeInt(disable);
        dest.writeInt(merchantId);
        dest.writeString(merchant);
        dest.writeString(number);
        dest.writeFloat(discount);
        dest.writeString(full_cut);
        dest.writeFloat(deductible);
        dest.writeInt(status);
        dest.writeInt(usedStatus);
    }

    /**
     * Each read consumes the next value in the parcel, so one skipped or reordered read shifts
     * every later field. Being protected, this constructor is reached through CREATOR or by
     * subclasses.
     */
    protected CouponEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        picture = in.readString();
        totalCount = in.readInt();
        surplusCount = in.readInt();
        description = in.readString();
        disable = in.readInt();
        merchantId = in.readInt();
        merchant = in.readString();
        number = in.readString();
        discount = in.readFloat();
        full_cut = in.readString();
        deductible = in.readFloat();
        status = in.readInt();
        usedStatus = in.readInt();
    }

    /**
     * Android looks up this field by the exact name CREATOR, so renaming it makes unparcelling
     * fail at runtime.
     */
    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel source) {
            return new CouponEntity(source);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new CouponEntity[size];
        }
    };
}
