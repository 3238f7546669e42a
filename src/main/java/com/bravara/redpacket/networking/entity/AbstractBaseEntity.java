/*
 * Base type for the networking entities, which makes each subclass declare its own toString.
 */
package com.bravara.redpacket.networking.entity;

public abstract class AbstractBaseEntity {

    public abstract String toString();
}
