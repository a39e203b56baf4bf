/*
 * Shows a store page: a header with banner images, up to four brand shortcuts and a scrolling line
 * of promotion titles, above a paged list of goods. Loading through StoreHomePresenter happens in
 * two stages. loadData first requests the store home data, and showStoreHome stores it and calls
 * loadData again, which now fetches goods. A goods list delivered with refresh true builds the
 * header and requests the cart, whose entry count goes to AppUtil.setCurrentIndex. The marquee
 * flips between onResume and onStop, and the event-bus subscription made in initViews is released
 * in onDestroy.
 */
package com.selritia.education_android.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gongwen.marqueen.SimpleMarqueeView;
import com.gongwen.marqueen.SimpleMF;
import com.selritia.education_android.R;
import com.selritia.education_android.contract.StoreContract;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.UserChangedEvent;
import com.selritia.education_android.presenter.StoreHomePresenter;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.ImageTransforms;
import com.selritia.education_android.model.Bean.CartGoods;
import com.selritia.education_android.model.Bean.GoodsList;
import com.selritia.education_android.model.Bean.StoreHome;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.activity.BrandListActivity;
import com.selritia.education_android.ui.item.StoreProductBinder;
import com.selritia.education_android.ui.widget.GlideImageLoader;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class StorePageFragment extends BaseLoadMoreFragment implements StoreContract.StoreView {

    /**
     * Created in initSubViews with this fragment as its view, so the show and set methods below
     * are the callbacks it reports to.
     */
    private StoreHomePresenter presenter;
    /**
     * Null until showStoreHome runs; while null, loadData fetches the header data instead of
     * goods.
     */
    private StoreHome storeHome;
    /**
     * Assigned only in buildHeaderView, so it stays null until the first header is built, which is
     * why the lifecycle methods check it.
     */
    private SimpleMarqueeView<String> marqueeView;
    /**
     * Kept so onDestroy can end delivery of bus events to this fragment.
     */
    private Subscription subscription;

    @Override
    protected void initSubViews() {
        presenter = new StoreHomePresenter(getContext(),this);
    }

    @Override
    protected TypePool createTypePool() {
        TypePool adapter = new TypePool();
        // Only GoodsList is registered, so the list renders goods rows through StoreProductBinder.
        adapter.register(GoodsList.class,new StoreProductBinder(getContext()));

        return adapter;
    }

    @Override
    protected int getLoadingType() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Any UserChangedEvent on the bus reloads from the first page. Once storeHome is set, only the
        // goods list is fetched again, not the header data.
        subscription = RxBus.getInstance().toObservable(UserChangedEvent.class).subscribe(new RxBusSubscriber<UserChangedEvent>() {
            @Override
            protected void handleEvent(UserChangedEvent event) throws Exception {
                loadData(true);
            }
        });
    }

    @Override
    protected void loadData(boolean refresh) {
        // Load-more is switched on at the start of every load; setRefreshing may switch it off
        // again when the presenter reports back.
        setLoadMoreEnabled(true);
        // Example: on the first call storeHome is null, so loadStoreHome runs; showStoreHome then
        // sets it and calls loadData(true), which resets to page 1 and calls loadGoodsList. A call
        // with refresh false keeps the presenter's current page.
        if(storeHome != null){
            if(refresh){
                presenter.setPageNum(1);
            }
            presenter.loadGoodsList();
        }else {
            presenter.loadStoreHome();
        }
    }

    /**
     * 头部布局
     */
    private void buildHeaderView(){
        if (storeHome == null){
            return;
        }
        // Banner image URLs are collected in list order; getBanners() is iterated without a null
        // check, so the home data must carry a list, possibly empty.
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < storeHome.getBanners().size(); i++) {
            urls.add(storeHome.getBanners().get(i).getBannerImage());
        }

        // Inflated with the recycler view as parent so layout params apply, but not attached;
        // addHeaderView at the end attaches it.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_store_page,getRecyclerView(),false);

        LinearLayout marqueeLayout = headerView.findViewById(R.id.marquee_layout);

        marqueeLayout.setOnClickListener(v -> {

        });

        TextView tvName1 = headerView.findViewById(R.id.tv_1);
        TextView tvName2 = headerView.findViewById(R.id.tv_2);
        TextView tvName3 = headerView.findViewById(R.id.tv_3);
        TextView tvName4 = headerView.findViewById(R.id.tv_4);

        ImageView iv1 = headerView.findViewById(R.id.img_1);
        ImageView iv2 = headerView.findViewById(R.id.img_2);
        ImageView iv3 = headerView.findViewById(R.id.img_3);
        ImageView iv4 = headerView.findViewById(R.id.img_4);

        LinearLayout layout1 = headerView.findViewById(R.id.layout_1);
        LinearLayout layout2 = headerView.findViewById(R.id.layout_2);
        LinearLayout layout3 = headerView.findViewById(R.id.layout_3);
        LinearLayout layout4 = headerView.findViewById(R.id.layout_4);

        // A slot is filled only when the brand list has a non-null entry at that index; with two
        // brands, slots 3 and 4 keep their layout defaults and get no click listener.
        if (storeHome.getBrands() != null && storeHome.getBrands().size() > 0 && storeHome.getBrands().get(0) != null){
            tvName1.setText(storeHome.getBrands().get(0).getBrandsName());
            com.bumptech.glide.Glide.with(getContext())
                    .load(storeHome.getBrands().get(0).getBrandsLogo())
                    .transform(new ImageTransforms.CircleTransform(context))
                    .into(iv1);

            // The listener reads storeHome when clicked, not when built, so the extras come from
            // whatever home data is current then; BrandListActivity receives the brand's name, id
            // and background image.
            layout1.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(),BrandListActivity.class);
                if (storeHome.getBrands() != null && storeHome.getBrands().get(0) != null){
                    intent.putExtra("name",storeHome.getBrands().get(0).getBrandsName());
                    intent.putExtra("id",storeHome.getBrands().get(0).getId());
                    intent.putExtra("background",storeHome.getBrands().get(0).getBrandsBackgroundImg());
                }
                startActivity(intent);
            });
        }

        // Same as the first slot, using index 1 and needing at least two brands.
        if (storeHome.getBrands() != null && storeHome.getBrands().size() > 1 && storeHome.getBrands().get(1) != null){
            tvName2.setText(storeHome.getBrands().get(1).getBrandsName());
            com.bumptech.glide.Glide.with(getContext())
                    .load(storeHome.getBrands().get(1).getBrandsLogo())
                    .transform(new ImageTransforms.CircleTransform(context))
                    .into(iv2);

            layout2.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(),BrandListActivity.class);
                if (storeHome.getBrands() != null && storeHome.getBrands().get(1) != null){
                    intent.putExtra("name",storeHome.getBrands().get(1).getBrandsName());
                    intent.putExtra("id",storeHome.getBrands().get(1).getId());
                    intent.putExtra("background",storeHome.getBrands().get(1).getBrandsBackgroundImg());
                }
                startActivity(intent);
            });
        }

        // Same pattern for index 2, needing at least three brands.
        if (storeHome.getBrands() != null && storeHome.getBrands().size() > 2 && storeHome.getBrands().get(2) != null){
            tvName3.setText(storeHome.getBrands().get(2).getBrandsName());
            com.bumptech.glide.Glide.with(getContext())
                    .load(storeHome.getBrands().get(2).getBrandsLogo())
                    .transform(new ImageTransforms.CircleTransform(context))
                    .into(iv3);

            layout3.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(),BrandListActivity.class);
                if (storeHome.getBrands() != null && storeHome.getBrands().get(2) != null){
                    intent.putExtra("name",storeHome.getBrands().get(2).getBrandsName());
                    intent.putExtra("id",storeHome.getBrands().get(2).getId());
                    intent.putExtra("background",storeHome.getBrands().get(2).getBrandsBackgroundImg());
                }
                startActivity(intent);
            });
        }

        // Same pattern for index 3, needing at least four brands.
        if (storeHome.getBrands() != null && storeHome.getBrands().size() > 3 && storeHome.getBrands().get(3) != null){
            tvName4.setText(storeHome.getBrands().get(3).getBrandsName());
            com.bumptech.glide.Glide.with(getContext())
                    .load(storeHome.getBrands().get(3).getBrandsLogo())
                    .transform(new ImageTransforms.CircleTransform(context))
                    .into(iv4);

            layout4.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(),BrandListActivity.class);
                if (storeHome.getBrands() != null && storeHome.getBrands().get(3) != null){
                    intent.putExtra("name",storeHome.getBrands().get(3).getBrandsName());
                    intent.putExtra("id",storeHome.getBrands().get(3).getId());
                    intent.putExtra("background",storeHome.getBrands().get(3).getBrandsBackgroundImg());
                }
                startActivity(intent);
            });
        }

        Banner banner = headerView.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(urls);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置轮播时间
        banner.setDelayTime(2000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();


        // Promotion titles are fed to the marquee in list order; getPopularize() is also iterated
        // without a null check.
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < storeHome.getPopularize().size(); i++) {
            mList.add(storeHome.getPopularize().get(i).getPopularizeTitle());
        }

        marqueeView = headerView.findViewById(R.id.marquee_view);
        SimpleMF<String> marqueeFactory = new SimpleMF<String>(getContext());
        marqueeFactory.setData(mList);
        marqueeView.setMarqueeFactory(marqueeFactory);
        // Flipping starts as soon as the data is set; onStop and onResume later stop and restart
        // it.
        marqueeView.startFlipping();

        // Every call inflates and adds a new header view.
        addHeaderView(headerView);
    }

    @Override
    public void showStoreHome(StoreHome home) {
        // With storeHome now set, the following loadData(true) goes to page 1 of the goods list
        // rather than requesting the home data again.
        storeHome = home;
        loadData(true);
    }

    @Override
    public void showGoodsList(List<GoodsList> goodsList, boolean refresh) {
        // The header is built and added, and the cart is fetched, each time a goods list arrives
        // with refresh true.
        if(refresh){
            buildHeaderView();
            presenter.loadCartGoods();
        }
        // Passes the refresh flag on, so the base class decides whether this page replaces the
        // list or is appended.
        setListData(goodsList,refresh);
    }

    @Override
    public void showCart(List<CartGoods> cartGoods) {
        // The number of cart entries, not a sum of quantities, is passed on; an empty cart passes
        // 0.
        AppUtil.setCurrentIndex(cartGoods.size());
    }

    @Override
    public void showError(String msg) {
        // Errors end the refresh state, with the message handed to the base class.
        stopRefreshing(msg);
    }

    @Override
    public void showLoading() {
        // A loading report only updates the empty-list hint.
        updateEmptyHint();
    }

    @Override
    public void setRefreshing(boolean refreshing) {

        // Nothing happens unless the fragment is visible to the user. True enables load-more and
        // removes the footer; false disables load-more and shows the no-more-data footer.
        if (getUserVisibleHint()) {
            setLoadMoreEnabled(refreshing);
            if (refreshing) {
                removeFooterView();
            } else {
                showNoMoreData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts flipping stopped in onStop; skipped if no header has been built yet.
        if (marqueeView != null){
            marqueeView.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the marquee while the page is not visible.
        if (marqueeView != null){
            marqueeView.stopFlipping();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events from calling loadData after the fragment is destroyed.
        if (subscription != null){
            subscription.unsubscribe();
        }
    }
}
