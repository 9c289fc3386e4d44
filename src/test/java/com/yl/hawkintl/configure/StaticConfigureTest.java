/*
 * Plain JUnit tests of how StaticConfigure picks server and page URLs. The choice rests on three
 * pieces of static state: its private environment field, a system property naming a local server,
 * and HeaderUserAgentUtility's country field.
 */
package com.yl.hawkintl.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yl.hawkintl.enumeration.AppEnvironment;
import com.yl.hawkintl.utility.HeaderUserAgentUtility;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

public class StaticConfigureTest {

    @After
    public void restore() throws Exception {
        // All three are static and outlive a test, so they are put back to DEBUG, unset and
        // "Canada". Otherwise the next test's expected URLs would depend on run order.
        setEnvironment(AppEnvironment.DEBUG);
        System.clearProperty(StaticConfigure.LOCAL_SERVER_KEY);
        HeaderUserAgentUtility.COUNTRY_OR_LOCATON = "Canada";
    }

    private static void setEnvironment(AppEnvironment environment) throws Exception {
        // The field is private and static, so it is opened by reflection and set with a null
        // target.
        Field field = StaticConfigure.class.getDeclaredField("appEnvironment");
        field.setAccessible(true);
        field.set(null, environment);
    }

    @Test
    public void eachEnvironmentHasItsOwnServerAndTheLocalSettingOverridesIt() throws Exception {
        assertEquals("https://sandboxapi.rideapp.example", StaticConfigure.getServerURL());
        setEnvironment(AppEnvironment.RELEASE);
        assertEquals("https://prodapi.rideapp.example", StaticConfigure.getServerURL());
        setEnvironment(AppEnvironment.SANDBOX);
        assertEquals("", StaticConfigure.getServerURL());
        assertTrue(StaticConfigure.isDebugMode());

        // The local-server property takes precedence over the environment, here SANDBOX, whatever
        // that would give.
        System.setProperty(StaticConfigure.LOCAL_SERVER_KEY, "http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080", StaticConfigure.getServerURL());
    }

    @Test
    public void pagesFollowTheCountryAndTheEnvironment() throws Exception {
        assertTrue(StaticConfigure.getHomeAttentionUrl().startsWith("https://h5apptest.rideapp.example/#/introduction/"));
        // Setting the shared country to "USA" switches the path from introduction/ to
        // introduction_usa/.
        HeaderUserAgentUtility.COUNTRY_OR_LOCATON = "USA";
        assertTrue(StaticConfigure.getHomeAttentionUrl().startsWith("https://h5apptest.rideapp.example/#/introduction_usa/"));
        setEnvironment(AppEnvironment.RELEASE);
        assertTrue(StaticConfigure.getFinishOrderByHandUrl().startsWith("https://h5app.rideapp.example/#/return_bike_usa/"));
        // The agreement takes its country from the caller, not from the shared field.
        assertTrue(StaticConfigure.getUserRegisterUrl("Canada").endsWith("/#/agreement/user_register"));
    }
}
