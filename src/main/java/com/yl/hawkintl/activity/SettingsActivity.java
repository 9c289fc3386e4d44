/*
 * Settings screen with two actions: clearing the cache with a confirmation tip, and signing out
 * after an alert dialog. Sign-out removes the stored user info, calls LocalDataHelper.changeFirst
 * and opens the main activity. It then signs out of Google through the session's GoogleApiClient,
 * resets Intercom and logs out of Facebook. The activity is a Google connection-failure listener
 * but ignores failures.
 */
package com.yl.hawkintl.activity;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.manager.UserSessionManager;
import com.yl.hawkintl.manager.activity.YLActivityManager;
import com.yl.hawkintl.manager.cache.CacheManager;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.utility.AlertUtility;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.ToastUtility;

import io.intercom.android.sdk.Intercom;

public class SettingsActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Built when the activity is constructed, using the application context; revokeAccess uses its
     * googleApiClient.
     */
    private UserSessionManager session = new UserSessionManager(MainApplication.getContext());
    @Override
    public int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_clean_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip appears right after removeAllCache returns, without checking any result.
                CacheManager.removeAllCache();
                ToastUtility.showTip(getResources().getString(R.string.settings_activity_clean_cache_success_tip));
            }
        });
        Button btnSignOut = findViewById(R.id.btn_sign_out);
        btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button itself signs nothing out; handleSignOut runs only from the dialog's
                // listener.
                AlertUtility.createAlertDialog(SettingsActivity.this, ResourcesUtility.getString(R.string.sign_out)
                        , ResourcesUtility.getString(R.string.reday_to_log_out), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleSignOut();
                    }
                }).show();
            }
        });
    }

    /**
     * 退出登录
     */
    private void handleSignOut() {
        // Local user data is removed before navigating and before the third-party sign-outs below.
        UserManager.getInstance().removeUserInfo();
        LocalDataHelper.changeFirst();
        YLActivityManager.goToMainActivity(this, true);
        // The Google sign-out runs after navigation starts, and its outcome is not awaited.
        revokeAccess();
        Intercom.client().reset();//清除Intercom缓存的数据

        // The Facebook SDK is initialized before LoginManager is used to log out.
        FacebookSdk.sdkInitialize(this);
        LoginManager.getInstance().logOut();
    }

    /**
     * 清除和google三方登录的关联数据
     */
    private void revokeAccess() {
        // The callback is empty, so the Google sign-out status is ignored.
        Auth.GoogleSignInApi.signOut(session.googleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                    }
                });
    }

    /**
     * Connection failures are ignored here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
