/*
 * Drives the article screen for one article id through three visits. Logged out, it shows the
 * member dialog, and that dialog's positive button starts the login screen. After logIn it waits
 * for the article and checks the title, date, channel name and the HTML handed to the WebView, and
 * finds the article saved in shared preferences under a key ending in the id. A second start then
 * shows the same title without a further /content.ashx request. The test ends by checking that a
 * link no app can open produces a toast.
 */
package com.garsario.ferroalloynet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.garsario.ferroalloynet.activity.ArticleContentActivity;
import com.garsario.ferroalloynet.activity.LoginActivity;
import com.garsario.ferroalloynet.view.XAlertDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: an article is for members: logged out it prompts, logged in it shows and caches the article. */
public class ArticleContentTest extends AppTestBase {

    @Test
    public void visitorIsPromptedAndMemberReadsCachedArticle() throws Exception {
        ArticleContentActivity visitor = start(ArticleContentActivity.class, article(3101));
        clickButton(awaitDialog("The content is only available for member"), XAlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), nextStarted(visitor).getComponent().getClassName());

        logIn(MEMBER, MEMBER_PASSWORD);
        ArticleContentActivity member = awaitArticle(article(3101));
        String title = text(member.getWindow().getDecorView(), R.id.articleContentTitle);
        assertTrue(title.startsWith("Ferrosilicon 75% lump prices"));
        assertEquals("2025-03-14", text(member.getWindow().getDecorView(), R.id.articleContentDate));
        assertEquals("Price", text(member.getWindow().getDecorView(), R.id.titleBarName));
        String html = shadowOf((WebView) member.findViewById(R.id.articleContentWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h3>Ferrosilicon 75% lump"));
        assertTrue(member.getSharedPreferences("article_content_share", Context.MODE_PRIVATE)
                .getString("article_content_share_info3101", "").contains(title));

        // Counting /content.ashx requests before and after the second start shows that the
        // reopened screen took its article from the preferences entry rather than the network.
        long asked = contentRequests();
        ArticleContentActivity again = start(ArticleContentActivity.class, article(3101));
        // This assertion runs straight after start with no await, so the title must already be on
        // screen from the cached copy.
        assertEquals(title, text(again.getWindow().getDecorView(), R.id.articleContentTitle));
        assertEquals(View.VISIBLE, again.findViewById(R.id.contentTotalLayout).getVisibility());
        assertEquals(asked, contentRequests());

        // With checkActivities(true), Robolectric throws when no activity resolves an intent, so
        // the tel: link has to end in the app's own toast.
        shadowOf(app()).checkActivities(true);
        WebView page = again.findViewById(R.id.articleContentWebView);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:+869516000000"));
        assertEquals("No app on this phone opens this link", latestToast());
    }

    static Intent article(int id) {
        // channelCode is what the title bar shows, which is why titleBarName is expected to read
        // "Price".
        return new Intent().putExtra("contentid", id).putExtra("channelCode", "Price");
    }

    static ArticleContentActivity awaitArticle(Intent intent) throws Exception {
        ArticleContentActivity activity = start(ArticleContentActivity.class, intent);
        // Returns once the content layout is visible, which this test takes as the article having
        // arrived.
        await("article shown", () -> activity.findViewById(R.id.contentTotalLayout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private long contentRequests() {
        // Counts every request whose path starts with /content.ashx, whatever its query string.
        return server.requests().stream().filter(r -> r.startsWith("/content.ashx")).count();
    }
}
