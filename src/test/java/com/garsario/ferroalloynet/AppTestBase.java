package com.garsario.ferroalloynet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.activity.ArticleListActivity;
import com.garsario.ferroalloynet.activity.LoginActivity;
import com.garsario.ferroalloynet.view.XAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the API stand-in, started for each test on a free loopback
 * port and reached through the JVM's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String MEMBER = "member@metals-news.example";
    protected static final String MEMBER_PASSWORD = "member123";
    protected ApiStandIn server;

    @Before
    public void startServer() {
        server = ApiStandIn.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // the app's process-wide state outlives a test in the same JVM
        Global.getInstance().setUserBaseInfo(null);
        Global.getInstance().setCookieList(null);
        Global.getInstance().setAllMenu(null);
        ArticleListActivity.tabTitle.clear();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // a device has an ANDROID_ID, the host none: the app sends it as the device id after a login
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c1a2b9d8e7f60");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static <T> T await(String what, Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
        return null;
    }

    protected static <A extends Activity> A start(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The intent the activity started next, waited for. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        return await("a started activity", () -> shadowOf(activity).getNextStartedActivity());
    }

    protected static <A extends Activity> A follow(Activity from, Class<A> type) throws Exception {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the newest toast, shown by XToast (its own layout) or by Toast.makeText. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View message = toast.getView() == null ? null : toast.getView().findViewById(R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static String awaitToast(String text) throws Exception {
        return await("toast " + text, () -> text.equals(latestToast()) ? text : null);
    }

    /** A showing dialog whose message starts so; another, such as the update offer, may be above it. */
    protected static XAlertDialog awaitDialog(String messageStart) throws Exception {
        return await("dialog " + messageStart, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof XAlertDialog && dialog.isShowing()
                        && text(dialog.getWindow().getDecorView(), R.id.message).startsWith(messageStart)) {
                    return (XAlertDialog) dialog;
                }
            }
            return null;
        });
    }

    protected static void clickButton(XAlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view out at 480 x 800 px, as a phone screen would. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Waits for the drawer to settle; the host draws no frames, whose drawing moves its slide on by computeScroll. */
    protected static void awaitDrawer(DrawerLayout drawer, boolean open) throws Exception {
        await("drawer open: " + open, () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START) == open;
        });
    }

    /** Draws a pattern on a 3x3 gesture grid: one touch stroke through the centres of the points (0..8). */
    protected static void drawPattern(View grid, int... points) {
        if (grid.getWidth() == 0) {
            grid.layout(0, 0, 300, 300);
        }
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = grid.getWidth() * (points[i] % 3 + 0.5f) / 3;
            float y = grid.getHeight() * (points[i] / 3 + 0.5f) / 3;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, x, y, 0);
            grid.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of a list row, once the list has laid it out. */
    protected static View row(RecyclerView list, int position) throws Exception {
        return await("row " + position, () -> {
            layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /** Counts the list's data change notices: an answer that adds no row (an empty page) still sends one. */
    protected static AtomicInteger updates(RecyclerView list) {
        AtomicInteger count = new AtomicInteger();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                count.incrementAndGet();
            }
        });
        return count;
    }

    /** Scrolls the list down as far as it goes. */
    protected static void scrollToEnd(RecyclerView list) {
        layout(list);
        list.scrollBy(0, 100000);
    }

    /** A finger drag between two heights, held still before it lifts, so the list does not fling. */
    protected static void drag(RecyclerView list, int fromY, int toY) {
        layout(list);
        long time = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 0, fromY}, {MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2},
                {MotionEvent.ACTION_MOVE, 100, toY}, {MotionEvent.ACTION_MOVE, 400, toY}, {MotionEvent.ACTION_UP, 400, toY}};
        for (int[] move : moves) {
            MotionEvent event = MotionEvent.obtain(time, time + move[1], move[0], 100, move[2], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Logs in through the login screen, declining the gesture password offer. */
    protected LoginActivity logIn(String email, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.loginUserNameText, email);
        type(login, R.id.loginPasswordEdit, password);
        click(login, R.id.loginBtn);
        clickButton(awaitDialog("Open gesture password for convenience?"), XAlertDialog.BUTTON_NEGATIVE);
        return login;
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
