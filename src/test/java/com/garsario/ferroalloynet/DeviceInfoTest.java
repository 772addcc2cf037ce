/*
 * Logs a member in, then takes the first device record the server received and checks it: a
 * non-empty guid and device type, platform android, app version 1.0 and the member's user id 1001.
 */
package com.garsario.ferroalloynet;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J16: after a login, Device.ashx receives the device, platform, app version and user id. */
public class DeviceInfoTest extends AppTestBase {

    @Test
    public void loginSendsDeviceInfo() throws Exception {
        logIn(MEMBER, MEMBER_PASSWORD);
        Map<String, String> device = await("device record", () -> server.deviceRecords().isEmpty() ? null : server.deviceRecords().get(0));
        assertFalse(device.get("guid").isEmpty());
        // trim() makes a device type of only spaces fail as well as an empty one.
        assertFalse(device.get("DeviceType").trim().isEmpty());
        assertEquals("android", device.get("PlatformType"));
        assertEquals("1.0", device.get("AppVersion"));
        assertEquals("1001", device.get("AttachMemberId"));
    }
}
