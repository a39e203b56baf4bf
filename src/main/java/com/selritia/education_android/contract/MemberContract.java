/*
 * Declares the plan view callbacks: the MemberProfile list and a Delivery for payment. The error
 * callback's single parameter is named aliPayKey.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.model.Bean.MemberProfile;
import java.util.List;

/**
 * The membership plans with their payment.
 */
public interface MemberContract {

    interface MemberView {
        void showMembers(List<MemberProfile> members);
        void showDelivery(Delivery delivery);
        void showError(String aliPayKey);
    }
}
