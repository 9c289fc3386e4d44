/*
 * Signs in through NetworkTask against the backend and checks three things: the token from the
 * response header is stored but not printed, it is sent with the next request, and
 * handleTokenInvalid swaps the stored token for a new one.
 */
package com.yl.hawkintl.network.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.manager.token.TokenManager;
import com.yl.hawkintl.network.data.request.LoginRequest;
import com.yl.hawkintl.network.data.response.SignUpResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import standin.backend.Store;

public class TokenAdoptionTest extends AppTestBase {

    /**
     * Stores each response in the reference, so a test can wait until it is no longer null, and
     * responseType makes the task parse the body as SignUpResponseData.
     */
    private static INetworkTaskResult<SignUpResponseData> into(final AtomicReference<SignUpResponseData> answer) {
        return new INetworkTaskResult<SignUpResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, SignUpResponseData responseData) {
                answer.set(responseData);
            }

            @Override
            public Class<SignUpResponseData> responseType() {
                return SignUpResponseData.class;
            }
        };
    }

    @Test
    public void theTokenInTheResponseHeaderIsKeptAndSentAfterwards() {
        backend.addUser("rider@example.com", "0123456789ab", Store.REALNAMED, 0, 0);
        AtomicReference<SignUpResponseData> login = new AtomicReference<SignUpResponseData>();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures everything printed during login, and the finally restores System.out even if
        // the wait fails.
        System.setOut(new PrintStream(printed, true));
        try {
            new NetworkTask().login(new LoginRequest("rider@example.com", "0123456789ab"), null, into(login));
            waitUntil(() -> login.get() != null);
        } finally {
            System.setOut(out);
        }
        assertNotNull(TokenManager.getInstance().getToken());
        // The header's token is kept, not printed.
        assertTrue(printed.toString().toUpperCase().contains("X-TOKEN"));
        assertFalse(printed.toString().contains(TokenManager.getInstance().getToken()));

        AtomicReference<SignUpResponseData> myInfo = new AtomicReference<SignUpResponseData>();
        // A 200 with the rider's email shows that the request carried the kept token.
        new NetworkTask().userInfo(null, into(myInfo));
        waitUntil(() -> myInfo.get() != null);
        assertEquals(200, myInfo.get().code);
        assertEquals("rider@example.com", myInfo.get().obj.email);
    }

    @Test
    public void aRefreshReplacesTheStoredToken() {
        String token = backend.addUser("rider@example.com", "0123456789ab", Store.REALNAMED, 0, 0);
        // Starts from the token that the backend issued for this user.
        TokenManager.getInstance().setToken(token);
        NetworkHelper.handleTokenInvalid();
        // The refresh answers asynchronously, so the test waits for the stored token to change.
        waitUntil(() -> !token.equals(TokenManager.getInstance().getToken()));
        assertNotEquals(token, TokenManager.getInstance().getToken());
    }
}
