/*
 * Binds each ExchangeCardInfo in the list it was given to one row and keeps the chosen count in
 * the bean itself, so that list is where the selection lives and getList hands it back. A stepper
 * click first writes the new amount into the bean. It then tells the single onClick listener, if
 * one is set, whether the count rose or fell and what that face value now totals.
 */
package com.example.eric.oscar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.eric.oscar.R;
import com.example.eric.oscar.bean.ExchangeCardInfo;
import com.example.eric.oscar.views.AmountView;

import java.util.List;

/**
 * A row per ExchangeCardInfo: icon, face value, a stepper bounded by the count left, and the count
 * left. Each step updates the row's amount and calls add or mins.
 */
public class ExchangeCardAdapter extends BaseAdapter {
    private final Context context;
    private final List<ExchangeCardInfo> list;
    /**
     * Null until setOnClick is called; steps still change the bean's amount without it.
     */
    private onClick onClick;

    public interface onClick {
        /**
         * num is the row's new amount and itemTotal is that amount times the face value, not the
         * change from the last step.
         */
        void add(int position, int num, double itemTotal);

        void mins(int position, int num, double itemTotal);
    }

    public ExchangeCardAdapter(Context context, List<ExchangeCardInfo> list) {
        this.context = context;
        this.list = list;
    }

    public List<ExchangeCardInfo> getList() {
        return list;
    }

    public void setOnClick(onClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so every text, bound and listener below is set again
        // on each call.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.list_exchange_card_item, null);
        final ExchangeCardInfo info = list.get(position);
        ((ImageView) view.findViewById(R.id.sn_iv)).setImageResource(info.getExchangeIcon());
        ((TextView) view.findViewById(R.id.mianzhi_tv)).setText("礼品卡面值（元）:" + info.getMoneyNum());
        ((TextView) view.findViewById(R.id.num_tv)).setText(info.getShengyuNum());
        AmountView amountView = (AmountView) view.findViewById(R.id.amount_view);
        // The count left is also the stepper's upper bound; shengyuNum must be integer text, or
        // parseInt throws.
        amountView.setGoods_storage(Integer.parseInt(info.getShengyuNum()));
        // Restores the chosen count from the bean, so a rebuilt or recycled row shows this row's
        // count and not the previous one's.
        amountView.setAmount(info.getAmount());
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // Compared against the bean before the next line overwrites it; swapping the two
                // lines would make every step look like a decrease.
                boolean added = amount > info.getAmount();
                info.setAmount(amount);
                // Example: three steps on face "100" give 3 × 100.0 = 300.0.
                double itemTotal = amount * Double.parseDouble(info.getMoneyNum());
                // The amount is already saved above, so a missing listener loses only the notice.
                if (onClick == null) {
                    return;
                }
                if (added) {
                    onClick.add(position, amount, itemTotal);
                } else {
                    onClick.mins(position, amount, itemTotal);
                }
            }
        }, false);
        return view;
    }
}
