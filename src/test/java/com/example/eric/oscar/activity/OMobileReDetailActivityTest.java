/*
 * Robolectric tests of OMobileReDetailActivity, which shows a phone or fixed-line recharge ready
 * for payment and pays it with the pay password and SMS code. open passes the card, phone,
 * whole-yuan amount and chargeType as extras. A chargeType of 1 gives the mobile title with the
 * line-type row hidden. A chargeType of 2 or 3 gives the fixed-line title with the row showing.
 */
package com.example.eric.oscar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.eric.oscar.R;
import com.example.eric.oscar.ServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OMobileReDetailActivityTest extends ServiceTest {

    private static OMobileReDetailActivity open(int chargeType, int money) {
        Intent intent = new Intent().putExtra("cardNum", "6688000000000001").putExtra("phoneNum", "13800138000")
                .putExtra("money", money).putExtra("chargeType", chargeType);
        return Robolectric.buildActivity(OMobileReDetailActivity.class, intent).setup().get();
    }

    private static String text(OMobileReDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAmountsAndTheKindOfRecharge() {
        // The tests expect a fee of 2% of the amount, with the total adding it. For 100 the fee is
        // 2.0 and the total 102.0; for 35 the fee is 0.7 and the total 35.7. Both are shown with
        // one decimal and 元, while the order amount keeps the integer as passed.
        OMobileReDetailActivity mobile = open(1, 100);
        assertEquals("100元", text(mobile, R.id.orderMoney_tv));
        assertEquals("2.0元", text(mobile, R.id.poundMoney_tv));
        assertEquals("102.0元", text(mobile, R.id.rechargeNum_tv));
        assertEquals("手机充值", ((Toolbar) mobile.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.GONE, mobile.findViewById(R.id.fixphone_type_ll).getVisibility());

        OMobileReDetailActivity odd = open(1, 35);
        assertEquals("0.7元", text(odd, R.id.poundMoney_tv));
        assertEquals("35.7元", text(odd, R.id.rechargeNum_tv));

        // chargeType 2 maps to the first label and 3 to the second, hence lines[type - 2].
        String[] lines = {"固话（电信）", "固话（联通）"};
        for (int type = 2; type <= 3; type++) {
            OMobileReDetailActivity fixed = open(type, 100);
            assertEquals("固话充值", ((Toolbar) fixed.findViewById(R.id.toolbar)).getTitle());
            assertEquals(View.VISIBLE, fixed.findViewById(R.id.fixphone_type_ll).getVisibility());
            assertEquals(lines[type - 2], text(fixed, R.id.chager_type_tv));
        }
    }

    @Test
    public void paysWithPasswordAndSmsCode() throws Exception {
        OMobileReDetailActivity activity = open(1, 100);
        // With nothing typed, the password is refused first. With a password but no code, the SMS
        // code is refused. fillPayment supplies both, so the third press pays.
        activity.findViewById(R.id.rechargeBtn).performClick();
        assertEquals("请输入正确的支付密码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.payPwd_tv)).setText("123456");
        activity.findViewById(R.id.rechargeBtn).performClick();
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());

        fillPayment(activity, "123456");
        activity.findViewById(R.id.rechargeBtn).performClick();
        // Success swaps the details panel for the success panel, whose confirm button leads to
        // OMainActivity.
        waitFor(() -> activity.findViewById(R.id.paySus_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.payDetail_ll).getVisibility());
        activity.findViewById(R.id.comfirm_Btn).performClick();
        assertEquals(OMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
