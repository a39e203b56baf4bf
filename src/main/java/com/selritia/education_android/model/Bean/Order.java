package com.selritia.education_android.model.Bean;

/**
 * A row of the order list; the same fields as the order of SubmitData.
 */
public class Order extends SubmitData.OrderBean {
}
