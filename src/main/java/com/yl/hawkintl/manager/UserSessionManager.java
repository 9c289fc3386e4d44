package com.yl.hawkintl.manager;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Holds the Google API client that Google sign-in used, so that sign-out can reach it.
 */
public class UserSessionManager {

    public GoogleApiClient googleApiClient;

    public UserSessionManager(Context context) {
        googleApiClient = new GoogleApiClient.Builder(context).build();
        googleApiClient.connect();
    }
}
