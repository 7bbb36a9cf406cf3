/*
 * Lets the user pick a province and then a city or area from two lists filled from CityDB, and
 * hands the choice back through the activity result. Tapping a province fills the second list, and
 * names on the municipality list skip to the areas of their first city. The back button's listener
 * is replaced at each level: on the province list it finishes, on the city list it returns to
 * provinces. Choosing an entry sets RESULT_OK with "province city" under "key_city" and finishes.
 */
package com.talsanor.xzm.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.ProvinceCityAdapter;
import com.talsanor.xzm.db.CityDB;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.setting.EditUserProfileActivity;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.SpinnerCityItem;

import java.util.List;

public class ShowCityActivity extends BaseActivity {

	private ListView listProvince, listCity;
	private CityDB cityDb;
	private Context context;
	private TextView titleView;
	private RelativeLayout btnLayout;
	private String provinceName, cityName;
	private String userLocation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		context =  this;
		listProvince = (ListView) findViewById(R.id.catagery_class);
		listCity = (ListView) findViewById(R.id.catagery_class_sub);
		titleView = (TextView) findViewById(R.id.tvTitle);
		btnLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		
		titleView.setText(R.string.select_province);
		cityDb = new CityDB(context);
		// Besides filling the list, this installs the listener that makes the back button finish
		// the activity.
		showProvinceList();
		
	}

	private void showProvinceList() {
		
		final List<SpinnerCityItem>  province = cityDb.getProvinces();
		btnLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listProvince.setAdapter(new ProvinceCityAdapter(context,province));
		listProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long row) {
				
				TextView name = (TextView) view.findViewById(R.id.item_province);
				// Kept in a field so the later city click can prefix it to the chosen city.
				provinceName = name.getText().toString();
				if (isMunicipality(provinceName)) {
					// Municipalities list their areas directly, via their first city entry
					listCity.setVisibility(View.VISIBLE);
					titleView.setText("选择地区");
					// For a municipality, the province's first city stands in for it, and type 1
					// makes showCityList load that city's areas instead of a city list.
					List<SpinnerCityItem> city = cityDb.getCityByProvincesId(province.get(position).getOrderId());
					showCityList(city.get(0).getOrderId(),1);
					Logs.i("province", city.get(0).getOrderId()+"--------");
				}else{
					listCity.setVisibility(View.VISIBLE);
					titleView.setText(R.string.select_city);
					showCityList(province.get(position).getOrderId(),0);	
				}
			};
		});
	}
	
	/**
	 * Returns true only on an exact, case-sensitive match with one of the six names, so any other
	 * spelling counts as an ordinary province.
	 */
	private boolean isMunicipality(String province){
		String[] municipality = {"北京", "上海", "香港", "澳门", "重庆", "天津"};
		boolean result = true;
		for (int i = 0; i < municipality.length; i++) {
			if (province.equals(municipality[i])) {
				return result;
			}
		}
		result = false;
		return result;
	}
	/**
	 * position is an ID, not a list index: a province orderId when type is 0, a city orderId when
	 * type is 1.
	 */
	private void showCityList(int position ,int type) {
		btnLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-running this re-queries the provinces and resets the back button to finish.
				showProvinceList();
				listCity.setVisibility(View.GONE);
				listProvince.setVisibility(View.VISIBLE);
				titleView.setText(R.string.select_province);
			}
		});
		List<SpinnerCityItem> city;
		if (type ==0) {
			 city = cityDb.getCityByProvincesId(position);
		}else{
			city = cityDb.getAreasByCityID(position);
		}
		listCity.setAdapter(new ProvinceCityAdapter(context,city));
		listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position2, long arg3) {
				TextView name = (TextView) view.findViewById(R.id.item_province);
				cityName = name.getText().toString();
				titleView.setText(R.string.edit_profile);
				// The result joins the two names with one space, so province "X" and city "Y" give
				// "X Y".
				sentCityName(provinceName+" "+cityName);
				finish();
			};
		});
	}
	
	private void sentCityName(String provinceName){
		// The intent is never started; it only carries the string back to the caller through
		// setResult.
		Intent intent = new Intent(context,EditUserProfileActivity.class);
		intent.putExtra("key_city",provinceName);
		setResult(RESULT_OK,intent);
	}
}
