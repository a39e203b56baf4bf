/*
 * Retrofit interface for brokerage and withdrawal calls. Each method maps to one POST whose
 * arguments go only in the URL query, and each returns an RxJava Observable of a response wrapper.
 * The brokerage calls cover the info summary and the commission log; the withdrawal calls read a
 * gold value, save a request and list past records.
 */
package com.selritia.education_android.service;

import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.BrokerageInfo;
import com.selritia.education_android.model.Bean.Commission;
import com.selritia.education_android.model.Bean.UserEncrypt;
import com.selritia.education_android.model.Bean.Withdraw;
import com.selritia.education_android.model.Bean.WithdrawRecords;
import com.selritia.education_android.model.PageResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface BrokerageApi {

    @POST("education-operation/education/brokerage/info")
    Observable<BaseObjectResponse<BrokerageInfo>> getBrokerageInfo();

    /**
     * This path is under education-login, while the other calls here use education-operation.
     */
    @POST("education-login/education/users/userEncrypt")
    Observable<BaseObjectResponse<UserEncrypt>> getUserEncrypt(@Query("id") int id);

    /**
     * page and limit are sent as plain query values, and the items come back wrapped in a
     * PageResponse.
     */
    @POST("education-operation/education/brokerageLog/list")
    Observable<BaseObjectResponse<PageResponse<Commission>>> listCommissions(@Query("page") int page,@Query("limit") int limit);

    @POST("education-operation/education/withdrawRecords/gold")
    Observable<BaseObjectResponse<WithdrawRecords>> getWithdrawGold();

    /**
     * amount is sent via Float.toString, so ten is sent as 10.0; a null amountProvider is left out
     * of the query.
     */
    @POST("education-operation/education/withdrawRecords/save")
    Observable<BaseResponse> saveWithdraw(@Query("amount") float amount,@Query("amountProvider") String amountProvider);

    /**
     * Paged the same way as listCommissions, with the same page and limit query pair.
     */
    @POST("education-operation/education/withdrawRecords/list")
    Observable<BaseObjectResponse<PageResponse<Withdraw>>> listWithdrawRecords(@Query("page") int page, @Query("limit") int limit);
}
