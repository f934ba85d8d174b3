package com.example.eric.oscar.activity;

import android.os.Bundle;

import com.example.eric.oscar.R;
import com.example.eric.oscar.common.BaseActivity;

/** Name authentication, opened from the card list for an account that is not certified; only its title here. */
public class ONameAuthenActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_title);
    }

    @Override
    protected void initView() {
        initTitleText("实名认证", 1);
    }
}
