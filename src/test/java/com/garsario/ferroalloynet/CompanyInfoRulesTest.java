/*
 * Checks how the company screen reacts to each kind of answer. With a dropped session it logs in
 * again from the saved user and repeats the request. An inactive account gets the activation tip,
 * an unknown company toasts the server's message, and a stopped server toasts a failure. In each
 * failing case the details layout stays hidden.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.view.View;

import com.garsario.ferroalloynet.activity.CompanyInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J9 rules: the company page's answers by errCode: 3 logs in again from the saved user, -1 activation tip, other codes and failures toast. */
public class CompanyInfoRulesTest extends AppTestBase {

    @Test
    public void anExpiredSessionLogsInAgainFromTheSavedUserAndRetries() throws Exception {
        logIn(MEMBER, MEMBER_PASSWORD);
        // Clearing the cookies after a good login drops the session, so the first company request
        // gets the expired answer.
        Global.getInstance().setCookieList(null);
        CompanyInfoActivity info = show(4001);
        await("details", () -> info.findViewById(R.id.companyInfoTotalLayout).getVisibility() == View.VISIBLE);
        assertEquals("Ningxia Sunrise Ferroalloy Co., Ltd.", text(info.getWindow().getDecorView(), R.id.companyNameText));
        // asked again once, after the login from the saved user has answered
        assertEquals(2, count("/CompanyInfo.ashx?companyid=4001"));
        // Two signins: one from logIn, one from the screen's login from the saved user.
        assertEquals(2, count("/signin.ashx?userName=member%40metals-news.example&password=a5c9f043097a021d5b0557d4c3112bd7"));
    }

    @Test
    public void aNotActivatedAccountSeesTheActivationTip() throws Exception {
        logIn("inactive@metals-news.example", "inactive123");
        CompanyInfoActivity info = show(4001);
        await("activation tip", () -> info.findViewById(R.id.emailActivationTipLayout).getVisibility() == View.VISIBLE);
        assertEquals("Please activate your account from the email sent to inactive@metals-news.example",
                text(info.getWindow().getDecorView(), R.id.emailActivationCancelTip));
        assertEquals(View.GONE, info.findViewById(R.id.companyInfoTotalLayout).getVisibility());
    }

    @Test
    public void anotherCodeToastsTheServersMessage() throws Exception {
        logIn(MEMBER, MEMBER_PASSWORD);
        // 9999 has no company, so the screen gets the answer whose message is toasted.
        CompanyInfoActivity info = show(9999);
        awaitToast("The company does not exist");
        assertEquals(View.GONE, info.findViewById(R.id.companyInfoTotalLayout).getVisibility());
    }

    @Test
    public void aNetworkFailureToasts() throws Exception {
        logIn(MEMBER, MEMBER_PASSWORD);
        server.stop();
        CompanyInfoActivity info = show(4001);
        awaitToast("Failed, pls try later");
        assertEquals(View.GONE, info.findViewById(R.id.companyInfoTotalLayout).getVisibility());
    }

    private static CompanyInfoActivity show(int companyId) {
        // The name extra is only a label built from the id.
        return start(CompanyInfoActivity.class, new Intent(app(), CompanyInfoActivity.class)
                .putExtra("companyid", companyId).putExtra("companyName", "Company " + companyId));
    }

    private long count(String request) {
        // Matches whole request strings, so the same path with another query string is not
        // counted.
        return server.requests().stream().filter(request::equals).count();
    }
}
