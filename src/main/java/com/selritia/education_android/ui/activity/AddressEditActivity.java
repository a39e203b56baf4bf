/*
 * Form for adding or editing one delivery address. If the intent carries a serialized AddressBean
 * under "address", the fields are prefilled and editMode becomes 1, which adds a delete menu and
 * sends saves as updates. Otherwise editMode stays 0 and saves create a new address. The region is
 * picked in a dialog that is built on first use, with three linked wheels fed from the
 * province_data.xml asset: a province change refills the city wheel, which refills the district
 * wheel, and confirm writes the combined names into tvRegion. The presenter reports success
 * through the show* callbacks, and each one shows a toast and finishes the activity.
 */
package com.selritia.education_android.ui.activity;

import android.content.res.AssetManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selritia.education_android.R;
import com.selritia.education_android.contract.AccountContract;
import com.selritia.education_android.model.Bean.AddressBean;
import com.selritia.education_android.presenter.AddressPresenter;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.view.RegionPickerDialog;
import com.selritia.education_android.ui.widget.wheel.OnWheelChangedListener;
import com.selritia.education_android.ui.widget.wheel.WheelView;
import com.selritia.education_android.ui.widget.wheel.adapter.WheelAdapter;
import com.selritia.education_android.ui.widget.wheel.model.City;
import com.selritia.education_android.ui.widget.wheel.model.District;
import com.selritia.education_android.ui.widget.wheel.model.Province;
import com.selritia.education_android.ui.widget.wheel.parser.ProvinceXmlHandler;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.StringUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AddressEditActivity extends BaseActivity implements AccountContract.AccountView, OnWheelChangedListener {
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.check_box)
    CheckBox checkBox;

    private AddressPresenter presenter;
    private RegionPickerDialog regionDialog;
    /**
     * Province name to its city names, in file order; filled by loadProvinceData.
     */
    private Map<String, String[]> cityMap = new HashMap<>();
    /**
     * City name to its district names; a later city with the same name replaces the earlier entry.
     */
    private Map<String, String[]> districtMap = new HashMap<>();
    /**
     * District name to district code; duplicate district names keep the code of the last one
     * parsed.
     */
    private Map<String, String> districtCodes = new HashMap<>();
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private String[] provinceNames; // 省的集合
    private String selectedProvince;
    private String selectedCity;
    /**
     * The current wheel picks; updateRegionText joins the province, city and district names.
     */
    private String selectedDistrict = "";
    private String selectedDistrictCode = "";
    private TextView regionConfirmView;
    private TextView regionCancelView;
    private AddressBean editingAddress;
    /**
     * 0 = add, 1 = edit; set once in initViews from whether an address was passed in.
     */
    private int editMode;

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        // The extra is read again below; a non-null value is expected to be an AddressBean.
        if (getIntent().getSerializableExtra("address") != null) {
            toolbarText.setText("编辑收货地址");
            editingAddress = (AddressBean) getIntent().getSerializableExtra("address");
            editName.setText(editingAddress.getAddressRealname());
            editPhone.setText(editingAddress.getAddressPhone());
            // The stored region string is shown as is; the picker wheels are not moved to match it
            // and start at the first entries.
            tvRegion.setText(editingAddress.getAddressNetherlands());
            editAddress.setText(editingAddress.getAddressAddress());
            // Status 1 checks the box; on save a checked box sends 1, and anything else sends 0.
            checkBox.setChecked(editingAddress.getAddressStatus() == 1);
        } else {
            toolbarText.setText("新增收货地址");
        }

        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editMode = 0;
        if(editingAddress!=null){
            editMode = 1;
        }
        presenter = new AddressPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item exists only when editing, so the delete case in onOptionsItemSelected
        // can rely on editingAddress being set.
        if(editMode == 1){
            getMenuInflater().inflate(R.menu.address_edit, menu);
        }
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @OnClick({R.id.tv_region, R.id.layout_save_address, R.id.layout_default})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_region: {
                // The dialog is built once and then reused, so wheel positions persist between
                // openings. The confirm and cancel lambdas read regionDialog only when clicked,
                // after it has been assigned.
                if (regionDialog == null) {
                    View windowView = LayoutInflater.from(this).inflate(R.layout.select_area, null);
                    bindRegionViews(windowView);
                    setRegionListeners();
                    // Loads the asset and fills the wheels; it needs the views from
                    // bindRegionViews.
                    setupRegionWheels();
                    regionDialog = new RegionPickerDialog(this, windowView, true, true);

                }
                regionDialog.show();
                break;
            }
            case R.id.layout_save_address: {
                submitAddress();
                break;
            }
            case R.id.layout_default: {
                // Tapping anywhere on the default row toggles the checkbox.
                checkBox.setChecked(!checkBox.isChecked());
                break;
            }

        }
    }

    private void submitAddress(){
        // Fields are checked in order, and only the first empty one gets a toast before the method
        // returns.
        if(StringUtil.isNullOrEmpty(editName.getText().toString())){
            AppUtil.showToast(this, "收货人名字为空！");
            return;
        }
        if(StringUtil.isNullOrEmpty(editPhone.getText().toString())){
            AppUtil.showToast(this, "收货人电话为空！");
            return;
        }
        // In edit mode the prefilled region passes this check without the picker being opened.
        if(StringUtil.isNullOrEmpty(tvRegion.getText().toString())){
            AppUtil.showToast(this, "区域为选择！");
            return;
        }
        if(StringUtil.isNullOrEmpty(editAddress.getText().toString())){
            AppUtil.showToast(this, "详细地址为空！");
            return;
        }
        if(editMode == 0) {
            presenter.saveAddress(editName.getText().toString(), editPhone.getText().toString(), tvRegion.getText().toString(),
                    editAddress.getText().toString(), checkBox.isChecked()?1:0);
        }else{
            // Only reached with editMode 1, where editingAddress was set from the intent.
            presenter.updateAddress(editingAddress.getId(), editName.getText().toString(), editPhone.getText().toString(), tvRegion.getText().toString(),
                    editAddress.getText().toString(), checkBox.isChecked()?1:0);
        }

    }

    private void bindRegionViews(View windowView) {
        provinceWheel = windowView.findViewById(R.id.id_province);
        cityWheel = windowView.findViewById(R.id.id_city);
        districtWheel = windowView.findViewById(R.id.id_district);
        regionConfirmView = windowView.findViewById(R.id.tv_confirm);
        regionCancelView = windowView.findViewById(R.id.tv_cancel);
    }

    private void setRegionListeners() {
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);

        // Confirm copies the current picks into tvRegion. Cancel leaves the text unchanged, but
        // the selected* fields keep the wheel state.
        regionConfirmView.setOnClickListener((v) -> {
            updateRegionText();
            regionDialog.dismiss();
        });

        regionCancelView.setOnClickListener((v) -> {
            regionDialog.dismiss();
        });
    }

    private void setupRegionWheels() {
        // Must run first, because it fills provinceNames and the maps that the adapters and the
        // update methods read.
        loadProvinceData();
        WheelAdapter<String> provinceAdapt = new WheelAdapter<>(this, provinceNames);
        provinceWheel.setViewAdapter(provinceAdapt);
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        // Sets the city wheel to the first province's cities, and then the districts of its first
        // city.
        updateCityWheel();
        updateDistrictWheel();
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // Branches by wheel identity: each level refills only the levels below it.
        if (wheel == provinceWheel) {
            updateCityWheel();
        } else if (wheel == cityWheel) {
            updateDistrictWheel();
        } else if (wheel == districtWheel) {
            // newValue indexes the current city's district array; for example, districts [a, b, c]
            // and newValue 2 select c and look up c's code.
            selectedDistrict = districtMap.get(selectedCity)[newValue];
            selectedDistrictCode = districtCodes.get(selectedDistrict);
        }
    }

    private void updateRegionText() {
        // Names are joined with no separator, so P, C and D give "PCD"; a blank district leaves
        // just the province and city.
        tvRegion.setText(selectedProvince + selectedCity + selectedDistrict);
    }

    /**
     * 更新区/县地区
     */
    private void updateDistrictWheel() {
        int cityPosition = cityWheel.getCurrentItem();
        // Depends on selectedProvince, so it must run after updateCityWheel has set it.
        selectedCity = cityMap.get(selectedProvince)[cityPosition];
        String[] districts = districtMap.get(selectedCity);
        // A city with no district entry gets one blank item so the wheel is never empty.
        if (districts == null) {
            // (Rule noted above.) Only a city with no map entry gets the blank item; a mapped
            // empty array is used as it is.
            districts = new String[]{""};
        }
        WheelAdapter<String> districtAdapt = new WheelAdapter<>(this, districts);
        districtWheel.setViewAdapter(districtAdapt);
        districtWheel.setCurrentItem(0);
        // A wheel already at its first item reports no change, so the first district is taken
        // here.
        selectedDistrict = districts[0];
        selectedDistrictCode = districtCodes.get(selectedDistrict);
    }

    /**
     * 更新城市
     */
    private void updateCityWheel() {
        // Province position indexes provinceNames, which has the same order as the parsed list.
        int provincePosition = provinceWheel.getCurrentItem();
        selectedProvince = provinceNames[provincePosition];
        String[] cities = cityMap.get(selectedProvince);
        if (cities == null) {
            cities = new String[]{""};
        }
        WheelAdapter<String> cityAdapt = new WheelAdapter<>(this, cities);
        cityWheel.setViewAdapter(cityAdapt);
        // The city wheel is reset to its first item, and the districts are then rebuilt from that
        // first city.
        cityWheel.setCurrentItem(0);
        updateDistrictWheel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.address_delete:
                // Reachable only in edit mode, since the menu holding this item is inflated only
                // then.
                presenter.deleteAddress(editingAddress.getId());
                break;
        }
        return true;
    }

    private void loadProvinceData() {
        AssetManager assets = getAssets();
        try {
            // The SAX handler builds the province, city and district tree from the bundled asset.
            InputStream prov = assets.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            ProvinceXmlHandler handler = new ProvinceXmlHandler();
            sp.parse(prov, handler);
            prov.close();
            List<Province> provinceList = handler.getDataList();
            // 初始化默认选中的省、市、区
            if (provinceList != null && !provinceList.isEmpty()) {
                selectedProvince = provinceList.get(0).getName();
                List<City> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).getName();
                    List<District> districtList = cityList.get(0).getDistrictList();
                    selectedDistrict = districtList.get(0).getName();
                    selectedDistrictCode = districtList.get(0).getCode();
                }
            }

            // One name per province; the name at index i is the key for cityMap.
            provinceNames = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {// 遍历省份
                provinceNames[i] = provinceList.get(i).getName();// 省份的名称
                List<City> citys = provinceList.get(i).getCityList();// 该省份的所有城市
                String[] cityNames = new String[citys.size()];

                for (int j = 0; j < citys.size(); j++) {// 遍历省份下的城市
                    cityNames[j] = citys.get(j).getName();// 城市的名称
                    List<District> districts = citys.get(j).getDistrictList();// 该城市对应地区
                    String[] distrinctNameArray = new String[districts.size()];
                    District[] distrinctArray = new District[districts.size()];

                    for (int k = 0; k < districts.size(); k++) {// 遍历该城市对应的地区
                        // 地区管理（区域名称，编码）
                        District district = new District(districts.get(k).getName(),
                                districts.get(k).getCode());
                        // Codes are keyed by district name alone, which is how onWheelChanged and
                        // updateDistrictWheel find them.
                        districtCodes.put(districts.get(k).getName(), districts.get(k).getCode());
                        distrinctArray[k] = district;
                        distrinctNameArray[k] = district.getName();
                    }

                    // City names, not province and city pairs, key this map.
                    districtMap.put(cityNames[j], distrinctNameArray); // 区域集合名称放入区域集合Map中
                }
                cityMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAddressAdded() {
        AppUtil.showToast(this, "新增成功!");
        finish();
    }

    @Override
    public void showAddressUpdated() {
        AppUtil.showToast(this, "修改成功!");
        finish();
    }

    @Override
    public void showAddressDeleted() {
        AppUtil.showToast(this, "删除成功!");
        finish();
    }
}
