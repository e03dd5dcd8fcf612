/*
 * Registers itself with DGAdUtils in onCreate, after super.onCreate, so any code that asks
 * DGAdUtils for a context, such as ad loads and UISupport, gets this activity.
 */
package com.ixnotia.android.colorio;

import android.app.Activity;
import android.os.Bundle;

import com.ixnotia.admediation.common.DGAdUtils;

/**
 * Stand-in for the game's Unity player activity (the Unity engine is not rebuilt): the app's
 * launcher activity, which hands itself to DGAdUtils so that the ad library has its context.
 */
public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DGAdUtils.setContext(this);
    }
}
