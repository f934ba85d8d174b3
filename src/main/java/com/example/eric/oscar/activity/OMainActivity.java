/*
 * Shows only its title in the toolbar; type 0 leaves the back arrow off.
 */
package com.example.eric.oscar.activity;

import com.example.eric.oscar.common.TitleActivity;

/** The launcher screen. */
public class OMainActivity extends TitleActivity {
    public OMainActivity() {
        super("奥斯卡", 0);
    }
}
