/*
 * Shows a card-change request in one of two modes, chosen by the "clickTag" extra. With 3, it asks
 * for storage permission and fills a read-only view from a JSON record in the "changingCardAll"
 * extra, including review status, remark and up to four photos. Otherwise it shows the name,
 * address, phone and four photo URLs passed as extras, along with a submit button. Submitting
 * posts the displayed recipient details with submitId and the stored sign, and doResponse shows a
 * toast and closes once that request's reply arrives. Tapping any of the four photos opens a
 * dialog showing its bitmap.
 */
package com.example.eric.oscar.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.dou361.dialogui.DialogUIUtils;
import com.example.eric.oscar.R;
import com.example.eric.oscar.bean.ChangingCardAll;
import com.example.eric.oscar.bean.ChangingCardImg;
import com.example.eric.oscar.common.BaseActivity;
import com.example.eric.oscar.common.ResponseResult;
import com.example.eric.oscar.common.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OChaneCardFillDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView shouhuo_address, shouhuo_name, shouhuo_phone, allscore_num, status_tv;
    private TextView beizhu_tv;
    private ImageView oldPhone_iv, oldPhone_iv2, oldPhone_iv3, oldPhone_iv4;
    private Button subInfo_bt;
    private StringRequest mImageStringRequest;
    private LinearLayout allscore_num_ll, status_ll, beizhu_ll;
    private ChangingCardAll mChangingCardAll;
    private List<ChangingCardImg> mChangingCardImgList;
    /**
     * Mode selector read from the launching Intent; 3 means viewing an existing record, and any
     * other value, including a missing extra (0), means the submit form.
     */
    private int clickTag;
    /**
     * The imageUrl fields are written only by getIntentData; submitIdNum is set only in the
     * submit-form mode and is the value sent with the submit request.
     */
    private String imageUrl1,imageUrl2,imageUrl3,imageUrl4,submitIdNum, allscoreNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changecard_detail);
    }

    @Override
    protected void initView() {
        initTitleText("换卡中心", 1);
        initiliaze();
        clickTag = getIntent().getIntExtra("clickTag", 0);
        Log.i("lyy", "点击进来的tag标志" + clickTag);
        // In view mode the submit button is hidden but keeps its space (INVISIBLE), while the
        // score, status and remark views are shown.
        if (clickTag == 3) {
            verifyStoragePermissions(this);
            getIntentData();
            subInfo_bt.setVisibility(View.INVISIBLE);
            allscore_num.setVisibility(View.VISIBLE);
            status_tv.setVisibility(View.VISIBLE);
            beizhu_tv.setVisibility(View.VISIBLE);
        } else {
            subInfo_bt.setVisibility(View.VISIBLE);
            allscore_num_ll.setVisibility(View.GONE);
            status_ll.setVisibility(View.GONE);
            beizhu_ll.setVisibility(View.GONE);
            // Concatenating with "" turns a missing extra into the text "null" instead of leaving
            // the view unset.
            shouhuo_name.setText("" + getIntent().getStringExtra("name"));
            shouhuo_address.setText("" + getIntent().getStringExtra("address"));
            shouhuo_phone.setText("" + getIntent().getStringExtra("tel"));
            submitIdNum = getIntent().getStringExtra("submitId");
            //配图返回
            String imageUrl1 = getIntent().getStringExtra("bitmap1");
            // These locals shadow the fields of the same names, so the fields stay unset in this
            // mode; ImageLoader loads each URL into its matching slot below.
            String imageUrl2 = getIntent().getStringExtra("bitmap2");
            String imageUrl3 = getIntent().getStringExtra("bitmap3");
            String imageUrl4 = getIntent().getStringExtra("bitmap4");
            Log.i("lyy", "返回的图片" + imageUrl1);
            ImageLoader.getInstance().displayImage(imageUrl1, oldPhone_iv);
            ImageLoader.getInstance().displayImage(imageUrl2, oldPhone_iv2);
            ImageLoader.getInstance().displayImage(imageUrl3, oldPhone_iv3);
            ImageLoader.getInstance().displayImage(imageUrl4, oldPhone_iv4);
        }
    }

    private void getIntentData() {
        String returnData = getIntent().getStringExtra("changingCardAll");
        // An empty JSON object "{}" means no record, and all views keep their layout contents.
        if (!returnData.equals("{}")) {
            mChangingCardAll = JSON.parseObject(returnData, ChangingCardAll.class);
            if (mChangingCardAll != null) {
                shouhuo_name.setText("" + mChangingCardAll.getName());
                shouhuo_phone.setText("" + mChangingCardAll.getTel());
                shouhuo_address.setText("" + mChangingCardAll.getAddress());
                allscore_num.setText("" + mChangingCardAll.getGroup_id());
                // Status codes map to text: 0 not yet reviewed, 1 approved, 2 rejected, 3 card
                // sent, 4 received; any other value leaves the status view unchanged.
                if (mChangingCardAll.getStatus().equals("0")) {
                    status_tv.setText("未审核");
                } else if (mChangingCardAll.getStatus().equals("1")) {
                    status_tv.setText("审核通过");
                } else if (mChangingCardAll.getStatus().equals("2")) {
                    status_tv.setText("审核未通过");
                } else if (mChangingCardAll.getStatus().equals("3")) {
                    status_tv.setText("已发卡");
                } else if (mChangingCardAll.getStatus().equals("4")) {
                    status_tv.setText("已收货");
                }
                beizhu_tv.setText("" + mChangingCardAll.getRemark());
                mChangingCardImgList = mChangingCardAll.getChangingCardImgs();
                if(mChangingCardImgList != null){
                    // Each image's img_id chooses its slot: "1" to "4" map to oldPhone_iv through
                    // oldPhone_iv4, other ids are skipped, and a repeated id leaves the later path
                    // in place. For example, a list holding only img_id "2" with path p fills
                    // oldPhone_iv2 and imageUrl2 and leaves the other three slots as they were.
                    for (int j = 0; j < mChangingCardImgList.size(); j++) {
                        String reImagId = mChangingCardImgList.get(j).getImg_id();
                        String reImageUrl = mChangingCardImgList.get(j).getPath();
                        Log.i("lyy", "回显de 图盘地址" + reImageUrl);
                        if (reImagId.equals("1")) {
                            ImageLoader.getInstance().displayImage(reImageUrl, oldPhone_iv);
                            imageUrl1 = reImageUrl;
                        }
                        if (reImagId.equals("2")) {
                            ImageLoader.getInstance().displayImage(reImageUrl, oldPhone_iv2);
                            imageUrl2 = reImageUrl;
                        }
                        if (reImagId.equals("3")) {
                            ImageLoader.getInstance().displayImage(reImageUrl, oldPhone_iv3);
                            imageUrl3 = reImageUrl;
                        }
                        if (reImagId.equals("4")) {
                            ImageLoader.getInstance().displayImage(reImageUrl, oldPhone_iv4);
                            imageUrl4 = reImageUrl;
                        }
                    }
                }

            }
        }
    }

    private void initiliaze() {
        shouhuo_name = (TextView) findViewById(R.id.shouhuo_name);
        shouhuo_phone = (TextView) findViewById(R.id.shouhuo_phone);
        shouhuo_address = (TextView) findViewById(R.id.shouhuo_address);
        oldPhone_iv = (ImageView) findViewById(R.id.oldPhone_iv);
        oldPhone_iv2 = (ImageView) findViewById(R.id.oldPhone_iv2);
        oldPhone_iv3 = (ImageView) findViewById(R.id.oldPhone_iv3);
        oldPhone_iv4 = (ImageView) findViewById(R.id.oldPhone_iv4);
        subInfo_bt = (Button) findViewById(R.id.subInfo_bt);
        allscore_num = (TextView) findViewById(R.id.allscore_num);
        status_tv = (TextView) findViewById(R.id.status_tv);
        beizhu_tv = (TextView) findViewById(R.id.beizhu_tv);

        allscore_num_ll = (LinearLayout) findViewById(R.id.allscore_num_ll);
        status_ll = (LinearLayout) findViewById(R.id.status_ll);
        beizhu_ll = (LinearLayout) findViewById(R.id.beizhu_ll);

        // The submit button and all four photos route to this activity's onClick.
        subInfo_bt.setOnClickListener(this);
        oldPhone_iv.setOnClickListener(this);
        oldPhone_iv2.setOnClickListener(this);
        oldPhone_iv3.setOnClickListener(this);
        oldPhone_iv4.setOnClickListener(this);
    }

    /**
     * Posts the recipient details for submitId; its reply is matched in doResponse by the same URL
     * tag.
     */
    public void initSubmitData() {
        mImageStringRequest = new StringRequest(Request.Method.POST, "https://m.cardservice.example/app//image/submit", this, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form values are read from the text views when Volley asks for the body, so
                // they reflect the views' text at send time rather than at request creation.
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", shouhuo_name.getText().toString());
                map.put("address", shouhuo_address.getText().toString());
                map.put("tel", shouhuo_phone.getText().toString());
                map.put("submitId", submitIdNum);
                map.put("sign", SPUtils.getString(OChaneCardFillDetailActivity.this, "sign"));
                return map;
            }
        };
        addToRequestQueue(mImageStringRequest, "https://m.cardservice.example/app//image/submit", true);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference and each check is separate; at most one matches since the
        // five views are distinct.
        if (v == subInfo_bt) {
            initSubmitData();
        }
        if (v == oldPhone_iv) {
            dialogShow(oldPhone_iv);
        }
        if (v == oldPhone_iv2) {
            dialogShow(oldPhone_iv2);
        }
        if (v == oldPhone_iv3) {
            dialogShow(oldPhone_iv3);
        }
        if (v == oldPhone_iv4) {
            dialogShow(oldPhone_iv4);
        }
    }

    /**
     * Shows an enlarged copy of the tapped photo in a centered custom dialog; tapping anywhere on
     * the dialog's content dismisses it.
     */
    private void dialogShow(ImageView iv) {
        //创建视图
        View rootView = View.inflate(this, R.layout.dialog_changecard, null);
        // The shown dialog is kept in a final local so the click listener below can dismiss it.
        final Dialog dialog = DialogUIUtils.showCustomAlert(OChaneCardFillDetailActivity.this, rootView, Gravity.CENTER, true, false).show();
        ImageView changecard_imgdialog = (ImageView) rootView.findViewById(R.id.dialog_iv);
        //点空白处可消失
        // A slot with no bitmap, such as an empty one, leaves the dialog blank.
        if (iv.getDrawable() instanceof BitmapDrawable) {
            changecard_imgdialog.setImageBitmap(((BitmapDrawable) iv.getDrawable()).getBitmap());
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog);
            }
        });
    }

    @Override
    protected void doResponse(ResponseResult response) {
        super.doResponse(response);
        // Any reply for the submit tag is treated as success here after the base class handles it,
        // and the activity then closes.
        if (requestMethod.equals("https://m.cardservice.example/app//image/submit")) {
            Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
            finish();
        }
    }
    /**
     * Request code passed with the storage permission request so its result can be told apart.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Checks only write permission but, when it is missing, requests read and write together; an
     * exception from the check or request is printed and ignored, so the screen still opens.
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
