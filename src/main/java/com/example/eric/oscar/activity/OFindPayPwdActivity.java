package com.example.eric.oscar.activity;

import android.os.Bundle;

import com.example.eric.oscar.R;
import com.example.eric.oscar.common.BaseActivity;

/** Find-pay-password screen, opened from the payment screens; only its title here. */
public class OFindPayPwdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_title);
    }

    @Override
    protected void initView() {
        initTitleText("找回支付密码", 1);
    }
}
