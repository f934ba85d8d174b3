/*
 * Gives every screen three shared paths: the layout followed by initView, a toolbar title with an
 * optional back arrow, and card-service requests. addToRequestQueue tags the request, records the
 * tag and can show a progress dialog. The first reply or error dismisses that dialog before
 * anything else. Subclasses override doResponse for success and read requestMethod to tell which
 * call it was.
 */
package com.example.eric.oscar.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.eric.oscar.OscarApplication;
import com.example.eric.oscar.R;

/**
 * Base of every screen: initView runs once the layout is set, and card-service replies arrive in
 * doResponse when the service accepted the request (code 0); any other code toasts its msg.
 */
public abstract class BaseActivity extends AppCompatActivity implements Response.Listener<String>, Response.ErrorListener {
    /** The tag of the last request put on the queue. */
    protected String requestMethod;
    /**
     * Holds only the most recently shown dialog, which is the one closeDialog dismisses.
     */
    private ProgressDialog progressDialog;

    /**
     * Runs from setContentView(int), so views exist when it runs; the other setContentView
     * overloads don't call it.
     */
    protected abstract void initView();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Called after super, so findViewById inside initView sees the inflated layout.
        initView();
    }

    /** Shows the title in the toolbar; type 1 adds a back arrow that closes the screen. */
    protected void initTitleText(String title, int type) {
        // The layout must contain a Toolbar with the id toolbar, or setTitle throws
        // NullPointerException.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(type == 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow arrives as android.R.id.home, and finishing returns to the screen below.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void addToRequestQueue(Request<?> request, String tag, boolean showDialog) {
        // Overwritten by each call, so when two requests are in flight both replies see the second
        // tag.
        requestMethod = tag;
        request.setTag(tag);
        if (showDialog) {
            progressDialog = ProgressDialog.show(this, null, "请稍候…");
        }
        // Uses the single queue built in OscarApplication, shared with every screen.
        OscarApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onResponse(String response) {
        // Dismissed first, so the dialog closes on success and refusal alike.
        closeDialog();
        ResponseResult result = JSON.parseObject(response, ResponseResult.class);
        // Only code 0 reaches doResponse. Any other code, such as the expired-login refusal in the
        // card-list test, is only toasted and the screen keeps its state.
        if (result.getCode() == 0) {
            doResponse(result);
        } else {
            showToastShort(result.getMsg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        closeDialog();
        // Transport and HTTP failures all end here with the same fixed message, and doResponse
        // isn't called.
        showToastShort("网络连接失败，请稍后再试");
    }

    private void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Empty by default, so a screen that sends no requests need not override it.
     */
    protected void doResponse(ResponseResult response) {
    }

    protected void showToastShort(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void toActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
