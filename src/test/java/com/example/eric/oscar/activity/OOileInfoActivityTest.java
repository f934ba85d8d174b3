/*
 * Robolectric tests of OOileInfoActivity, which shows a transfer from a card and pays it through
 * the service. payFrom opens the screen with card, phone and amount, calls fillPayment and presses
 * pay. It then waits until the details panel is hidden, so both tests look only at which outcome
 * panel is showing.
 */
package com.example.eric.oscar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.eric.oscar.R;
import com.example.eric.oscar.ServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OOileInfoActivityTest extends ServiceTest {

    private OOileInfoActivity payFrom(String card, int money) throws Exception {
        Intent intent = new Intent().putExtra("cardNum", card).putExtra("phoneNum", "13800138000").putExtra("money", money);
        OOileInfoActivity activity = Robolectric.buildActivity(OOileInfoActivity.class, intent).setup().get();
        fillPayment(activity, "123456");
        activity.findViewById(R.id.payBtn).performClick();
        waitFor(() -> activity.findViewById(R.id.payDetail_ll).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void showsTheTransferAndPaysIt() throws Exception {
        // The orderNo view shows the card number passed in.
        OOileInfoActivity activity = payFrom("6688000000000001", 500);
        assertEquals("6688000000000001", ((TextView) activity.findViewById(R.id.orderNo)).getText().toString());
        assertEquals("13800138000", ((TextView) activity.findViewById(R.id.phoneNum_tv)).getText().toString());
        // The fee shown is expected to be 2% of the amount: 500 gives 10.0元.
        assertEquals("10.0元", ((TextView) activity.findViewById(R.id.pdMoney_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paySus_rl).getVisibility());
        activity.findViewById(R.id.findPwd).performClick();
        assertEquals(OFindPayPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShortBalanceShowsTheFailurePanel() throws Exception {
        // The same amount taken from the second card is expected to end on the failure panel, with
        // the success panel hidden.
        OOileInfoActivity activity = payFrom("6688000000000002", 500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payfial_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.paySus_rl).getVisibility());
    }
}
