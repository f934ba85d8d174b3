/*
 * Shows only its title in the toolbar, with a back arrow that closes the screen.
 */
package com.example.eric.oscar.activity;

import com.example.eric.oscar.common.TitleActivity;

/** Find-pay-password screen, opened from the payment screens. */
public class OFindPayPwdActivity extends TitleActivity {
    public OFindPayPwdActivity() {
        super("找回支付密码", 1);
    }
}
