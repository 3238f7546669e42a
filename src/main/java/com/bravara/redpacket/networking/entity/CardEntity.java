/*
 * Holds one card record: sender and receiver ids and nicknames, a send time, a URL, int type
 * codes, a float cash amount, an int cardMb, audio and video URLs and a status. It implements
 * Parcelable, so it can travel inside an Android Parcel. writeToParcel and the Parcel constructor
 * visit the fields in the same fixed order, and CREATOR rebuilds an instance by calling that
 * constructor. A field added to one of the two methods must be added to the other at the same
 * position.
 */
package com.bravara.redpacket.networking.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CardEntity extends AbstractBaseEntity implements Parcelable {

    /**
     * The order in which fields are declared does not matter for parceling; only the write and
     * read order does.
     */
    private int id;

    private int sendUid;

    private int receiveUid;

    private String sendNickname;

    private String receiveNickname;

    private String sendTime;

    private String url;

    private int cardType;

    private int cardPacketType;

    private float cardCash;

    private int cardMb;

    private int cardFixType;

    private String cardAudioUrl;

    private String cardVideoUrl;

    private int cardStatus;

    /**
     * Leaves every field at its default (0, 0f or null) until the setters fill it in.
     */
    public CardEntity () {
    }

    public int getId () {
        return id;
    }

    public void setId (final int id) {
        this.id = id;
    }

    public String getCardAudioUrl () {
        return cardAudioUrl;
    }

    public void setCardAudioUrl (final String cardAudioUrl) {
        this.cardAudioUrl = cardAudioUrl;
    }

    public float getCardCash () {
        return cardCash;
    }

    public void setCardCash (final float cardCash) {
        this.cardCash = cardCash;
    }

    public int getCardFixType () {
        return cardFixType;
    }

    public void setCardFixType (final int cardFixType) {
        this.cardFixType = cardFixType;
    }

    /**
     * The int field widens to float on return, so a stored 7 comes back as 7.0f.
     */
    public float getCardMb () {
        return cardMb;
    }

    public void setCardMb (final int cardMb) {
        this.cardMb = cardMb;
    }

    public int getCardPacketType () {
        return cardPacketType;
    }

    public void setCardPacketType (final int cardPacketType) {
        this.cardPacketType = cardPacketType;
    }

    public int getCardType () {
        return cardType;
    }

    public void setCardType (final int cardType) {
        this.cardType = cardType;
    }

    public String getCardVideoUrl () {
        return cardVideoUrl;
    }

    public void setCardVideoUrl (final String cardVideoUrl) {
        this.cardVideoUrl = cardVideoUrl;
    }

    public String getReceiveNickname () {
        return receiveNickname;
    }

    public void setReceiveNickname (final String receiveNickname) {
        this.receiveNickname = receiveNickname;
    }

    public int getReceiveUid () {
        return receiveUid;
    }

    public void setReceiveUid (final int receiveUid) {
        this.receiveUid = receiveUid;
    }

    public String getSendNickname () {
        return sendNickname;
    }

    public void setSendNickname (final String sendNickname) {
        this.sendNickname = sendNickname;
    }

    public int getSendUid () {
        return sendUid;
    }

    public void setSendUid (final int sendUid) {
        this.sendUid = sendUid;
    }

    public String getUrl () {
        return url;
    }

    public void setUrl (final String url) {
        this.url = url;
    }

    public String getSendTime () {
        return sendTime;
    }

    public void setSendTime (final String sendTime) {
        this.sendTime = sendTime;
    }

    public int getCardStatus () {
        return cardStatus;
    }

    public void setCardStatus (final int cardStatus) {
        this.cardStatus = cardStatus;
    }

    /**
     * Returns null, so concatenating an instance into a string yields the text null rather than
     * any field values.
     */
    @Override
    public String toString () {
        return null;
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents () {
        return 0;
    }

    /**
     * Strings are written with writeString, which also accepts null, so null nicknames or URLs
     * survive the round trip. The sequence here (id, sendUid, sendNickname, receiveUid, ...) must
     * match the constructor below exactly.
     */
    @Override
    public void writeToParcel (final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.sendUid);
        dest.writeString(this.sendNickname);
        dest.writeInt(this.receiveUid);
        dest.writeString(this.receiveNickname);
        dest.writeString(this.sendTime);
        dest.writeString(this.url);
        dest.writeInt(this.cardType);
        dest.writeInt(this.cardPacketType);
        dest.writeFloat(this.cardCash);
        dest.writeInt(this.cardMb);
        dest.writeInt(this.cardFixType);
        dest.writeString(this.cardAudioUrl);
        dest.writeString(this.cardVideoUrl);
        dest.writeInt(this.cardStatus);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; if two reads were swapped,
     * for example sendNickname and receiveUid, every later field would be read from the wrong
     * position.
     */
    public CardEntity (Parcel in) {
        this.id = in.readInt();
        this.sendUid = in.readInt();
        this.sendNickname = in.readString();
        this.receiveUid = in.readInt();
        this.receiveNickname = in.readString();
        this.sendTime = in.readString();
        this.url = in.readString();
        this.cardType = in.readInt();
        this.cardPacketType = in.readInt();
        this.cardCash = in.readFloat();
        this.cardMb = in.readInt();
        this.cardFixType = in.readInt();
        this.cardAudioUrl = in.readString();
        this.cardVideoUrl = in.readString();
        this.cardStatus = in.readInt();
    }

    /**
     * Android looks up a static field with exactly this name to recreate instances; newArray
     * supplies typed arrays when Parcelable arrays are read.
     */
    public static final Parcelable.Creator<CardEntity> CREATOR = new Parcelable.Creator<CardEntity>() {
        public CardEntity[] newArray (int size) {
            return new CardEntity[size];
        }

        public CardEntity createFromParcel (Parcel in) {
            return new CardEntity(in);
        }
    };
}
