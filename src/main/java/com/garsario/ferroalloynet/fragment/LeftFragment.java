/*
 * Side menu showing the login state and a two-level menu taken from Global. onCreateView builds
 * the view once: initData picks the menu groups, initView binds the views and the adapter, and
 * initEvent wires the user area click and keeps one group open. onResume redraws the user area
 * from Global's user info each time the fragment shows. Tapping the user area opens LoginActivity
 * for a visitor, or, for a logged-in user, asks to confirm and then clears the stored session
 * before opening LoginActivity.
 */
package com.garsario.ferroalloynet.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsario.ferroalloynet.Global;
import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.activity.LoginActivity;
import com.garsario.ferroalloynet.adapter.ParentExpandAdapter;
import com.garsario.ferroalloynet.entity.LeftMenu;
import com.garsario.ferroalloynet.tools.SharedUtil;
import com.garsario.ferroalloynet.tools.WebCookieUtil;
import com.garsario.ferroalloynet.view.XAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class LeftFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout mineUserInfoLayout;
    private ExpandableListView expandableListView;
    private ParentExpandAdapter parentExpandAdapter;
    private TextView mineUserName, mineUserLv, userEndDate;
    private LinearLayout userEndDateLayout;
    /**
     * Starts as an empty list so the adapter always gets a list, even when Global has no menu;
     * initData may replace it.
     */
    private List<LeftMenu> groupList = new ArrayList<>();
    private Global global = Global.getInstance();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmetn_left, null);
            // initData runs before initView because the adapter is built from groupList; in the
            // other order the adapter would keep the empty list while groupList pointed at the
            // menu.
            initData();
            initView();
            initEvent();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a login made in LoginActivity shows when the user comes
        // back.
        showUserInfo();
    }

    private void showUserInfo() {
        // Global holding user info counts as logged in: the label offers "Log out", the grade is
        // shown, and the end date row shows only when the end date is non-empty.
        if (global.getUserBaseInfo() != null) {
            mineUserName.setText("Log out");
            mineUserLv.setText(global.getUserBaseInfo().getGradeDescription());
            userEndDate.setText(global.getUserBaseInfo().getMemberEndDate());
            if (TextUtils.isEmpty(global.getUserBaseInfo().getMemberEndDate()))
                userEndDateLayout.setVisibility(View.GONE);
            else
                userEndDateLayout.setVisibility(View.VISIBLE);
        } else {
            mineUserName.setText("Log in");
            mineUserLv.setText("Visitor");
            userEndDateLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        userEndDateLayout = (LinearLayout) rootView.findViewById(R.id.userEndDateLayout);
        mineUserLv = (TextView) rootView.findViewById(R.id.mineUserLv);
        userEndDate = (TextView) rootView.findViewById(R.id.userEndDate);
        mineUserName = (TextView) rootView.findViewById(R.id.mineUserName);
        mineUserInfoLayout = (RelativeLayout) rootView.findViewById(R.id.mineUserInfoLayout);
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expand_main);
        parentExpandAdapter = new ParentExpandAdapter(getActivity(), groupList);
        expandableListView.setAdapter(parentExpandAdapter);
    }

    private void initEvent() {
        mineUserInfoLayout.setOnClickListener(this);
        //设置二级列表展开只展开一个
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //遍历的赋无关闭属性
                for (int i = 0; i < parentExpandAdapter.getGroupCount(); i++) {
                    // Every other group collapses, so expanding group 2 while group 0 is open
                    // closes 0, leaving one group expanded.
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    private void initData() {
        // With no menu in Global, groupList stays the empty list and the menu shows no groups.
        if (global.getAllMenu() != null)
            groupList = global.getAllMenu().getLeftMenu();
    }

    @Override
    public void onClick(View v) {
        // Only the user info layout is registered with this listener.
        if (v.getId() == R.id.mineUserInfoLayout) {
            if (global.getUserBaseInfo() != null) {
                XAlertDialog.Builder builder = new XAlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure to exit?");
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Logout clears the in-memory user, cookies through both CookieManager and
                        // WebCookieUtil, and the user_share and gesture_unlock preferences. The
                        // user is nulled before showUserInfo, so the header already reads "Log in"
                        // and "Visitor" when LoginActivity opens.
                        dialog.dismiss();
                        Global.getInstance().setUserBaseInfo(null);
                        clearCookies(global.getApplicationContext());
                        SharedUtil.clearInfo(global.getApplicationContext().getSharedPreferences("user_share", Context.MODE_PRIVATE));
                        SharedUtil.clearInfo(global.getApplicationContext().getSharedPreferences("gesture_unlock", Context.MODE_PRIVATE));
                        WebCookieUtil.clearCookies(getActivity());
                        showUserInfo();
                        goToLogin();
                    }
                });
                builder.setCanBack(false);
                builder.create().show();
            } else {
                // A visitor goes straight to the login screen with no dialog.
                goToLogin();
            }
        }
    }

    /**
     * Creates the CookieSyncManager for the context, then removes every cookie held by the
     * platform CookieManager.
     */
    public void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Starts LoginActivity from the host activity without waiting for a result; onResume picks up
     * any new login state on return.
     */
    private void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

}
