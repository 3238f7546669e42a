/*
 * Launch screen that starts the main screen, also starts the guide on top of it on the first run
 * only, and finishes itself in both cases.
 */
package com.bravara.redpacket.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * 启动页：打开主界面，第一次启动时在其上显示引导页
 */
public class WelcomeActivity extends Activity {

    private static final String PREFS = "welcome";
    private static final String KEY_GUIDED = "guided";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        if (!prefs.getBoolean(KEY_GUIDED, false)) {
            // The flag is saved before the guide opens, so the guide is not shown on later
            // launches even if it is left early.
            prefs.edit().putBoolean(KEY_GUIDED, true).apply();
            startActivity(new Intent(this, GuideActivity.class));
        }
        finish();
    }
}
