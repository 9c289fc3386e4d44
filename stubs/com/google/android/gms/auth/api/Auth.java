// Stand-in for Play services' Auth: the real client needs the Play services program on the device,
// which Robolectric lacks. No Google account is ever signed in here, so signing out has nothing to
// clear and always succeeds.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<Status>(new Status(Status.SUCCESS));
        }
    };

    private Auth() {
    }
}
