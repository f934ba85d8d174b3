package com.example.eric.oscar.activity;

import android.os.Bundle;

import com.example.eric.oscar.R;
import com.example.eric.oscar.common.BaseActivity;

/** The launcher screen; only its title here. */
public class OMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_title);
    }

    @Override
    protected void initView() {
        initTitleText("奥斯卡", 0);
    }
}
