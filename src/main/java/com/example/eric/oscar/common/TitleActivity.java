/*
 * Gives a subclass a screen that only sets the o_title layout and writes a fixed title into its
 * toolbar. The subclass passes the title and back-arrow type in its constructor. They reach the
 * toolbar through BaseActivity's setContentView, which calls initView right after inflating.
 */
package com.example.eric.oscar.common;

import android.os.Bundle;

import com.example.eric.oscar.R;

/** A screen that is opened here but not part of this code: it shows only its title. */
public abstract class TitleActivity extends BaseActivity {
    private final String title;
    private final int type;

    protected TitleActivity(String title, int type) {
        this.title = title;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // o_title must hold the toolbar id, since initTitleText looks it up.
        setContentView(R.layout.o_title);
    }

    @Override
    protected void initView() {
        initTitleText(title, type);
    }
}
