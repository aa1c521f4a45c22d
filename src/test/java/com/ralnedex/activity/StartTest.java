package com.ralnedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import com.ralnedex.R;
import com.ralnedex.stubs.ApiStandIn;
import com.ralnedex.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start and registration, and the search form's empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ApiStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = AppHost.startStandIn();
    }

    @After
    public void tearDown() {
        // Stopping also clears the proxy properties, so the next test does not reach a closed port
        // by accident.
        standIn.stop();
    }

    private SharedPreferences prefs() {
        // Must name the same preferences file the app uses, or seeding and reading back would miss
        // it; 0 is private mode.
        return RuntimeEnvironment.getApplication().getSharedPreferences("AppReg", 0);
    }

    @Test
    public void savedRegistrationIsReadBackAndNothingRegisters() throws Exception {
        // commit() writes synchronously, so the values are in place before launch reads them.
        prefs().edit().putString("regNo", "02:00:00:00").putString("apiKey", "k1")
                .putString("apiPassword", "p1").commit();
        IconSearchActivity search = AppHost.launch();

        assertEquals(3, ((Spinner) search.findViewById(R.id.spinnerType1)).getCount());
        assertEquals(46, ((Spinner) search.findViewById(R.id.spinnerType2)).getCount());
        assertEquals("k1", Constants.apiKey);
        assertEquals("p1", Constants.apiPassword);
        // With a saved key the app sends no request at all, not even a registration.
        assertTrue(standIn.requests.isEmpty());

        search.findViewById(R.id.btnSearch).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstStartRegistersWithTheMacPrefix() throws Exception {
        AppHost.launch();
        AppHost.waitFor(() -> !Constants.apiKey.isEmpty());

        assertEquals("02:00:00:00", prefs().getString("regNo", ""));
        assertEquals(Constants.apiKey, prefs().getString("apiKey", ""));
        assertEquals(Constants.apiPassword, prefs().getString("apiPassword", ""));
        // The colons travel URL-encoded, each as %3A.
        assertTrue(standIn.requests.get(0).endsWith("regNo=02%3A00%3A00%3A00"));
    }

    @Test
    public void refusedRegistrationShowsItsMessageAndSavesNothing() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setMacAddress(null);
        AppHost.launch();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("注册号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("apiKey", ""));
        assertEquals("", Constants.apiKey);
    }

    @Test
    public void failedRegistrationRequestSaysSoAndSavesNothing() throws Exception {
        // Read the port before stop(), which clears it; pointing the proxy back at the stopped
        // server makes the registration request fail to connect.
        String port = System.getProperty("http.proxyPort");
        standIn.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        AppHost.launch();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("注册失败!", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("apiKey", ""));
    }
}
