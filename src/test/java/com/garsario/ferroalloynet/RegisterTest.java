/*
 * Registers a new user through a four-page pager, checking each Next button for its blank-field
 * toast or server error before moving on. Step 2 picks gender and country from dialog spinners and
 * sends their codes. Step 3 needs at least one product and sends the choices joined by a
 * separator. The last page logs the new email in.
 */
package com.garsario.ferroalloynet;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.garsario.ferroalloynet.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: register in four steps with checks, spinners and product choice, then log the new user in. */
public class RegisterTest extends AppTestBase {

    private static final String EMAIL = "new@metals-news.example";

    @Test
    public void registersInFourStepsThenLogsIn() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        ViewPager pager = register.findViewById(R.id.stepViewPager);

        click(register, R.id.registerNextStepOneBtn);
        assertEquals("Email can not be blank", latestToast());
        type(register, R.id.registerEmail, MEMBER);
        type(register, R.id.registerPassword, "new12345");
        click(register, R.id.registerNextStepOneBtn);
        awaitToast("This email has been registered");
        // An email that is already taken keeps the pager on step 1.
        assertEquals(0, pager.getCurrentItem());
        type(register, R.id.registerEmail, EMAIL);
        click(register, R.id.registerNextStepOneBtn);
        await("step 2", () -> pager.getCurrentItem() == 1);

        type(register, R.id.registerFirstName, "Ada");
        type(register, R.id.registerLastName, "Smith");
        type(register, R.id.registerCompanyName, "Smith Alloys");
        click(register, R.id.registerNextStepTwoBtn);
        assertEquals("Tel can not be blank", latestToast());
        type(register, R.id.registerTel, "+86 10 1234567");
        type(register, R.id.registerMob, "13800000000");
        // Item 1 of the gender list is sent as gender=1.
        choose(register, R.id.registerSex, 1);
        TextView country = register.findViewById(R.id.registerCountry);
        // The country spinner fills from the server, so the test waits until it shows a first
        // entry before choosing.
        await("countries", () -> country.getText().length() > 0);
        choose(register, R.id.registerCountry, 1);
        assertEquals("India", country.getText().toString());
        click(register, R.id.registerNextStepTwoBtn);
        await("step 3", () -> pager.getCurrentItem() == 2);
        // lastRequest picks the newest step-2 request, so these checks see the values sent by this
        // Next.
        assertTrue(lastRequest("/register.ashx?step=2&").contains("&gender=1&"));
        assertTrue(lastRequest("/register.ashx?step=2&").contains("&country=IN&"));

        click(register, R.id.registerNextStepThreeBtn);
        assertEquals("Pls choose one product at least you interest", latestToast());
        // The title bar back button moves the pager back one page.
        click(register, R.id.titleBarBackBtn);
        assertEquals(1, pager.getCurrentItem());
        click(register, R.id.registerNextStepTwoBtn);
        await("step 3 again", () -> pager.getCurrentItem() == 2);

        GridView products = register.findViewById(R.id.produceItems);
        await("products", () -> products.getAdapter().getCount() == 6);
        // Laying out the grid creates its child views, so the cells can be clicked.
        layout(products);
        products.getChildAt(0).performClick();
        products.getChildAt(1).performClick();
        // a cell bound again, as on scrolling back, shows the choice; a reused one drops its look
        CheckBox cell = (CheckBox) products.getAdapter().getView(0, null, products);
        assertTrue(cell.isChecked());
        assertEquals(register.getResources().getColor(R.color.white), cell.getCurrentTextColor());
        products.getAdapter().getView(2, cell, products);
        assertFalse(cell.isChecked());
        assertEquals(register.getResources().getColor(R.color.black), cell.getCurrentTextColor());
        click(register, R.id.registerNextStepThreeBtn);
        await("step 4", () -> pager.getCurrentItem() == 3);
        // Everything after alloysSeries= is the product list; %7C is an encoded vertical bar, and
        // the set comparison ignores order.
        String series = lastRequest("/register.ashx?step=3&").replaceAll(".*&alloysSeries=", "");
        assertEquals(new HashSet<>(Arrays.asList("FeSi", "FeMn")), new HashSet<>(Arrays.asList(series.split("%7C"))));

        click(register, R.id.registerGoToLogin);
        awaitDialog("Open gesture password for convenience?");
        // Going to login signs the new user in, which leads to the gesture offer.
        assertEquals(EMAIL, Global.getInstance().getUserBaseInfo().getUserName());
    }

    /**
     * Opens the spinner, whose choices appear in an alert dialog, and clicks the item at that
     * index.
     */
    private void choose(RegisterActivity register, int spinner, int item) {
        click(register, spinner);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Returns the last request that starts with the prefix, or null when none matches.
     */
    private String lastRequest(String prefix) {
        String found = null;
        for (String request : server.requests()) {
            if (request.startsWith(prefix)) {
                found = request;
            }
        }
        return found;
    }
}
