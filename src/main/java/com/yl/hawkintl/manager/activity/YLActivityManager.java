/*
 * Opens the app's main and deposit screens. The deposit path shows a blocking loading dialog and
 * asks the shared network task for recharge-back data. It stores the deposit amount locally and
 * opens the deposit screen only when both the request and its response code succeed. A failed
 * response code shows the server message as a toast, and a failed request just closes the dialog.
 */
package com.yl.hawkintl.manager.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.DepositActivity;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.entiy.FamilyCardAddBody;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.network.data.response.RechargeBackResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.ToastUtility;

public class YLActivityManager {

	private static YLActivityManager mInstance;

	/**
	 * One NetworkTask is shared by every call, since it is static; each call has its own loading
	 * dialog.
	 */
	private static NetworkTask task = new NetworkTask();

	public static YLActivityManager getInstance() {
		if (mInstance == null)
			mInstance = new YLActivityManager();
		return mInstance;
	}

	public static void goToMainActivity(Context context, boolean isReset) {
		Intent intent = new Intent(context, MainActivity.class);
		// When isReset is true, the whole back stack is cleared so MainActivity becomes the only
		// screen. When it is false, an existing MainActivity is reused and the activities above it
		// are finished.
		if (isReset) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		intent.putExtra("isReset", isReset);
		context.startActivity(intent);
	}

	public static void goToDepositActivity(final Context context, final boolean isWallet, final FamilyCardAddBody familyCardAddBody) {
		// The dialog is indeterminate and cannot be cancelled, so the user waits until the
		// callback closes it.
		final ProgressDialog mLoadingDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.network_loading_text), true, false);
		task.rechargeBack(null, new INetworkTaskResult<RechargeBackResponseData>() {
			@Override
			public void onNetworkTaskResult(NetworkTaskResult result, RechargeBackResponseData response) {
				// 关闭Loading弹框
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.cancel();
				}
				if (result == NetworkTaskResult.SUCCESS) {
					if (response.isSuccessCode()) {
						if (response instanceof RechargeBackResponseData) {
							LocalDataHelper.saveUserDeposit(response.obj.depositInfoResponse.amount);
							Intent intent = new Intent(context, DepositActivity.class);
							intent.putExtra("amount", response.obj.depositInfoResponse.amount);
							// Wallet top-ups store the returned currency. Otherwise the family
							// card body is passed on to the deposit screen.
							if (isWallet) {
								LocalDataHelper.saveUserCurrency(response.obj.depositInfoResponse.currency);
							} else {
								intent.putExtra("familyCardAddBody", familyCardAddBody);
							}
							intent.putExtra("isWallet", isWallet);
							context.startActivity(intent);
						}
					} else {
						ToastUtility.showTip(response.getMsg());
					}
				}
			}

			@Override
			public Class responseType() {
				return RechargeBackResponseData.class;
			}
		});
	}
}
