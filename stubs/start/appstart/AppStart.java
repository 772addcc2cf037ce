package appstart;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.activity.MainActivity;
import com.garsario.ferroalloynet.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import apistandin.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: starts the API stand-in, runs the app in its host
 * (Robolectric) from the launcher activity, and prints what the main screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            for (int i = 0; i < 500 && next == null; i++) {
                next = shadowOf(splash).getNextStartedActivity();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            if (next == null) {
                throw new IllegalStateException("the launcher opened no screen");
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView home = main.findViewById(R.id.xRecyclerView);
            for (int i = 0; i < 500 && home.getAdapter().getItemCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            System.out.println("== Metals News, started from " + splash.getClass().getSimpleName() + " against the API stand-in on port " + server.port());
            System.out.println("Home list (" + home.getAdapter().getItemCount() + " articles, those on the screen):");
            for (int i = 0; i < home.getChildCount(); i++) {
                System.out.println("  " + ((TextView) home.getChildAt(i).findViewById(R.id.articleText)).getText()
                        + "  " + ((TextView) home.getChildAt(i).findViewById(R.id.articleDate)).getText());
            }
            ExpandableListView menu = main.findViewById(R.id.expand_main);
            System.out.println("Side menu groups:");
            for (int i = 0; i < menu.getChildCount(); i++) {
                System.out.println("  " + ((TextView) menu.getChildAt(i).findViewById(R.id.parentGroupTV)).getText());
            }
        } finally {
            server.stop();
        }
    }
}
