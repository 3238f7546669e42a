/*
 * Carries the logged-in user's id, account, password, key, token and status flags, and can be sent
 * through an Android Parcel. Setting the key is not a plain store, because it also installs the
 * key in the shared SecurityClient that encrypts and decrypts requests. The Parcel form covers
 * every field except key, so an instance rebuilt from a Parcel has a null key and leaves
 * SecurityClient untouched.
 */
package com.bravara.redpacket.networking.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bravara.security.lib.SecurityClient;

public class UserLoginEntity extends AbstractBaseEntity implements Parcelable {

    private int id;
    private String account;
    private String password;
    private String key;
    private int enableStatus;
    private int loginStatus;
    private String tokenId;
    private int isPayEnable;

    public UserLoginEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(int enableStatus) {
        this.enableStatus = enableStatus;
    }

    public String getKey() {
        return key;
    }

    /**
     * Each call replaces the key that SecurityClient uses for all requests, so calling it on a
     * temporary instance changes the session's encryption too.
     */
    public void setKey(String key) {
        this.key = key;
        SecurityClient.getInstance().setKeyStore(key);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public int getIsPayEnable() {
        return isPayEnable;
    }

    public void setIsPayEnable(int isPayEnable) {
        this.isPayEnable = isPayEnable;
    }

    @Override
    public String toString() {
        return null;
    }

    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor below.
     */
    public static final Creator<UserLoginEntity> CREATOR = new Creator<UserLoginEntity>() {
        @Override
        public UserLoginEntity[] newArray(int size) {
            return new UserLoginEntity[size];
        }

        @Override
        public UserLoginEntity createFromParcel(Parcel source) {
            return new UserLoginEntity(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field by field,
        // or values land in the wrong fields.
        dest.writeInt(id);
        dest.writeString(account);
        dest.writeInt(enableStatus);
        dest.writeString(password);
        dest.writeInt(loginStatus);
        dest.writeString(tokenId);
        dest.writeInt(isPayEnable);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; key is not read, so it stays null.
     */
    public UserLoginEntity(Parcel source){
        id = source.readInt();
        account = source.readString();
        enableStatus = source.readInt();
        password = source.readString();
        loginStatus = source.readInt();
        tokenId = source.readString();
        isPayEnable = source.readInt();
    }
}
