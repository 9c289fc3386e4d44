// Stand-in for Play services' Api (the handle given to GoogleApiClient.Builder.addApi): the real client
// needs the Play services program on the device, which Robolectric lacks. ApiOptions.HasOptions is named
// by Braintree's BraintreeFragment (Google Pay's Wallet options): the class must load for PayPal to run.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Api{" + name + "}";
    }

    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }
    }
}
