/*
 * Shows the user's delivery addresses from AddressListPresenter in a RecyclerView, and asks the
 * presenter for the list again on every resume so changes made on the edit screen appear when the
 * user returns. The "type" intent extra picks the toolbar title and is handed to AddressAdapter as
 * its mode. Each showAddresses callback rebuilds the adapter from the list it receives. Tapping
 * the add row opens AddressEditActivity with no address, which puts that screen in add mode.
 */
package com.selritia.education_android.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selritia.education_android.R;
import com.selritia.education_android.adapter.AddressAdapter;
import com.selritia.education_android.contract.AddressContract;
import com.selritia.education_android.model.Bean.AddressBean;
import com.selritia.education_android.presenter.AddressListPresenter;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.view.DividerItemDecoration;

import java.util.List;

public class AddressActivity extends BaseActivity implements AddressContract.AddressView{
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.layout_add_address)
    LinearLayout layoutAddAddress;

    private List<AddressBean> addresses;
    private AddressAdapter adapter;
    /**
     * Mode read from the "type" extra: 1 gives the selection title, and every other value gives
     * the management title; the value is also passed to each new adapter.
     */
    private int addressType = 0;
    private AddressListPresenter presenter;

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        // An intent without "type" yields 0, so the screen falls back to management mode.
        addressType = getIntent().getIntExtra("type", 0);
        if(addressType == 1){
            toolbarText.setText("收货地址选择");
        }else{
            toolbarText.setText("收货地址管理");
        }
        // Alpha 255 makes the toolbar background fully opaque.
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The activity is both context and view, so the presenter reports results through
        // showAddresses.
        presenter = new AddressListPresenter(this, this);
        presenter.loadAddresses();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up any address added, updated or deleted on AddressEditActivity,
        // which finishes itself after each of those.
        presenter.loadAddresses();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void showAddresses(List<AddressBean> list) {
        this.addresses = list;
        showAddressList(list);
    }

    /**
     * Builds a new layout manager and adapter on each load, passing addressType so the adapter
     * knows the mode. The divider is added on the first load only.
     */
    private void showAddressList(List<AddressBean> list){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(this, list, addressType);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so each menu selection counts as handled, including ids
        // other than home.
        return true;
    }

    @OnClick(R.id.layout_add_address)
    public void onViewClicked() {
        // No "address" extra is put on the intent, so the edit screen starts empty in add mode.
        startActivity(new Intent(this, AddressEditActivity.class));
    }
}
