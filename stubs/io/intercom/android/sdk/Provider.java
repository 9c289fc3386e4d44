// Stand-in for Intercom's Provider: the real SDK is only served in AndroidX form.
package io.intercom.android.sdk;

public interface Provider<T> {
    T get();
}
