/*
 * Shows a paged list of "price" channel articles with pull-to-refresh and load-more, and keeps the
 * first page in shared preferences so the last list shows before the network answers. onCreateView
 * builds the view once, then initData shows any cached page and asks for page 1. onRefresh and
 * onLoadMore set pageIndex and call getHomeNews, whose callback moves to the UI thread and either
 * replaces the list (page 1, also rewriting the cache) or appends to it. listData is the list the
 * adapter was given, so it is changed in place and each change is followed by
 * notifyDataSetChanged.
 */
package com.garsario.ferroalloynet.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsario.ferroalloynet.Global;
import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.adapter.MyRecyclerViewAdapter;
import com.garsario.ferroalloynet.entity.ArticleList;
import com.garsario.ferroalloynet.entity.ArticleListItemInfo;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.tools.SharedUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Inflated once and reused by later onCreateView calls, so setup and the first request run
     * once per instance.
     */
    private View rootView;
    private XRecyclerView mRecyclerView;
    private MyRecyclerViewAdapter mAdapter;
    private List<ArticleListItemInfo> listData;
    /**
     * Page last requested, starting at 1. onLoadMore raises it before asking, and a failed later
     * page lowers it again.
     */
    private int pageIndex = 1;
    private SharedPreferences newsSharedPreferences;
    private Global global = Global.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, null);
            // Opened before initData because getNewsDataList reads the cache through this field.
            newsSharedPreferences = getActivity().getSharedPreferences("news_list_share",
                    Context.MODE_PRIVATE);
            initView();
            initData();
        }
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recycler is released and nulled; the UI-thread steps check it for null, so a reply
        // that lands after this skips the recycler calls.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    private void initView() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.xRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(global.getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setLoadingListener(this);
        // listData is never reassigned after this; the adapter reads this same object, so it is
        // only cleared and filled.
        listData = new ArrayList<>();
        mAdapter = new MyRecyclerViewAdapter(getActivity(), listData);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // The cache is shown at once, and the page 1 request below still runs; when it succeeds,
        // showHomeNews replaces the cached items.
        List<ArticleListItemInfo> listDataCache = getNewsDataList("news_list_share_info");
        if (listDataCache != null && listDataCache.size() > 0) {
            showHomeNews(listDataCache);
        }
        getHomeNews();
    }

    private void getHomeNews() {
        // Channel "price" with empty product codes, 20 items per page. The reply is taken for the
        // page asked, whatever pageIndex is by then.
        final int page = pageIndex;
        FerroAlloyNetApi.getArticleList("price", "", "", 20, page, new HttpCallback<ArticleList>() {
            @Override
            public void onSuccess(final ArticleList articleList) {
                // A reply that arrives after the fragment has left its activity has no activity to
                // post to and is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a zero error code with a non-null list changes the screen. Other
                        // replies keep the list and end the loading as a failure does.
                        if (articleList.getErrCode()==0&&articleList.getList()!=null){
                            if (page == 1) {
                                showHomeNews(articleList.getList());
                                // Only page 1 is cached, and setDataList ignores an empty list, so
                                // an empty first page leaves the older cache in place.
                                setDataList(newsSharedPreferences, "news_list_share_info", articleList.getList());
                            } else {
                                showMoreNews(articleList.getList());
                            }
                        } else {
                            onFailure(null, articleList.getErrMsg());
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
                        if (page == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            pageIndex = page - 1;
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                });
            }
        });
    }


    /**
     * Replaces every item and ends the refresh spinner; it is also used for the cached list before
     * any refresh runs.
     */
    private void showHomeNews(List<ArticleListItemInfo> list) {
        listData.clear();
        listData.addAll(list);
        mAdapter.notifyDataSetChanged();
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }

    /**
     * An empty page marks the end: after page 3 returns 0 items, setNoMore(true) is set and
     * nothing is added. A non-empty page is appended and ends the load-more spinner.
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
    public void onRefresh() {
        // Refresh always asks for page 1, so a success replaces the list and rewrites the cache.
        pageIndex = 1;
        getHomeNews();
    }

    @Override
    public void onLoadMore() {
        // After page 2 is shown this asks for page 3; if page 3 fails, onFailure sets pageIndex
        // back to 2 and the next load more asks for 3 again.
        pageIndex++;
        getHomeNews();
    }


    /**
     * Serializes the list with Gson as a JSON array string and commits it under key; a null or
     * empty list writes nothing, so the cache keeps its previous contents.
     */
    public  <T> void setDataList(SharedPreferences preferences,String key,List<T> list) {
        if(list==null||list.size()<=0)
            return;
        SharedUtil.commitInfo(preferences, key, new Gson().toJson(list));
    }

    /**
     * Reads the JSON string from newsSharedPreferences, not from a given preferences object. A
     * missing or empty value returns null, which initData treats as no cache; otherwise each array
     * element is parsed into an ArticleListItemInfo.
     */
    public List<ArticleListItemInfo> getNewsDataList( String key) {
        List<ArticleListItemInfo> list = new ArrayList<>();
        String strJson = newsSharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        Gson gson = new Gson();
        JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();
        for (JsonElement elem : array) {
            list.add(gson.fromJson(elem, ArticleListItemInfo.class));
        }
        return list;
    }

}
