/*
 * Starts the main screen with storage and phone-state permissions denied. An explaining dialog
 * comes first, its OK requests all three permissions, and denying them all shows the tips dialog.
 * The back key is then pressed twice: with the drawer open it only closes the drawer, and with the
 * drawer closed it toasts the press-again prompt.
 */
package com.garsario.ferroalloynet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;

import com.garsario.ferroalloynet.activity.MainActivity;
import com.garsario.ferroalloynet.view.XAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** J18: missing permissions are asked for, a denial shows the exit tips; back toasts "press again", or closes an open drawer. */
public class MainScreenKeysAndPermissionsTest extends AppTestBase {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * The trailing space is part of the expected text, which is compared exactly.
     */
    private static final String PRESS_AGAIN = "Press return key again to exit application ";

    @Test
    public void permissionsAreAskedForAndBackClosesDrawerOrAsksToPressAgain() throws Exception {
        // Denied up front so the activity finds them missing when it starts.
        shadowOf(app()).denyPermissions(PERMISSIONS);
        MainActivity main = start(MainActivity.class, new Intent());

        clickButton(awaitDialog("FerroAlloyNet will visit your mobile storage"), XAlertDialog.BUTTON_POSITIVE);
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The same request code must be passed back in onRequestPermissionsResult below.
        assertEquals(0x42, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        int denied = PackageManager.PERMISSION_DENIED;
        // The result is delivered by hand, with one denial per permission in request order.
        main.onRequestPermissionsResult(0x42, request.requestedPermissions, new int[]{denied, denied, denied});
        XAlertDialog tips = awaitDialog("Can't acquire the correct access,");
        assertEquals("Access application", text(tips.getWindow().getDecorView(), R.id.title));

        DrawerLayout drawer = main.findViewById(R.id.mainLayout);
        click(main, R.id.leftItemOpenBtn);
        awaitDrawer(drawer, true);
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        awaitDrawer(drawer, false);
        // Closing the drawer uses up the back key, so no press-again toast appears.
        assertNotEquals(PRESS_AGAIN, latestToast());

        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        awaitToast(PRESS_AGAIN);
    }
}
