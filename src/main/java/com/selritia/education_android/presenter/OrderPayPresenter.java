/*
 * Serves a course-class screen through CourseApi: loading a class's info, starting a WeChat or
 * Alipay payment, and saving lesson and study progress. Each method sends one request whose
 * ProgressSubscriber forwards the response to a local handleResponse. Code 200 reaches a view
 * callback. Code 1009 starts the login screen, with a login-expired toast in loadCourseClassInfo
 * and the two progress methods. Any other code toasts the server message. The presenter holds no
 * request state, so calls are independent of each other. The 1009 casts need the context to be an
 * Activity.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CourseApi;
import com.selritia.education_android.contract.CourseClassContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.AliPayBean;
import com.selritia.education_android.model.Bean.CourseClassInfo;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.util.AppUtil;

public class OrderPayPresenter extends BasePresenter {
    private CourseClassContract.CourseClassView view;
    private CourseApi api;


    /**
     * The argument order is view and then context, the reverse of the constructors of the other
     * presenters in this package.
     */
    public OrderPayPresenter(CourseClassContract.CourseClassView view, Context context) {
        super(context);
        this.view = view;
        api = new CourseApi(getLifecycleProvider());
    }

    public void loadCourseClassInfo(int id) {
        api.getCourseClassInfo(new ProgressSubscriber<BaseObjectResponse<CourseClassInfo>>(context, "加载中...", true) {
            @Override
            public void onNext(BaseObjectResponse<CourseClassInfo> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context, e.getMessage());
            }

            public void handleResponse(BaseObjectResponse<CourseClassInfo> response) {
                if (response.getCode() == 200) {
                    view.showCourseClassInfo(response.getData());
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "登录失效，请重新登录");
                    // Unlike BrokeragePresenter, the current Activity is not finished after the
                    // login screen is started.
                    AppUtil.startLoginActivity((Activity) context);
                } else {
                    AppUtil.showToast(context, response.getMsg());

                }
            }
        }, id);
    }

            // type 0: WeChat pay, type 1: Alipay
            public void payByType(final int id, int type){
                // Only type selects the request. The id is passed unchanged to whichever payment
                // request type picks.
                if (type==0){
                    api.requestWeChatPay(new ProgressSubscriber<BaseObjectResponse<Delivery>>(context,"",false) {
                        @Override
                        public void onNext(BaseObjectResponse<Delivery> response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            AppUtil.showToast(context,e.getMessage());
                        }

                        public void handleResponse(BaseObjectResponse<Delivery> response){
                            if (response.getCode()==200){
                                // The Delivery data from the WeChat request goes to the view
                                // unchanged through showDelivery.
                                view.showDelivery(response.getData());
                            }else if (response.getCode()== 1009){
                                AppUtil.startLoginActivity((Activity)context);
                            }else {
                                AppUtil.showToast(context,response.getMsg());
                            }
                        }
                    },id);
                }else if (type==1){
                         api.requestAliPay(new ProgressSubscriber<BaseObjectResponse<AliPayBean>>(context,"",false) {
                             @Override
                             public void onNext(BaseObjectResponse<AliPayBean> response) {
                                 handleResponse(response);
                             }

                             @Override
                             public void onError(Throwable e) {
                                 super.onError(e);
                                 AppUtil.showToast(context,e.getMessage());
                             }

                             public void handleResponse(BaseObjectResponse<AliPayBean> response){
                                 if (response.getCode()==200){
                                     view.showError(response.getData().getAliPayKey());

                                 }else if (response.getCode()== 1009){
                                     AppUtil.startLoginActivity((Activity)context);
                                 }else {
                                     AppUtil.showToast(context,response.getMsg());
                                 }
                             }
                         },id);
                }else {
                    // Any type other than 0 or 1, for example 2 or -1, sends no request and only
                    // shows this toast.
                    AppUtil.showToast(context,"未选择支付方式");
                }
            }
            /**
             * Sends id and the elapsed time in whole seconds to saveLessonProgress. The division
             * truncates, so 1999 ms gives 1 and anything under 1000 ms gives 0. On code 200 the
             * view is told the lesson progress is saved.
             */
            public void saveLessonProgress(int id,long time){
                // milliseconds to seconds
                long duration = time/1000L;
                api.saveLessonProgress(new ProgressSubscriber<BaseResponse>(context,"加载中...",false) {
                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.showToast(context,e.getMessage());
                    }

                    public void handleResponse(BaseResponse response){
                        if (response.getCode()== 200){
                           // Nothing from the response body is passed on; the view only learns
                           // that the save succeeded.
                           view.showLessonProgressSaved();
                        }else if (response.getCode()== 1009){
                            AppUtil.showToast(context,"登录失效，请重新登录");
                            AppUtil.startLoginActivity((Activity)context);
                        }else {
                            AppUtil.showToast(context,response.getMsg());
                        }
                    }
                },id,duration);
            }

            /**
             * Converts time from milliseconds to whole seconds the same way saveLessonProgress
             * does, so 65500 ms gives 65. It then sends status, id, classId and the seconds, in
             * that order.
             */
            public void saveStudyProgress(final int status, int id, int classId, long time){
                // milliseconds to seconds
                long duration = time/1000L;
                api.saveStudyProgress(new ProgressSubscriber<BaseResponse>(context,"加载中...",false) {
                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.showToast(context,e.getMessage());
                    }

                    public void handleResponse(BaseResponse response){
                        if (response.getCode()== 200){
                            // status is final so this handler can pass it back to the view. The
                            // view receives the status the caller sent, not a value taken from the
                            // response.
                            view.showStatus(status);
                        }else if (response.getCode()== 1009){
                            AppUtil.showToast(context,"登录失效，请重新登录");
                            AppUtil.startLoginActivity((Activity)context);
                        }else {
                            // On any code other than 200 or 1009, showStatus is not called, so the
                            // view keeps its previous status.
                            AppUtil.showToast(context,response.getMsg() );

                        }
                    }
                },status,id,classId,duration);
            }

        }
