package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * Replacement for AutoLayout (outside code not served here): the screens' base activity, an
 * AppCompatActivity. Sizes meant for the 750-px design width are scaled where the screens ask
 * for it: AutoRelativeLayout and AutoUtils.auto.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
