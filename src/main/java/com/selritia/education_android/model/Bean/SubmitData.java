/*
 * Groups an OrderBean, an AddressBean and two coupon strings, couponType and userCoupon. OrderBean
 * holds an order's own values together with smaller nested classes: one for the user's balance,
 * one for the payment balance, and several that declare no fields. It also holds a list of
 * ProductsBean. Most members are reached through plain getters and setters that store and return
 * references unchanged, so nothing is copied or validated. Any unset object field reads as null.
 */
package com.selritia.education_android.model.Bean;

import java.util.List;

public class SubmitData {

    private OrderBean order;
    /**
     * couponType and userCoupon are separate strings; the class neither parses them nor checks one
     * against the other.
     */
    private String couponType;
    private AddressBean address;
    private String userCoupon;

    public String getUserCoupon() {
        return userCoupon;
    }

    public void setUserCoupon(String userCoupon) {
        this.userCoupon = userCoupon;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Static nested, so an OrderBean can be created without a SubmitData instance. Its int fields
     * read as 0 until set, and its String, object and list fields as null.
     */
    public static class OrderBean {

        private int id;
        private String orderSn;
        private int userId;
        private String shippingAddress;
        /**
         * orderCondition, isAppraise, isFirstOrder and isDeleted are ints rather than booleans, so
         * any int is accepted; the class gives no meaning to particular values.
         */
        private int orderCondition;
        private int isAppraise;
        private String bestTime;
        private String orderRemark;
        private String adminRemark;
        /**
         * productAmount, foodBoxPrice, shippingFee and orderFee are independent ints. orderFee is
         * not computed from the other three, and setting one leaves the rest unchanged.
         */
        private int productAmount;
        private int foodBoxPrice;
        private int shippingFee;
        private int orderFee;
        private int numerical;
        private int isFirstOrder;
        /**
         * createdAt and updatedAt are kept as strings and never parsed, so any format, or an empty
         * string, is stored as is.
         */
        private String createdAt;
        private String updatedAt;
        private int isDeleted;
        private UsersBean users;
        private OrderStatusEntityBean orderStatusEntity;
        private PaymentsBean payments;
        private OrderPackagesBean orderPackages;
        private CouponslogBean couponslog;
        private OrderExpressBean orderExpress;
        /**
         * orderCode and orderCodeDescribe are set separately; nothing keeps the describing text in
         * step with the number.
         */
        private int orderCode;
        private String orderCodeDescribe;
        private UserAddressBean userAddress;
        /**
         * Holds the list reference passed to setOrderProducts, and getOrderProducts returns that
         * same list. Adding to the list therefore changes the order's products, and the field is
         * null until set.
         */
        private List<ProductsBean> orderProducts;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getShippingAddress() {
            return shippingAddress;
        }

        public void setShippingAddress(String shippingAddress) {
            this.shippingAddress = shippingAddress;
        }

        public int getOrderCondition() {
            return orderCondition;
        }

        public void setOrderCondition(int orderCondition) {
            this.orderCondition = orderCondition;
        }

        public int getIsAppraise() {
            return isAppraise;
        }

        public void setIsAppraise(int isAppraise) {
            this.isAppraise = isAppraise;
        }

        public String getBestTime() {
            return bestTime;
        }

        public void setBestTime(String bestTime) {
            this.bestTime = bestTime;
        }

        public String getOrderRemark() {
            return orderRemark;
        }

        public void setOrderRemark(String orderRemark) {
            this.orderRemark = orderRemark;
        }

        public String getAdminRemark() {
            return adminRemark;
        }

        public void setAdminRemark(String adminRemark) {
            this.adminRemark = adminRemark;
        }

        public int getProductAmount() {
            return productAmount;
        }

        public void setProductAmount(int productAmount) {
            this.productAmount = productAmount;
        }

        public int getFoodBoxPrice() {
            return foodBoxPrice;
        }

        public void setFoodBoxPrice(int foodBoxPrice) {
            this.foodBoxPrice = foodBoxPrice;
        }

        public int getShippingFee() {
            return shippingFee;
        }

        public void setShippingFee(int shippingFee) {
            this.shippingFee = shippingFee;
        }

        public int getOrderFee() {
            return orderFee;
        }

        public void setOrderFee(int orderFee) {
            this.orderFee = orderFee;
        }

        public int getNumerical() {
            return numerical;
        }

        public void setNumerical(int numerical) {
            this.numerical = numerical;
        }

        public int getIsFirstOrder() {
            return isFirstOrder;
        }

        public void setIsFirstOrder(int isFirstOrder) {
            this.isFirstOrder = isFirstOrder;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        /**
         * Returns null until setUsers is called, so calling getUsers().getUserBalance() on a fresh
         * OrderBean throws NullPointerException. getPayments and the other nested getters behave
         * the same way.
         */
        public UsersBean getUsers() {
            return users;
        }

        public void setUsers(UsersBean users) {
            this.users = users;
        }

        public OrderStatusEntityBean getOrderStatusEntity() {
            return orderStatusEntity;
        }

        public void setOrderStatusEntity(OrderStatusEntityBean orderStatusEntity) {
            this.orderStatusEntity = orderStatusEntity;
        }

        public PaymentsBean getPayments() {
            return payments;
        }

        public void setPayments(PaymentsBean payments) {
            this.payments = payments;
        }

        public OrderPackagesBean getOrderPackages() {
            return orderPackages;
        }

        public void setOrderPackages(OrderPackagesBean orderPackages) {
            this.orderPackages = orderPackages;
        }

        public CouponslogBean getCouponslog() {
            return couponslog;
        }

        public void setCouponslog(CouponslogBean couponslog) {
            this.couponslog = couponslog;
        }

        public OrderExpressBean getOrderExpress() {
            return orderExpress;
        }

        public void setOrderExpress(OrderExpressBean orderExpress) {
            this.orderExpress = orderExpress;
        }

        public int getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(int orderCode) {
            this.orderCode = orderCode;
        }

        public String getOrderCodeDescribe() {
            return orderCodeDescribe;
        }

        public void setOrderCodeDescribe(String orderCodeDescribe) {
            this.orderCodeDescribe = orderCodeDescribe;
        }

        public UserAddressBean getUserAddress() {
            return userAddress;
        }

        public void setUserAddress(UserAddressBean userAddress) {
            this.userAddress = userAddress;
        }

        public List<ProductsBean> getOrderProducts() {
            return orderProducts;
        }

        public void setOrderProducts(List<ProductsBean> orderProducts) {
            this.orderProducts = orderProducts;
        }

        /**
         * Its one field is a double, unlike the int amounts in OrderBean, so a fractional balance
         * such as 12.5 is kept.
         */
        public static class UsersBean {

            private double userBalance;

            public double getUserBalance() {
                return userBalance;
            }

            public void setUserBalance(double userBalance) {
                this.userBalance = userBalance;
            }
        }

        /**
         * The balance part of the order's payment.
         */
        public static class PaymentsBean {
            /**
             * Has no setter, and nothing in this class assigns it, so it reads as 0.0 unless
             * something writes the field directly.
             */
            private double paymentsBalance;

            public double getPaymentsBalance() {
                return paymentsBalance;
            }
        }

        /**
         * Declares no members, so an instance carries no data. The same holds for
         * OrderPackagesBean, CouponslogBean, OrderExpressBean and UserAddressBean below; their
         * getters in OrderBean return only the reference that was set, or null.
         */
        public static class OrderStatusEntityBean {
        }

        public static class OrderPackagesBean {
        }

        public static class CouponslogBean {
        }

        public static class OrderExpressBean {
        }

        public static class UserAddressBean {
        }

    }
}
