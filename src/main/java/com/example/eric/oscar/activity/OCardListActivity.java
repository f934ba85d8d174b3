/*
 * Lists the user's cards and returns the picked one to the caller, or offers a bind button when
 * there are none. initView wires the views and posts the ratelist request, and doResponse fills
 * the list from its reply. The bind button posts a certification request, and that reply decides
 * which activity opens next. Both requests share mStringRequest and are told apart in doResponse
 * by the URL string passed as the tag to addToRequestQueue, so each URL literal must match exactly
 * in both places.
 */
package com.example.eric.oscar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.example.eric.oscar.R;
import com.example.eric.oscar.bean.OscarBean;
import com.example.eric.oscar.common.BaseActivity;
import com.example.eric.oscar.common.ResponseResult;
import com.example.eric.oscar.common.SPUtils;

import common.eric.com.ebaselibrary.adapter.EBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OCardListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Result code sent back with an Intent whose "carNum" extra holds the chosen card number; the
     * caller compares against this value.
     */
    public static int RESULTCODE = 202;
    private ListView card_list;
    private StringRequest mStringRequest;
    private ArrayList<OscarBean> oscarBeanList;
    private EBaseAdapter mAdapter;
    private RelativeLayout nullCard_rl;
    private Button bindCard_bt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardlist);
    }

    @Override
    protected void initView() {
        // Views must be looked up before the adapter is attached to card_list below, or card_list
        // would still be null.
        initializa();
        initTitleText(getString(R.string.title_activity_o_cardlist), 1);
        initHandler();
        oscarBeanList = new ArrayList<>();
        // Each row shows the cardNo property in the allscore_num view; the list starts empty until
        // the ratelist reply arrives.
        mAdapter = new EBaseAdapter(OCardListActivity.this, oscarBeanList, R.layout.activity_recharge_carditem, new String[] { "cardNo"},
                new int[] { R.id.allscore_num });
        card_list.setAdapter(mAdapter);

        card_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OCardListActivity.this, ORechargeActivity.class);
                // Reads the field oscarBeanList, which doResponse replaces with the parsed list
                // and hands to the adapter, so the tapped position indexes the same list the rows
                // were drawn from.
                intent.putExtra("carNum",oscarBeanList.get(position).getCardNo());
                setResult(RESULTCODE,intent);
                finish();
            }
        });
    }
    public void initializa(){
        card_list = (ListView) findViewById(R.id.card_list);
        nullCard_rl = (RelativeLayout) findViewById(R.id.nullCard_rl);
        bindCard_bt = (Button) findViewById(R.id.bindCard_bt);
        bindCard_bt.setOnClickListener(this);
    }
    public void initHandler(){
        mStringRequest = new StringRequest(Request.Method.POST, "https://m.cardservice.example/app/os/ratelist", this, this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "PHONE");
                // The stored "sign" value is sent with every request in this class.
                map.put("sign", SPUtils.getString(OCardListActivity.this, "sign"));
                return map;
            }
        };
        addToRequestQueue(mStringRequest, "https://m.cardservice.example/app/os/ratelist", true);
    }
    @Override
    protected void doResponse(ResponseResult response) {
        super.doResponse(response);
        // Branches on the tag of the request that produced this reply.
        if (requestMethod.equals("https://m.cardservice.example/app/os/ratelist")){
            JSONArray dataArray = (JSONArray) response.getData();
            // Parses the data array into OscarBean objects; an empty array shows the no-card panel
            // instead of the list.
            oscarBeanList = (ArrayList<OscarBean>) JSONArray.parseArray(dataArray.toJSONString(),OscarBean.class);
            if(oscarBeanList.size() == 0){
                nullCard_rl.setVisibility(View.VISIBLE);
                card_list.setVisibility(View.GONE);
            }else{
                nullCard_rl.setVisibility(View.GONE);
                card_list.setVisibility(View.VISIBLE);
                mAdapter.setmData(oscarBeanList);
                mAdapter.notifyDataSetChanged();
            }
        }else if(requestMethod.equals("https://m.cardservice.example/app//os/certification")){
            if(response.getData() != null){
                JSONObject dataObj = (JSONObject) response.getData();
                String certificationStr = dataObj.getString("certification");
                String phoneNo = dataObj.getString("phoneNo");
                // Any value other than the string "true" sends the user to name authentication
                // with the returned phone number as "phoneNum"; a null data object opens nothing.
                if(certificationStr.equals("true")){
                    Intent intent = new Intent(this,OBindOscarActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this,ONameAuthenActivity.class);
                    intent.putExtra("phoneNum",phoneNo);
                    startActivity(intent);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bindCard_bt){
            isNameAuthen();
        }
    }

    /**
     * Asks the server whether the user has passed real-name certification; the answer is handled
     * in doResponse.
     */
    private void isNameAuthen() {
        mStringRequest = new StringRequest(Request.Method.POST, "https://m.cardservice.example/app//os/certification", this, this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("sign", SPUtils.getString(OCardListActivity.this, "sign"));
                return map;
            }
        };
        addToRequestQueue(mStringRequest, "https://m.cardservice.example/app//os/certification", true);
    }
}
