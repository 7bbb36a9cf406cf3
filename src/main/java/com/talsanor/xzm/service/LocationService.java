/*
 * Android service that finds the device's position, stores it as formatted latitude and longitude
 * strings, and resolves it to a city, province and country that it caches in shared preferences.
 * onStart reads the last-known GPS and network fixes and registers listeners for both providers.
 * When neither provider is enabled, it falls back to a background task that gathers cell tower IDs
 * from TelephonyManager and posts them as JSON to a remote location service. Every fix, whatever
 * its source, goes through updateLocation, which writes Customer.mLatitude and
 * Customer.mLongtitude and starts LoadPlaceNameTask when the cached city is empty or stale.
 * Results reach the CurrentLocation callback set with setCurrentLocation, with endLocation(null)
 * meaning failure; onStart must run before updateLocation because it sets preferences and
 * decimalFormat.
 */
package com.talsanor.xzm.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.util.GeoAddress;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.vo.AddressName;
import com.talsanor.xzm.vo.City;
import com.talsanor.xzm.vo.Customer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationService  extends Service{
	/**
	 * startLocation is called near the start of onStart; endLocation receives the resolved
	 * address, or null when no fix or no city could be obtained.
	 */
	public interface CurrentLocation {//当前位置的回调方法
		void startLocation();
		void endLocation(AddressName addrName);
	}
	/**
	 * Only one place-name lookup is referenced at a time; starting a new one first cancels the
	 * task held here.
	 */
	private LoadPlaceNameTask loadPlaceNameTask;
	private LocationManager locationManager;
	/**
	 * Both last-known fixes are read once in onStart; the listeners compare each live fix against
	 * them to decide when to stop the service.
	 */
	private Location locLast_GPS = null;
	private Location locLast_NETWORK = null;
	/**
	 * The pattern gives six decimals with no forced integer digit, so a value of 0.0 formats as
	 * ".000000", which updateLocation treats as no fix.
	 */
	private DecimalFormat decimalFormat;
	private CurrentLocation currentLocation;
	/**
	 * Set in onStart from the "photocus" file; holds the coordinate strings and the cached city
	 * data with its "cityTime" timestamp.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Each GPS fix goes to updateLocation first; the service then stops itself, and stopService
	 * leads to onDestroy removing both listeners.
	 */
	private LocationListener locationListener_GPS = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onProviderDisabled(String provider) {
		}
		@Override
		public void onLocationChanged(Location location) {
			updateLocation(location);
			if ( location != null ) {
				if(locLast_GPS != null){
					// Both latitude and longitude must differ from the last-known fix; a fix that
					// changed only one of them leaves the service running.
					if(location.getLongitude() != locLast_GPS.getLongitude()  && location.getLatitude() != locLast_GPS.getLatitude()){
						stopService(new Intent(LocationService.this,LocationService.class));
					}
				}else{
					// With no last-known GPS fix to compare against, the first live fix stops the
					// service.
					stopService(new Intent(LocationService.this,LocationService.class));
				}
			}else{
				if(currentLocation != null)//定位失败，返回为空,调用回调方法
					currentLocation.endLocation(null);
			}
		}
	};
	
	/**
	 * Same logic as the GPS listener, but compared against locLast_NETWORK.
	 */
	private LocationListener locationListener_NETWORK = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onProviderDisabled(String provider) {
		}
		@Override
		public void onLocationChanged(Location location) {
			updateLocation(location);
			if ( location != null ) {
				if(locLast_NETWORK != null){
					if(location.getLongitude() != locLast_NETWORK.getLongitude()  && location.getLatitude() != locLast_NETWORK.getLatitude()){
						stopService(new Intent(LocationService.this,LocationService.class));
					}
				}else{
					stopService(new Intent(LocationService.this,LocationService.class));
				}
			}else{
				if(currentLocation != null)//定位失败，返回为空,调用回调方法
					currentLocation.endLocation(null);
			}
		}
	};
	/**
	 * Cell-tower fallback: doInBackground resolves a fix off the main thread, and onPostExecute
	 * hands it to updateLocation on the UI thread.
	 */
	private class LocationTask extends DownloadTask {
		private Location cellLocation;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Location location = getLocationInfo();
				if(location != null){
					cellLocation = location;
				}else{
					// This runs on the background thread, so here the callback is invoked off the
					// main thread.
					if(currentLocation != null)//定位失败，返回为空,调用回调方法
						currentLocation.endLocation(null);
				}
			} catch (Exception e1) {
				// Any exception from the cell lookup or the HTTP call is only logged; cellLocation
				// stays null and onPostExecute does nothing.
				e1.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(cellLocation != null)
				updateLocation(cellLocation);
		}
	}
	/**
	 * Reverse-geocodes the Customer coordinate strings through GeoAddress.getAddress in the
	 * background, then on the UI thread caches the result and reports it through the callback.
	 */
	public class LoadPlaceNameTask extends AsyncTask<Void, Void, Void>{
		private AddressName addrName;
		@Override
		protected Void doInBackground(Void... params) {
			// Rechecks the conditions from updateLocation: both coordinates are non-empty, and the
			// city cache is empty or 5*60*60*1000 = 18,000,000 ms (five hours) old. If either
			// check fails, addrName stays null.
			if(Customer.mLatitude !=null && Customer.mLongtitude != null && !"".equals(Customer.mLatitude) && !"".equals(Customer.mLongtitude))
				if(preferences.getString("city", "") == null || "".equals(preferences.getString("city", "")) || Math.abs(preferences.getLong("cityTime", 0) - System.currentTimeMillis()) > 5*60*60*1000L){
					addrName = new AddressName();
					addrName = GeoAddress.getAddress(Customer.mLatitude, Customer.mLongtitude, addrName);
				}
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A result counts only when it carries a non-empty city; anything else goes to the
			// retry branch.
			if(addrName != null && addrName.getCity() != null && !"".equals(addrName.getCity())){
				Log.i("LoadPlaceName----="+addrName.getCity() , addrName.getCountry()+"="+Customer.mLatitude+"="+Customer.mLongtitude+"|city="+preferences.getString("city", "") +"|province="+preferences.getString("province", "") +"|country="+preferences.getString("country", "") +"|cityL="+preferences.getString("cityL", "") +"|provinceL="+preferences.getString("provinceL", "") +"|countryL="+preferences.getString("countryL", "") );
				// Resetting cityTime to now makes updateLocation skip further lookups for the next
				// five hours.
				editor = preferences.edit();
				editor.putLong("cityTime", System.currentTimeMillis());
				editor.putString("city", addrName.getCity());
				editor.putString("province", addrName.getProvince());
				editor.putString("country", addrName.getCountry());
				editor.putString("cityL", addrName.getCityLatlng());
				editor.putString("provinceL", addrName.getProvinceLatlng());
				editor.putString("countryL", addrName.getCountryLatlng());
				editor.commit();
				editor.clear();
				// The separate City preference is written only when PreferencesUtil returns none,
				// so an existing one is not overwritten; the city name is passed twice.
				City city = PreferencesUtil.getPreferencesOfCity(LocationService.this);
                if(city == null)
		        	PreferencesUtil.savePreferencesOfCity(getApplicationContext(), addrName.getCity(),addrName.getCity(),addrName.getProvince(),addrName.getCountry());
				if(currentLocation != null)
					currentLocation.endLocation(addrName);
			}else{
				// After a failed lookup, another one is scheduled whenever coordinates exist and
				// the cache is still empty or stale; the callback still gets null for this
				// attempt.
				if(Customer.mLatitude !=null && Customer.mLongtitude != null && !"".equals(Customer.mLatitude) && !"".equals(Customer.mLongtitude))
					if(preferences.getString("city", "") == null || "".equals(preferences.getString("city", "")) || Math.abs(preferences.getLong("cityTime", 0) - System.currentTimeMillis()) > 5*60*60*1000L){
						if(loadPlaceNameTask != null){
							loadPlaceNameTask.cancel(true);
							loadPlaceNameTask = null;
						}
						loadPlaceNameTask = new LoadPlaceNameTask();
						loadPlaceNameTask.execute();
					}
				if(currentLocation != null)
					currentLocation.endLocation(null);
			}
			
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	/**
	 * Only one callback is held; a later call replaces the earlier one, and it must be set before
	 * onStart for startLocation to be reported.
	 */
	public void setCurrentLocation(CurrentLocation currentLocation){
		this.currentLocation = currentLocation;
	}
	/**
	 * Each start re-reads the location manager and preferences and restarts the whole sequence:
	 * last-known fixes, listener registration, then a provider-based choice.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		preferences = getSharedPreferences("photocus", 0);
		if(currentLocation != null)
			currentLocation.startLocation();
		decimalFormat = new DecimalFormat("#.000000");
		locLast_GPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		locLast_NETWORK = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		// The network fix is applied before the GPS fix, so when both exist the GPS coordinates
		// overwrite the network ones in Customer.
		updateLocation(locLast_NETWORK);
		updateLocation(locLast_GPS);
		try {
			// Both providers ask for updates at most every 10000 ms and 10 m; a failure such as a
			// SecurityException is only logged.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener_GPS);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener_NETWORK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		decimalFormat = new DecimalFormat("#.000000");
		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    	// If GPS is enabled its last-known fix is used; otherwise, if network is enabled, the
    	// network listener is registered again and its fix used; only when neither is enabled does
    	// the cell-tower task run.
    	if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
    		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    		if(location != null)
    			updateLocation(location);
    		else{
    			// This reports failure even though the listeners registered above may still
    			// deliver a fix later.
    			if(currentLocation != null)//定位失败，返回为空,调用回调方法
    				currentLocation.endLocation(null);
    		}
    	}else if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
    		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener_NETWORK);
        	Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        	if(location != null)
    			updateLocation(location);
    		else{
    			if(currentLocation != null)//定位失败，返回为空,调用回调方法
    				currentLocation.endLocation(null);
    		}
    	}else{
    		// Any earlier cell task is cancelled before a new one starts.
    		if(locationTask != null){
    			locationTask.cancel(true);
    			locationTask = null;
    		}
    		locationTask = new LocationTask();
        	locationTask.execute();
    	}
	}
	private LocationTask locationTask;
	/**
	 * Removing both listeners stops provider fixes from reaching updateLocation; the AsyncTasks
	 * are left as they are.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if ( locationManager != null ) {
			locationManager.removeUpdates(locationListener_NETWORK);
			locationManager.removeUpdates(locationListener_GPS);
		}
	}
	/**
	 * Formats a fix into the Customer coordinate strings, persists them, then decides whether a
	 * place-name lookup is needed. A null location keeps the previous Customer values, and the
	 * lookup check still runs on them.
	 */
	public void updateLocation(Location location){
		if ( location != null ) {
        	String  countrycode = Locale.getDefault().getCountry();
        	// With the default locale country "CN", fixed offsets are applied before formatting: a
        	// fix at 39.9, 116.4 is stored as "39.897000" and "116.405000"; other locales store
        	// the raw values.
        	if("CN".equals(countrycode)){
	    		Customer.mLatitude = decimalFormat.format(location.getLatitude()-0.003);
		    	Customer.mLongtitude = decimalFormat.format(location.getLongitude()+0.005);
        	}else{
        		Customer.mLatitude = decimalFormat.format(location.getLatitude());
		    	Customer.mLongtitude = decimalFormat.format(location.getLongitude());
        	}
        	// A coordinate that formats to zero is blanked, so the checks below treat it as
        	// missing.
        	if ( Customer.mLatitude!=null && ".000000".equals(Customer.mLatitude) )
            		Customer.mLatitude="";
            if ( Customer.mLongtitude!=null && ".000000".equals(Customer.mLongtitude) )
            		Customer.mLongtitude="";
            
            // commit writes synchronously on the calling thread, here the UI thread when called
            // from listeners or onPostExecute.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mLatitude", Customer.mLatitude);
            editor.putString("mLongtitude", Customer.mLongtitude);
            editor.commit();
            editor.clear();
		}
		
		if(Customer.mLatitude !=null && Customer.mLongtitude != null){
			if(!"".equals(Customer.mLatitude) && !"".equals(Customer.mLongtitude))
				if(preferences.getString("city", "") == null || "".equals(preferences.getString("city", "")) || Math.abs(preferences.getLong("cityTime", 0) - System.currentTimeMillis()) > 5*60*60*1000L){
					if(loadPlaceNameTask != null){
						loadPlaceNameTask.cancel(true);
						loadPlaceNameTask = null;
					}
					loadPlaceNameTask = new LoadPlaceNameTask();
					loadPlaceNameTask.execute();
				}
		}else{
			// Only null Customer values reach this branch; empty strings skip both the lookup and
			// the callback.
			if(currentLocation != null)//定位失败，返回为空,调用回调方法
				currentLocation.endLocation(null);
		}
	}
	 /**
	  * 获取经纬度
	  * @throws Exception 
	  */
	
	public Location getLocationInfo() throws Exception {
		// Null from the cell lookup means no cell data and no network request; an empty list
		// reaches callGear, which also returns null.
		List<CellIDInfo> infos = getCellIDInfo();
		if (infos == null)
		    return null;
		
		return callGear(infos);
	}
	
	/**
	 * GSM-family types read a GsmCellLocation and CDMA-family types a CdmaCellLocation. Any other
	 * type tries GSM first and falls back to CDMA when GSM gives null or an empty list; a wrong
	 * cast inside a parser becomes null.
	 */
	public List<CellIDInfo> getCellIDInfo() throws Exception {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		List<CellIDInfo> infos = new ArrayList<CellIDInfo>();
		int type = tm.getNetworkType();
		
		int phoneType =  tm.getPhoneType();
		
		if (isGsm(type)) {
		    infos = getCellGsmList(tm);
		}  else if (isCdma(type)) {
		    infos = getCellCDMAList(tm);
		} else  {
		    infos = getCellGsmList(tm);
		    if (infos == null || infos.isEmpty())
			    infos = getCellCDMAList(tm);
		}
		
		return infos;
	}
	
	
	/**
	 * The types in this array and in cdma_types decide which parser runs; a type in neither list,
	 * such as LTE, takes the GSM-then-CDMA path.
	 */
	private static int[] gsm_types= new int[]{
	    TelephonyManager.NETWORK_TYPE_GPRS,
	    TelephonyManager.NETWORK_TYPE_EDGE,
	    TelephonyManager.NETWORK_TYPE_HSDPA,
	    TelephonyManager.NETWORK_TYPE_UMTS };
	
	private static int[] cdma_types= new int[]{
	    TelephonyManager.NETWORK_TYPE_CDMA,
	    TelephonyManager.NETWORK_TYPE_1xRTT,
	    TelephonyManager.NETWORK_TYPE_EVDO_0,
	    TelephonyManager.NETWORK_TYPE_EVDO_A };
	
	private static boolean isGsm(int network_type) {
		return checkType(network_type, gsm_types);
	}
	private static boolean isCdma(int network_type) {
		return checkType(network_type, cdma_types);
	}
	/**
	 * Linear search that stops at the first matching entry.
	 */
	private static boolean checkType(int network_type, int[] types) {
	    boolean ret = false;
	    for (int type:types ) {
			if (network_type == type)  {
				ret = true;
				break;
			}
	    }
	    return ret;
	}
	
	/**
	 * The first entry is the serving CDMA cell, followed by one entry per neighbouring cell that
	 * reuses the serving cell's MCC, MNC and LAC. Any exception, such as a failed cast or an
	 * operator string shorter than three characters, returns null.
	 */
	private static List<CellIDInfo> getCellCDMAList(TelephonyManager tm)  {
		List<CellIDInfo> info = null;
		try {
		    info = new ArrayList<CellIDInfo>();
		    
		    CellIDInfo cell = new CellIDInfo();
		    CdmaCellLocation location = (CdmaCellLocation) tm.getCellLocation();
		    if ( location == null ) {
		    	info = null;
		    	return info;
		    }
		    
		    // For CDMA the network ID is stored as LAC and the system ID as MNC, while MCC comes
		    // from the first three characters of the operator string.
		    int lac = location.getNetworkId();
		    int mcc = Integer.parseInt(tm.getNetworkOperator().substring(0, 3));
		    int mnc = Integer.parseInt(String.valueOf(location.getSystemId()));
		    
		    int cid = location.getBaseStationId();
		    cell.CID = cid;
		    cell.MCC = mcc;
		    cell.MNC = mnc;
		    cell.LAC = lac;
		    cell.TYPE = "cdma";
		    info.add(cell);
		    
		    // Neighbour entries leave TYPE unset; callGear sends only the first entry's TYPE as
		    // radio_type.
		    List<NeighboringCellInfo> infos = tm.getNeighboringCellInfo();
		    int cells = infos.size();
		    for (int i = 0; i < cells; i++)  {
				CellIDInfo neighborCell = new CellIDInfo();
				neighborCell.CID = infos.get(i).getCid();
				neighborCell.MCC = mcc;
				neighborCell.MNC = mnc;
				neighborCell.LAC = lac;
				info.add(neighborCell);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		    info = null;
		}
		
		return info;
	}
	
	/**
	 * Mirrors getCellCDMAList for GSM: the serving cell first, then neighbours sharing its MCC,
	 * MNC and LAC, with null on a missing location or any exception.
	 */
	private static List<CellIDInfo> getCellGsmList(TelephonyManager tm) {
		List<CellIDInfo> info = null;
		try {
		    info = new ArrayList<CellIDInfo>();
		    CellIDInfo cell = new CellIDInfo();
		    GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
		    if ( location == null ) {
		    	info = null;
		    	return info;
		    }
		    int lac = location.getLac();
		    // The network operator string holds the MCC in its first three digits, and the GSM MNC
		    // is read from the remaining digits. For example, "12345" gives MCC 123 and MNC 45.
		    int mcc = Integer.parseInt(tm.getNetworkOperator().substring(0, 3));
		    int mnc = Integer.parseInt(tm.getNetworkOperator().substring(3));
		    int cellid = location.getCid();
		    cellid =location.getCid();
		    cell.CID = cellid;
		    cell.MCC = mcc;
		    cell.MNC = mnc;
		    cell.LAC = lac;
		    cell.TYPE = "gsm";
		    info.add(cell);
		    
		    List<NeighboringCellInfo> infos = tm.getNeighboringCellInfo();
		    int cells = infos.size();
		    for (int i = 0; i < cells; i++)  {
				CellIDInfo neighborCell = new CellIDInfo();
				neighborCell.CID = infos.get(i).getCid();
				neighborCell.MCC = mcc;
				neighborCell.MNC = mnc;
				neighborCell.LAC = lac;
				info.add(neighborCell);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		    info = null;
		}
		
		return info;
	}
	
	/**
	 * Holder for one cell; callGear reads CID, LAC, MCC and MNC from every entry it sends and TYPE
	 * only from the first.
	 */
	public static class CellIDInfo {
		public int CID;
		public int LAC;
		public int MCC;
		public int MNC;
		public String TYPE;
	}
	
	/**
	 * Posts a JSON description of the cells to a remote location endpoint and builds a "network"
	 * Location from the reply's "location" object; JSON, encoding and I/O failures return null.
	 */
	public static Location callGear(List<CellIDInfo> cellIDs)  {
		Location loc = null;
		if(cellIDs == null || cellIDs.size() == 0)
			return loc;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("http://www.google.com/loc/json");
		JSONObject holder = new JSONObject();
		try {
			holder.put("version", "1.1.0");
			holder.put("host", "maps.google.com");
			// The home codes and radio type come from the first entry only, which the list
			// builders always fill with the serving cell.
			holder.put("home_mobile_country_code", cellIDs.get(0).MCC);
			holder.put("home_mobile_network_code", cellIDs.get(0).MNC);
			holder.put("radio_type", cellIDs.get(0).TYPE);
			holder.put("request_address", true);
			holder.put("address_language", Const.language);
			
			JSONArray array = new JSONArray();
			
			
			JSONObject current_data = new JSONObject();
			current_data.put("cell_id", cellIDs.get(0).CID);
			current_data.put("location_area_code", cellIDs.get(0).LAC);
			current_data.put("mobile_country_code", cellIDs.get(0).MCC);
			current_data.put("mobile_network_code", cellIDs.get(0).MNC);
			current_data.put("age", 0);
			// Signal strength and timing advance are fixed values, sent only for the serving cell.
			current_data.put("signal_strength", -60);
			current_data.put("timing_advance", 5555);
			array.put(current_data);
		
		
			// Neighbours are sent only when the list has more than two entries: with exactly two,
			// the single neighbour is left out; with three, entries 1 and 2 are both sent.
			if(cellIDs.size() > 2) {
				for (int i=1; i<cellIDs.size(); i++) {
					JSONObject data = new JSONObject();
					data.put("cell_id", cellIDs.get(i).CID);
					data.put("location_area_code", cellIDs.get(i).LAC);
					data.put("mobile_country_code", cellIDs.get(i).MCC);
					data.put("mobile_network_code", cellIDs.get(i).MNC);
					data.put("age", 0);
					array.put(data);
				}
			}
			holder.put("cell_towers", array);
			StringEntity se = new StringEntity(holder.toString());
			Log.e("Location send", holder.toString());
			
			post.setEntity(se);
			HttpResponse resp = client.execute(post);
			HttpEntity entity = resp.getEntity();
			
			// The reply is read line by line and joined without separators before it is parsed.
			BufferedReader br = new BufferedReader(new InputStreamReader(
			entity.getContent()));
			StringBuffer sb = new StringBuffer();
			String result = br.readLine();
			while (result != null) {
				Log.e("Locaiton reseive-->", result);
				sb.append(result);
				result = br.readLine();
			}
			br.close();
			
			// Expects a top-level "location" object with latitude, longitude and accuracy;
			// accuracy goes through toString, so both integer and decimal values parse.
			JSONObject jOBJ = new JSONObject(sb.toString());
			JSONObject subObj = (JSONObject)jOBJ.get("location");
			loc = new Location("network");
			loc.setLatitude((Double)subObj.get("latitude"));
			loc.setLongitude((Double)subObj.get("longitude"));
			loc.setAccuracy(Float.parseFloat(subObj.get("accuracy").toString()));
			loc.setTime(System.currentTimeMillis());
			
		} catch (JSONException e) {
		    e.printStackTrace();
		    loc = null;
		} catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
		    loc = null;
		} catch (ClientProtocolException e) {
		    e.printStackTrace();
		    loc = null;
		} catch (IOException e) {
		    e.printStackTrace();
		    loc = null;
		} finally {
		    // The connection manager is shut down on every path, including failures, so each call
		    // creates and discards its own client.
		    client.getConnectionManager().shutdown();
		}
		
		return loc;
	}
}
