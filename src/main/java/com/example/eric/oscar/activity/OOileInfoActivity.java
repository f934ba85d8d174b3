/*
 * Shows a top-up summary taken from intent extras with a 2% fee, and posts the top-up after a
 * six-character password and an SMS code are entered. initView reads the extras before initiliaze,
 * because initiliaze writes cardNo, phoneNum and the fee into views. onClick builds the pay and
 * code requests inline and opens OFindPayPwdActivity for the reset link. doResponse branches on
 * requestMethod to switch between the detail, success and failure panels.
 */
package com.example.eric.oscar.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class OOileInfoActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Holds whichever request was built last. The pay and code branches both overwrite it.
     */
    private StringRequest mStringRequest;
    private int money;
    private Button payBtn;
    private EditText payPwd_tv;
    private EditText captchaText;
    private Button captchaBtn;
    private TextView findPwd;
    private String cardNo;
    private String phoneNum;
    private TextView pdMoney_tv;
    private TextView dataTv;
    private RelativeLayout payfial_rl;
    private RelativeLayout paySus_rl;
    private LinearLayout payDetail_ll;
    private TextView phoneNum_tv;
    private TextView orderNo;
    private Button comfirm_Btn;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oiletransinfo);
    }

    @Override
    protected void initView() {

        // getStringExtra returns null for a missing key, so toString throws NullPointerException
        // when either extra is absent.
        cardNo = getIntent().getStringExtra("cardNum").toString();
        phoneNum = getIntent().getStringExtra("phoneNum").toString();
        // Defaults to 0. The same value feeds both the fee display and the "tranAmt" parameter.
        money = getIntent().getIntExtra("money",0);
        initiliaze();
        // The title is set after the views are bound.
        initTitleText(getString(R.string.title_activity_o_oiletranse),1);
    }


    public void initiliaze(){

        phoneNum_tv = (TextView)findViewById(R.id.phoneNum_tv);
        orderNo = (TextView)findViewById(R.id.orderNo);
        pdMoney_tv = (TextView)findViewById(R.id.pdMoney_tv);
        dataTv = (TextView)findViewById(R.id.dataTv);

        payBtn  = (Button)findViewById(R.id.payBtn);


        // The card number is displayed in the view named orderNo.
        orderNo.setText(cardNo);
        phoneNum_tv.setText(phoneNum);
        // The fee is computed in int arithmetic before division. Example: money 100 gives
        // 200/100.0 = 2.0, shown as "2.0元". It is display-only.
        pdMoney_tv.setText(money*2/100.0+"元");

        payBtn.setOnClickListener(this);



        // Start state: only the detail panel is visible until doResponse handles the top-up
        // result.
        payDetail_ll = (LinearLayout)findViewById(R.id.payDetail_ll);
        payDetail_ll.setVisibility(View.VISIBLE);

        paySus_rl = (RelativeLayout)findViewById(R.id.paySus_rl);
        paySus_rl.setVisibility(View.GONE);
        payfial_rl = (RelativeLayout)findViewById(R.id.payfial_rl);
        payfial_rl.setVisibility(View.GONE);



        payPwd_tv = (EditText) findViewById(R.id.payPwd_tv);
        captchaBtn = (Button) findViewById(R.id.captchaBtn);
        captchaText = (EditText) findViewById(R.id.captchaText);

        findPwd = (TextView) findViewById(R.id.findPwd);
        captchaBtn.setOnClickListener(this);
        findPwd.setOnClickListener(this);

    }

    /**
     * Runs only after a successful top-up. It shows the confirm button, which opens OMainActivity,
     * and removes the navigation icon.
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










    @Override
    public void onClick(View v) {
        if(v == payBtn){

            // Passes only for exactly 6 characters. The toast is raised directly through Toast
            // rather than showToastShort.
            if(StringUtils.isEmpty(payPwd_tv.getText().toString()) || (payPwd_tv.getText().toString().length() != 6)){
                Toast.makeText(OOileInfoActivity.this,"请输入正确的支付密码", Toast.LENGTH_SHORT).show();
                return;
            }

            if(StringUtils.isEmpty(captchaText.getText().toString())){
                showToastShort("请输入手机验证码");
                return;

            }


            mStringRequest =new StringRequest(Request.Method.POST, "https://m.service.example/app/os/oil", OOileInfoActivity.this, OOileInfoActivity.this){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String>  map = new HashMap<String, String>();
                    // Card number, amount and mobile come from the extras read in initView, not
                    // from the views.
                    map.put("card",cardNo);
                    map.put("tranAmt",""+money);
                    map.put("mobile",phoneNum);
                    map.put("sign", SPUtils.getString(OOileInfoActivity.this,"sign"));
                    map.put("vstr",captchaText.getText().toString());
                    map.put("pwd",payPwd_tv.getText().toString());
                    return map;
                }
            };
            // The URL also serves as the tag that doResponse matches against requestMethod.
            addToRequestQueue(mStringRequest,"https://m.service.example/app/os/oil",true);



        }else if(v == captchaBtn){

            mStringRequest =new StringRequest(Request.Method.POST, "https://m.service.example/app/ac/sms", OOileInfoActivity.this, OOileInfoActivity.this){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String>  map = new HashMap<String, String>();
                    // There is no phone check before this request. It sends the account stored
                    // under "acct".
                    map.put("phone", SPUtils.getString(OOileInfoActivity.this,"acct"));
                    return map;
                }
            };
            addToRequestQueue(mStringRequest,"https://m.service.example/app/ac/sms",true);
        }
        else if(v==findPwd){
            toActivity(OFindPayPwdActivity.class);
        }
    }



    @Override
    protected void doResponse(ResponseResult response) {
        super.doResponse(response);

        if(requestMethod.equals("https://m.service.example/app/os/oil")){

            // Logs the raw data before deciding the outcome.
            Log.i("OOileInfoActivity","充值返回的数据"+response.getData());
            // Null data shows the failure panel. Anything else runs initTitle and shows the
            // success panel.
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
            TimeCount c = TimeCount.getInstance(60 * 1000, 1000L, captchaBtn, OOileInfoActivity.this);
            c.start();

        }
    }
}
