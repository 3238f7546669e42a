package com.galvono.plug_in;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The money fields (recharge, withdraw, move to cash, micro packet) go through Money, then the
 * screens Float.parseFloat the text: it must stay a plain amount with at most two decimals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyTest {

    private EditText edit;
    private float reported = -1;

    @Before
    public void setUp() {
        edit = new EditText(RuntimeEnvironment.getApplication());
        new Money().parsePoint(edit).setOnEditInputListener(new Money.OnEditInputListener() {
            @Override
            public void afterInputMoney(float money) {
                reported = money;
            }
        });
    }

    private String type(String keys) {
        edit.setText("");
        for (char c : keys.toCharArray()) {
            edit.getText().append(c);
        }
        return edit.getText().toString();
    }

    @Test
    public void acceptsAmountsWithUpToTwoDecimals() {
        assertEquals("12.34", type("12.34"));
        assertEquals(12.34f, reported, 0.001f);
        assertEquals("0.5", type("0.5"));
        assertEquals("100", type("100"));
        assertEquals(100f, reported, 0.001f);
    }

    @Test
    public void refusesThirdDecimalAndMendsPointAndLeadingZero() {
        assertEquals("12.34", type("12.345"));
        assertEquals(12.34f, reported, 0.001f);
        // a leading point becomes "0."
        assertEquals("0.5", type(".5"));
        assertEquals(0.5f, reported, 0.001f);
        // no leading zeros before a digit
        assertEquals("5", type("05"));
        assertEquals("0", type("00"));
        // cleared field reports 0
        type("8");
        edit.setText("");
        assertEquals(0f, reported, 0f);
    }
}
