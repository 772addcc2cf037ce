/*
 * Covers the company list of product FeSi. Two XRecyclerViews, China as category 1 and Worldwide
 * as category 2, sit in an XViewPager switched by two buttons. Each list asks /ListCompany.ashx
 * page by page, and loadsMoreAndRefreshes checks that a drag up gets an empty page 2 and a pull
 * down then reloads page 1, in that order. A keyword search filters both lists, and a row opens
 * the company screen with its id and name. The second test stops and restarts the server to see a
 * failed load more asked for again.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.view.View;

import com.garsario.ferroalloynet.activity.CompanyInfoActivity;
import com.garsario.ferroalloynet.activity.CompanyListActivity;
import com.garsario.ferroalloynet.view.XViewPager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J8: the company list of a product: China and Worldwide pages, switching, keyword search, refresh and load more, a company opens its page. */
public class CompanyListTest extends AppTestBase {

    @Test
    public void listsBothMarketsSwitchesSearchesAndOpensACompany() throws Exception {
        Intent intent = new Intent(app(), CompanyListActivity.class).putExtra("seriesCode", "FeSi");
        CompanyListActivity companies = start(CompanyListActivity.class, intent);
        XRecyclerView china = companies.findViewById(R.id.chinaXRecyclerView);
        XRecyclerView worldwide = companies.findViewById(R.id.worldwideXRecyclerView);
        XViewPager pager = companies.findViewById(R.id.companyListViewPager);
        // Both lists fill when the screen starts, before either page is switched to.
        await("both markets", () -> china.getAdapter().getItemCount() == 2 && worldwide.getAdapter().getItemCount() == 2);
        assertEquals("Ningxia Sunrise Ferroalloy Co., Ltd.", text(row(china, 0), R.id.companyName));
        assertEquals("Nordic Silicon Metals AS", text(row(worldwide, 0), R.id.companyName));
        assertEquals(0, pager.getCurrentItem());

        click(companies, R.id.companyListWorldwideBtn);
        assertEquals(1, pager.getCurrentItem());
        // Worldwide is category 2 and China category 1, as the request strings built in
        // loadsMoreAndRefreshes show.
        loadsMoreAndRefreshes(worldwide, "2");
        click(companies, R.id.companyListChinaBtn);
        assertEquals(0, pager.getCurrentItem());
        loadsMoreAndRefreshes(china, "1");
        // Each list was just reloaded from page 1, so another drag up asks for page 2 again. The
        // check for pageindex=3 below confirms that neither market went past it.
        AtomicInteger more = updates(china);
        drag(china, 600, 300);
        await("page 2 of China", () -> more.get() == 1);
        click(companies, R.id.companyListWorldwideBtn);
        AtomicInteger worldMore = updates(worldwide);
        drag(worldwide, 600, 300);
        await("page 2 of Worldwide, then a search", () -> worldMore.get() == 1);
        assertFalse(server.requests().stream().anyMatch(r -> r.endsWith("&pageindex=3")));

        click(companies, R.id.companyListSearchBtn);
        assertEquals("Pls input the key word", latestToast());
        type(companies, R.id.companyListSearchEditTxt, "Nordic");
        click(companies, R.id.companyListSearchBtn);
        // The keyword leaves no China row and one Worldwide row, and China's empty layout shows in
        // place of its list.
        await("filtered", () -> china.getAdapter().getItemCount() == 0 && worldwide.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, companies.findViewById(R.id.companyChinaEmptyLayout).getVisibility());

        row(worldwide, 0).findViewById(R.id.companyInfoLayout).performClick();
        Intent info = nextStarted(companies);
        assertEquals(CompanyInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(4007, info.getIntExtra("companyid", 0));
        assertEquals("Nordic Silicon Metals AS", info.getStringExtra("companyName"));
    }

    @Test
    public void aFailedLoadMoreEndsAndIsAskedForAgain() throws Exception {
        CompanyListActivity companies = start(CompanyListActivity.class,
                new Intent(app(), CompanyListActivity.class).putExtra("seriesCode", "FeSi"));
        XRecyclerView china = companies.findViewById(R.id.chinaXRecyclerView);
        XRecyclerView worldwide = companies.findViewById(R.id.worldwideXRecyclerView);
        await("both markets", () -> china.getAdapter().getItemCount() == 2 && worldwide.getAdapter().getItemCount() == 2);
        server.stop();
        drag(china, 600, 300);
        awaitToast("Failed, pls try later");
        // Port 0 takes any free port, so the address changes. Setting http.proxyPort to it sends
        // the app's HTTP requests to the new server.
        server = ApiStandIn.start(0);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        drag(china, 600, 300);
        // Page 2 of China with an empty keyword must reach the new server, so the failed load more
        // is asked for again rather than skipped.
        await("page 2 again", () -> server.requests().contains(
                "/ListCompany.ashx?keyword=&seriesCode=FeSi&seriesCategory=1&pagesize=20&pageindex=2"));
    }

    /** On the page shown: a drag up past the last row asks for page 2 (empty), a pull down at the top reloads page 1. */
    private void loadsMoreAndRefreshes(XRecyclerView list, String category) throws Exception {
        AtomicInteger answers = updates(list);
        drag(list, 600, 300);
        await("page 2 of category " + category, () -> answers.get() == 1);
        drag(list, 50, 400);
        await("page 1 of category " + category + " again", () -> answers.get() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        String query = "/ListCompany.ashx?keyword=&seriesCode=FeSi&seriesCategory=" + category + "&pagesize=20&pageindex=";
        // Keeps only this category's requests, in the order the server saw them. The assert
        // therefore checks order as well as count: page 1 at start, page 2 on load more, page 1 on
        // reload.
        List<String> asked = server.requests().stream().filter(r -> r.startsWith(query)).collect(Collectors.toList());
        assertEquals(Arrays.asList(query + 1, query + 2, query + 1), asked);
    }
}
