/*
 * Stand-in for android-commons' com.alexvasilkov.android.commons.utils.Views, which no package
 * registry serves. Only find(View, int).
 */
package com.alexvasilkov.android.commons.utils;

import android.view.View;

public class Views {

    public static View find(View parent, int id) {
        return parent.findViewById(id);
    }
}
