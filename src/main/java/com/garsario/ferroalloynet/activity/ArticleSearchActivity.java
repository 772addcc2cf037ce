/*
 * Lets the user search articles by keyword and shows the results in a paged list with
 * pull-to-refresh and load-more. A search click reads the keyword, shows a progress dialog and
 * asks for page 1; refresh goes back to page 1 and load-more moves one page on, and all three go
 * through getSearchResult with the stored keyword and page size. Each answer comes back through a
 * callback and is moved to the UI thread. There it either replaces the list (page 1), is appended
 * to it (later pages), or swaps the list for the empty-state text. The fields pageIndex, keyWords
 * and listData are the state these paths share.
 */
package com.garsario.ferroalloynet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.adapter.ArticleListSearchAdapter;
import com.garsario.ferroalloynet.entity.ArticleSearchInfo;
import com.garsario.ferroalloynet.entity.ArticleSearchListInfo;
import com.garsario.ferroalloynet.helper.FerroAlloyNetApi;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.garsario.ferroalloynet.tools.ScreenUtils;
import com.garsario.ferroalloynet.view.XProgressDialog;
import com.garsario.ferroalloynet.view.XToast;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：文章点击搜索后跳转的页面
 */

public class ArticleSearchActivity extends BaseActivity implements View.OnClickListener,XRecyclerView.LoadingListener{
    private ImageView articleSearchBackBtn;
    private Button articleListSearchBtn;
    private EditText articleListSearchEditTxt;
    private ArticleListSearchAdapter mAdapter;
    /**
     * The list handed to the adapter; it is changed in place and then notifyDataSetChanged is
     * called, so the shown rows follow it.
     */
    private List<ArticleSearchListInfo> listData=new ArrayList<>();
    private XRecyclerView articleSearchView;
    /**
     * Page number of the latest request, counted from 1; when an answer arrives it decides whether
     * that answer replaces or extends the list.
     */
    private int pageIndex=1;
    /**
     * Number of results asked for per page, sent with every request.
     */
    private int pageSize=20;
    /**
     * Keyword from the latest search click; refresh and load-more send this stored value rather
     * than reading the text box again.
     */
    private String keyWords;
    private TextView searchEmptyLayout;
    private XToast xToast;
    /**
     * Built only by a search click, so refresh and load-more run without a dialog.
     */
    private XProgressDialog xProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_search);
        // initView has to come after setContentView, since every view it looks up lives in that
        // layout.
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(articleSearchView!=null){
            // Releases the list view's own resources; the field is then nulled, which the
            // answers of getSearchResult check before touching any view.
            articleSearchView.destroy();
            articleSearchView=null;
        }
    }

    private void initView(){
        xToast=new XToast(this);
        searchEmptyLayout= (TextView) findViewById(R.id.searchEmptyLayout);
        articleSearchBackBtn= (ImageView) findViewById(R.id.articleSearchBackBtn);
        articleSearchBackBtn.setOnClickListener(this);
        articleListSearchBtn= (Button) findViewById(R.id.articleListSearchBtn);
        articleListSearchBtn.setOnClickListener(this);
        articleListSearchEditTxt= (EditText) findViewById(R.id.articleListSearchEditTxt);
        articleSearchView= (XRecyclerView) findViewById(R.id.articleSearchView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        articleSearchView.setLayoutManager(mLayoutManager);
        articleSearchView.setRefreshProgressStyle(22);
        articleSearchView.setLoadingMoreProgressStyle(7);
        articleSearchView.setLoadingListener(this);
        // The adapter is wired once here; later results only change listData and notify it.
        mAdapter=new ArticleListSearchAdapter(this,listData);
        articleSearchView.setAdapter(mAdapter);
    }


    /**
     * 按关键词获取搜索结果列表
     */
    private void getSearchResult(){
        // pageIndex is read twice: once when the request is sent and again inside the callback. A
        // refresh or load-more started before the answer arrives can therefore change which branch
        // handles it.
        FerroAlloyNetApi.searchArticleList(keyWords, pageSize, pageIndex, new HttpCallback<ArticleSearchInfo>() {
            @Override
            public void onSuccess(final ArticleSearchInfo articleSearchInfo) {
                ArticleSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen was left while the request was out: nothing is shown.
                        if (articleSearchView == null) {
                            return;
                        }
                        // The dialog is dismissed and dropped on every outcome that gets here, so
                        // the next search click builds a fresh one.
                        if (xProgressDialog != null && xProgressDialog.isShowing()) {
                            xProgressDialog.dismiss();
                            xProgressDialog = null;
                        }

                        // An error code of 0 marks a good answer; any other code shows the
                        // server's message as a toast.
                        if (articleSearchInfo.getErrCode() == 0) {
                            // A good answer with no list at all shows the empty-state text and
                            // hides the list, whatever page was asked for.
                            if(articleSearchInfo.getList()==null){
                                searchEmptyLayout.setVisibility(View.VISIBLE);
                                articleSearchView.setVisibility(View.GONE);
                                return;
                            }
                            // Example: a search click sets page 1, so its results replace the
                            // list. Two load-mores then ask for pages 2 and 3, and each of those
                            // answers is appended below the rows already shown.
                            if(pageIndex==1) {
                                showSearchResult(articleSearchInfo.getList());
                            }else{
                                showMoreSearchResult(articleSearchInfo.getList());
                            }
                        } else {
                            xToast.initToast(articleSearchInfo.getErrMsg(), Toast.LENGTH_SHORT);
                            // The refresh or load-more ends; a failed page is asked for again by
                            // the next load-more.
                            if (pageIndex > 1) {
                                pageIndex--;
                                articleSearchView.loadMoreComplete();
                            } else {
                                articleSearchView.refreshComplete();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String errorMsg) {
                ArticleSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (articleSearchView == null) {
                            return;
                        }
                        if (xProgressDialog != null && xProgressDialog.isShowing()) {
                            xProgressDialog.dismiss();
                            xProgressDialog = null;
                        }
                        // A failed request, such as a network error, hides the list and shows the
                        // empty-state text, even when earlier pages were already on screen.
                        searchEmptyLayout.setVisibility(View.VISIBLE);
                        articleSearchView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * 显示第一页搜索结果,然后显示列表进行适配
     */
    private void showSearchResult(List<ArticleSearchListInfo> articleListInfos){
        // The empty-state text and the list are shown one at a time: an empty first page shows
        // only the text, and any result shows only the list.
        if(articleListInfos==null || articleListInfos.size() == 0){
            searchEmptyLayout.setVisibility(View.VISIBLE);
            articleSearchView.setVisibility(View.GONE);
        }else {
            searchEmptyLayout.setVisibility(View.GONE);
            articleSearchView.setVisibility(View.VISIBLE);
        }
        // Clearing before adding drops the rows of an earlier search, so page 1 always starts a
        // fresh list.
        listData.clear();
        listData.addAll(articleListInfos);
        mAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator once page 1 has been shown.
        if(articleSearchView!=null) {
            articleSearchView.refreshComplete();
        }
    }

    /**
     * 加载更多数据,然后显示列表进行适配
     */
    private void showMoreSearchResult(List<ArticleSearchListInfo> articleListInfos){
        // A non-empty page is appended and the load-more indicator ends. An empty page means the
        // server has nothing past the last page, so the list is marked as having no more to load.
        if (articleListInfos.size() != 0) {
            listData.addAll(articleListInfos);
            if(articleSearchView!= null) {
                articleSearchView.loadMoreComplete();
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if(articleSearchView!= null){
                articleSearchView.setNoMore(true);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.articleSearchBackBtn:
                finish();
                break;
            case R.id.articleListSearchBtn:
                // The keyword is stored before it is checked, so an empty entry also overwrites
                // the stored keyword.
                keyWords=articleListSearchEditTxt.getText().toString();
                // An empty box sends nothing: a toast asks for a keyword and the page stays as it
                // is.
                if(TextUtils.isEmpty(keyWords)){
                    xToast.initToast("Pls input the key word",Toast.LENGTH_SHORT);
                    return;
                }

                // A new dialog is built only when none is showing, so repeated clicks during one
                // search do not stack dialogs.
                if(xProgressDialog==null || !xProgressDialog.isShowing()){
                    xProgressDialog=new XProgressDialog(ArticleSearchActivity.this);
                    // The dialog takes a third of the screen width and 18% of its height; on a
                    // 1080 x 1920 screen that is 356 x 345 pixels after the casts drop the
                    // fractions.
                    xProgressDialog.setWindowSize((int) (ScreenUtils.getScreenWidth(this)*0.33f), (int) (ScreenUtils.getScreenHeight(this)*0.18f));
                    xProgressDialog.setCanceledOnTouchOutside(false);
                    xProgressDialog.setCancelable(true);
                    xProgressDialog.setMessage("Loading...");
                    xProgressDialog.show();
                }

                // Every new search starts again from the first page, so its results replace the
                // list.
                pageIndex=1;
                getSearchResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks again for page 1 with the stored keyword.
        pageIndex=1;
        getSearchResult();
    }

    @Override
    public void onLoadMore() {
        // The page number moves on before the request. If the server answers with an error, the
        // callback steps it back so the same page is asked for next time.
        pageIndex++;
        getSearchResult();
    }
}
