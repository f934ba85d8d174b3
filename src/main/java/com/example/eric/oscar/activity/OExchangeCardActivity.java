/*
 * Lets the user choose how many unsold gift cards of each face value to buy, adds a 2% charge and
 * passes the choice on to OExchangeCardInfo. initView finds the views, creates the choice map and
 * posts a token-signed request. doResponse parses the reply and hands it to initData, which binds
 * one row per entry. Each row's amount control rewrites one per-face subtotal, the face-to-count
 * map and the two total labels. onClick reads that shared state and either starts the next screen
 * or shows a toast when nothing is chosen.
 */
package com.example.eric.oscar.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.eric.oscar.bean.ExchangeCardInfo;
import com.example.eric.oscar.bean.GetExchangeInfo;
import com.example.eric.oscar.common.BaseActivity;
import com.example.eric.oscar.common.ResponseResult;
import com.example.eric.oscar.common.SPUtils;
import com.example.eric.oscar.views.AmountView;

import common.eric.com.ebaselibrary.adapter.EBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换券
 */
public class OExchangeCardActivity extends BaseActivity implements View.OnClickListener{
    private ListView exchange_card_List;
    private TextView extraMoney_tv,totalNum_tv;
    private Button pay_bt;
    private List<GetExchangeInfo> getExchangeInfos;
    /**
     * Recomputed from the subtotals on every amount change and sent on by onClick as text.
     */
    private float extraMoney=0;
    private float money=0;
    private float totalPay=0;
    private int count=0;
    private int cardFace;
    private List<ExchangeCardInfo> mExchangeCardInfos;
    private ExchangeCardInfo mExchangeCardInfo;
    private StringRequest request;
    /**
     * Subtotals for face values 50, 100, 200, 300, 500, 800 and 1000, in that order. They start at
     * 0, so faces never touched add nothing to the sum.
     */
    private float money1;
    private float money2;
    private float money3;
    private float money4;
    private float money5;
    private float money6;
    private float money7;

    /**
     * Maps a face value string to a count string, for example "100" -> "3". Only entries with a
     * nonzero count stay in it.
     */
    private Map<String, String> returnDatas;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_card);
    }

    @Override
    protected void initView() {
        initTitleText(getString(R.string.title_activity_o_exchange_card), 1);
        initialize();
        // Created before the request is sent, so the map already exists when rows are bound and
        // their listeners write into it.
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
     * Shows one row per entry the service lists.
     */
    private void initData(final List<GetExchangeInfo> getExchangeInfos) {
        // The list is rebuilt on each call, and every row gets the same sn100 icon whatever its
        // face value.
        mExchangeCardInfos=new ArrayList<>();
        for (GetExchangeInfo getExchangeInfo : getExchangeInfos) {
            mExchangeCardInfos.add(new ExchangeCardInfo(R.mipmap.sn100,getExchangeInfo.getCardFace(),getExchangeInfo,getExchangeInfo.getCardCount()));
        }

        // The key array and the view id array pair up by index: icon, face value text, amount
        // control and remaining count.
        EBaseAdapter  baseAdapter=new EBaseAdapter(OExchangeCardActivity.this, mExchangeCardInfos,R.layout.list_exchange_card_item,new String[]{"exchangeIcon","moneyNum","addNums","shengyuNum"},new int[]{R.id.sn_iv,R.id.mianzhi_tv, R.id.amount_view,R.id.num_tv});
        exchange_card_List.setAdapter(baseAdapter);
        baseAdapter.setViewBinder(new EBaseAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Returns true only for the face value text and the amount control; every other
                // view gets false.
                boolean isBind = true;

                if(view.getId() == R.id.mianzhi_tv){
                    TextView tv=(TextView)view;
                    tv.setText("礼品卡面值（元）:"+data.toString());
                }else if(view.getId() == R.id.amount_view){
                    AmountView amount_view=(AmountView)view;
                    final GetExchangeInfo getExchangeInfo = (GetExchangeInfo) data;
                    // The remaining count caps the amount control. A count string that is not an
                    // integer makes parseInt throw here.
                    int num = Integer.parseInt(getExchangeInfo.getCardCount());
                    amount_view.setGoods_storage(num);
                    amount_view.setTag(getExchangeInfo.getCardFace());
                    amount_view.setIsClick(false);
                    amount_view.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                        @Override
                        public void onAmountChange(View view, int amount) {
                            // Parsed on every change. A face value not among the listed cases
                            // matches no branch, so it is neither counted nor recorded, but the
                            // totals below are still redrawn.
                            cardFace = Integer.parseInt( getExchangeInfo.getCardFace());
                            Log.i("lyy","点击的剩余数量是多多少aaaaaaaaaaa"+ amount+"...."+cardFace);
                            // Each known face writes its own subtotal and map entry. For example,
                            // face 200 with amount 2 sets money3 = 400 and maps "200" to "2".
                            switch(cardFace){
                                case 50:
                                    money1 =  (cardFace * amount);
                                    returnDatas.put(cardFace+"",amount+"");
                                    break;
                                case 100:
                                    money2 = (cardFace * amount);
                                    returnDatas.put(cardFace+"",amount+"");
                                    break;
                                case 200:
                                    money3 = (cardFace * amount);
                                    returnDatas.put(cardFace+"",amount+"");
                                    break;

                                case 300:
                                    money4 = (cardFace * amount);
                                    returnDatas.put(cardFace+"",amount+"");
                                    break;

                                case 500:
                                    money5 = (cardFace * amount);
                                    returnDatas.put(cardFace+"",amount+"");
                                    break;

                                case 800:
                                    money6 = (cardFace * amount);
                                    returnDatas.put(cardFace+"",amount+"");
                                    break;

                                case 1000:
                                    money7 = (cardFace * amount);
                                    returnDatas.put(cardFace+"",amount+"");
                                    break;

                            }
                            // Each card's subtotal is kept apart; the extra charge is 2% of their
                            // sum. For example, 3 cards of 50 give money = 150 and extraMoney = 3.0.
                            money = money1+money2+money3+money4+money5+money6+money7;
                            extraMoney = (float)(money*0.02);
                            // The choice is keyed by face value with the card's current count; a
                            // count of zero drops the card from it.
                            if(amount==0){
                                // The put above runs first, so the removal must come after it or a
                                // zero count would remain in the map.
                                returnDatas.remove(cardFace+"");
                            }
                            // Continuing the example of 3 cards of 50: totalPay = 150 + 3.0 =
                            // 153.0.
                            totalPay= money+extraMoney;
                            extraMoney_tv.setText("￥"+extraMoney);
                            totalNum_tv.setText("￥"+totalPay);
                        }
                    },false);
                }else{
                    isBind =false;
                }
                return isBind ;
            }

        });

    }


    private void getDataList() {
        // POSTs the token read from the stored "sign" preference. The same URL string is passed as
        // the tag, and doResponse compares it to pick out this reply.
        request = new StringRequest(Request.Method.POST, "https://m.giftcard.example/app//os/getUnSaledGiftCardFaceCountList",OExchangeCardActivity.this,OExchangeCardActivity.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", SPUtils.getString(OExchangeCardActivity.this, "sign"));
                return params;
            }
        };
        addToRequestQueue(request, "https://m.giftcard.example/app//os/getUnSaledGiftCardFaceCountList", true);
    }

    @Override
    protected void doResponse(ResponseResult response) {
        super.doResponse(response);
        // Only a reply whose requestMethod equals this URL is parsed here.
        if (requestMethod.equals("https://m.giftcard.example/app//os/getUnSaledGiftCardFaceCountList")) {
            Log.i("lyy","返回的数据"+response.getData());
                // The data is read as a JSON array of GetExchangeInfo, one element per row.
                getExchangeInfos = JSON.parseArray(response.getData().toString(), GetExchangeInfo.class);
            Log.i("lyy","返回的数据大小"+getExchangeInfos.size());
            initData(getExchangeInfos);

            }
        }

    @Override
    public void onClick(View v) {
        if(v==pay_bt){
            // An empty map means every chosen count is back at zero or none was ever set.
            if (returnDatas == null || returnDatas.size()==0) {
                Toast.makeText(OExchangeCardActivity.this, "您还没有选择哦！",
                        Toast.LENGTH_SHORT).show();

            }else{
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this,OExchangeCardInfo.class);
                // HashMap implements Serializable, so the map goes into the bundle as is. The
                // charge and total are sent as float strings, such as "3.0" and "153.0".
                bundle.putSerializable("OExchangeCardInfo", (Serializable) returnDatas);
                bundle.putString("extraMoney",  "" + extraMoney);
                bundle.putString("totalMoney",  "" + totalPay);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }

    }

}
