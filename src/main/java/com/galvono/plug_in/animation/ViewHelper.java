/*
 * Sets a view's vertical translation by passing it to View.setTranslationY.
 */
package com.galvono.plug_in.animation;

import android.view.View;

public class ViewHelper {

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
