/*
 * Declares the submit view callbacks. Two deliver the SubmitData, one of them with an extra int
 * deduction. Two pair their payload, a Delivery or a key string, with the order number.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.model.Bean.SubmitData;

/**
 * The order submit screen.
 */
public interface OrderSubmitContract {

    interface OrderSubmitView {
        void showSubmitResult(SubmitData submitData);
        void showDelivery(Delivery delivery, String orderSn);
        void showPayInfo(String aliPayKey, String orderSn);
        void showSubmitResultWithCode(SubmitData submitData, int deduction);
    }
}
