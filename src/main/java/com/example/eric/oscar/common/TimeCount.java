/*
 * Drives a button through a countdown. Each tick disables the button and shows the seconds left,
 * and the finish enables it again and restores the text it had when the timer was built. Nothing
 * happens until the caller calls start(). The text is read once in the constructor, so build the
 * timer while the button still shows its normal label.
 */
package com.example.eric.oscar.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/** Counts down on a button: disabled and showing the seconds left, then enabled with its text back. */
public class TimeCount extends CountDownTimer {
    private final Button button;
    private final CharSequence text;

    private TimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    public static TimeCount getInstance(long millisInFuture, long countDownInterval, Button button, Context context) {
        // Builds a new timer on every call; no instance is shared.
        return new TimeCount(millisInFuture, countDownInterval, button);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up: 59001 ms gives (59001 + 999) / 1000 = 60, shown as "60秒", and 1 ms still
        // gives 1, so "0秒" never appears before onFinish.
        button.setText((millisUntilFinished + 999) / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
