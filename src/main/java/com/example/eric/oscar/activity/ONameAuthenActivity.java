/*
 * Shows only its title in the toolbar, and type 1 adds a back arrow that closes it.
 */
package com.example.eric.oscar.activity;

import com.example.eric.oscar.common.TitleActivity;

/** Name authentication, opened from the card list for an account that is not certified. */
public class ONameAuthenActivity extends TitleActivity {
    public ONameAuthenActivity() {
        super("实名认证", 1);
    }
}
