/*
 * Shows only its title in the toolbar, with a back arrow that closes the screen.
 */
package com.example.eric.oscar.activity;

import com.example.eric.oscar.common.TitleActivity;

/** Bind-card screen, opened from the card list for a certified account. */
public class OBindOscarActivity extends TitleActivity {
    public OBindOscarActivity() {
        super("绑定奥斯卡卡", 1);
    }
}
