/*
 * Declares one view interface of three no-argument callbacks, one for each kind of address change.
 */
package com.selritia.education_android.contract;

/**
 * The address edit screen: the result of an add, update or delete.
 */
public interface AccountContract {

    interface AccountView {
        void showAddressAdded();
        void showAddressUpdated();
        void showAddressDeleted();
    }
}
