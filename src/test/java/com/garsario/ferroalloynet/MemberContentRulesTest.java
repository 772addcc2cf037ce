/*
 * Covers what the article page does with each content.ashx answer. A lost session triggers a login
 * from the saved user and one retry. Inactive, ended or too-low memberships hide the article and
 * show the server's tip. Other answers, or a server that is down, end in a toast.
 */
package com.garsario.ferroalloynet;

import android.app.Activity;
import android.view.View;

import com.garsario.ferroalloynet.activity.ArticleContentActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The answers of content.ashx that the article page branches on. */
public class MemberContentRulesTest extends AppTestBase {

    @Test
    public void lostSessionLogsInAgainFromSavedUserAndRetries() throws Exception {
        logIn(MEMBER, MEMBER_PASSWORD);
        // Dropping the cookies leaves the saved user in place, so the app can sign in again by
        // itself.
        Global.getInstance().setCookieList(null);
        ArticleContentTest.awaitArticle(ArticleContentTest.article(3101));
        // the article is asked again once, after the login from the saved user has answered
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("/signin.ashx")).count());
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("/content.ashx")).count());
    }

    @Test
    public void inactiveEndedAndTooLowMembershipsShowTheServersTip() throws Exception {
        // Each logIn replaces the user, so each tip comes from a different member type.
        logIn("inactive@metals-news.example", "inactive123");
        assertTrue(tip(ArticleContentActivity.class, 3101).contains("activate"));
        logIn("expired@metals-news.example", "expired123");
        assertTrue(tip(ArticleContentActivity.class, 3101).startsWith("Your membership ended on 2020-06-30"));
        logIn("free@metals-news.example", "free123");
        assertTrue(tip(ArticleContentActivity.class, 3104).startsWith("This article is for Silver members"));
    }

    @Test
    public void otherAnswersAndNetworkFailureToast() throws Exception {
        logIn(MEMBER, MEMBER_PASSWORD);
        start(ArticleContentActivity.class, ArticleContentTest.article(9999));
        awaitToast("The article does not exist");
        // Stopping the server turns the next request into a network failure.
        server.stop();
        start(ArticleContentActivity.class, ArticleContentTest.article(3102));
        awaitToast("Failed, pls try later");
    }

    /**
     * Opens the article and waits for the tip layout to show; the content layout must be hidden,
     * and the tip text is returned.
     */
    private static String tip(Class<? extends Activity> type, int id) throws Exception {
        Activity activity = start(type, ArticleContentTest.article(id));
        await("tip", () -> activity.findViewById(R.id.emailActivationTipLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.contentTotalLayout).getVisibility());
        return text(activity.getWindow().getDecorView(), R.id.emailActivationCancelTip);
    }
}
