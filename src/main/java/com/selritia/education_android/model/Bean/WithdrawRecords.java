package com.selritia.education_android.model.Bean;

/**
 * The gold and the brokerage the user can withdraw; the same fields as BrokerageInfo.
 */
public class WithdrawRecords extends BrokerageInfo {
}
