/*
 * Opens one company screen twice. Logged out, the member dialog offers Register and Log in; Log in
 * starts the login screen, and no /CompanyInfo.ashx request goes out. Logged in, every detail view
 * must equal the matching field of that company's record in /api-data.json. The profile HTML must
 * be exactly what the WebView was given, and a mailto link that no app handles must toast. company
 * looks the record up by CompanyId, so the expected values follow the file rather than strings
 * repeated in the test.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.garsario.ferroalloynet.activity.CompanyInfoActivity;
import com.garsario.ferroalloynet.activity.LoginActivity;
import com.garsario.ferroalloynet.view.XAlertDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: a company's page: the member prompt when logged out, every detail and the profile HTML when logged in. */
public class CompanyInfoTest extends AppTestBase {

    @Test
    public void promptsVisitorsAndShowsMembersTheCompany() throws Exception {
        Intent intent = new Intent(app(), CompanyInfoActivity.class)
                .putExtra("companyid", 4007).putExtra("companyName", "Nordic Silicon Metals AS");
        CompanyInfoActivity visitor = start(CompanyInfoActivity.class, intent);
        XAlertDialog prompt = awaitDialog("The content is only available for member");
        assertEquals("Register", prompt.getButton(XAlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Log in", prompt.getButton(XAlertDialog.BUTTON_POSITIVE).getText().toString());
        clickButton(prompt, XAlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), nextStarted(visitor).getComponent().getClassName());
        // The prompt comes instead of the request: nothing is asked of the server before login.
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("/CompanyInfo.ashx")));

        logIn(MEMBER, MEMBER_PASSWORD);
        CompanyInfoActivity info = start(CompanyInfoActivity.class, intent);
        await("details", () -> info.findViewById(R.id.companyInfoTotalLayout).getVisibility() == View.VISIBLE);
        JsonObject company = company(4007);
        // views and fields are parallel arrays, so views[i] must show fields[i]. "Name" appears
        // twice because both the heading and the name row show that field.
        int[] views = {R.id.companyNameText, R.id.companyDate, R.id.companyInfoName, R.id.companyInfoLeader,
                R.id.companyInfoCountryRegion, R.id.companyInfoProvinceState, R.id.companyInfoCity,
                R.id.companyInfoStreetAddress, R.id.companyInfoTelephone, R.id.companyInfoFax,
                R.id.companyInfoMobilePhone, R.id.companyInfoURL, R.id.companyInfoEmail, R.id.companyInfoContact};
        String[] fields = {"Name", "CreateDate", "Name", "Leader", "Country", "State", "City", "Address", "TelPhone",
                "Fax", "MobilePhone", "WebUrl", "Email", "Contact"};
        for (int i = 0; i < views.length; i++) {
            // The field name is passed as the message, so a failure says which pair differed.
            assertEquals(fields[i], company.get(fields[i]).getAsString(), text(info.getWindow().getDecorView(), views[i]));
        }
        WebView profile = info.findViewById(R.id.companyIntroduction);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(profile).getLastLoadDataWithBaseURL();
        assertNotNull("profile loaded", loaded);
        assertEquals(company.get("Profile").getAsString(), loaded.data);

        // Makes Robolectric throw for intents that no activity resolves, so the mailto link has to
        // fall back to the toast.
        shadowOf(app()).checkActivities(true);
        assertTrue(shadowOf(profile).getWebViewClient().shouldOverrideUrlLoading(profile, "mailto:" + company.get("Email").getAsString()));
        assertEquals("No app on this phone opens this link", latestToast());
    }

    /** The stand-in's record of the company. */
    private static JsonObject company(int id) throws Exception {
        // Read from the root of the test classpath. If no entry in "companies" matches the id, the
        // loop ends in an AssertionError rather than returning null.
        try (Reader in = new InputStreamReader(CompanyInfoTest.class.getResourceAsStream("/api-data.json"), StandardCharsets.UTF_8)) {
            for (JsonElement company : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("companies")) {
                if (company.getAsJsonObject().get("CompanyId").getAsInt() == id) {
                    return company.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no company " + id);
    }
}
