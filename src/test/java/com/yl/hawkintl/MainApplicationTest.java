/*
 * Checks that Robolectric starts the manifest's application and that its onCreate runs to the end,
 * judged by the singleton, the version string and the Intercom client.
 */
package com.yl.hawkintl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.yl.hawkintl.base.MainApplication;

import io.intercom.android.sdk.Intercom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void theApplicationFromTheManifestReachesTheEndOfOnCreate() {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
        assertEquals("1.0.0", MainApplication.appVersion);
        // Intercom is set up last: its client exists only when onCreate ran through.
        assertNotNull(Intercom.client());
    }
}
