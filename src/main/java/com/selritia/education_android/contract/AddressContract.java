/*
 * Declares a view interface with a single callback that receives the whole list of AddressBean
 * items at once.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.AddressBean;
import java.util.List;

/**
 * The address list.
 */
public interface AddressContract {

    interface AddressView {
        void showAddresses(List<AddressBean> addresses);
    }
}
