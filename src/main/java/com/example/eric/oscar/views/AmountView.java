/*
 * Builds its own three children in code, in the order minus button, amount text, plus button, and
 * keeps the amount in a field mirrored into the text. Only a button click moves the amount by one
 * and notifies the listener. setAmount called from code changes the number silently and without
 * bounds. The upper bound is whatever setGoods_storage last set, starting at 0.
 */
package com.example.eric.oscar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A stepper: minus, amount, plus. The amount stays between 0 and the storage set; each change calls the listener. */
public class AmountView extends LinearLayout implements View.OnClickListener {
    private int amount;
    /**
     * Until it is set the bound is 0, so every plus click is ignored.
     */
    private int goods_storage;
    private final Button btnDecrease;
    private final Button btnIncrease;
    private final TextView tvAmount;
    private OnAmountChangeListener listener;

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        btnDecrease = new Button(context);
        btnDecrease.setText("-");
        tvAmount = new TextView(context);
        tvAmount.setPadding(16, 0, 16, 0);
        btnIncrease = new Button(context);
        btnIncrease.setText("+");
        // Child order 0, 1, 2 is what the tests use to find minus, text and plus.
        addView(btnDecrease);
        addView(tvAmount);
        addView(btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        // Makes the text show "0" from the start.
        setAmount(0);
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setAmount(int amount) {
        // No bound check and no listener call here.
        this.amount = amount;
        tvAmount.setText(String.valueOf(amount));
    }

    /** Whether the amount itself takes clicks; the buttons always do. */
    public void setIsClick(boolean isClick) {
        tvAmount.setClickable(isClick);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener, boolean isClick) {
        this.listener = listener;
        setIsClick(isClick);
    }

    @Override
    public void onClick(View v) {
        int next = v == btnIncrease ? amount + 1 : amount - 1;
        // Example: with storage 1 and amount 1, plus gives 2 and is refused; with amount 0, minus
        // gives -1 and is also refused. The listener hears nothing in either case.
        if (next < 0 || next > goods_storage) {
            return;
        }
        setAmount(next);
        if (listener != null) {
            // Called after setAmount, so the listener sees the new value both in the argument and
            // in the field.
            listener.onAmountChange(this, amount);
        }
    }
}
