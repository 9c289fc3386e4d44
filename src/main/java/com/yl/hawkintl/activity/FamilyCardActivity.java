/*
 * Lists family cards and lets the user add or delete them. initView registers on EventBus, sets up
 * the RecyclerView and adapter, and loads the list with getchildren through FamApi, whose host
 * comes from getFamilyCardHost. Deleting asks the server to release the member. A reply of 1
 * removes the row at once, while a reply of 0 first calls familyRefunddeposit and removes the row
 * only when that succeeds. A FamilyCardEventMessage with isShow false, posted after a paid family
 * deposit in DepositActivity, reloads the list without the loading dialog.
 */
package com.yl.hawkintl.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.yl.hawkintl.R;
import com.yl.hawkintl.Retrofit.FamApi;
import com.yl.hawkintl.Retrofit.RetrofitUtils;
import com.yl.hawkintl.base.BaseMVPActivity;
import com.yl.hawkintl.base.BasePresenter;
import com.yl.hawkintl.base.BasecallMode;
import com.yl.hawkintl.base.IBaseView;
import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.entiy.FamilyCardEventMessage;
import com.yl.hawkintl.entiy.FamilyrelieveBody;
import com.yl.hawkintl.entiy.FamliychildrenItem;
import com.yl.hawkintl.utility.ToastUtility;
import com.yl.hawkintl.widget.adapter.FamilyCardAdapter;
import com.yl.hawkintl.widget.view.dialog.FamilyCardDeleteDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 亲属资金卡
 */
public class FamilyCardActivity extends BaseMVPActivity {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private FamilyCardAdapter adapter;
    private FamilyCardDeleteDialog familyCardDeleteDialog;
    /**
     * Whether getchildren shows a loading dialog; the first reload event sets it to false, and
     * nothing sets it back.
     */
    private boolean isShow=true;

    /**
     * Built while the activity object is constructed, before onCreate; every server call in this
     * class goes through it.
     */
    private FamApi famApi = RetrofitUtils.getInstance().createApi(getFamilyCardHost(), FamApi.class);

    /**
     * 家庭卡接口地址, also used by FamilyCardAddActivity.
     */
    static String getFamilyCardHost() {
        // Appends "/user/" to the base returned by StaticConfigure.serverOr, so FamApi paths
        // resolve under it; DepositActivity builds its FamApi from the same host.
        return StaticConfigure.serverOr("https://prodapi.rental.example") + "/user/";
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so reload events reach only a live
        // screen.
        EventBus.getDefault().register(this);
        adapter = new FamilyCardAdapter(R.layout.activity_fmaily_card_item);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // A tap on a row's deleter child opens the single shared delete dialog; each tap replaces
        // the dialog's confirm callback, so confirming deletes the row tapped last, by its id and
        // adapter position.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            FamliychildrenItem item = (FamliychildrenItem) adapter.getItem(position);
            if(view.getId()==R.id.deleter){
                if(familyCardDeleteDialog==null){
                    familyCardDeleteDialog=new FamilyCardDeleteDialog(this);
                }
                familyCardDeleteDialog.show();
                familyCardDeleteDialog.setFamilyCardDeleteInter(() -> deleterCard(item.getId(), position));
            }
        });
        getchildren();
    }

    /**
     * Asks the server to release the member. Reply obj 1 closes the dialog and removes the row.
     * Reply obj 0 hands over to familyRefunddeposit with the same id and position, and the dialog
     * stays open meanwhile; any other value changes nothing.
     */
    private void deleterCard(String id, int position) {
        showLoading();
        FamilyrelieveBody familyrelieveBody = new FamilyrelieveBody();
        familyrelieveBody.setId(id);
        Call<BasecallMode<Integer>> call = famApi.befamilyrelieve(familyrelieveBody);
        call.enqueue(new Callback<BasecallMode<Integer>>() {
            @Override
            public void onResponse(Call<BasecallMode<Integer>> call, Response<BasecallMode<Integer>> response) {
                dismisLoadingDialog();
                BasecallMode<Integer> body = response.body();
                // Retrofit gives a null body for a non-2xx HTTP reply; it is shown as a network
                // error.
                if(body == null){
                    ToastUtility.showTipForNetworkError();
                    return;
                }
                if(body.getCode()==200){
                    if(body.getObj()==1){
                        familyCardDeleteDialog.dismiss();
                        adapter.remove(position);
                        adapter.notifyItemRemoved(position);
                    }else if(body.getObj()==0){
                        familyRefunddeposit(id,position);
                    }
                }else{
                    ToastUtility.showTip(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BasecallMode<Integer>> call, Throwable t) {
                dismisLoadingDialog();
                ToastUtility.showTipForNetworkError();
            }
        });


    }

    /**
     * Refunds the member's deposit; on code 200 it closes the dialog if it is still showing and
     * removes the row at the position captured when it was tapped.
     */
    private void familyRefunddeposit(String id, int position) {
        showLoading();
        FamilyrelieveBody familyrelieveBody = new FamilyrelieveBody();
        familyrelieveBody.setId(id);
        Call<BasecallMode<Integer>> call = famApi.familyRefunddeposit(familyrelieveBody);
        call.enqueue(new Callback<BasecallMode<Integer>>() {
            @Override
            public void onResponse(Call<BasecallMode<Integer>> call, Response<BasecallMode<Integer>> response) {
                dismisLoadingDialog();
                BasecallMode<Integer> body = response.body();
                if(body == null){
                    ToastUtility.showTipForNetworkError();
                    return;
                }
                if(body.getCode()==200){
                    if(familyCardDeleteDialog!=null&&familyCardDeleteDialog.isShowing()){
                        familyCardDeleteDialog.dismiss();
                    }
                    adapter.remove(position);
                    adapter.notifyItemRemoved(position);
                }else{
                    ToastUtility.showTip(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BasecallMode<Integer>> call, Throwable t) {
                dismisLoadingDialog();
                ToastUtility.showTipForNetworkError();
            }
        });


    }

    private void getchildren() {
        // Only the first load, or loads before any reload event, show the loading dialog.
        if(isShow){
            showLoading();
        }
        Call<BasecallMode<List<FamliychildrenItem>>> children = famApi.getchildren();
        children.enqueue(new Callback<BasecallMode<List<FamliychildrenItem>>>() {
            @Override
            public void onResponse(Call<BasecallMode<List<FamliychildrenItem>>> call, Response<BasecallMode<List<FamliychildrenItem>>> response) {
                dismisLoadingDialog();
                BasecallMode<List<FamliychildrenItem>> body = response.body();
                // A null body returns without a message, whereas the delete calls show a network
                // error for the same case.
                if(body == null){
                    return;
                }
                if(body.getCode()==200){
                    // Replaces the whole adapter list with the server's list.
                    adapter.setNewData(body.getObj());
                }else{
                    ToastUtility.showTip(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BasecallMode<List<FamliychildrenItem>>> call, Throwable t) {
                dismisLoadingDialog();
                ToastUtility.showTipForNetworkError();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.family_add})
    public void setOnClick(View view){
        switch (view.getId()){
            case R.id.family_add:
                Intent intent=new Intent();
                intent.setClass(this,FamilyCardAddActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void load(FamilyCardEventMessage message) {
        // Runs on the main thread. Only messages whose isShow() is false trigger a reload, and
        // they also switch off the loading dialog for every later load.
        if(message!=null && message.isShow() == false){
            isShow = false;
            getchildren();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fmaily_card;
    }


    @Override
    public IBaseView initMVPView() {
        return null;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
