/*
 * One tab of an article list. newInstance stores a 1-based tab number in the arguments, onCreate
 * reads it back, and initData finds that tab's channel, product and series codes in
 * ArticleListActivity.tabTitle and asks for page 1. Pull-to-refresh and load-more reuse those
 * codes through getList, whose callback runs on the UI thread and either replaces the list,
 * appends a page, or swaps the list for the empty text. The view is inflated again on each
 * onCreateView, so each new view starts with an empty list and a fresh page 1 request.
 */
package com.garsario.ferroalloynet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.Global;
import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.activity.ArticleListActivity;
import com.garsario.ferroalloynet.adapter.MyRecyclerViewAdapter;
import com.garsario.ferroalloynet.entity.ArticleList;
import com.garsario.ferroalloynet.entity.ArticleListItemInfo;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.view.XToast;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutFragment extends Fragment implements XRecyclerView.LoadingListener {

    /**
     * 1-based position in tabTitle; it stays 0 without arguments, which matches no tab.
     */
    private int type;
    public static String TABLAYOUT_FRAGMENT = "tab_fragment";
    private MyRecyclerViewAdapter mAdapter;
    private List<ArticleListItemInfo> listData;
    /**
     * Page last requested. getList's parameter of the same name hides it, so each callback uses
     * the page it was called with and writes this field only through TabLayoutFragment.this.
     */
    private int pageIndex = 1;
    private TextView articleEmptyLayout;
    private XRecyclerView mRecyclerView;
    private String channelCode, productCode, productSeriesCategory;

    private XToast xToast;
    private Global global = Global.getInstance();

    public static TabLayoutFragment newInstance(int type) {
        TabLayoutFragment fragment = new TabLayoutFragment();
        Bundle bundle = new Bundle();
        // Stored as a Serializable and cast back to Integer in onCreate, which runs before
        // onCreateView, so type is set by the time initData reads it.
        bundle.putSerializable(TABLAYOUT_FRAGMENT, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = (Integer) getArguments().getSerializable(TABLAYOUT_FRAGMENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.fragment_tablayout, container, false);
        initView(v);
        initData();
        return v;
    }

    protected void initView(View view) {
        xToast = new XToast(getActivity());
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.fragmentXRecyclerView);
        articleEmptyLayout = (TextView) view.findViewById(R.id.articleEmptyLayout);
        // The empty text stays hidden until a reply carries a non-zero error code.
        articleEmptyLayout.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(global.getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setLoadingListener(this);
        listData = new ArrayList<>();
        mAdapter = new MyRecyclerViewAdapter(getActivity(), listData);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // Type 3 with five titles reads tabTitle.get(2). A type outside 1..size matches nothing,
        // so the codes stay null and no request is sent.
        for (int i = 1; i < ArticleListActivity.tabTitle.size() + 1; i++) {
            if (type == i) {
                channelCode = ArticleListActivity.tabTitle.get(i - 1).getChannelCode();
                productCode = ArticleListActivity.tabTitle.get(i - 1).getProductCode();
                productSeriesCategory = ArticleListActivity.tabTitle.get(i - 1).getProductSeriesCategory();
                getList(channelCode, productCode, productSeriesCategory, 1);
            }
        }
    }


    private void getList(String channelCode, String productCode, String productSeriesCategory, final int pageIndex) {
        FerroAlloyNetApi.getArticleList(channelCode, productCode, productSeriesCategory, 20, pageIndex, new HttpCallback<ArticleList>() {
            @Override
            public void onSuccess(final ArticleList articleList) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-zero error code swaps the list for the empty text. A later
                        // page 1 success in showNews shows the list again.
                        if (articleList.getErrCode() == 0) {
                            // A page 1 success replaces the items; a later page appends them.
                            if (pageIndex == 1) {
                                showNews(articleList.getList());
                            } else {
                                showMoreNews(articleList.getList());
                            }
                        } else {
                            // A failed reply for any page hides the whole list, not just the new
                            // page.
                            articleEmptyLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            if (pageIndex == 1) {
                                mRecyclerView.refreshComplete();
                            } else {
                                mRecyclerView.loadMoreComplete();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception error, String msg) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner stops, and a failed page is asked for again on the next
                        // load more.
                        if (mRecyclerView == null) {
                            return;
                        }
                        // Each failure shows this toast, whether for a refresh or a load more.
                        xToast.initToast("Failed, pls try later", Toast.LENGTH_SHORT);
                        if (pageIndex == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            // If page 4 fails, the field goes back to 3, so the next load more
                            // asks for 4 again.
                            TabLayoutFragment.this.pageIndex = pageIndex - 1;
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the list again if an earlier error hid it, then replaces every item and ends the
     * refresh spinner.
     */
    private void showNews(List<ArticleListItemInfo> list) {
        articleEmptyLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        listData.clear();
        listData.addAll(list);
        mAdapter.notifyDataSetChanged();

        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }

    /**
     * An empty page sets no-more and adds nothing; a non-empty page is appended and ends the
     * load-more spinner.
     */
    private void showMoreNews(List<ArticleListItemInfo> list) {
        if (list.size() == 0) {
            if (mRecyclerView != null) {
                mRecyclerView.setNoMore(true);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            listData.addAll(list);
            if (mRecyclerView != null) {
                mRecyclerView.loadMoreComplete();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recycler is released and nulled; onFailure checks it for null, so a failure that
        // lands later does nothing.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always starts over from page 1 with the tab's saved codes.
        pageIndex=1;
        getList(channelCode, productCode, productSeriesCategory, pageIndex);
    }

    @Override
    public void onLoadMore() {
        // After page 2 is shown this asks for page 3, using the codes that initData set.
        pageIndex++;
        getList(channelCode, productCode, productSeriesCategory, pageIndex);
    }
}
