/*
 * Checks the article list of one product. The activity builds one tab per category from the
 * server's answer, and each tab's fragment fills an XRecyclerView. A drag up asks for the next
 * page and a pull down reloads page 1. A second test points one category at an unknown code, so
 * its answer is an error and the fragment swaps the list for an empty text. A third test stops the
 * server to get a failed load more, then restarts it on the same port and waits for page 2 to be
 * asked for again.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garsario.ferroalloynet.activity.ArticleListActivity;
import com.garsario.ferroalloynet.adapter.MyRecyclerViewAdapter;
import com.garsario.ferroalloynet.fragment.TabLayoutFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;

/** J5: a product's article list: one tab per channel category, each listing, refreshing and loading more. */
public class ArticleListTest extends AppTestBase {

    @Test
    public void tabsListTheirArticlesRefreshAndLoadMore() throws Exception {
        ArticleListActivity activity = start(ArticleListActivity.class, productIntent());
        TabLayout tabs = activity.findViewById(R.id.tab);
        await("tabs", () -> tabs.getTabCount() == 3);
        assertEquals("Market Price", tabs.getTabAt(0).getText());
        assertEquals("Analysis", tabs.getTabAt(1).getText());
        assertEquals("Forecast", tabs.getTabAt(2).getText());
        XRecyclerView marketPrice = list(activity, 0);
        await("market price articles", () -> marketPrice.getAdapter().getItemCount() == 3);

        tabs.getTabAt(2).select();
        // The forecast fragment may not exist until its tab is selected, so list returns null and
        // the await goes on until the view is there.
        XRecyclerView forecast = await("forecast tab", () -> list(activity, 2));
        await("forecast articles", () -> forecast.getAdapter().getItemCount() == 1);
        assertEquals(3106, ((MyRecyclerViewAdapter) forecast.getAdapter()).datas.get(0).getId());

        // Forecast has a single article, so this drag up asks for page 2 of category 3 and gets
        // nothing. The pull down after it must ask for page 1 a second time and still leave one
        // row, not a doubled list.
        drag(forecast, 300, 50);
        await("empty page 2", () -> server.requests().stream().anyMatch(r -> r.contains("seriesCategory=3&pageSize=20&pageindex=2")));
        drag(forecast, 50, 400);
        await("page 1 again", () -> server.requests().stream().filter(r -> r.contains("seriesCategory=3&pageSize=20&pageindex=1")).count() == 2);
        assertEquals(1, forecast.getAdapter().getItemCount());
    }

    @Test
    public void errorAnswerShowsEmptyText() throws Exception {
        ArticleListActivity activity = start(ArticleListActivity.class, productIntent());
        await("tabs", () -> ArticleListActivity.tabTitle.size() == 3);
        // Changing the third tab's category to "99" before a fresh fragment is created makes that
        // fragment ask with this code, which the test's name expects to draw an error answer.
        ArticleListActivity.tabTitle.get(2).setProductSeriesCategory("99");
        TabLayoutFragment removedCategory = TabLayoutFragment.newInstance(3);
        // commitNow runs the transaction at once, so getView is already set on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, removedCategory).commitNow();
        View page = removedCategory.getView();
        await("empty text", () -> page.findViewById(R.id.articleEmptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.fragmentXRecyclerView).getVisibility());
    }

    @Test
    public void failedLoadMoreIsToldAndAskedAgain() throws Exception {
        ArticleListActivity activity = start(ArticleListActivity.class, productIntent());
        XRecyclerView marketPrice = await("market price tab", () -> list(activity, 0));
        await("market price articles", () -> marketPrice.getAdapter().getItemCount() == 3);
        int port = server.port();
        server.stop();
        drag(marketPrice, 300, 50);
        awaitToast("Failed, pls try later");
        // Restarting on the same port keeps the address the app already uses. The drag sits inside
        // the lambda because a single drag can land before the server is back, so it is repeated
        // on every poll.
        server = ApiStandIn.start(port);
        await("page 2 asked again", () -> {
            drag(marketPrice, 300, 50);
            return server.requests().stream().anyMatch(r -> r.contains("seriesCategory=1&pageSize=20&pageindex=2"));
        });
    }

    private static Intent productIntent() {
        return new Intent().putExtra("productName", "Ferrosilicon").putExtra("productCode", "FeSi").putExtra("channelCode", "Price");
    }

    private static XRecyclerView list(ArticleListActivity activity, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the page at that position. Null comes back while the fragment or its view
        // doesn't exist yet.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.fragmentXRecyclerView);
    }
}
