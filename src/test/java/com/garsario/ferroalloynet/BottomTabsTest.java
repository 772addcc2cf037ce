/*
 * Clicks About, Services and Contact in turn on the main screen and waits for each fragment in the
 * content area. For each one it checks that the WebView loaded the bundled page, then passes the
 * page's first link to the WebView client and expects an ACTION_VIEW intent with the same URI.
 * Home is clicked last, and its list must reach 20 rows. firstLink reads the asset itself, so the
 * expected link follows whatever the page holds.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.garsario.ferroalloynet.activity.MainActivity;
import com.garsario.ferroalloynet.fragment.AboutFragment;
import com.garsario.ferroalloynet.fragment.ContactFragment;
import com.garsario.ferroalloynet.fragment.HomeFragment;
import com.garsario.ferroalloynet.fragment.ServicesFragment;

import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the bottom tabs show Home, About, Services and Contact; a link in a page opens an ACTION_VIEW intent. */
public class BottomTabsTest extends AppTestBase {

    @Test
    public void tabsShowTheirPagesAndLinksOpenAViewIntent() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());

        showsPageAndOpensItsLink(main, R.id.radBtnAbout, AboutFragment.class, R.id.aboutWebView, "about.html");
        showsPageAndOpensItsLink(main, R.id.radBtnServices, ServicesFragment.class, R.id.servicesWebView, "services.html");
        showsPageAndOpensItsLink(main, R.id.radBtnContact, ContactFragment.class, R.id.contactWebView, "contact.html");

        click(main, R.id.radBtnHome);
        Fragment home = shown(main, HomeFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.xRecyclerView);
        await("home list", () -> list.isAttachedToWindow() && list.getAdapter().getItemCount() == 20);
    }

    private void showsPageAndOpensItsLink(MainActivity main, int tab, Class<? extends Fragment> type,
                                          int webViewId, String page) throws Exception {
        click(main, tab);
        WebView webView = shown(main, type).getView().findViewById(webViewId);
        assertEquals("file:///android_asset/localhtml/" + page, shadowOf(webView).getLastLoadedUrl());

        String link = firstLink(page);
        // True means the client takes the URL itself instead of letting the WebView load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent view = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(link), view.getData());
    }

    /**
     * The lambda returns null until the content fragment is of the wanted type and resumed, so a
     * fragment still being replaced is not taken.
     */
    private static Fragment shown(MainActivity main, Class<? extends Fragment> type) throws Exception {
        return await(type.getSimpleName() + " in the content area", () -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.content);
            return type.isInstance(fragment) && fragment.isResumed() ? fragment : null;
        });
    }

    /** The first href of the bundled page. */
    private static String firstLink(String page) throws Exception {
        try (InputStream in = app().getAssets().open("localhtml/" + page)) {
            // The \A delimiter matches only at the start of input, so next returns the whole file
            // as one string.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // Captures the first double-quoted href value. A page without one fails with the page
            // name in the message.
            Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
            assertTrue("a link in " + page, href.find());
            return href.group(1);
        }
    }
}
