package com.bravara.redpacket.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * The real-name form (MyAuthenActivity) submits only when IDCardValidate returns "" or null,
 * and toasts the message otherwise.
 */
public class IDCardUtilTest {

    @Test
    public void acceptsValidNumbers() {
        assertEquals("", IDCardUtil.IDCardValidate("11010519491231002X"));
        assertEquals("", IDCardUtil.IDCardValidate("11010519491231002x"));
    }

    @Test
    public void refusesBadNumbers() {
        // wrong check digit
        assertNotEquals("", IDCardUtil.IDCardValidate("110105194912310021"));
        // 2月31日, check digit right for it
        assertNotEquals("", IDCardUtil.IDCardValidate("110105194902310026"));
        // wrong length
        assertNotEquals("", IDCardUtil.IDCardValidate("11010519491231002"));
        assertNotEquals("", IDCardUtil.IDCardValidate("110105491231002"));
    }
}
