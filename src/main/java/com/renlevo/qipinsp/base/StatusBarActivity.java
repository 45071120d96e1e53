package com.renlevo.qipinsp.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a fragment host.
 */
public abstract class StatusBarActivity extends FragmentActivity {
}
