/*
 * Sends a password recovery request for the name typed into one field. The TextWatcher enables and
 * colours the Next button while the field holds text, and onClick checks again before calling
 * goToFindPassword. That method shows a progress dialog and calls FerroAlloyNetApi.toFindPassword.
 * Both callbacks dismiss the dialog on the UI thread and toast. A zero error code also returns to
 * LoginActivity and closes this screen.
 */
package com.garsario.ferroalloynet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.entity.FerroAlloyNetApiHead;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.tools.ScreenUtils;
import com.garsario.ferroalloynet.view.XProgressDialog;
import com.garsario.ferroalloynet.view.XToast;

/**
 * 忘记密码页面
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private Button findNextBtn;
    private EditText findPasswordEdt;
    /**
     * Set to null by the callbacks once dismissed, so the next request builds a new dialog.
     */
    private XProgressDialog xProgressDialog;
    private XToast xToast;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initView();
    }

    private void initView() {
        xToast = new XToast(this);
        findViewById(R.id.titleBarBackBtn).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.titleBarName);
        textView.setText("FindPassword");

        findPasswordEdt = (EditText) findViewById(R.id.findPasswordEdt);
        findPasswordEdt.addTextChangedListener(this);

        findNextBtn = (Button) findViewById(R.id.findNextBtn);
        findNextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBackBtn: //单击左上角实现退出功能
                finish();
                break;
            case R.id.findNextBtn:
                // Empty text makes the click do nothing, whatever state the button is in.
                if (!TextUtils.isEmpty(findPasswordEdt.getText().toString())) {
                    goToFindPassword(findPasswordEdt.getText().toString());
                }
                break;
        }
    }

    /**
     * mName is the text from findPasswordEdt, which is never empty here because onClick checks it
     * first.
     */
    private void goToFindPassword(String mName) {
        if (xProgressDialog == null || !xProgressDialog.isShowing()) {
            xProgressDialog = new XProgressDialog(this);
            xProgressDialog.setWindowSize((int) (ScreenUtils.getScreenWidth(this) * 0.33f), (int) (ScreenUtils.getScreenHeight(this) * 0.18f));
            xProgressDialog.setCanceledOnTouchOutside(false);
            // Neither Back nor an outside touch dismisses this dialog, so it stays until a
            // callback closes it.
            xProgressDialog.setCancelable(false);
            xProgressDialog.setMessage("Loading...");
            xProgressDialog.show();
        }
        FerroAlloyNetApi.toFindPassword(mName, new HttpCallback<FerroAlloyNetApiHead>() {
            @Override
            public void onSuccess(final FerroAlloyNetApiHead ferroAlloyNetApiHead) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (xProgressDialog != null && xProgressDialog.isShowing()) {
                            xProgressDialog.dismiss();
                            xProgressDialog = null;
                        }
                        // Code 0 shows the server message and brings LoginActivity forward with
                        // FLAG_ACTIVITY_CLEAR_TOP. That flag finishes any activities above an
                        // existing LoginActivity in the task. Any other code only shows the
                        // message and keeps this screen open.
                        if (ferroAlloyNetApiHead.getErrCode() == 0) {

                            xToast.initToast(ferroAlloyNetApiHead.getErrMsg(), Toast.LENGTH_SHORT);
                            Intent intent = new Intent(FindPasswordActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            xToast.initToast(ferroAlloyNetApiHead.getErrMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (xProgressDialog != null && xProgressDialog.isShowing()) {
                            xProgressDialog.dismiss();
                            xProgressDialog = null;
                        }
                        xToast.initToast("Failed, pls try later", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit. Any length above zero, such as a single character, enables the
        // button with the top_bar_bg colour; clearing the field disables it and turns it grey.
        int length = s.length();
        if (length > 0) {
            findNextBtn.setEnabled(true);
            findNextBtn.setBackgroundResource(R.color.top_bar_bg);
        } else {
            findNextBtn.setEnabled(false);
            findNextBtn.setBackgroundResource(R.color.grey);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
