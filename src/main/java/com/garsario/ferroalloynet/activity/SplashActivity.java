/*
 * Fetches the side menu at launch and then opens MainActivity. A reply with error code 0 is first
 * stored through the global field inherited from BaseActivity. Any other code, or a failed
 * request, opens the main screen without a stored menu.
 */
package com.garsario.ferroalloynet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garsario.ferroalloynet.entity.AllMenu;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;

/**
 * 启动页：取得左侧菜单存入 Global 后进入主界面；取不到时不带菜单进入
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FerroAlloyNetApi.getMenu(new HttpCallback<AllMenu>() {
            @Override
            public void onSuccess(AllMenu allMenu) {
                if (allMenu.getErrCode() == 0) {
                    global.setAllMenu(allMenu);
                }
                goToMain();
            }

            @Override
            public void onFailure(Exception ex, String strMsg) {
                goToMain();
            }
        });
    }

    /**
     * Both callbacks end here. runOnUiThread makes the screen change work whichever thread
     * delivers the callback. finish then takes the splash screen off the back stack.
     */
    private void goToMain() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
