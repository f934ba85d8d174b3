/*
 * Gift card selection screen that tracks the total incrementally rather than recomputing it.
 * ExchangeCardAdapter reports each add or minus with a row position. The callback posts that
 * position to a Handler, which adds or subtracts one face value from the running money. It then
 * redraws the fee and total and copies the row's current count into the face-to-count map. onClick
 * sums all chosen counts, refuses more than 5 cards and otherwise forwards the map with the
 * displayed fee and total text.
 */
package com.example.eric.oscar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.example.eric.oscar.R;
import com.example.eric.oscar.adapter.ExchangeCardAdapter;
import com.example.eric.oscar.bean.ExchangeCardInfo;
import com.example.eric.oscar.bean.GetExchangeInfo;
import com.example.eric.oscar.common.BaseActivity;
import com.example.eric.oscar.common.ResponseResult;
import com.example.eric.oscar.common.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 兑换券
 */
public class OExchangeCardActivity2 extends BaseActivity implements View.OnClickListener{
    private ListView exchange_card_List;
    private TextView extraMoney_tv,totalNum_tv;
    private Button pay_bt;
    private List<GetExchangeInfo> getExchangeInfos;
    private double extraMoney=0;
    /**
     * Running sum of the face values of all chosen cards. It changes by exactly one face value per
     * handler message.
     */
    private double money=0;
    private int count=0;
    private List<ExchangeCardInfo> mExchangeCardInfos;
    private ExchangeCardInfo mExchangeCardInfo;
    private StringRequest request;

    /**
     * Face value string to count string; an entry is dropped when its count reaches zero.
     */
    private Map<String, String> returnDatas;

    private ExchangeCardAdapter adapter ;

    private String mianzhi;
    /**
     * Scratch fields overwritten by every handler message.
     */
    private int number,sumNums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_card);
    }

    @Override
    protected void initView() {
        initTitleText(getString(R.string.title_activity_o_exchange_card), 1);
        initialize();
        returnDatas=new HashMap<String, String>();
        getDataList();
    }

    private void initialize() {
        exchange_card_List= (ListView) findViewById(R.id.exchange_card_List);
        extraMoney_tv= (TextView) findViewById(R.id.extraMoney_tv);
        totalNum_tv= (TextView) findViewById(R.id.totalNum_tv);
        pay_bt= (Button) findViewById(R.id.pay_bt);
        pay_bt.setOnClickListener(this);
    }

    /**
     * Shows at most six entries, each paired with its own icon by index. Entries beyond the sixth
     * are ignored.
     */
    private void initData(final List<GetExchangeInfo> getExchangeInfos) {
        mExchangeCardInfos=new ArrayList<>();
        int[] icons={R.mipmap.sn100,R.mipmap.sn200,R.mipmap.sn300,R.mipmap.sn500,R.mipmap.sn800,R.mipmap.sn1000};
        // Stops at the shorter of the icon array and the reply, so at most six rows are shown.
        // Icons are assigned by position in the reply, not by face value.
        for (int i = 0; i < icons.length && i < getExchangeInfos.size(); i++) {
            mExchangeCardInfos.add(new ExchangeCardInfo(icons[i],getExchangeInfos.get(i).getCardFace(),getExchangeInfos.get(i),getExchangeInfos.get(i).getCardCount()));
        }
         adapter = new ExchangeCardAdapter(this, mExchangeCardInfos);
        exchange_card_List.setAdapter(adapter);
        // From here on, the handler reads face values and counts through the list the adapter
        // returns.
        mExchangeCardInfos=adapter.getList();
        adapter.setOnClick(new ExchangeCardAdapter.onClick() {
            @Override
            public void add(int position, int num, double itemTotal) {
                Log.e("add",num+"---"+itemTotal+"~~~"+money);
                // The callbacks change no totals themselves; num and itemTotal are only logged.
                // what 0 means add one card, and what 1 means remove one card at arg1.
                Message msg=Message.obtain();
                msg.what=0;
                msg.arg1=position;
                handler.sendMessage(msg);
            }

            @Override
            public void mins(int position, int num, double itemTotal) {
                Log.e("mins",num+"---"+itemTotal+"~~~"+money);
                Message msg=Message.obtain();
                msg.what=1;
                msg.arg1=position;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Created with no Looper argument, so the Handler uses the Looper of the thread constructing
     * the activity, and messages run there in order.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    int position = msg.arg1;
                    // For example, adding a "100" card twice from zero gives money 200.0, a fee
                    // label of "4.0" and a total label of "204.0".
                    money=money+Integer.parseInt(mExchangeCardInfos.get(position).getMoneyNum());
                    extraMoney_tv.setText(""+money*0.02);
                    totalNum_tv.setText("" + (money + money * 0.02));
                        // The count is read back from the row bean after the adapter changed it,
                        // and that count replaces the map entry for this face.
                        number=mExchangeCardInfos.get(position).getAmount();
                        mianzhi=mExchangeCardInfos.get(position).getMoneyNum();
                        returnDatas.put(mianzhi,""+number);
                        if(number==0){
                            returnDatas.remove(mianzhi);
                        }
                    break;
                case 1:
                    int indexNum = msg.arg1;
                    // Mirrors case 0 with the face value subtracted. The fee and total are redrawn
                    // from the new sum.
                    money=money-Integer.parseInt(mExchangeCardInfos.get(indexNum).getMoneyNum());
                    extraMoney_tv.setText(""+money*0.02);
                    totalNum_tv.setText("" + (money + money * 0.02));
                        number=mExchangeCardInfos.get(indexNum).getAmount();
                        mianzhi=mExchangeCardInfos.get(indexNum).getMoneyNum();
                        returnDatas.put(mianzhi,""+number);
                        if(number==0){
                            returnDatas.remove(mianzhi);
                        }
                    break;
            }
        }
    };


    private void getDataList() {
        request = new StringRequest(Request.Method.POST, "https://m.giftcard.example/app//os/getUnSaledGiftCardFaceCountList",OExchangeCardActivity2.this,OExchangeCardActivity2.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", SPUtils.getString(OExchangeCardActivity2.this, "sign"));
                return params;
            }
        };
        addToRequestQueue(request, "https://m.giftcard.example/app//os/getUnSaledGiftCardFaceCountList", true);
    }

    @Override
    protected void doResponse(ResponseResult response) {
        super.doResponse(response);
        if (requestMethod.equals("https://m.giftcard.example/app//os/getUnSaledGiftCardFaceCountList")) {
            Log.i("lyy","返回的数据"+response.getData());
            if(response.getData()!=null) {
                getExchangeInfos = JSON.parseArray(response.getData().toString(), GetExchangeInfo.class);
                initData(getExchangeInfos);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v==pay_bt){
            if (returnDatas == null || returnDatas.size()==0) {
                Toast.makeText(OExchangeCardActivity2.this, "您还没有选择哦！",
                        Toast.LENGTH_SHORT).show();

            }else{
                // Counts are summed over all faces. For example, {"100":"2","200":"4"} gives
                // totalNum 6, which is over 5 and shows the toast.
                Iterator<Map.Entry<String, String>> it=returnDatas.entrySet().iterator();
                int totalNum=0;
                while (it.hasNext()){
                    Map.Entry<String,String> entry=it.next();
                    totalNum+=Integer.parseInt(entry.getValue());
                }
                Log.e("zuiduo","totalNum= "+totalNum);
                if(totalNum>5){
                    Toast.makeText(OExchangeCardActivity2.this, "您最多可选择5张哦！",
                            Toast.LENGTH_SHORT).show();
                }else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(this, OExchangeCardInfo.class);
                    bundle.putSerializable("OExchangeCardInfo", (Serializable) returnDatas);
                    // The fee and total are passed as the labels' current text, such as "4.0" and
                    // "204.0", not from numeric fields.
                    bundle.putString("extraMoney", extraMoney_tv.getText().toString());
                    bundle.putString("totalMoney", totalNum_tv.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        }

    }


}
