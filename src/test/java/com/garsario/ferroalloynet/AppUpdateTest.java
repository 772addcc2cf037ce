/*
 * Checks the update path end to end. The main screen offers version 2.0 in a dialog, and the
 * positive button starts AppUpdateService with the file's link and name. The service, built and
 * started by hand, downloads the file and starts the package installer. The test asks the server
 * for the file's length first. It then polls the main looper until the service starts an activity,
 * catching the first notification posted along the way.
 */
package com.garsario.ferroalloynet;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.garsario.ferroalloynet.activity.MainActivity;
import com.garsario.ferroalloynet.service.AppUpdateService;
import com.garsario.ferroalloynet.view.XAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: a newer version on the server is offered; Ok downloads it with a progress notification and opens the installer. */
public class AppUpdateTest extends AppTestBase {

    private static final String LINK = "http://files.metals-news.example/download/metalsnews20.apk";

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        clickButton(awaitDialog("Version 2.0 is available. Update now?"), XAlertDialog.BUTTON_POSITIVE);

        // Robolectric records a started service instead of running it. The intent is taken from
        // the activity's shadow, and the service is built from it below.
        Intent request = shadowOf(main).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), request.getComponent().getClassName());
        assertEquals(LINK, request.getStringExtra("url"));
        assertEquals("metalsnews20.apk", request.getStringExtra("fileName"));

        // The expected size is the Content-Length the server reports for the same link. The saved
        // file's length is compared against it after the download.
        long size = new URL(LINK).openConnection().getContentLengthLong();
        File apk = new File(Environment.getExternalStorageDirectory(), "ferroAlloyNet/metalsnews20.apk");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] progress = new Notification[1];
        // startCommand(0, 1) delivers the intent with no flags and start id 1, which begins the
        // download.
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class, request).create().startCommand(0, 1).get();

        Intent installer = await("the installer", () -> {
            // Keeps the first notification seen, so its layout can be checked once the download is
            // over.
            if (progress[0] == null && !shadowOf(nm).getAllNotifications().isEmpty()) {
                progress[0] = shadowOf(nm).getAllNotifications().get(0);
            }
            return shadowOf(service).getNextStartedActivity();
        });
        assertTrue(size > 0);
        assertEquals(size, apk.length());
        assertEquals(R.layout.dialog_notifupdate, progress[0].contentView.getLayoutId());
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // a service has no task of its own: from target 28 the start throws without a new task
        assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        Uri apkUri = installer.getData();
        // The installer receives a content URI from the app's FileProvider authority, not a file
        // path.
        assertEquals("content", apkUri.getScheme());
        assertEquals("com.garsario.ferroalloynet.fileProvider", apkUri.getAuthority());
        assertTrue(apkUri.getPath().endsWith("/metalsnews20.apk"));
    }
}
