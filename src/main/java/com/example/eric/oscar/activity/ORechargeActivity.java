/*
 * Shows only its title in the toolbar, with a back arrow that closes it.
 */
package com.example.eric.oscar.activity;

import com.example.eric.oscar.common.TitleActivity;

/** Recharge screen. */
public class ORechargeActivity extends TitleActivity {
    public ORechargeActivity() {
        super("充值", 1);
    }
}
