/*
 * Draws an order card: creation time, status text, a nested product list, order number, an
 * optional discount row, the total quantity, the fee, and two buttons. Deleting, paying and
 * confirming receipt only post RxBus events, so the subscribers decide what happens. The logistics
 * button opens LogisticsActivity directly. Each branch of the order-code chain sets visibility and
 * click handlers for both buttons, because holders are reused and would otherwise keep the
 * previous order's state.
 */
package com.selritia.education_android.ui.item;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritia.education_android.R;
import com.selritia.education_android.adapter.SubmitGoodsAdapter;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.OrderCancelEvent;
import com.selritia.education_android.eventbus.event.OrderPayEvent;
import com.selritia.education_android.eventbus.event.ReceiptConfirmEvent;
import com.selritia.education_android.model.Bean.Order;
import com.selritia.education_android.ui.activity.LogisticsActivity;
import com.selritia.education_android.ui.widget.multitypeview.ItemViewBinder;
import com.selritia.education_android.util.FormatUtil;

/**
 * Draws an Order with its product sublist, totals and two action buttons. The order code decides
 * the buttons' labels and handlers. listType goes out with each OrderCancelEvent so the subscriber can
 * tell which list posted them.
 */
public class OrderListProvider extends ItemViewBinder<Order> {
    private Context context;
    private int listType;

    /**
     * listType is copied into each OrderCancelEvent and into no other event.
     */
    public OrderListProvider(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_order_list, parent, false);
        return new OrderListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Order item, final int position) {
        final OrderListHolder orderListHolder = (OrderListHolder) holder;
        orderListHolder.createdAtText.setText(item.getCreatedAt());
        orderListHolder.statusText.setText(item.getOrderCodeDescribe());
        // The products list gets its own layout manager and adapter on every bind.
        orderListHolder.productsList.setLayoutManager(new LinearLayoutManager(context));
        orderListHolder.productsList.setAdapter(new SubmitGoodsAdapter(context, item.getOrderProducts()));
        orderListHolder.orderNumberText.setText(item.getOrderSn());
        // Any nonzero payments balance, positive or negative, shows the discount row with the
        // formatted value; exactly zero hides it.
        if (item.getPayments().getPaymentsBalance() != 0.00) {
            orderListHolder.discountLayout.setVisibility(View.VISIBLE);
            String discountPriceFormat = context.getResources().getString(R.string.order_discount_price);
            String discountPriceString = String.format(discountPriceFormat, FormatUtil.formatMoney(item.getPayments().getPaymentsBalance()));
            orderListHolder.discountPriceText.setText(discountPriceString);
        } else {
            orderListHolder.discountLayout.setVisibility(View.GONE);
        }
        String subtotalNumberFormat = context.getResources().getString(R.string.order_subtotal);
        // Sums quantities across the product lines: lines of 2 and 3 give 5, and an empty list
        // gives 0.
        int subtotalNumber = 0;
        for (int i = 0; i < item.getOrderProducts().size(); i++) {
            subtotalNumber += item.getOrderProducts().get(i).getOrderProductNumber();
        }
        // The count is passed to the resource format as a String.
        String totalNumberString = String.format(subtotalNumberFormat, subtotalNumber + "");
        orderListHolder.totalNumberText.setText(totalNumberString);
        // The price shown is the order fee, worked out apart from the quantity sum.
        String totalPriceString = FormatUtil.formatMoney(item.getOrderFee());
        orderListHolder.totalPriceText.setText(totalPriceString);
        // Code 3 shows both buttons: the left one deletes and the right one pays.
        if (item.getOrderCode() == 3) {
            orderListHolder.leftButton.setVisibility(View.VISIBLE);
            orderListHolder.rightButton.setVisibility(View.VISIBLE);
            orderListHolder.leftButton.setText("删除商品");
            orderListHolder.rightButton.setText("立即支付");
            orderListHolder.leftButton.setOnClickListener(v -> {
                cancelOrder(item.getOrderSn());
            });
            orderListHolder.rightButton.setOnClickListener(v -> {
                payOrder(item.getOrderSn());
            });
        } else if (item.getOrderCode() == 5) {
            orderListHolder.leftButton.setVisibility(View.VISIBLE);
            orderListHolder.rightButton.setVisibility(View.GONE);
            orderListHolder.leftButton.setText("删除商品");
            orderListHolder.leftButton.setOnClickListener(v -> {
                cancelOrder(item.getOrderSn());
            });
            // An empty listener replaces whatever handler a reused holder had, so a hidden button
            // cannot fire an old order's action.
            orderListHolder.rightButton.setOnClickListener(v -> {

            });
        } else if (item.getOrderCode() == 9) {
            orderListHolder.rightButton.setVisibility(View.VISIBLE);
            orderListHolder.leftButton.setVisibility(View.GONE);
            orderListHolder.rightButton.setText("查看物流");

            orderListHolder.leftButton.setOnClickListener(v -> {

            });
            orderListHolder.rightButton.setOnClickListener(v -> {
                openLogistics(item.getAdminRemark());
            });
        } else if (item.getOrderCode() == 11
                || item.getOrderCode() == 12
                || item.getOrderCode() == 14
                || item.getOrderCode() == 16) {
            orderListHolder.leftButton.setVisibility(View.VISIBLE);
            orderListHolder.rightButton.setVisibility(View.VISIBLE);
            orderListHolder.leftButton.setText("查看物流");
            orderListHolder.rightButton.setText("确认收货");
            orderListHolder.leftButton.setOnClickListener(v -> {
                openLogistics(item.getAdminRemark());
            });
            orderListHolder.rightButton.setOnClickListener(v -> {
                confirmReceipt(item.getOrderSn());
            });
        } else if(item.getOrderCode() == 2) {
            orderListHolder.leftButton.setVisibility(View.VISIBLE);
            orderListHolder.rightButton.setVisibility(View.VISIBLE);
            orderListHolder.leftButton.setText("删除订单");
            orderListHolder.rightButton.setText("查看物流");
            orderListHolder.leftButton.setOnClickListener(v -> {
                cancelOrder(item.getOrderSn());
            });
            orderListHolder.rightButton.setOnClickListener(v -> {
                openLogistics(item.getAdminRemark());
            });
        }else {
            // Any other code offers only deletion, through the same OrderCancelEvent.
            orderListHolder.leftButton.setVisibility(View.VISIBLE);
            orderListHolder.rightButton.setVisibility(View.GONE);
            orderListHolder.leftButton.setText("删除订单");
            orderListHolder.leftButton.setOnClickListener(v -> {
                cancelOrder(item.getOrderSn());
            });
            orderListHolder.rightButton.setOnClickListener(v -> {

            });
        }
    }

    /**
     * Posts an OrderCancelEvent on RxBus with the order number and listType. Nothing is
     * removed here; whichever subscriber listens for OrderCancelEvent acts on it.
     */
    private void cancelOrder(String orderSn) {
        OrderCancelEvent event = new OrderCancelEvent();
        event.setOrderSn(orderSn);
        event.setListType(listType);
        RxBus.getInstance().post(event);
    }

    /**
     * Posts an OrderPayEvent carrying only the order number.
     */
    private void payOrder(String orderSn) {
        OrderPayEvent event = new OrderPayEvent();
        event.setOrderSn(orderSn);
        RxBus.getInstance().post(event);
    }

    /**
     * Posts a ReceiptConfirmEvent carrying the order number. A subscriber to that type handles it.
     */
    private void confirmReceipt(String orderSn) {
        ReceiptConfirmEvent event = new ReceiptConfirmEvent();
        event.setOrderSn(orderSn);
        RxBus.getInstance().post(event);
    }

    /**
     * Opens the logistics page and passes the order's admin remark under "adminRemark".
     */
    private void openLogistics(String adminRemark) {
        Intent intent = new Intent(context, LogisticsActivity.class);
        intent.putExtra("adminRemark", adminRemark);
        context.startActivity(intent);
    }

    /**
     * Looks up the card's views once; the product list is a nested RecyclerView.
     */
    public class OrderListHolder extends RecyclerView.ViewHolder {
        private TextView createdAtText;
        private TextView statusText;
        private RecyclerView productsList;
        private TextView orderNumberText;
        private TextView discountPriceText;
        private TextView totalNumberText;
        private TextView totalPriceText;
        private TextView leftButton;
        private TextView rightButton;
        private View buttonLine;
        private LinearLayout discountLayout;

        public OrderListHolder(@NonNull View itemView) {
            super(itemView);
            createdAtText = itemView.findViewById(R.id.tv_creat_at);
            statusText = itemView.findViewById(R.id.tv_statu);
            productsList = itemView.findViewById(R.id.recycler_view);
            orderNumberText = itemView.findViewById(R.id.tv_order_number);
            discountPriceText = itemView.findViewById(R.id.tv_discount_price);
            totalNumberText = itemView.findViewById(R.id.tv_total_number);
            totalPriceText = itemView.findViewById(R.id.tv_total_price);
            leftButton = itemView.findViewById(R.id.tv_circumscribe_left);
            rightButton = itemView.findViewById(R.id.tv_circumscribe_right);
            buttonLine = itemView.findViewById(R.id.button_line);
            discountLayout = itemView.findViewById(R.id.layout_discount);
        }
    }
}
