/*
 * Holds one entry with sender details (nickname, icon, auth status, VIP level), advert data (id, a
 * single URL string, content) and packet counters, a time string and a status. The advert URLs are
 * stored as one string, and getAdvImgs splits it into an array on demand. The entity implements
 * Parcelable: writeToParcel and the Parcel constructor handle twelve fields in one fixed order,
 * and CREATOR calls that constructor. The derived advImgs array is not parceled; after a round
 * trip it is rebuilt from advUrls on the next getAdvImgs call.
 */
package com.bravara.redpacket.networking.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PacketHallEntity extends AbstractBaseEntity implements Parcelable {

    private String senderNickname;
    private String senderIcon;
    private int authStatus;
    private int vipLevel;
    private int advId;
    private String advUrls;
    /**
     * Derived cache filled only by getAdvImgs; no setter writes it directly.
     */
    private String[] advImgs;
    private String advContent;
    private int packetId;
    private int totalPacketCount;
    private int status;
    private int grabPacketCount;

    private String packetDtime;

    public PacketHallEntity () {
    }

    public String getSenderNickname () {
        return senderNickname;
    }

    public void setSenderNickname (String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public String getSenderIcon () {
        return senderIcon;
    }

    public void setSenderIcon (String senderIcon) {
        this.senderIcon = senderIcon;
    }

    public int getAuthStatus () {
        return authStatus;
    }

    public void setAuthStatus (int authStatus) {
        this.authStatus = authStatus;
    }

    public int getVipLevel () {
        return vipLevel;
    }

    public void setVipLevel (int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getAdvId () {
        return advId;
    }

    public void setAdvId (int advId) {
        this.advId = advId;
    }

    /**
     * Splits advUrls on ';' each time it is called, so "a.jpg;b.jpg" gives two elements, and a
     * trailing separator, as in "a;b;", adds no empty element. A null or empty advUrls skips the
     * split and returns whatever advImgs already holds: null if no earlier call split anything,
     * otherwise the last array produced.
     */
    public String[] getAdvImgs () {
        if (advUrls != null && !advUrls.equals("")) {
            advImgs = advUrls.split(";");
        }
        return advImgs;
    }


    /**
     * advUrls has no getter; setting it changes the array only on the next getAdvImgs call.
     */
    public void setAdvUrls (String advUrls) {
        this.advUrls = advUrls;
    }

    public String getAdvContent () {
        return advContent;
    }

    public void setAdvContent (String advContent) {
        this.advContent = advContent;
    }

    public int getPacketId () {
        return packetId;
    }

    public void setPacketId (int packetId) {
        this.packetId = packetId;
    }

    public int getTotalPacketCount () {
        return totalPacketCount;
    }

    public void setTotalPacketCount (int totalPacketCount) {
        this.totalPacketCount = totalPacketCount;
    }

    public int getGrabPacketCount () {
        return grabPacketCount;
    }

    public void setGrabPacketCount (int grabPacketCount) {
        this.grabPacketCount = grabPacketCount;
    }

    public String getPacketDtime () {
        return packetDtime;
    }

    public void setPacketDtime (String packetDtime) {
        this.packetDtime = packetDtime;
    }

    public int getStatus () {
        return status;
    }

    public void setStatus (int status) {
        this.status = status;
    }

    /**
     * Returns null, so string concatenation shows the text null.
     */
    @Override
    public String toString () {
        return null;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    /**
     * The write order (grabPacketCount before packetDtime, with status last) differs from the
     * field declarations and must match the constructor below.
     */
    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeString(this.senderNickname);
        dest.writeString(this.senderIcon);
        dest.writeInt(this.authStatus);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.advId);
        dest.writeString(this.advUrls);
        dest.writeString(this.advContent);
        dest.writeInt(this.packetId);
        dest.writeInt(this.totalPacketCount);
        dest.writeInt(this.grabPacketCount);
        dest.writeString(this.packetDtime);
        dest.writeInt(this.status);
    }

    /**
     * Mirrors writeToParcel read for read; advImgs stays null until getAdvImgs rebuilds it from
     * advUrls.
     */
    public PacketHallEntity (Parcel in) {
        this.senderNickname = in.readString();
        this.senderIcon = in.readString();
        this.authStatus = in.readInt();
        this.vipLevel = in.readInt();
        this.advId = in.readInt();
        this.advUrls = in.readString();
        this.advContent = in.readString();
        this.packetId = in.readInt();
        this.totalPacketCount = in.readInt();
        this.grabPacketCount = in.readInt();
        this.packetDtime = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android finds this static field by its exact name to recreate instances and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<PacketHallEntity> CREATOR = new Parcelable.Creator<PacketHallEntity>() {
        public PacketHallEntity[] newArray (int size) {
            return new PacketHallEntity[size];
        }

        public PacketHallEntity createFromParcel (Parcel in) {
            return new PacketHallEntity(in);
        }
    };
}
