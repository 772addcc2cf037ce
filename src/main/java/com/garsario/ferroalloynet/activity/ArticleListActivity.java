/*
 * Shows the articles for one product as swipeable tabs. The product name, product code and channel
 * code come from the intent, and one request for the first page of 20 articles returns a map of
 * channel names to series categories. Each map entry becomes a TabLayoutFragment and a
 * TabLayoutInfo in the public static tabTitle list, which onDestroy clears.
 */
package com.garsario.ferroalloynet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.adapter.TabAdapter;
import com.garsario.ferroalloynet.entity.ArticleList;
import com.garsario.ferroalloynet.entity.ArticleListItemInfo;
import com.garsario.ferroalloynet.entity.TabLayoutInfo;
import com.garsario.ferroalloynet.fragment.TabLayoutFragment;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.tools.SharedUtil;
import com.garsario.ferroalloynet.view.XToast;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArticleListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static and public. showNews appends entries and only onDestroy removes them, so the list
     * holds data from every response since the last onDestroy.
     */
    public static List<TabLayoutInfo> tabTitle = new ArrayList<>();
    private String productName = "";
	private String productCode = "";
	private String channelCode = "";
	/**
	 * Stays empty in this class and is sent as-is with the request.
	 */
	private String productSeriesCategory = "";
	private int pageIndex = 1;
    private ViewPager viewpager;
    private TabLayout tab;
    private TabAdapter adapter;
    private List<Fragment> fragments;
    private TextView titleBarName;
    private SharedPreferences childNewsSharedPreferences;
	private XToast xToast;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_produce_article);
		// Preferences holding cached child news lists; getNewsDataList reads them.
		childNewsSharedPreferences = getSharedPreferences("child_news_list_share", Context.MODE_PRIVATE);
		initView();
		initData();
        getTabNumber();
	}

	private void initView() {
		xToast = new XToast(this);
		tab = (TabLayout) findViewById(R.id.tab);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList<>();
		// The adapter holds the same fragments list that showNews fills, so notifyDataSetChanged
		// is enough to show new tabs.
		adapter = new TabAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
		// setupWithViewPager builds one tab per adapter page, using the adapter's page titles.
		tab.setupWithViewPager(viewpager);
		tab.setTabMode(TabLayout.MODE_SCROLLABLE);
		tab.setTabGravity(TabLayout.GRAVITY_FILL);
		tab.setTabTextColors(getResources().getColor(R.color.tab_grey), getResources().getColor(R.color.tab_orange));
		tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_orange));
		findViewById(R.id.titleBarBackBtn).setOnClickListener(this);
		titleBarName = (TextView) findViewById(R.id.titleBarName);
	}

    private void initData() {
    	if (getIntent() != null){
			Intent intent = getIntent();
			// Extras missing from the intent become null here, replacing the empty-string
			// defaults.
			productName = intent.getStringExtra("productName");
			productCode = intent.getStringExtra("productCode");
			channelCode = intent.getStringExtra("channelCode");
			titleBarName.setText(productName);
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		tabTitle.clear();
	}

	/**
     * 获取Tab Number对应的新闻
     */
    private void getTabNumber() {
		// Requests page pageIndex, which is 1, with 20 items per page; the response is handled on
		// the UI thread.
		FerroAlloyNetApi.getArticleList(channelCode, productCode, productSeriesCategory, 20, pageIndex, new HttpCallback<ArticleList>() {
			@Override public void onSuccess(final ArticleList articleList) {
				runOnUiThread(new Runnable() {
					@Override public void run() {
						// Tabs are built only for error code 0 with a non-null list; any other
						// answer leaves the pager empty without a message.
						if (articleList.getErrCode() == 0 && articleList.getList() != null){
                            showNews(articleList.getArticleChannelList());
						}
					}
				});
			}

			@Override public void onFailure(Exception ex, String strMessage) {
				runOnUiThread(new Runnable() {
					@Override public void run() {
						xToast.initToast("Failed, pls try later", Toast.LENGTH_SHORT);
					}
				});
			}
		});
	}

	/**
	 * Example: a map of three channels gives fragments numbered 1 to 3 and three TabLayoutInfo
	 * entries. Each entry carries the map key as channel name and the value as series category,
	 * plus the shared channel and product codes.
	 */
	private void showNews(HashMap hashMap) {
		if (hashMap == null || hashMap.size() <= 0){
			return;
		}
        fragments.clear();
		for (int i = 0; i < hashMap.size(); i++) {
			// Fragments are numbered from 1. The numbers count positions, while tab data is
			// appended to tabTitle in the map's iteration order.
			fragments.add(TabLayoutFragment.newInstance(i + 1));
		}
		Iterator iter = hashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            // String.valueOf turns any value type, and null, into text.
            String val = String.valueOf(entry.getValue());
            TabLayoutInfo tabLayoutInfo = new TabLayoutInfo();
            tabLayoutInfo.setChannelName(key);
            tabLayoutInfo.setChannelCode(channelCode);
            tabLayoutInfo.setProductCode(productCode);
            tabLayoutInfo.setProductSeriesCategory(val);
            tabTitle.add(tabLayoutInfo);
        }
		// More than three tabs scroll, while three or fewer share the width in fixed mode; for
		// example, four channels give MODE_SCROLLABLE.
		if (tabTitle.size() > 3){
			tab.setTabMode(TabLayout.MODE_SCROLLABLE);
			tab.setTabGravity(TabLayout.GRAVITY_FILL);
		} else {
			tab.setTabMode(TabLayout.MODE_FIXED);
			tab.setTabGravity(TabLayout.GRAVITY_FILL);
		}
		adapter.notifyDataSetChanged();
	}

	@Override public void onClick(View v) {
		switch (v.getId()){
			case R.id.titleBarBackBtn:
				finish();
				break;
		}
	}

	/**
	 * Null or empty lists are not written, so an existing entry keeps its data.
	 */
	public <T> void setDataList(SharedPreferences sp, String tag, List<T> datalist){
		if (datalist == null || datalist.size() <= 0){
			return;
		}

		String strJson = new Gson().toJson(datalist);
		SharedUtil.commitInfo(sp, tag, strJson);
	}

	/**
	 * Returns null when nothing is stored under the tag. Otherwise the stored text must be a JSON
	 * array, and Gson parses each element into an ArticleListItemInfo.
	 */
	public List<ArticleListItemInfo> getNewsDataList(String tag){
		List<ArticleListItemInfo> datalist = new ArrayList<ArticleListItemInfo>();
		String strJson = childNewsSharedPreferences.getString(tag, "");
		if (TextUtils.isEmpty(strJson))
			return null;

		Gson gson = new Gson();
		JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();
		for (JsonElement elem : array) {
			datalist.add(gson.fromJson(elem, ArticleListItemInfo.class));
		}

		return datalist;
	}
}
