/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.bravara.redpacket.adapter;

public class SquareMerchantAdapter {}
