/*
 * Shows the companies of one product series in two paged lists, domestic and worldwide, as the two
 * pages of a view pager that the radio buttons switch between. Both lists load when the screen
 * opens, using the seriesCode extra from the intent and an empty keyword, and the search button
 * reloads both with the typed keyword. Every load goes through getCompanyList, which passes 20 and
 * the market's current page number and then, on the UI thread, replaces the list for page 1 or
 * appends for later pages. Pull-to-refresh and load-more act only on the market in mState: they
 * reset or advance that market's entry in pageIndex before the request, and pageFailed undoes an
 * advance that failed.
 */
package com.garsario.ferroalloynet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.adapter.CompanyListAdapter;
import com.garsario.ferroalloynet.entity.CompanyInfo;
import com.garsario.ferroalloynet.entity.CompanyList;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.tools.ScreenUtils;
import com.garsario.ferroalloynet.view.XProgressDialog;
import com.garsario.ferroalloynet.view.XToast;
import com.garsario.ferroalloynet.view.XViewPager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener of the back and search buttons and as the loading listener of both
 * recycler views, so one onRefresh and one onLoadMore serve both lists and pick the market from
 * mState.
 */
public class CompanyListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private ImageView companyBackBtn;
    private Button companyListSearchBtn;
    private EditText companyListSearchEditTxt;

    private RadioGroup companyListRadioGroup;
    private RadioButton companyListChinaBtn;
    private RadioButton companyListWorldwideBtn;

    private View chinaView;
    /**
     * Shown in place of the China list when a first page comes back empty or missing.
     */
    private TextView companyChinaEmptyLayout;
    private XRecyclerView chinaXRecyclerView;
    private CompanyListAdapter chinaAdapter;
    /**
     * Changed only in place, with clear and addAll, after which chinaAdapter is notified;
     * worldWideListData is handled the same way for the worldwide list.
     */
    private List<CompanyInfo> chinaListData;


    private View worldWideView;
    private TextView companyWideEmptyLayout;
    private XRecyclerView worldwideXRecyclerView;
    private CompanyListAdapter worldWideAdapter;
    private List<CompanyInfo> worldWideListData;

    private ViewPagerAdapter mPagerAdapter;
    private XViewPager companyListViewPager;
    /**
     * Holds the last searched text; it starts empty, so the opening load has no keyword, and
     * refresh and load-more reuse it, so they stay within the last search.
     */
    private String keyWords = "";
    /** The page last asked for in each market: [CHINA_STATE] and [WORLDWIDE_STATE]. */
    private int[] pageIndex = {1, 1};
    /**
     * Read once from the intent; when it is null or empty, a search sends no request at all.
     */
    private String seriesCode;
    private XToast xToast;
    /**
     * Exists only while a search is loading; whichever market answers first dismisses it and sets
     * it to null, so the second answer skips it.
     */
    private XProgressDialog xProgressDialog;

    //滑动界面的切换
    private int mState;
    //两个状态
    public static final int CHINA_STATE = 0;
    /**
     * Both values index pageIndex and match the pager positions, because chinaView is added to the
     * pager first and worldWideView second.
     */
    public static final int WORLDWIDE_STATE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);
        // initView must run first, because the answers to initData's requests use the views, lists
        // and adapters it creates.
        initView();
        initData();
    }

    private void initView(){
        xToast = new XToast(this);
        companyListSearchBtn = (Button) findViewById(R.id.companyListSearchBtn);
        companyListSearchBtn.setOnClickListener(this);

        companyListSearchEditTxt = (EditText) findViewById(R.id.companyListSearchEditTxt);

        companyBackBtn = (ImageView) findViewById(R.id.companyBackBtn);
        companyBackBtn.setOnClickListener(this);

        companyListRadioGroup = (RadioGroup) findViewById(R.id.companyListRadioGroup);
        companyListChinaBtn = (RadioButton) findViewById(R.id.companyListChinaBtn);
        companyListChinaBtn.setChecked(true);
        companyListWorldwideBtn = (RadioButton) findViewById(R.id.companyListWorldwideBtn);
        companyListWorldwideBtn.setChecked(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        // Both pages are inflated without a parent because ViewPagerAdapter adds them to the pager
        // itself.
        chinaView = mInflater.inflate(R.layout.company_list_china_view,null);
        companyChinaEmptyLayout = (TextView) chinaView.findViewById(R.id.companyChinaEmptyLayout);
        chinaXRecyclerView = (XRecyclerView) chinaView.findViewById(R.id.chinaXRecyclerView);
        LinearLayoutManager chinaLayoutManager = new LinearLayoutManager(CompanyListActivity.this);
        chinaLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        chinaXRecyclerView.setLayoutManager(chinaLayoutManager);
        chinaXRecyclerView.setRefreshProgressStyle(22);
        chinaXRecyclerView.setLoadingMoreProgressStyle(7);
        chinaXRecyclerView.setLoadingListener(this);
        chinaListData = new ArrayList<>();
        chinaAdapter = new CompanyListAdapter(CompanyListActivity.this,chinaListData);
        chinaXRecyclerView.setAdapter(chinaAdapter);

        worldWideView = mInflater.inflate(R.layout.company_list_worldewide_view,null);
        companyWideEmptyLayout = (TextView) worldWideView.findViewById(R.id.companyWideEmptyLayout);
        worldwideXRecyclerView = (XRecyclerView) worldWideView.findViewById(R.id.worldwideXRecyclerView);
        LinearLayoutManager worldwideLayoutManager = new LinearLayoutManager(CompanyListActivity.this);
        worldwideLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        worldwideXRecyclerView.setLayoutManager(worldwideLayoutManager);
        worldwideXRecyclerView.setRefreshProgressStyle(22);
        worldwideXRecyclerView.setLoadingMoreProgressStyle(7);
        worldwideXRecyclerView.setLoadingListener(this);
        worldWideListData = new ArrayList<>();
        worldWideAdapter = new CompanyListAdapter(CompanyListActivity.this,worldWideListData);
        worldwideXRecyclerView.setAdapter(worldWideAdapter);

        // The order of this list fixes the pager positions that showLine relies on: China at 0,
        // worldwide at 1.
        List<View> viewList = new ArrayList<>();
        viewList.add(chinaView);
        viewList.add(worldWideView);
        companyListViewPager = (XViewPager) findViewById(R.id.companyListViewPager);
        mPagerAdapter = new ViewPagerAdapter(viewList);
        companyListViewPager.setAdapter(mPagerAdapter);
        // The listener is set only after the China button was checked, so that first check does
        // not call showLine; mState stays at its default 0, CHINA_STATE, which matches the pager's
        // first page.
        companyListRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void initData(){
        // Loads page 1 of both markets at once; if the intent has no seriesCode extra,
        // getStringExtra gives null and that null is passed on unchanged.
        if (getIntent() != null){
            seriesCode = getIntent().getStringExtra("seriesCode");
            //国内市场
            getCompanyList(keyWords,seriesCode,"1");
            //国际市场
            getCompanyList(keyWords,seriesCode,"2");
        }
    }

    /**
     * 加载企业列表
     * @param keyWords  搜索的关键词
     * @param seriesCode 品种代码
     * @param seriesCategory 国内 国际区分
     */
    private void getCompanyList(String keyWords,String seriesCode,final String seriesCategory){
        // "1" maps to CHINA_STATE (0); any other category, "2" included, maps to WORLDWIDE_STATE
        // (1), and the answer's failure handling uses that index.
        final int market = seriesCategory.equals("1") ? CHINA_STATE : WORLDWIDE_STATE;
        // The page number is read when the request is built; for example, with pageIndex[1] at 3
        // the worldwide market is asked for page 3.
        FerroAlloyNetApi.getCompanyList(keyWords, seriesCode, seriesCategory,
                20, pageIndex[market],
                new HttpCallback<CompanyList>() {

                    @Override
                    public void onSuccess(final CompanyList companyList) {
                        // The views are touched only inside runOnUiThread, which runs the block on
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (xProgressDialog != null && xProgressDialog.isShowing()){
                                    xProgressDialog.dismiss();
                                    xProgressDialog = null;
                                }
                                // Only errCode 0 updates a list; any other code leaves both lists
                                // as they are and only ends the refresh or load-more.
                                if (companyList.getErrCode() == 0){
                                    if (seriesCategory.equals("1")){//国内
                                        // Replace or append is decided by the page number as it
                                        // stands when the answer arrives: page 1 replaces the
                                        // China list, and any higher page appends to it.
                                        if (pageIndex[CHINA_STATE] == 1){
                                            showChinaCompanyList(companyList.getCompanyList());
                                        }else {
                                            showChinaMoreCompanyList(companyList.getCompanyList());
                                        }
                                    }else if (seriesCategory.equals("2")){//国际
                                        // The same rule applies to the worldwide list, using its
                                        // own page counter.
                                        if(pageIndex[WORLDWIDE_STATE] == 1){
                                            showWorldCompanyList(companyList.getCompanyList());
                                        }else {
                                            showWorldMoreCompanyList(companyList.getCompanyList());
                                        }
                                    }
                                }else {
                                    pageFailed(market);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e, String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (xProgressDialog != null && xProgressDialog.isShowing()){
                                    xProgressDialog.dismiss();
                                    xProgressDialog = null;
                                }
                                // Any failed request shows the same short toast, whether it came
                                // from the first load, a search, a refresh or a load-more.
                                xToast.initToast("Failed, pls try later", Toast.LENGTH_SHORT);
                                pageFailed(market);
                            }
                        });
                    }
                });
    }

    /**
     * Ends the refresh or load-more of the market's list after a failed answer; a failed load-more
     * is asked for again by the next one.
     */
    private void pageFailed(int market){
        XRecyclerView list = market == CHINA_STATE ? chinaXRecyclerView : worldwideXRecyclerView;
        // For example, if a load-more for page 3 fails, the counter drops back to 2 so the next
        // load-more asks for 3 again; at page 1 there was no load-more, so only the refresh
        // indicator is stopped.
        if (pageIndex[market] > 1){
            pageIndex[market]--;
            list.loadMoreComplete();
        }else {
            list.refreshComplete();
        }
    }

    private void showChinaCompanyList(List<CompanyInfo> list){
        // A null or empty first page shows the empty text and hides the list.
        if (list != null && list.size() != 0){
            companyChinaEmptyLayout.setVisibility(View.GONE);
            chinaXRecyclerView.setVisibility(View.VISIBLE);
        }else {
            companyChinaEmptyLayout.setVisibility(View.VISIBLE);
            chinaXRecyclerView.setVisibility(View.GONE);
        }
        // The data is cleared even for an empty answer, so entries from an earlier search or load
        // do not stay behind.
        chinaListData.clear();
        if (list != null){
            chinaListData.addAll(list);
        }
        chinaAdapter.notifyDataSetChanged();
        if (chinaXRecyclerView != null){
            // Also ends the pull-to-refresh indicator when the page came from the opening load or
            // a search.
            chinaXRecyclerView.refreshComplete();
        }
    }

    private void showChinaMoreCompanyList(List<CompanyInfo> list){
        // An empty or missing page means there is nothing left, so the list is marked as having no
        // more pages instead of appending.
        if (list != null && list.size() != 0){
            // Appended pages do not change the visibility of the empty text and the list, which
            // only a first page sets.
            chinaListData.addAll(list);
            if (chinaXRecyclerView != null){
                chinaXRecyclerView.loadMoreComplete();
                chinaAdapter.notifyDataSetChanged();
            }
        }else {//数据加载完
            if (chinaXRecyclerView != null){
                // The page counter is left at the page that came back empty; a refresh sets it
                // back to 1.
                chinaXRecyclerView.setNoMore(true);
                chinaAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showWorldCompanyList(List<CompanyInfo> list){
        // Same as the China version: a null or empty first page shows the worldwide empty text
        // instead of the list.
        if (list != null && list.size() != 0){
            companyWideEmptyLayout.setVisibility(View.GONE);
            worldwideXRecyclerView.setVisibility(View.VISIBLE);
        }else {
            companyWideEmptyLayout.setVisibility(View.VISIBLE);
            worldwideXRecyclerView.setVisibility(View.GONE);
        }
        // Cleared even for an empty answer, so nothing from an earlier search remains.
        worldWideListData.clear();
        if (list != null){
            worldWideListData.addAll(list);
        }
        worldWideAdapter.notifyDataSetChanged();
        if (worldwideXRecyclerView != null){
            worldwideXRecyclerView.refreshComplete();
        }
    }

    private void showWorldMoreCompanyList(List<CompanyInfo> list){
        // An empty or missing page means there is nothing left, so the list is marked as having no
        // more pages instead of appending.
        if (list != null && list.size() != 0){
            // Appends without touching visibility, as in the China load-more.
            worldWideListData.addAll(list);
            if (worldwideXRecyclerView != null){
                worldwideXRecyclerView.loadMoreComplete();
                worldWideAdapter.notifyDataSetChanged();
            }
        }else {//数据加载完
            if (worldwideXRecyclerView != null){
                // Marks the worldwide list as having no further pages and leaves the page counter
                // where it is.
                worldwideXRecyclerView.setNoMore(true);
                worldWideAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.companyBackBtn://返回
                finish();
                break;
            case R.id.companyListSearchBtn://开始搜索
                // An empty field only shows a toast and sends nothing; the keyword is stored
                // before this check, so a later refresh or load-more uses the empty text.
                keyWords = companyListSearchEditTxt.getText().toString();
                if (!TextUtils.isEmpty(keyWords)){
                    //加载进度条
                    if (xProgressDialog == null || !xProgressDialog.isShowing()) {
                        xProgressDialog = new XProgressDialog(CompanyListActivity.this);
                        int screenWidth = ScreenUtils.getScreenWidth(CompanyListActivity.this);
                        int screenHeight = ScreenUtils.getScreenHeight(CompanyListActivity.this);
                        // The dialog is sized from the screen and truncated by the cast; on a 1080
                        // × 1920 screen it is 356 × 345.
                        int width = (int) (screenWidth * 0.33F);
                        int height = (int) (screenHeight * 0.18F);
                        xProgressDialog.setWindowSize(width,height);
                        // A touch outside the dialog does not close it, but the back key can,
                        // because the dialog is cancelable.
                        xProgressDialog.setCanceledOnTouchOutside(false);
                        xProgressDialog.setCancelable(true);
                        xProgressDialog.setMessage("Loading...");
                        xProgressDialog.show();
                    }
                    // Both counters go back to 1 so that the answers replace the old lists rather
                    // than append to them.
                    pageIndex[CHINA_STATE] = pageIndex[WORLDWIDE_STATE] = 1;
                    searchCompany(keyWords);
                }else {
                    xToast.initToast("Pls input the key word",Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    private void searchCompany(String keyWords){
        // Both markets are searched whichever tab is showing.
        if (!TextUtils.isEmpty(seriesCode)){
            //国内市场
            getCompanyList(keyWords,seriesCode,"1");
            //国际市场
            getCompanyList(keyWords,seriesCode,"2");
        }
    }

    //切换国内/国际市场界面
    private void showLine(int state) {
        // Keeps the checked button, mState and the pager page in step; when the radio listener
        // calls this, the button is already checked, so setChecked makes no further change.
        switch (state) {
            case CHINA_STATE:
                companyListChinaBtn.setChecked(true);
                mState = CHINA_STATE;
                companyListViewPager.setCurrentItem(0);
                break;
            case WORLDWIDE_STATE:
                companyListWorldwideBtn.setChecked(true);
                mState = WORLDWIDE_STATE;
                companyListViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Runs when the user picks a market button and moves the pager to the matching page.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch (checkedId) {
                case R.id.companyListChinaBtn:
                    showLine(CHINA_STATE);
                    break;
                case R.id.companyListWorldwideBtn:
                    showLine(WORLDWIDE_STATE);
                    break;
            }
        }
    };

    /**
     * 适配器类
     */
    public class ViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the two pre-inflated pages, which are kept and reused instead of being created per
         * position.
         */
        private List<View> viewList;

        public ViewPagerAdapter(List<View> views) {
            viewList = views;
        }

        @Override
        public int getCount() {
            return viewList == null ? 0 : viewList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each view is its own page key: it is added to the container and returned, and
            // isViewFromObject matches it by identity.
            if (viewList != null && !viewList.isEmpty()) {
                ((ViewPager) container).addView(viewList.get(position));
                return viewList.get(position);
            } else {
                // With no views, getCount is 0 as well, so the pager asks for no positions.
                return null;
            }
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onRefresh() {
        // Only the market in mState is reloaded, from page 1 and with the last search keyword, so
        // the answer replaces its list.
        pageIndex[mState] = 1;
        switch (mState) {
            case CHINA_STATE:
                getCompanyList(keyWords,seriesCode,"1");
                break;
            case WORLDWIDE_STATE:
                getCompanyList(keyWords,seriesCode,"2");
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The next page is requested before any result: after the first page (1), a load-more asks
        // for page 2. Each market counts its own pages.
        pageIndex[mState]++;
        switch (mState) {
            case CHINA_STATE:
                getCompanyList(keyWords,seriesCode,"1");
                break;
            case WORLDWIDE_STATE:
                getCompanyList(keyWords,seriesCode,"2");
                break;
        }
    }
}
