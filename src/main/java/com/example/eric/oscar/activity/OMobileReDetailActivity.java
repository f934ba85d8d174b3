/*
 * Shows a recharge summary built from intent extras, adds a 2% fee for display, and posts the
 * recharge once a six-character password and an SMS code are entered. initView binds the views in
 * initializa and then fills them in getData. onClick sends the pay button to initHander, the code
 * button to an SMS request and the reset link to OFindPayPwdActivity. doResponse branches on
 * requestMethod, compared against the tag strings, and switches between the detail, success and
 * failure panels.
 */
package com.example.eric.oscar.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.example.eric.oscar.R;
import com.example.eric.oscar.common.BaseActivity;
import com.example.eric.oscar.common.ResponseResult;
import com.example.eric.oscar.common.SPUtils;
import com.example.eric.oscar.common.TimeCount;

import common.eric.com.ebaselibrary.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class OMobileReDetailActivity extends BaseActivity implements View.OnClickListener{

    private Button rechargeBtn;
    private TextView cardNumText_tv;
    private TextView mobileNum_tv;
    /**
     * Base amount from the "money" extra, 0 if absent. This amount is sent in the request.
     */
    private int orderMoney;
    /**
     * Display-only fee. It is not part of the request parameters.
     */
    private double poundMoney;
    /**
     * orderMoney plus poundMoney, used only for display.
     */
    private double rechargeNum;
    private TextView orderMoney_tv;
    private TextView poundMoney_tv;
    private TextView rechargeNum_tv;
    private RelativeLayout fixphone_type_ll;
    private TextView chager_type_tv;
    private TextView findPwd;
    private EditText payPwd_tv;
    private Button captchaBtn;
    private EditText captchaText;
    private StringRequest requestRecharge;
    private LinearLayout payDetail_ll;
    private RelativeLayout paySus_rl;
    private RelativeLayout payfial_rl;
    /**
     * 1 selects the mobile layout. Every other value shows the fixed-line row, and 2 and 3 each
     * set their own label. The value is sent back as a string.
     */
    private int chargeType;
    private Button comfirm_Btn;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobiledetial);


    }

    @Override
    protected void initView() {
        // getData writes into views bound by initializa, so the two calls must stay in this order.
        initializa();
        getData();
    }



    public void initializa(){

        cardNumText_tv = (TextView)findViewById(R.id.cardNumText_tv);
        mobileNum_tv = (TextView)findViewById(R.id.mobileNum_tv);
        rechargeNum_tv = (TextView)findViewById(R.id.rechargeNum_tv);
        rechargeBtn  = (Button)findViewById(R.id.rechargeBtn);
        // The pay button is wired here. The code button and reset link are wired at the end of
        // this method.
        rechargeBtn.setOnClickListener(this);


        payDetail_ll = (LinearLayout)findViewById(R.id.payDetail_ll);
        payDetail_ll.setVisibility(View.VISIBLE);

        paySus_rl = (RelativeLayout)findViewById(R.id.paySus_rl);
        paySus_rl.setVisibility(View.GONE);
        payfial_rl = (RelativeLayout)findViewById(R.id.payfial_rl);
        payfial_rl.setVisibility(View.GONE);



        fixphone_type_ll = (RelativeLayout)findViewById(R.id.fixphone_type_ll);

        orderMoney_tv = (TextView)findViewById(R.id.orderMoney_tv);
        poundMoney_tv = (TextView)findViewById(R.id.poundMoney_tv);
        chager_type_tv= (TextView)findViewById(R.id.chager_type_tv);

        findPwd = (TextView) findViewById(R.id.findPwd);
        payPwd_tv = (EditText) findViewById(R.id.payPwd_tv);
        captchaBtn = (Button) findViewById(R.id.captchaBtn);
        captchaText = (EditText) findViewById(R.id.captchaText);


        captchaBtn.setOnClickListener(this);
        findPwd.setOnClickListener(this);

    }

    /**
     * Runs only after a successful recharge. It shows the confirm button, which opens
     * OMainActivity, and removes the navigation icon.
     */
    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        comfirm_Btn =(Button)findViewById(R.id.comfirm_Btn);
        comfirm_Btn.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(null);
        toolbar.setBackgroundColor(getResources().getColor(R.color.o_title_bgcolor));
        setSupportActionBar(toolbar);
        comfirm_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(OMainActivity.class);
            }
        });
    }





    /**
     * Reads the extras, derives the fee and total, and picks the title and the fixed-line row by
     * chargeType.
     */
    public void getData(){


        //接收数据，设置UI

        chargeType = getIntent().getIntExtra("chargeType",0);
        orderMoney = getIntent().getIntExtra("money",0);
        // orderMoney*2 is int arithmetic and is divided by 100.0 afterwards. Example: 50 gives
        // 100/100.0 = 1.0 and rechargeNum 51.0, shown as "1.0元" and "51.0元". The int product wraps
        // for amounts above Integer.MAX_VALUE/2.
        poundMoney = orderMoney*2/100.0;
        rechargeNum = orderMoney+poundMoney;

        // Any value other than 1, including the default 0, takes the fixed-line branch. For values
        // other than 2 and 3, chager_type_tv keeps its layout text.
        if(chargeType == 1){
            //标题 隐藏 固话的类型

            fixphone_type_ll.setVisibility(View.GONE);
            initTitleText(getString(R.string.title_activity_o_recharge),1);
        }else{
            fixphone_type_ll.setVisibility(View.VISIBLE);
            initTitleText(getString(R.string.title_activity_o_recharge_fixphone),1);
            if(chargeType == 2){
                chager_type_tv.setText("固话（电信）");
            }
            if(chargeType == 3){
                chager_type_tv.setText("固话（联通）");
            }

        }

        // initHander reads the card and phone numbers back from these views to build the request,
        // so what is shown is what gets sent.
        cardNumText_tv.setText(getIntent().getStringExtra("cardNum"));
        mobileNum_tv.setText(getIntent().getStringExtra("phoneNum"));
        orderMoney_tv.setText(orderMoney+"元");
        poundMoney_tv.setText(poundMoney+"元");
        rechargeNum_tv.setText(rechargeNum+"元");


    }

    /**
     * Requires a password of exactly 6 characters and a non-empty code, stopping at the first
     * failure with a toast. Only then is the recharge request queued.
     */
    public void initHander(){

        if(StringUtils.isEmpty(payPwd_tv.getText().toString()) || (payPwd_tv.getText().toString().length() != 6)){
            showToastShort("请输入正确的支付密码");
            return;
        }

        if(StringUtils.isEmpty(captchaText.getText().toString())){
            showToastShort("请输入手机验证码");
            return;

        }

        requestRecharge = new StringRequest(Request.Method.POST, "https://m.service.example/app//os/rechargetel", this, this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  map = new HashMap<String, String>();
                map.put("cardNo", cardNumText_tv.getText().toString());
                map.put("phoneNo",mobileNum_tv.getText().toString());
                // Sends the base orderMoney, not rechargeNum.
                map.put("money",""+orderMoney);
                map.put("sign",SPUtils.getString(OMobileReDetailActivity.this,"sign"));
                map.put("chargeType",""+chargeType);
                map.put("vstr",captchaText.getText().toString());
                map.put("pwd",payPwd_tv.getText().toString());
                return map;
            }

        };
        // The URL also serves as the tag that doResponse compares against, so both strings must
        // stay identical.
        addToRequestQueue(requestRecharge, "https://m.service.example/app//os/rechargetel",true);
    }










    @Override
    public void onClick(View view) {
        if(view == rechargeBtn){
            initHander();

        }else if(view == captchaBtn){
            // There is no phone check here. The request sends the account stored under "acct".
            requestRecharge = new StringRequest(Request.Method.POST, "https://m.service.example/app/ac/sms", this, this){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String>  map = new HashMap<String, String>();
                    map.put("phone", SPUtils.getString(OMobileReDetailActivity.this,"acct"));
                    return map;
                }
            };
            addToRequestQueue(requestRecharge, "https://m.service.example/app/ac/sms",true);
        }
        else if(view ==findPwd){
            toActivity(OFindPayPwdActivity.class);
        }
    }



    @Override
    protected void doResponse(ResponseResult response) {
        super.doResponse(response);
        if(requestMethod.equals("https://m.service.example/app//os/rechargetel")){
            // Here null data means failure. Non-null data runs initTitle and shows the success
            // panel.
            if (response.getData() ==null){
                payDetail_ll.setVisibility(View.GONE);
                paySus_rl.setVisibility(View.GONE);
                payfial_rl.setVisibility(View.VISIBLE);
            }
            else{
                initTitle();
                payDetail_ll.setVisibility(View.GONE);
                paySus_rl.setVisibility(View.VISIBLE);
                payfial_rl.setVisibility(View.GONE);

            }

        }else if(requestMethod.equals("https://m.service.example/app/ac/sms")){
            showToastShort("验证码已发送");
            // The countdown is created with a 60 000 ms span and a 1 000 ms step and is given
            // captchaBtn. It starts only after the code request gets a response.
            TimeCount c = TimeCount.getInstance(60 * 1000, 1000L, captchaBtn, OMobileReDetailActivity.this);
            c.start();

        }


    }





}
