/*
 * Shows one product's detail page. initViews reads the product id from the intent and asks
 * ProductPresenter to load it; the presenter calls back showProduct, which fills the banner, the
 * prices, a one-page details pager and a bottom specification popup. Choices made in the popup
 * arrive in onSelected, which matches them to an inventory and sets the ids, price, stock cap and
 * quantity. Add-to-cart and buy pass through isSelectionValid before calling the presenter, whose
 * results return in showAddedToCart, showCart and showSubmitOrder. The cart badge count is kept in
 * AppUtil and refreshed by a CartChangedEvent subscription that onDestroy cancels.
 */
package com.selritia.education_android.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.selritia.education_android.MainActivity;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.FragmentAdapter;
import com.selritia.education_android.contract.ProductContract;
import com.selritia.education_android.listener.OnSelectedListener;
import com.selritia.education_android.presenter.ProductPresenter;
import com.selritia.education_android.eventbus.event.MainPageEvent;
import com.selritia.education_android.eventbus.event.CartChangedEvent;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.util.FormatUtil;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.model.Bean.CartGoods;
import com.selritia.education_android.model.Bean.ProductInfo;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.fragment.IntroductionFragment1;
import com.selritia.education_android.ui.view.FixationScrollView;
import com.selritia.education_android.ui.view.ShoppingSelectView;
import com.selritia.education_android.ui.widget.GlideImageLoader;
import com.selritia.education_android.ui.widget.MyViewPager;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * Acts both as the presenter's view, through the ProductView callbacks, and as the selection
 * listener of the popup's ShoppingSelectView.
 */
public class ProductDetailsActivity extends BaseActivity implements ProductContract.ProductView, OnSelectedListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.vp_news)
    MyViewPager viewPager;
    @BindView(R.id.tab_selector)
    TabLayout tabSelector;
    @BindView(R.id.tab_selector2)
    TabLayout tabSelector2;
    @BindView(R.id.scv)
    FixationScrollView scv;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_current_price)
    TextView tvCurrentPrice;
    @BindView(R.id.tv_out_price)
    TextView tvOutPrice;
    @BindView(R.id.tv_shipping_fee)
    TextView tvShippingFee;
    @BindView(R.id.tv_number_payment)
    TextView tvNumberPayment;
    @BindView(R.id.tv_specification)
    TextView tvSpecification;
    @BindView(R.id.tv_delivery)
    TextView tvDelivery;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Read in onWindowFocusChanged and used with toolbarHeight as the scroll threshold for the
     * pinned tab row. Both are 0 until the window first gains focus, so until then any scroll of 0
     * or more shows the pinned row.
     */
    private int tabTop;
    private int toolbarHeight;
    private String detailContent = "";
    private ProductPresenter presenter;
    private TextView goodsBuyNumView;
    private TextView selectPriceView;
    private TextView quantityView;
    private TextView specificationView;
    private ImageView commodityImage;
    private PopupWindow popupWindow;
    private View popupView;
    private int maxStock = 0;//最大库存
    /**
     * Maps an attribute position (the listener's nextValue) to the value chosen for it (preValue).
     * Choosing again for the same position overwrites the entry, so the map's size counts distinct
     * attributes chosen.
     */
    Map<Integer, Integer> selectedAttributes = new HashMap<>();
    /**
     * Null until showProduct runs; initSpecificationPopup and onSelected both dereference it.
     */
    private ProductInfo productInfo;
    private float markPrice;
    //商品库存id
    private int inventoryId = -1;
    //商品id
    private int productId = -1;
    //商品购买数量
    private int buyNum = 1;
    //商品规格描述
    private String attributeDescribe = "";
    //商品规格值
    private String attributeValue = "";
    @BindView(R.id.tv_corner_marks)
    TextView tvCornerMark;
    @BindView(R.id.experience_layout)
    LinearLayout experienceLayout;
    /**
     * Static and shared by the dimming thread, the restoring thread and the handler messages; each
     * step moves it by 0.01 every 4 ms.
     */
    private static float backgroundAlpha = 1;
    /**
     * Set in initViews from the user's certification list and decides whether the experience
     * layout is shown.
     */
    boolean isEnterpriseCertified;
    private Subscription subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_details;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {

        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        toolbarText.setText("商品详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Stays -1 when the extra is absent, and isSelectionValid then refuses every add and buy.
        productId = getIntent().getIntExtra("id", -1);
        // API 23 and later use the platform scroll listener and older versions use
        // FixationScrollView's own callback. Both show the pinned tab row once the scroll reaches
        // the first tab row's top minus the toolbar height. With tabTop 600 and a toolbar of 150,
        // it appears from scrollY 450.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scv.setOnScrollChangeListener((scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                Log.d("scroll", "----------------------scrollY:" + scrollY);
                if (scrollY >= tabTop - toolbarHeight) {
                    tabSelector2.setVisibility(View.VISIBLE);
                } else {
                    tabSelector2.setVisibility(View.GONE);
                }
            });
        } else {
            scv.setMyScrollListener(scrollY -> {
                Log.d("scroll", "----------------------scrollY:" + scrollY);
                if (scrollY >= tabTop - toolbarHeight) {
                    tabSelector2.setVisibility(View.VISIBLE);
                } else {
                    tabSelector2.setVisibility(View.GONE);
                }
            });
        }
        // The loaded product comes back through showProduct, which builds every product-dependent
        // view, the popup included.
        presenter = new ProductPresenter(this, this);
        presenter.loadProductDetail(productId);

        User user = AppUtil.getUser();

        List<User.CertificationBean> certification = user.getCertification();

        // Each enterprise entry overwrites the flag, so the last such entry in the list decides.
        // Status 2 sets it true and any other status sets it false; with no enterprise entry it
        // keeps its default false.
        for (int i = 0; i < certification.size(); i++) {
            if(certification.get(i).getCertificationType().equals("enterprise")){
                if(certification.get(i).getCertificationStatus() == 2){
                    isEnterpriseCertified = true;
                }else{
                    isEnterpriseCertified = false;
                }
            }
        }

        if(isEnterpriseCertified){
            experienceLayout.setVisibility(View.VISIBLE);
        }else{
            experienceLayout.setVisibility(View.GONE);
        }
        // On each cart change the badge shows AppUtil's stored count. A count of 0 leaves the
        // badge as it was. The subscription is kept so that onDestroy can cancel it.
        subscription = RxBus.getInstance().toObservable(CartChangedEvent.class)
                .subscribe(new RxBusSubscriber<CartChangedEvent>() {
                    @Override
                    protected void handleEvent(CartChangedEvent event) throws Exception {
                        if (AppUtil.getCurrentIndex()!=0) {
                            tvCornerMark.setVisibility(View.VISIBLE);
                            tvCornerMark.setText(AppUtil.getCurrentIndex() + "");
                        }
                    }
                });
    }

    /**
     * img_share and layout_delivery are bound here but fall through to the default branch, so
     * tapping them does nothing.
     */
    @OnClick({R.id.img_share, R.id.layout_specification, R.id.layout_delivery, R.id.tv_store_home, R.id.tv_cart, R.id.tv_add_cart, R.id.tv_purchase})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_specification:
                showSpecificationPopup();
                break;
            case R.id.tv_cart:
                startActivity(new Intent(this, CartActivity.class));
                break;
            case R.id.tv_add_cart:
                // Without a matched inventory or with a zero quantity, the popup opens so the user
                // can choose, instead of calling the presenter.
                if (isSelectionValid()) {
                    presenter.addToCart(inventoryId, productId, buyNum, attributeDescribe, attributeValue);
                } else {
                    showSpecificationPopup();
                }
                break;
            case R.id.tv_purchase:
                // Builds a one-element JSON array in which every value is a string, the same shape
                // that the popup's buy button builds.
                if (isSelectionValid()) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject order = new JSONObject();
                    try {
                        order.put("inventoryId", "" + inventoryId);
                        order.put("productId", "" + productId);
                        order.put("orderProductNumber", "" + buyNum);
                        order.put("attributeValue", attributeValue);
                        order.put("attributeDescribe", attributeDescribe);
                        jsonArray.put(order);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // Order creation lands in showSubmitOrder, which opens order submission with the
                    // returned order number.
                    presenter.buyCart(jsonArray.toString());
                } else {
                    showSpecificationPopup();
                }
                break;
            case R.id.tv_store_home:
                // Page 1 is posted before MainActivity starts; this screen then finishes.
                MainPageEvent event = new MainPageEvent();
                event.setPage(1);
                RxBus.getInstance().post(event);
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
        }
    }


    /**
     * Reports every menu item as handled, but only the home arrow acts, by going back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * View positions are known only after layout, so the tab row's top and the toolbar height are
     * re-read each time the window gains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            tabTop = tabSelector.getTop();
            toolbarHeight = toolbar.getMeasuredHeight();
        }
    }

    /**
     * The only caller of initSpecificationPopup, so each call rebuilds the popup and its listeners
     * from the new product.
     */
    @Override
    public void showProduct(ProductInfo productInfo) {
        scv.setVisibility(View.VISIBLE);
        this.productInfo = productInfo;
        //商品详情轮播图数据
        List<String> images = new ArrayList<>();

        // The banner shows each product image's details image, in list order, and switches every
        // 2000 ms.
        for (int i = 0; i < productInfo.getProductImages().size(); i++) {
            images.add(productInfo.getProductImages().get(i).getDetailsImage());
        }
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置轮播间隔时间
        banner.setDelayTime(2000);
        //开始轮播
        banner.start();
        tvStoreName.setText(productInfo.getProductName());
        tvOriginalPrice.setText(FormatUtil.formatMoney(productInfo.getProductRetail()));
        tvCurrentPrice.setText(FormatUtil.formatMoney(productInfo.getProductExperiential()));
        // The product price is shown struck through, while the retail and experiential prices
        // above it are shown without the currency prefix.
        tvOutPrice.setText("￥" + FormatUtil.formatMoney(productInfo.getProductPrice()));
        tvOutPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOutPrice.getPaint().setAntiAlias(true);
        tvShippingFee.setText("包邮");
        // Fills the R.string.number_payment pattern with the product's sales volume.
        String numberPayment = String.format(getResources().getString(R.string.number_payment), productInfo.getProductVolume());
        tvNumberPayment.setText(numberPayment);
        detailContent = productInfo.getProductDetail();
        tvSpecification.setText("选择规格数量");
        tvDelivery.setText("免配送费");
        // Restores the badge from the count stored in AppUtil by earlier cart loads.
        if (AppUtil.getCurrentIndex()!=0) {
            tvCornerMark.setVisibility(View.VISIBLE);
            tvCornerMark.setText(AppUtil.getCurrentIndex() + "");
        }
        setupViewPager();
        setupTabs();
        initSpecificationPopup();
    }

    /**
     * Reloading the cart makes showCart update both the badge and the stored count after the add.
     */
    @Override
    public void showAddedToCart() {
        AppUtil.showToast(this,"添加购物车成功！");
        presenter.loadCartList();
    }

    @Override
    public void showSubmitOrder(String orderSn) {
        Intent intent = new Intent(this, SubmitOrderActivity.class);
        intent.putExtra("orderSn", orderSn);
        startActivity(intent);
    }

    @Override
    public void showCart(List<CartGoods> cartGoods) {
        // A null or empty list leaves both the badge and AppUtil's stored count unchanged.
        if (cartGoods != null && cartGoods.size() != 0) {
            tvCornerMark.setVisibility(View.VISIBLE);
            tvCornerMark.setText(cartGoods.size() + "");
            AppUtil.setCurrentIndex(cartGoods.size());
        }
    }

    /**
     * Uses a single IntroductionFragment1 that receives the product's detail text as its "content"
     * argument. detailContent must already be set, which showProduct does just before calling
     * this.
     */
    private void setupViewPager() {
        IntroductionFragment1 introductionFragment1 = new IntroductionFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("content", detailContent);
        introductionFragment1.setArguments(bundle);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.clear();
        fragmentList.add(introductionFragment1);
        FragmentAdapter adapter=new FragmentAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Both tab rows are attached to the same pager, so either can switch pages. setupWithViewPager
     * builds the tabs from the adapter, so the titles are set after it, and getTabAt(0) relies on
     * the one page that setupViewPager creates.
     */
    private void setupTabs() {
        tabSelector.setTabGravity(TabLayout.GRAVITY_FILL);
        tabSelector.setTabMode(TabLayout.MODE_FIXED);
        tabSelector.setupWithViewPager(viewPager);
        tabSelector.getTabAt(0).setText("产品详情");
        tabSelector.setTabTextColors(getResources().getColor(R.color.white),getResources().getColor(R.color.theme_color));
        tabSelector.setSelectedTabIndicatorColor(getResources().getColor(R.color.black));
        tabSelector2.setTabGravity(TabLayout.GRAVITY_FILL);
        tabSelector2.setTabMode(TabLayout.MODE_FIXED);
        tabSelector2.setupWithViewPager(viewPager);
        tabSelector2.getTabAt(0).setText("产品详情");
        tabSelector2.setTabTextColors(getResources().getColor(R.color.white),getResources().getColor(R.color.theme_color));
        tabSelector2.setSelectedTabIndicatorColor(getResources().getColor(R.color.black));
    }

    /**
     * Inflates the popup, registers this activity as the selection listener and wires the popup's
     * add, buy and quantity buttons, which all read the same selection fields as the bottom bar.
     */
    private void initSpecificationPopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.specification_popup_layout, null, false);
        ShoppingSelectView selectView = popupView.findViewById(R.id.select_view);
        selectView.setOnSelectedListener(this);
        selectView.setData(productInfo);
        TextView tvAddCart = popupView.findViewById(R.id.tv_add_cart);
        // Unlike the bottom bar's button, an invalid selection here does nothing, because the
        // popup is already open.
        tvAddCart.setOnClickListener(v -> {
            if (isSelectionValid()) {
                presenter.addToCart(inventoryId, productId, buyNum, attributeDescribe, attributeValue);
            }
        });
        TextView tvPurchase = popupView.findViewById(R.id.tv_purchase);
        tvPurchase.setOnClickListener(v -> {
            if (isSelectionValid()) {
                JSONArray jsonArray = new JSONArray();
                JSONObject order = new JSONObject();
                try {
                    order.put("inventoryId", "" + inventoryId);
                    order.put("productId", "" + productId);
                    order.put("orderProductNumber", "" + buyNum);
                    order.put("attributeValue", attributeValue);
                    order.put("attributeDescribe", attributeDescribe);
                    jsonArray.put(order);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                presenter.buyCart(jsonArray.toString());
            }
        });
        TextView reduceNum = popupView.findViewById(R.id.reduce_num);
        TextView increaseNum = popupView.findViewById(R.id.increase_num);
        goodsBuyNumView = popupView.findViewById(R.id.goods_buyNum);
        selectPriceView = popupView.findViewById(R.id.tv_select_price);
        quantityView = popupView.findViewById(R.id.tv_quantity_num);
        specificationView = popupView.findViewById(R.id.tv_specification);
        commodityImage = popupView.findViewById(R.id.commodity_figure);
        // Before any selection, the popup shows the product-level price and stock and the current
        // quantity.
        goodsBuyNumView.setText(buyNum + "");
        selectPriceView.setText("￥"+FormatUtil.formatMoney(productInfo.getProductPrice()));
        quantityView.setText("库存"+productInfo.getProductNumber()+"件");
        specificationView.setText("未选择 ");
        Glide.with(activity).load(productInfo.getProductMainImage()).into(commodityImage);
        // Decrements with a floor of 1, but forces 0 while maxStock is 0. With stock 5 and
        // quantity 1, a tap leaves it at 1; with no matched inventory, it becomes 0.
        reduceNum.setOnClickListener(v -> {
            buyNum--;
            if (buyNum <= 1) {
                buyNum = 1;
            }
            if (maxStock == 0) {
                buyNum = 0;
            }
            goodsBuyNumView.setText(buyNum + "");
        });
        // Increments only while the result stays within maxStock. With stock 3, a quantity of 3
        // stays 3, and before any match maxStock is 0, so the quantity never rises.
        increaseNum.setOnClickListener(v -> {
            if (buyNum + 1 <= maxStock) {
                buyNum++;
            }
            goodsBuyNumView.setText(buyNum + "");
        });
        // Spans the full width and is as tall as its content.
        popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside touch lets a tap outside the popup dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.BottomPopWindowAnim);
        // On dismiss, the alpha restarts at 0.5 and rises by 0.01 every 4 ms, about 50 steps,
        // until it reaches 1. Each value is posted to the handler, because the window attributes
        // are changed on the main thread.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha = 0.5f;
                new Thread(() -> {
                    while (backgroundAlpha < 1) {
                        try {
                            Thread.sleep(4);
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        Log.d("HeadPortrait", "alpha:" + backgroundAlpha);
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        backgroundAlpha += 0.01f;
                        message.obj = backgroundAlpha;
                        handler.sendMessage(message);
                    }
                }).start();
            }
        });
    }

    /**
     * Created with the activity on the main thread, so messages from the dimming threads are
     * handled there. Message 1 carries the new alpha as a Float.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    setWindowAlpha((float) message.obj);
            }
        }
    };

    /**
     * inventoryId is set only by onSelected on a full match, and productId stays -1 when the
     * intent has no "id" extra. Only a zero quantity shows a message.
     */
    private boolean isSelectionValid() {
        if (inventoryId == -1) {
            return false;
        }
        if (productId == -1) {
            return false;
        }
        if(buyNum == -1 || buyNum == 0){
            AppUtil.showToast( activity, "规格数量不能为0！");
            return false;
        }
        return true;
    }

    private void showSpecificationPopup() {
        // Needs popupWindow from initSpecificationPopup, which runs only once showProduct has
        // delivered the product; until then the taps that open it do nothing.
        if (popupWindow == null) {
            return;
        }
        // Sets the popup's in-screen layout flag before it is shown.
        setPopupLayoutInScreen(true);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Dims from 1 down to 0.5 in steps of 0.01 every 4 ms on a background thread, with each
        // value applied through the handler.
        backgroundAlpha = 1f;
        new Thread(() -> {
            while (backgroundAlpha > 0.5f) {
                try {
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Message message = handler.obtainMessage();
                message.what = 1;
                backgroundAlpha -= 0.01f;
                message.obj = backgroundAlpha;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Called for each attribute choice, with size as the chosen text and preValue stored under
     * position nextValue. It returns early until every attribute has a choice. It then joins the
     * values of positions 0 to n-1 with underscores: choices {0→12, 1→7} give the key "12_7",
     * which is compared with each inventory's value key.
     */
    @Override
    public void onSelected(String colour, String size, int preValue, int nextValue) {
        List<ProductInfo.AttributesBean> attributes = productInfo.getAttributes();
        List<ProductInfo.InventoriesBean> inventories = productInfo.getInventories();
        specificationView.setText("已选择" + size);
        selectedAttributes.put(nextValue, preValue);
        if (selectedAttributes.size() < attributes.size()) {
            return;
        }
        String valueKey = "";
        for (int i = 0; i < attributes.size(); i++) {
            if (i < attributes.size() - 1) {
                valueKey += String.valueOf(selectedAttributes.get(i)) + "_";
            } else {
                valueKey += String.valueOf(selectedAttributes.get(i));
                // The description and inventoryId are reset before the lookup, so a previous match
                // does not survive a choice that no longer matches.
                attributeDescribe = "";
                inventoryId = -1;
                String selectText = "已选择 ";
                for (int k = 0; k < inventories.size(); k++) {
                    // Price, stock and image change only when some inventory matches the key; with
                    // no match inventoryId stays -1, so nothing can be added or bought.
                    if (inventories.get(k).getValueKey().equals(valueKey)) {
                        inventoryId = inventories.get(k).getId();
                        // Re-reads the quantity from the popup counter, so a value changed with
                        // the plus and minus buttons carries over.
                        buyNum = Integer.parseInt(goodsBuyNumView.getText().toString());
                        attributeValue = valueKey;
                        // The description joins the first attribute value of each of the
                        // inventory's attribute entries, separated by spaces, and is also used as
                        // the text of the specification label.
                        for (int j = 0; j < inventories.get(k).getInventoriesAttributeValues().size(); j++) {
                            if (j < inventories.get(k).getInventoriesAttributeValues().size() - 1) {
                                selectText += inventories.get(k).getInventoriesAttributeValues().get(j).getAttributeValues().get(0).getAttributesValuesValue() + " ";
                                attributeDescribe += inventories.get(k).getInventoriesAttributeValues().get(j).getAttributeValues().get(0).getAttributesValuesValue() + " ";
                            } else {
                                selectText += inventories.get(k).getInventoriesAttributeValues().get(j).getAttributeValues().get(0).getAttributesValuesValue();
                                attributeDescribe += inventories.get(k).getInventoriesAttributeValues().get(j).getAttributeValues().get(0).getAttributesValuesValue();
                            }
                        }
                        markPrice = inventories.get(k).getMarkPrice();
                        selectPriceView.setText("￥"+ FormatUtil.formatMoney(inventories.get(k).getMarkPrice()));
                        quantityView.setText("库存"+inventories.get(k).getInvNumber()+"件");
                        // Caps the counter for the matched inventory, lowering a larger quantity to
                        // it; before any match maxStock is 0, so the counter cannot go up.
                        maxStock = inventories.get(k).getInvNumber();
                        buyNum = Math.min(buyNum, maxStock);
                        goodsBuyNumView.setText(buyNum + "");
                        specificationView.setText(selectText);
                        tvSpecification.setText(selectText);
                        Glide.with(activity).load(inventories.get(k).getInvImage()).into(commodityImage);
                    }
                }
            }
        }
    }

    /**
     * From Lollipop on, sets PopupWindow's private mLayoutInScreen field through reflection. A
     * missing field or denied access is only printed, and showing continues.
     */
    public void setPopupLayoutInScreen(boolean isInScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(popupWindow, isInScreen);
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Changes the whole activity window's alpha. It runs on the main thread through the handler.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Cancelling the subscription made in initViews stops cart events from updating this destroyed
     * activity's badge.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消订阅
        subscription.unsubscribe();
    }
}
