// Stand-in for Play services' InstanceID (GCM registration tokens): the real one needs the Play services
// program on the device and Google's servers, which are not here. One instance per application; its id
// is made at random when the instance is made, and a token is derived from that id, the sender and the
// scope (no network), then kept, so the same question gets the same token from the same instance.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InstanceID {
    private static InstanceID instance;

    private final Context applicationContext;
    private final String id;
    private final Map<String, String> tokens = new HashMap<String, String>();

    private InstanceID(Context applicationContext) {
        this.applicationContext = applicationContext;
        this.id = UUID.randomUUID().toString().replace("-", "");
    }

    /** A new application (each Robolectric test has its own) gets a new instance. */
    public static synchronized InstanceID getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.applicationContext != applicationContext) {
            instance = new InstanceID(applicationContext);
        }
        return instance;
    }

    /**
     * Blocks in the real one (it asks the server), so callers call it off the main thread; here it
     * answers at once. An empty sender is refused with IOException, as the server would refuse it.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (TextUtils.isEmpty(authorizedEntity)) {
            throw new IOException("INVALID_SENDER");
        }
        String key = authorizedEntity + "|" + scope;
        String token = tokens.get(key);
        if (token == null) {
            token = id + ":" + digest(id + "|" + key);
            tokens.put(key, token);
        }
        return token;
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
