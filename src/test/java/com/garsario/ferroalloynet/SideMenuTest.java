/*
 * Opens the drawer on the main screen, reached through the splash screen, and walks the
 * three-level menu: group, channel, then product list. Each product tap must start the right
 * activity with the right extras. The Report channel row opens a list itself, and for a visitor
 * the header opens login. The product, channels and expand helpers read the main and groups
 * fields, so these must be set before the helpers are called.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garsario.ferroalloynet.activity.ArticleListActivity;
import com.garsario.ferroalloynet.activity.CompanyListActivity;
import com.garsario.ferroalloynet.activity.LoginActivity;
import com.garsario.ferroalloynet.activity.MainActivity;
import com.garsario.ferroalloynet.activity.SplashActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J4: the side menu's header, groups, channels and products, and where each product leads. */
public class SideMenuTest extends AppTestBase {

    private MainActivity main;
    private ExpandableListView groups;

    @Test
    public void menuOpensListsAndLogin() throws Exception {
        // Starting from the splash brings the main screen up the usual way.
        main = follow(start(SplashActivity.class, new Intent()), MainActivity.class);
        click(main, R.id.leftItemOpenBtn);
        DrawerLayout drawer = main.findViewById(R.id.mainLayout);
        awaitDrawer(drawer, true);
        assertEquals("Log in", text(main.getWindow().getDecorView(), R.id.mineUserName));
        assertEquals("Visitor", text(main.getWindow().getDecorView(), R.id.mineUserLv));
        groups = main.findViewById(R.id.expand_main);
        assertEquals("Ferroalloys", text(groups.getChildAt(0), R.id.parentGroupTV));

        // Group 0, channel 0, product 0; the extras carry the product name, the product code and
        // the channel code.
        Intent price = product(0, 0, 0);
        assertEquals(ArticleListActivity.class.getName(), price.getComponent().getClassName());
        assertEquals("Ferrosilicon", price.getStringExtra("productName"));
        assertEquals("FeSi", price.getStringExtra("productCode"));
        assertEquals("Price", price.getStringExtra("channelCode"));

        // Channel 2 of group 0 leads to the company list, with the series code as an extra.
        Intent company = product(0, 2, 1);
        assertEquals(CompanyListActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("FeMn", company.getStringExtra("seriesCode"));

        Intent data = product(2, 0, 0);
        assertEquals("Statistics", data.getStringExtra("channelCode"));
        // Opening group 2 collapsed group 0.
        assertFalse(groups.isGroupExpanded(0));

        ExpandableListView market = channels(2);
        // Channel row 1 of group 2 is Report, which opens its list on tap, with product code ALL.
        View reportRow = rowAt(market, market.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)));
        reportRow.performClick();
        Intent report = nextStarted(main);
        assertEquals(ArticleListActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("Report", report.getStringExtra("channelCode"));
        assertEquals("ALL", report.getStringExtra("productCode"));
        // the Report row reused for another channel, as the list reuses rows: a tap there expands, not opens
        View reused = market.getExpandableListAdapter().getGroupView(0, false, reportRow, market);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.iv_fire_tab_child_indicator).getVisibility());
        assertFalse(reused.performClick());

        // For a visitor, the header opens login.
        click(main, R.id.mineUserInfoLayout);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** Taps group, then channel, then product, as a finger would, and returns the intent sent. */
    private Intent product(int group, int channel, int product) throws Exception {
        // The product list sits in the row below the expanded channel.
        ListView products = expand(channels(group), channel).findViewById(R.id.productItemListView);
        products.getChildAt(product).performClick();
        return nextStarted(main);
    }

    private ExpandableListView channels(int group) {
        // The row below an expanded top group is its channel list.
        return (ExpandableListView) expand(groups, group);
    }

    /** Taps the group's row unless it is open, and returns the row below it. */
    private View expand(ExpandableListView list, int group) {
        long packed = ExpandableListView.getPackedPositionForGroup(group);
        int row = list.getFlatListPosition(packed);
        // Tapping a group that is already open would collapse it, so the tap is skipped.
        if (!list.isGroupExpanded(group)) {
            list.performItemClick(rowAt(list, row), row, list.getItemIdAtPosition(row));
        }
        // The flat position is read again after the tap, because expanding may have collapsed an
        // earlier group and moved the rows.
        return rowAt(list, list.getFlatListPosition(packed) + 1);
    }

    /** The row's view, the list scrolled to it as a finger would. */
    private static View rowAt(ExpandableListView list, int row) {
        list.setSelection(row);
        // Lets the main looper run for 50 ms, so the scroll and layout happen before the child is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // getChildAt counts from the first visible row, hence the subtraction.
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }
}
