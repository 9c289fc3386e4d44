/*
 * Checks how NetworkHelper builds request urls once the LOCAL_SERVER_KEY system property points
 * them at a local address; restore clears the property so it does not leak into other tests.
 */
package com.yl.hawkintl.network.helper;

import static org.junit.Assert.assertEquals;

import com.yl.hawkintl.configure.StaticConfigure;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetworkHelperTest {

    @Before
    public void pointAtThisMachine() {
        System.setProperty(StaticConfigure.LOCAL_SERVER_KEY, "http://127.0.0.1:9");
    }

    @After
    public void restore() {
        System.clearProperty(StaticConfigure.LOCAL_SERVER_KEY);
    }

    @Test
    public void urlsTakeTheModuleTheFirstVersionAndTheQueryInOrder() throws Exception {
        assertEquals("http://127.0.0.1:9/user/v2/users/login", NetworkHelper.buildFormatURL("users/login", "user"));
        // With version arguments 3 and 5, the url takes the first one, v3.
        assertEquals("http://127.0.0.1:9/order/v3/orders/7/force/close",
                NetworkHelper.buildFormatURL("orders/7/force/close", null, "order", 3, 5));

        JSONObject query = new JSONObject();
        query.put("lat", 48.5);
        // An entry with an empty key is dropped from the query, and the other entries keep their
        // order.
        query.put("", "dropped");
        query.put("r", 1000);
        assertEquals("http://127.0.0.1:9/lockw/v2/lock/search-around?lat=48.5&r=1000",
                NetworkHelper.buildFormatURL("lock/search-around", query, "lockw"));
    }

    @Test
    public void directionsGoToTheSameServer() {
        // Directions requests share the local base, under /maps/api/directions/.
        assertEquals("http://127.0.0.1:9/maps/api/directions/json?a=1", NetworkHelper.getGoogleRequestURL("json?a=1"));
    }
}
