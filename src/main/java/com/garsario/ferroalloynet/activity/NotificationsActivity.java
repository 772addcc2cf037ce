/*
 * Shows the activity_notifications layout and adds nothing beyond what BaseActivity does.
 */
package com.garsario.ferroalloynet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garsario.ferroalloynet.R;

public class NotificationsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
    }
}
