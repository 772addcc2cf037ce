/*
 * Shows a gesture password settings screen whose button opens CustomLockActivity in
 * SETTING_PASSWORD mode and then closes this screen. The intent carries no islogin extra, so
 * CustomLockActivity finishes with a success toast after the pattern is saved instead of logging
 * in.
 */
package com.garsario.ferroalloynet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.constant.Constant;
import com.garsario.ferroalloynet.tools.PasswordUtil;
import com.leo.gesturelibray.enums.LockMode;
import com.leo.gesturelibray.util.StringUtils;

/**
 * 手势密码设置activity
 */
public class CustomLockSettingActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_lock_setting);
        initView();
    }

    private void initView() {
        findViewById(R.id.titleBarBackBtn).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.titleBarName);
        textView.setText("Gesture Password");
        findViewById(R.id.goSetCustomLockBtn).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.titleBarBackBtn: //单击左上角实现退出功能
                finish();
                break;

            case R.id.goSetCustomLockBtn://开启/设置图案密码
                startCustomLockActivity(LockMode.SETTING_PASSWORD);
                break;
            default:
                break;
        }
    }

    /**
     * Non-setting modes need a pin already returned by PasswordUtil.getPin; otherwise a toast asks
     * for one. Setting mode, the only one onClick passes, always goes on to launch
     * CustomLockActivity and finish this screen.
     */
    private void startCustomLockActivity(LockMode mode) {
        if (mode != LockMode.SETTING_PASSWORD && StringUtils.isEmpty(PasswordUtil.getPin(this))) {
            Toast.makeText(getBaseContext(), "Pls firstly set a password", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(CustomLockSettingActivity.this, CustomLockActivity.class);
            intent.putExtra(Constant.INTENT_SECONDACTIVITY_KEY, mode);
            startActivity(intent);
            finish();
        }
    }
}
