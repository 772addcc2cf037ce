/*
 * Drives article search from the main screen. An empty keyword only toasts, and a keyword asks
 * /ArticleSearch.ashx for pages of 20. Results are appended on load more and replaced on a new
 * search or a pull down; no hits show the empty layout instead of the list; a row click starts the
 * article screen. The second test leaves the screen before the answer can run, once with the
 * server up and once stopped, and passes if nothing throws afterwards.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.view.View;

import com.garsario.ferroalloynet.activity.ArticleContentActivity;
import com.garsario.ferroalloynet.activity.ArticleSearchActivity;
import com.garsario.ferroalloynet.activity.MainActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: article search from the main screen: empty keyword, results with refresh and load more, no results, a result opens the article. */
public class ArticleSearchTest extends AppTestBase {

    /**
     * The page index is appended, so QUERY + 3 is the request for page 3 of "ferro".
     */
    private static final String QUERY = "/ArticleSearch.ashx?keyword=ferro&pagesize=20&pageindex=";

    @Test
    public void searchesListsPagesAndOpensAnArticle() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.joinSearchBtn);
        ArticleSearchActivity search = follow(main, ArticleSearchActivity.class);
        XRecyclerView list = search.findViewById(R.id.articleSearchView);

        click(search, R.id.articleListSearchBtn);
        assertEquals("Pls input the key word", latestToast());
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("/ArticleSearch.ashx")));

        type(search, R.id.articleListSearchEditTxt, "ferro");
        click(search, R.id.articleListSearchBtn);
        // 30 hits at 20 a page: page 1 gives 20 rows, page 2 appends the other 10, and page 3
        // comes back empty.
        await("page 1 of 30 hits", () -> list.getAdapter().getItemCount() == 20);
        assertTrue(server.requests().contains(QUERY + 1));

        scrollToEnd(list);
        await("page 2 appended", () -> list.getAdapter().getItemCount() == 30);
        // answers counts list updates from here on: 1 after the empty page 3, 2 after the
        // FERROSILICON search, and 3 after that search's pull-down reload.
        AtomicInteger answers = updates(list);
        scrollToEnd(list);
        await("empty page 3", () -> answers.get() == 1);
        assertTrue(server.requests().contains(QUERY + 3));
        // Scrolling back up and down to the end again must not append anything, so there are still
        // 30 rows after the empty page.
        list.scrollBy(0, -300);
        scrollToEnd(list);
        assertEquals(30, list.getAdapter().getItemCount());

        type(search, R.id.articleListSearchEditTxt, "FERROSILICON");
        click(search, R.id.articleListSearchBtn);
        await("9 hits", () -> list.getAdapter().getItemCount() == 9);
        // The keyword is sent exactly as typed, capitals included.
        assertTrue(server.requests().contains("/ArticleSearch.ashx?keyword=FERROSILICON&pagesize=20&pageindex=1"));
        list.scrollToPosition(0);
        drag(list, 50, 400);
        await("page 1 reloaded", () -> answers.get() == 3);
        assertEquals(9, list.getAdapter().getItemCount());
        // No request for page 4 of "ferro" means the empty page 3 ended load more for that search,
        // even after the extra scroll to the end.
        assertFalse(server.requests().contains(QUERY + 4));

        type(search, R.id.articleListSearchEditTxt, "nothing like this");
        click(search, R.id.articleListSearchBtn);
        await("empty text", () -> search.findViewById(R.id.searchEmptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        type(search, R.id.articleListSearchEditTxt, "ferrosilicon");
        click(search, R.id.articleListSearchBtn);
        await("hits again", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.searchEmptyLayout).getVisibility());
        // The lowercase search after the empty one must bring the list back and hide the empty
        // layout again.
        View first = row(list, 0);
        assertEquals("Ferrosilicon 75% lump prices steady in Ningxia as mills hold offers", text(first, R.id.articleText));

        first.findViewById(R.id.articleClickLayout).performClick();
        // The intent is read from the application's shadow, not the activity's, because the row
        // starts the activity through the application context.
        Intent article = shadowOf(app()).getNextStartedActivity();
        assertEquals(ArticleContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(3101, article.getIntExtra("contentid", 0));
        // started from the application context, which below Android 7 (and from target 28) throws without a new task
        assertTrue((article.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anAnswerOrAFailureAfterTheScreenIsLeftIsDropped() throws Exception {
        // The second call runs with the server stopped, so what reaches the gone screen is the
        // failure, not an answer.
        leaveWhileSearching();
        server.stop();
        leaveWhileSearching();
    }

    /** Searches and leaves the screen before the main thread can run the answer, then lets it run for a second. */
    private static void leaveWhileSearching() throws Exception {
        ActivityController<ArticleSearchActivity> screen = Robolectric.buildActivity(ArticleSearchActivity.class).setup();
        type(screen.get(), R.id.articleListSearchEditTxt, "ferro");
        screen.get().findViewById(R.id.articleListSearchBtn).performClick();
        // Pausing, stopping and destroying straight after the click makes the answer or failure
        // arrive at a destroyed activity.
        screen.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        // await serves as a one-second wait here: the condition turns true only when the time is
        // up, and the pending answer can run in the meantime.
        await("the answer", () -> System.currentTimeMillis() > end);
    }
}
