/*
 * Private fields for sender id, name and phone, receiver id, card type and URL, and send time;
 * toString returns null.
 */
package com.bravara.redpacket.networking.entity;

public class GreetingCardEntity extends AbstractBaseEntity {
    private int sendUid;
    private String sendUsr;
    private int recvId;
    private int cardType;
    private String cardUrl;
    private String sendPhone;
    private String sendTime;

    @Override
    public String toString() {
        return null;
    }
}
