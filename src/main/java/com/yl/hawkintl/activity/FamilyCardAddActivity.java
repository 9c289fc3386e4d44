/*
 * Adds a member to the family card from the screen's e-mail and nickname fields, once both are
 * non-empty. The confirm button runs addFamilyCard, which shows the loading dialog and posts the
 * body through FamApi. The callback closes the dialog first on every path. It then shows a network
 * error tip when there is no parsed body, or the server's message when code is not 200. Otherwise
 * it acts on obj: 1 posts a FamilyCardEventMessage and closes the screen, and 0 opens the deposit
 * screen with the same body.
 */
package com.yl.hawkintl.activity;

import android.view.View;
import android.widget.EditText;

import com.yl.hawkintl.R;
import com.yl.hawkintl.Retrofit.FamApi;
import com.yl.hawkintl.Retrofit.RetrofitUtils;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.base.BasecallMode;
import com.yl.hawkintl.entiy.FamilyCardAddBody;
import com.yl.hawkintl.entiy.FamilyCardEventMessage;
import com.yl.hawkintl.manager.activity.YLActivityManager;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加亲属资金卡: the member's e-mail and nickname. The server answers 1 when the member is added and
 * 0 when the member's deposit must be paid first, which goes on to the deposit screen.
 */
public class FamilyCardAddActivity extends BaseActivity {

    private EditText edFamilyEmail;
    private EditText edFamilyNickname;

    /**
     * Built once per screen instance against the family card host, so every request from this
     * screen goes to that host.
     */
    private FamApi famApi = RetrofitUtils.getInstance().createApi(FamilyCardActivity.getFamilyCardHost(), FamApi.class);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_family_card_add;
    }

    @Override
    public void initView() {
        edFamilyEmail = findViewById(R.id.ed_family_email);
        edFamilyNickname = findViewById(R.id.ed_family_nickname);
        findViewById(R.id.btn_family_add_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFamilyCard();
            }
        });
    }

    private void addFamilyCard() {
        // The e-mail is checked before the nickname, so with both empty only the e-mail tip shows
        // and nothing is sent.
        if (StringUtility.isEmpty(edFamilyEmail.getText().toString())) {
            ToastUtility.showTip(ResourcesUtility.getString(R.string.please_enter_the_mailbox));
            return;
        }
        if (StringUtility.isEmpty(edFamilyNickname.getText().toString())) {
            ToastUtility.showTip(ResourcesUtility.getString(R.string.please_enter_the_nickname));
            return;
        }
        // Final so the callback can hand this same body on to the deposit screen.
        final FamilyCardAddBody familyCardAddBody = new FamilyCardAddBody(edFamilyEmail.getText().toString(),
                edFamilyNickname.getText().toString());
        showLoadingDialog();
        famApi.getbefamily(familyCardAddBody).enqueue(new Callback<BasecallMode<Integer>>() {
            @Override
            public void onResponse(Call<BasecallMode<Integer>> call, Response<BasecallMode<Integer>> response) {
                dismisLoadingDialog();
                BasecallMode<Integer> body = response.body();
                // Retrofit gives a null body when the answer cannot be parsed or its status is not
                // 2xx, so that case reads as a network error.
                if (body == null) {
                    ToastUtility.showTipForNetworkError();
                } else if (body.getCode() != 200) {
                    ToastUtility.showTip(body.getMessage());
                } else if (body.getObj() == 1) {
                    // Tells the family card list to reload without its loading dialog before this
                    // screen finishes.
                    EventBus.getDefault().post(new FamilyCardEventMessage(false));
                    finish();
                } else if (body.getObj() == 0) {
                    // For an obj other than 1 or 0 no branch runs, and the screen stays open with
                    // the dialog already closed.
                    YLActivityManager.goToDepositActivity(FamilyCardAddActivity.this, false, familyCardAddBody);
                }
            }

            @Override
            public void onFailure(Call<BasecallMode<Integer>> call, Throwable t) {
                dismisLoadingDialog();
                ToastUtility.showTipForNetworkError();
            }
        });
    }
}
