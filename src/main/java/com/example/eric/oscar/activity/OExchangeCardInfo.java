/*
 * Collects a card choice, a phone number, a six-character payment password and an SMS code, then
 * posts an order that carries the map from the launching intent in flattened form. initView reads
 * the extras and binds views. setListner sends taps on the card field, code button, reset link and
 * pay button to onClick. doResponse branches on requestMethod, compared against the tag strings
 * passed to addToRequestQueue, and swaps the detail panel for the success or failure panel.
 * Picking a card goes through OCardListActivity, and the choice comes back in onActivityResult.
 */
package com.example.eric.oscar.activity;

import android.content.Intent;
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
import com.example.eric.oscar.utils.IsPhone;
import com.example.eric.oscar.utils.Utils;

import common.eric.com.ebaselibrary.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class OExchangeCardInfo extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for the card-list launch. It is public and not final, so other code may
     * reassign it, and onActivityResult never compares against it.
     */
    public static int REQUESTCODE = 205;
    private TextView cardNumText_et;
    private Button rechargeBtn;
    private EditText mobileNum_et;
    private EditText payPwd_tv;
    private EditText captchaText;
    private Button captchaBtn;
    private TextView findPwd;
    /**
     * Holds whichever request was built last: both the code branch in onClick and checkInfo
     * overwrite it.
     */
    private StringRequest requestExchange;
    private Button comfirm_Btn;
    private Toolbar toolbar;
    /**
     * Map read from the extras under "OExchangeCardInfo". It is used only to build mapToString.
     */
    private Map<String,String> getMap;
    private LinearLayout payDetail_ll;
    private RelativeLayout paySus_rl;
    private RelativeLayout payfial_rl;
    /**
     * Flattened form of getMap, computed once in initView and sent as the "cfc" parameter of every
     * order request.
     */
    private String mapToString;
    private String extraMoney;
    private String totalMoney;
    private TextView totalPay_tv;
    private TextView extraPay_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchangecard_info);

    }

    @Override
    protected void initView() {
        initTitleText(getString(R.string.title_activity_o_exchange_card),1);
        // Must run before the setText calls below, which would otherwise hit unbound null view
        // fields.
        initialize();

        // The extras must carry the "OExchangeCardInfo" map. If the key is missing, getMap is null
        // and transMapToString below throws.
        Bundle extras  = getIntent().getExtras();
        // Unchecked cast: an extra of another type fails here with ClassCastException.
        getMap = (Map<String, String>) extras.get("OExchangeCardInfo");

        extraMoney = extras.getString("extraMoney");
        // Both amounts are shown exactly as received, with no parsing or formatting.
        totalMoney = extras.getString("totalMoney");


        mapToString = Utils.transMapToString(getMap);

        totalPay_tv.setText(totalMoney);
        extraPay_tv.setText(extraMoney);


        setListner();
    }
    /**
     * Runs only after a successful order. It shows the confirm button, which opens OMainActivity,
     * and removes the toolbar's navigation icon.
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

    private void initialize() {

        totalPay_tv = (TextView)findViewById(R.id.totalPay_tv);
        extraPay_tv = (TextView)findViewById(R.id.extraPay_tv);
        // Read-only TextView used as a tap target. Its text is either the placeholder or the card
        // number written back by onActivityResult.
        cardNumText_et = (TextView)findViewById(R.id.cardNumText_et);
        mobileNum_et  = (EditText) findViewById(R.id.mobileNum_et);
        payPwd_tv  = (EditText) findViewById(R.id.payPwd_tv);
        captchaText  = (EditText) findViewById(R.id.captchaText);
        captchaBtn  = (Button) findViewById(R.id.captchaBtn);
        rechargeBtn = (Button) findViewById(R.id.rechargeBtn);
        findPwd = (TextView) findViewById(R.id.findPwd);

        // Start state: only the detail panel is visible. doResponse later hides it and shows
        // exactly one of the other two panels.
        payDetail_ll = (LinearLayout)findViewById(R.id.payDetail_ll);
        payDetail_ll.setVisibility(View.VISIBLE);
        paySus_rl = (RelativeLayout)findViewById(R.id.paySus_rl);
        paySus_rl.setVisibility(View.GONE);
        payfial_rl = (RelativeLayout)findViewById(R.id.payfial_rl);
        payfial_rl.setVisibility(View.GONE);

    }



    private void setListner(){

        cardNumText_et.setOnClickListener(this);
        captchaBtn.setOnClickListener(this);
        findPwd.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
    }

    /**
     * Checks the fields in a fixed order: card chosen, phone format, password length, code
     * present. It stops at the first failure with a toast, so each tap shows at most one message.
     * The order request is queued only when every check passes.
     */
    private void checkInfo() {

        // A card counts as chosen whenever the text differs from this literal placeholder,
        // including when the text is empty.
        if(cardNumText_et.getText().toString().equals("请选择奥斯卡号")){
            showToastShort("  请选择奥斯卡号");
            return;
        }

        if(!IsPhone.isPhoneNum(mobileNum_et.getText().toString())){
            showToastShort("请输入正确的手机号码");
            return;
        }


        // Passes only for exactly 6 characters: "12345" and "1234567" both fail. Digits are not
        // checked.
        if(StringUtils.isEmpty(payPwd_tv.getText().toString()) || (payPwd_tv.getText().toString().length() != 6)){
            showToastShort("请输入正确的支付密码");
            return;
        }

        if(StringUtils.isEmpty(captchaText.getText().toString())){
            showToastShort("请输入手机验证码");
            return;

        }


        requestExchange = new StringRequest(Request.Method.POST, "https://m.service.example/app//os/createSNOrder", this, this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  map = new HashMap<String, String>();
                // The value stored in preferences under "sign" is sent under the name "token".
                map.put("token", SPUtils.getString(OExchangeCardInfo.this,"sign"));
                map.put("mobile",mobileNum_et.getText().toString());
                map.put("pwd",payPwd_tv.getText().toString());
                map.put("sms",captchaText.getText().toString());
                map.put("cardNo",cardNumText_et.getText().toString());
                map.put("cfc",mapToString);
                return map;
            }
        };
        // The URL also serves as the tag. doResponse matches requestMethod against this exact
        // string, double slash included, so the two must be changed together.
        addToRequestQueue(requestExchange, "https://m.service.example/app//os/createSNOrder",true);
    }






    @Override
    public void onClick(View view) {


        if(view == cardNumText_et){

            // The result is matched in onActivityResult by resultCode only.
            Intent intent = new Intent(OExchangeCardInfo.this,OCardListActivity.class);
            startActivityForResult(intent,REQUESTCODE);

        }else if(view == captchaBtn){
            // The typed number is validated here, but the request below sends the account stored
            // under "acct", not the mobile field.
            if(!IsPhone.isPhoneNum(mobileNum_et.getText().toString())){
                showToastShort("请输入正确的手机号码");
                return;
            }
            requestExchange = new StringRequest(Request.Method.POST, "https://m.service.example/app/ac/sms", this,this){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String>  map = new HashMap<String, String>();
                    map.put("phone",SPUtils.getString(OExchangeCardInfo.this,"acct"));

                    return map;
                }
            };
            addToRequestQueue(requestExchange, "https://m.service.example/app/ac/sms",true);
        }else if(view == rechargeBtn){
            checkInfo();

        }else if(view ==findPwd){
            toActivity(OFindPayPwdActivity.class);
        }


    }
    @Override
    protected void doResponse(ResponseResult response) {
        super.doResponse(response);
        if (requestMethod.equals("https://m.service.example/app/ac/sms")){
            showToastShort("验证码已发送");
            // The countdown is created with a 60 000 ms span and a 1 000 ms step and is handed
            // captchaBtn. It starts only after the code request gets a response.
            TimeCount c = TimeCount.getInstance(60 * 1000, 1000L, captchaBtn,OExchangeCardInfo.this);
            c.start();
        }
        if (requestMethod.equals("https://m.service.example/app//os/createSNOrder")){
            // On this screen null data is the success case: initTitle runs and the success panel
            // shows. Any non-null data shows the failure panel.
            if (response.getData() ==null){
                initTitle();
                payDetail_ll.setVisibility(View.GONE);
                paySus_rl.setVisibility(View.VISIBLE);
                payfial_rl.setVisibility(View.GONE);
            }else{

                payDetail_ll.setVisibility(View.GONE);
                paySus_rl.setVisibility(View.GONE);
                payfial_rl.setVisibility(View.VISIBLE);
            }

        }



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any returning child that uses
        // OCardListActivity.RESULTCODE updates the card text. data must then be non-null, and the
        // extra is read under the key "carNum".
        if(resultCode  == OCardListActivity.RESULTCODE){

            //更新UI
            cardNumText_et.setText(data.getStringExtra("carNum"));
        }
    }
}
