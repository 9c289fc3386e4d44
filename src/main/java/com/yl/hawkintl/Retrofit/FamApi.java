/*
 * Declares Retrofit calls for family-card relations and deposits: binding and unbinding a
 * relation, listing children, and charging and refunding a deposit. Each result is wrapped in
 * BasecallMode. The paths are relative, so they resolve against whatever base URL is passed to
 * RetrofitUtils.createApi.
 */
package com.yl.hawkintl.Retrofit;

import com.yl.hawkintl.base.BasecallMode;
import com.yl.hawkintl.entiy.ChargedepositResponse;
import com.yl.hawkintl.entiy.FamilyCardAddBody;
import com.yl.hawkintl.entiy.FamilyrelieveBody;
import com.yl.hawkintl.entiy.FamliychildrenItem;
import com.yl.hawkintl.entiy.UserFamilyPayBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Relieve and refund take the same FamilyrelieveBody as their request body.
 */
public interface FamApi {
    //家庭卡关系
    @POST("v2/users/family/befamily")
    Call<BasecallMode<Integer>> getbefamily(@Body FamilyCardAddBody familyCardAddBody);
    //删除家庭卡关系
    @POST("v2/users/family/relieve")
    Call<BasecallMode<Integer>> befamilyrelieve(@Body FamilyrelieveBody familyrelieveBody);
    //获取家庭卡特定身份的孩子关系
    @GET("v2/users/family/getchildren")
    Call<BasecallMode<List<FamliychildrenItem>>> getchildren();
    //家庭卡充值押金
    @POST("v2/payment/family/chargedeposit")
    Call<BasecallMode<ChargedepositResponse>> familyChargedeposit(@Body UserFamilyPayBody userFamilyPayBody);
    //家庭卡退还押金
    @POST("v2/payment/family/refunddeposit")
    Call<BasecallMode<Integer>> familyRefunddeposit(@Body FamilyrelieveBody familyrelieveBody);
}
