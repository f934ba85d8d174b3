package com.example.eric.oscar.activity;

import android.os.Bundle;

import com.example.eric.oscar.R;
import com.example.eric.oscar.common.BaseActivity;

/** Bind-card screen, opened from the card list for a certified account; only its title here. */
public class OBindOscarActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_title);
    }

    @Override
    protected void initView() {
        initTitleText("绑定奥斯卡卡", 1);
    }
}
