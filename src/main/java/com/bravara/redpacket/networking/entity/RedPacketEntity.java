/*
 * Plain data holder for one advertisement red packet: the ad's identity and text, a video path and
 * an image list, the packet's id and counts, and the merchant's details and phone numbers. It has
 * no logic. Values go in only through the setters and come back unchanged through the getters.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 广告红包. advImgs 和 callNO 默认是空数组, 解析失败时也不为 null.
 */
public class RedPacketEntity extends AbstractBaseEntity {

    /**
     * Identifies the advertisement. packetId separately identifies the packet attached to it, and
     * neither id is derived from the other.
     */
    private int advId;
    private String advName;
    private int advType;
    private String advTitle;
    private String keyword;
    private int category;
    private String advContent;
    private String advVideoPath;
    private int packetId;
    /**
     * Both counts are stored as given. Nothing here checks that the current count stays within the
     * total, so a reader that shows progress should not assume it does.
     */
    private int packetTotalCount;
    private int packetCurrentCount;
    private int merchantId;
    private String merchantName;
    private String merchantAddress;
    private String merchantDesc;
    /**
     * Because the field starts as an empty array, a freshly built entity can be looped over
     * without a null check. setAdvImgs stores whatever array it receives, including null, and the
     * getter returns that same array, not a copy.
     */
    private String[] advImgs = new String[0];
    /**
     * Starts as an empty array, like advImgs. callNO and callNOStr are separate fields, and
     * setting one never updates the other, so a caller that changes the numbers must set both
     * forms itself.
     */
    private String[] callNO = new String[0];
    private String callNOStr;
    private String merchantIcon;

    public RedPacketEntity() {
    }

    public int getAdvId() {
        return advId;
    }

    public void setAdvId(int advId) {
        this.advId = advId;
    }

    public String getAdvName() {
        return advName;
    }

    public void setAdvName(String advName) {
        this.advName = advName;
    }

    public int getAdvType() {
        return advType;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public String getAdvTitle() {
        return advTitle;
    }

    public void setAdvTitle(String advTitle) {
        this.advTitle = advTitle;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getAdvContent() {
        return advContent;
    }

    public void setAdvContent(String advContent) {
        this.advContent = advContent;
    }

    public String getAdvVideoPath() {
        return advVideoPath;
    }

    public void setAdvVideoPath(String advVideoPath) {
        this.advVideoPath = advVideoPath;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public int getPacketTotalCount() {
        return packetTotalCount;
    }

    public void setPacketTotalCount(int packetTotalCount) {
        this.packetTotalCount = packetTotalCount;
    }

    public int getPacketCurrentCount() {
        return packetCurrentCount;
    }

    public void setPacketCurrentCount(int packetCurrentCount) {
        this.packetCurrentCount = packetCurrentCount;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public String getMerchantDesc() {
        return merchantDesc;
    }

    public void setMerchantDesc(String merchantDesc) {
        this.merchantDesc = merchantDesc;
    }

    public String[] getAdvImgs() {
        return advImgs;
    }

    public void setAdvImgs(String[] advImgs) {
        this.advImgs = advImgs;
    }

    public String[] getCallNO() {
        return callNO;
    }

    public void setCallNO(String[] callNO) {
        this.callNO = callNO;
    }

    public String getCallNOStr() {
        return callNOStr;
    }

    public void setCallNOStr(String callNOStr) {
        this.callNOStr = callNOStr;
    }

    public String getMerchantIcon() {
        return merchantIcon;
    }

    public void setMerchantIcon(String merchantIcon) {
        this.merchantIcon = merchantIcon;
    }

    @Override
    public String toString() {
        return null;
    }
}
