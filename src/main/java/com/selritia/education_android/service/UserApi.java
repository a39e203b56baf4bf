/*
 * Retrofit interface for account and payment calls. It covers profile lookup, the SMS code, login
 * and registration, third-party logins, profile field updates, membership plans and payment,
 * balance top-up and certification details. The login, register, password and WeChat calls send
 * form-encoded bodies, and the rest put their arguments in the URL query. Each method returns an
 * RxJava Observable of a response wrapper. Account calls use the education-login path, while
 * membership, balance and certification use education-operation.
 */
package com.selritia.education_android.service;

import com.selritia.education_android.model.BaseListResponse;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.ALiResultBean;
import com.selritia.education_android.model.Bean.AliPayBean;
import com.selritia.education_android.model.Bean.CertificationBean;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.model.Bean.MemberProfile;
import com.selritia.education_android.model.Bean.User;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

//用户相关 APIs
public interface UserApi {

    /**
     * userId is sent under the query key id.
     */
    @POST("education-login/education/users/userInfo")
    Observable<BaseObjectResponse<User>> getUserInfo(@Query("id") int userId);

    /**
     * Only the phone number is sent; the phoneCode parameter of register and updatePassword is
     * where a received code is passed back.
     */
    @POST("education-login/education/users/sendCode")
    Observable<BaseResponse> sendSmsCode(@Query("userPhone") String userPhone);

    @FormUrlEncoded
    @POST("education-login/education/users/login")
    Observable<BaseObjectResponse<User>> login(@Field("userPhone") String userPhone, @Field("userPassword") String userPassword);

    /**
     * Form-encoded like login, with phoneCode added. It returns only a BaseResponse, so no User
     * comes back from registration.
     */
    @FormUrlEncoded
    @POST("education-login/education/users/register")
    Observable<BaseResponse> register(@Field("userPhone") String userPhone, @Field("userPassword") String userPassword, @Field("phoneCode") String phoneCode);

    //微信登录
    @FormUrlEncoded
    @POST("education-login/education/users/weChatLogin")
    Observable<BaseObjectResponse<User>> weChatLogin(@FieldMap Map<String,String> map);

    //阿里登录
    @POST("education-login/education/users/aliLogin")
    Observable<BaseObjectResponse<ALiResultBean>> aliLogin();

    /**
     * The update calls share this path; each sends only its own field, and Retrofit drops null
     * values from the query.
     */
    @POST("education-login/education/users/update")
    Observable<BaseResponse> updateNickname(@Query("userNickname") String userNickname);

    /**
     * Changes the phone through the same update path as the other fields, with no phoneCode,
     * unlike updatePassword.
     */
    @POST("education-login/education/users/update")
    Observable<BaseResponse> updatePhone(@Query("userPhone") String userPhone);

    /**
     * Sends the same three form fields as register, in the request body.
     */
    @FormUrlEncoded
    @POST("education-login/education/users/updatePassword")
    Observable<BaseResponse> updatePassword(@Field("userPhone") String userPhone, @Field("userPassword") String userPassword,@Field("phoneCode") String phoneCode);

    @POST("education-login/education/users/update")
    Observable<BaseResponse> updateAvatar(@Query("userAvatar") String userAvatar);

    @POST("education-login/education/users/update")
    Observable<BaseResponse> updateAlipayId(@Query("alipayUserid") String alipayUserid);

    @POST("education-login/education/users/update")
    Observable<BaseResponse> updateWechat(@Query("userWechat") String userWechat);

    /**
     * Returns a plain list wrapper, not a page, so it takes no page or limit.
     */
    @POST("education-operation/course/memberProfile/list")
    Observable<BaseListResponse<MemberProfile>> listMemberProfiles(@Query("code") String code);

    /**
     * profileId is an int query value, and code and payType are strings passed as given; a null
     * string is left out of the query.
     */
    @POST("education-operation/course/member/payment")
    Observable<BaseObjectResponse<Delivery>> payMemberProfile(@Query("code") String code,@Query("profileId") int profileId,@Query("payType") String payType);

    /**
     * Same path and parameters as payMemberProfile; only the parsed response type differs.
     */
    @POST("education-operation/course/member/payment")
    Observable<BaseObjectResponse<AliPayBean>> payMemberProfileAli(@Query("code") String code,@Query("profileId") int profileId,@Query("payType") String payType);

    /**
     * money is an int, so only whole amounts can be sent; chargeMoneyAli shares this path.
     */
    @POST("education-operation/mall/balance/chargeMoney")
    Observable<BaseObjectResponse<Delivery>> chargeMoney(@Query("money") int money, @Query("payType") String payType);

    //alipay recharge 支付宝
    @POST("education-operation/mall/balance/chargeMoney")
    Observable<BaseObjectResponse<AliPayBean>> chargeMoneyAli(@Query("money") int money,@Query("payType") String payType);

    //课程认证数据
    @POST("education-operation/education/courseentErpriseCertification/details")
    Observable<BaseObjectResponse<CertificationBean>> getCertificationDetails();
}
