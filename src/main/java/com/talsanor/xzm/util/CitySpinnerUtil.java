/*
 * Drives a two-step province and city picker on two ListViews backed by CityDB. initSpinner fills
 * the province list. Tapping a province stores its name and order id, clears any chosen city, and
 * loads that province's cities through initCityData. Tapping a city stores its name and order id.
 * The caller reads the choice through the getters, where the fields are null and 0 before any tap.
 */
package com.talsanor.xzm.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsanor.xzm.adapter.ProvinceCityAdapter;
import com.talsanor.xzm.db.CityDB;
import com.talsanor.xzm.vo.SpinnerCityItem;

import java.util.List;

public class CitySpinnerUtil {

    private String province = null;
    private int provinceId;
    private String city = null;
    private int cityId;

    private Context mContext;
    private CityDB cityDB;
    private ListView provinceListView, cityListView;


    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * The constructor opens CityDB, but no list is filled until initSpinner is called.
     */
    public CitySpinnerUtil(Context context, ListView provinceSpinner, ListView cityListView) {
        this.mContext = context;
        this.provinceListView = provinceSpinner;
        this.cityListView = cityListView;
        this.cityDB = new CityDB(context);
    }

    //第一步
    public void initSpinner() {
        // Each SpinnerCityItem's orderId is the key that initCityData passes to
        // getCityByProvincesId.
        List<SpinnerCityItem> list = cityDB.getProvinces();
        provinceListView.setAdapter(new ProvinceCityAdapter(mContext, list));
        provinceListView.setOnItemClickListener(new ProvinceOnItemClickListener());
    }

    //第二步
    public void initCityData(int orderId) {
        if (cityDB == null) {
            cityDB = new CityDB(mContext);
        }
        List<SpinnerCityItem> list = cityDB.getCityByProvincesId(orderId);
        cityListView.setAdapter(new ProvinceCityAdapter(mContext, list));
        // Each call sets a new adapter and listener, replacing the previous ones, so the list
        // shows only the latest province's cities.
        cityListView.setOnItemClickListener(new CityOnItemClickListener());
    }

    //省
    class ProvinceOnItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // city and cityId are cleared here, so they stay unset for the new province
            // until a new city is tapped.
            city = null;
            cityId = 0;
            // The tapped row is read from the adapter by position, so the stored values match the
            // list as it is shown.
            province = ((SpinnerCityItem) parent.getItemAtPosition(position)).getName();
            provinceId = ((SpinnerCityItem) parent.getItemAtPosition(position)).getOrderId();
            // 初始化市
            initCityData(provinceId);
        }

    }

    //市
    class CityOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            city = ((SpinnerCityItem) parent.getItemAtPosition(position)).getName();
            cityId = ((SpinnerCityItem) parent.getItemAtPosition(position)).getOrderId();
        }
    }
}
