/*
 * Finds the device position two ways. The provider routes register this object as a
 * LocationListener on a short-lived looper thread. They then poll the location field, which
 * onLocationChanged fills, for up to the requested number of seconds before unregistering and
 * stopping that thread. The cell route reads the serving GSM cell, the operator codes and the
 * Wi-Fi MAC, posts them as JSON to Google's location service and parses the reply. Every public
 * method catches its own failures and returns null or an empty string instead of throwing.
 */
package com.solvomex.tool;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class KuGPS implements LocationListener{
	/**
	 * Stays null if the service lookup throws; every later use then fails inside a try and yields
	 * null.
	 */
	LocationManager lm;
	private Location location;
	private Context context;
	/**
	 * Written by the update thread and read by the caller's thread to quit it, hence volatile.
	 */
	private volatile Looper looper;
	
	public KuGPS(Context context){
		this.context = context;
		try{
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		} catch (Exception e) {
			kuLog.e("gps", "KuGPS e"+e);
			e.printStackTrace();
		}
	}
	
	/**
	 * i is a wait in seconds. Only the network provider is used, and only while a connection is
	 * up.
	 */
	public Location getGPS_3GorWIFY(int i){
		Location location = null;
		try{
			if(isNetworkOK())location = getGPS_NETWORK(i);
		} catch (Exception e) {
			kuLog.e("gps", "getGPS_3GorWIFY e"+e);
		}
		return location;
	}
	
	/**
	 * Registers for GPS updates only when that provider is enabled, then blocks the calling thread
	 * for up to i seconds.
	 */
	public Location getGPS_GPS(int i){
		Location location = null;
        try{
        	if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				String provider = LocationManager.GPS_PROVIDER;
				setLocationUpdates(this, new String[]{provider});
				location = getLat_Lon(i);
			}
        } catch (Exception e) {
        	kuLog.e("gps", "getGPS_GPS e"+e);
		}
        return location;
	}
	
	public Location getGPS_WIFI(int i){
		Location location = null;
		try{
			if(isNetworkOK()){
				 NetworkInfo mNetwork = getNetworkInfo();
				 // Only an active Wi-Fi connection goes on, and the position still comes from the
				 // network provider.
				 if(mNetwork != null)
	             {
	                 //TYPE_WIFI值為1
	                 if(mNetwork.getType() == ConnectivityManager.TYPE_WIFI)location = getGPS_NETWORK(i);
	             }
			}
		} catch (Exception e) {
			kuLog.e("gps", "getGPS_WIFI e"+e);
		}
		return location;
	}
	
	private CellIDInfo getCellID(){
		CellIDInfo cellID = null;
		try{
			GsmCellLocation.requestLocationUpdate();
			TelephonyManager tm = getTelephonyManager();
			// The cast throws on a non-GSM cell location, and the method then returns null.
			GsmCellLocation location = (GsmCellLocation)tm.getCellLocation();
			if(location != null){
				cellID = new CellIDInfo();
				cellID.cellId = location.getCid();
				cellID.Lac = location.getLac();
				// The operator string begins with the 3-digit country code, followed by the
				// network code; for 46692, mcc is 466 and mnc is 92. A shorter string throws and
				// yields null.
				cellID.mcc = tm.getNetworkOperator().substring(0, 3);
				cellID.mnc = tm.getNetworkOperator().substring(3, 5);
				cellID.MAC = getWifiMAC();
			}
		} catch (Exception e) {
			kuLog.e("gps", "getCellID e" + e);
		}
		return cellID;
	}
	
	/**
	 * Sends the same request as cellID_to_GPS but with request_address true. It returns the whole
	 * reply re-serialized as JSON text, or an empty string on any failure.
	 */
	public String gpsToCode(CellIDInfo info){
		String str = "";
		try {
			JSONObject holder = new JSONObject();
			holder.put("version", "1.1.0");
			holder.put("host", "Android");
			holder.put("radio_type", "gsm");
			holder.put("request_address", true);
			holder.put("home_mobile_country_code", info.mcc);
			holder.put("home_mobile_network_code", info.mnc);
			
			JSONArray array = new JSONArray();
			JSONObject data = new JSONObject();
			data.put("cell_id", info.cellId);
			data.put("location_area_code", info.Lac);
			data.put("age", 0);
			array.put(data);
			holder.put("cell_towers", array);
			
			// An empty MAC leaves out the wifi_towers entry.
			if (!"".equals(info.MAC)) {
                JSONArray wifi = new JSONArray();
                JSONObject wifiData = new JSONObject();
                wifiData.put("mac_address", info.MAC);
                wifi.put(wifiData);
                holder.put("wifi_towers", wifi);
            }
			
			DefaultHttpClient client = new DefaultHttpClient();
			client.getConnectionManager().closeIdleConnections(10L, TimeUnit.SECONDS);
			StringEntity se = new StringEntity(holder.toString());
			HttpPost httpPost = new HttpPost("http://www.google.com/loc/json");
			httpPost.setEntity(se);
			HttpResponse resp = client.execute(httpPost);
			HttpEntity entry = resp.getEntity();
			str = new JSONObject(EntityUtils.toString(entry)).toString();	
		} catch (Exception e) {
			kuLog.e("gps", "getConnectivityManager e" + e);
		}		
		return str;
	}
	
	/**
	 * sec bounds both connecting and each socket read; sec 8 gives 8000 ms. The reply must hold a
	 * location object with latitude and longitude, otherwise parsing throws and null comes back.
	 */
	private GPSInfo cellID_to_GPS(CellIDInfo cellID, int sec){
		GPSInfo gps = null;
		try {
	        JSONObject holder = new JSONObject();
	        holder.put("version", "1.1.0");
			holder.put("host", "Android");
			holder.put("radio_type", "gsm");
			holder.put("request_address", false);
			holder.put("home_mobile_country_code", cellID.mcc);
			holder.put("home_mobile_network_code", cellID.mnc);
			
			JSONArray array = new JSONArray();
			JSONObject data = new JSONObject();
			data.put("cell_id", cellID.cellId);
			data.put("location_area_code", cellID.Lac);
			data.put("age", 0);
			array.put(data);
			holder.put("cell_towers", array);
			
			if (!"".equals(cellID.MAC)) {
                JSONArray wifi = new JSONArray();
                JSONObject wifiData = new JSONObject();
                wifiData.put("mac_address", cellID.MAC);
                wifi.put(wifiData);
                holder.put("wifi_towers", wifi);
            }
			
			DefaultHttpClient client = new DefaultHttpClient();
			client.getConnectionManager().closeIdleConnections(sec, TimeUnit.SECONDS);
			HttpConnectionParams.setConnectionTimeout(client.getParams(), sec * 1000);
			HttpConnectionParams.setSoTimeout(client.getParams(), sec * 1000);
			StringEntity se = new StringEntity(holder.toString());
			HttpPost httpPost = new HttpPost("http://www.google.com/loc/json");
			httpPost.setEntity(se);
			HttpResponse resp = client.execute(httpPost);
			HttpEntity entry = resp.getEntity();
			JSONObject jsonObject = new JSONObject(EntityUtils.toString(entry));
			
			jsonObject = jsonObject.getJSONObject("location");
			gps = new GPSInfo();
			gps.latitude = jsonObject.getDouble("latitude");
			gps.longitude = jsonObject.getDouble("longitude");
		} catch (Exception e) {
			kuLog.e("gps", "e"+e);
		}
        return gps;
	}
	
	    private Location getGPS_NETWORK(int i)
		{
		    Location location = null;
		    
		    try
		    {
		    	if(lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		    		{	
		                 String provider = LocationManager.NETWORK_PROVIDER;
		                 setLocationUpdates(this, new String[]{provider});
		                 location = getLat_Lon(i);
		    		}
		    }
		    catch (Exception ex)
		    {
		    	kuLog.e("gps", "getGPS_NETWORK e"+ex);
		    }
		    return location;
		    
		}
	
	/**
	 * Null when no GSM cell could be read, with no network call made.
	 */
	public GPSInfo getGPS_CeillID(int sec){
		GPSInfo gps = null;
		try {
			CellIDInfo cellidInfo = getCellID();
			if(cellidInfo != null)gps = cellID_to_GPS(cellidInfo, sec);
		} catch (Exception e) {
			kuLog.e("gps", "getGPS_CeillID e"+e);
		}
		return gps;
	}
	
	/**
	 * Updates need a Looper, so a new thread prepares one and stores it in looper for getLat_Lon
	 * to quit. It registers with no minimum time and a 1000 m minimum distance, then blocks in
	 * loop. The call returns at once, so the result is collected by polling.
	 */
	private void setLocationUpdates(final KuGPS gps, final String[] providers){
        new Thread(){
            public void run(){
                try{
                    Looper.prepare();
                    looper = Looper.myLooper();
                    kuLog.d("gps", "run roop");
                    kuLog.d("gps", "[M_TID:" + Thread.currentThread().getId() + "]This is in main thread.");

                    for(int i = 0;i < providers.length;i++){
                        kuLog.d("gps", "run roop i="+i);
                        lm.requestLocationUpdates(providers[i], 0L, 1000.0F, gps, Looper.myLooper());
                    }
                    Looper.loop();
                } catch (Exception e){
                	kuLog.e("gps", "setLocationUpdates e"+e);
                }
                finally{
                    Looper.myLooper().quit();
                }
            }//run
        }.start();
    }
	
	/**
	 * Polls every 500 ms up to i*2 times, so i is seconds; i 5 allows ten polls. Zero or negative
	 * i never waits and returns null.
	 */
	private Location getLat_Lon(int i){
        Location l = null;
        try{
            int j = 0;
            while (j < (i*2) && (this.location == null)){
                Thread.sleep(500);
                j++;
            }
            // a fix that arrives after the last wait is discarded
            l = j < (i*2) ? this.location : null;
            // Unregisters and stops the update thread whether or not a position arrived, so no
            // listener is left behind.
            lm.removeUpdates(this);
            if (looper != null) looper.quit();
            // Cleared so the next wait cannot see this position.
            this.location = null;
        } catch (Exception ex){
        	kuLog.e("gps", "getLat_Lon e"+ex);
        }
        return l;
    }
	
	/**
	 * Runs on the update thread, and only the newest position is kept.
	 */
	public void onLocationChanged(Location location)
	{
	        this.location = location;
	}
	
	public void onProviderDisabled(String provider)
	{
		
	}
	
	public void onProviderEnabled(String provider)
	{
	   
	}
	
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		
	}
	
	private ConnectivityManager getConnectivityManager(){ 
        try{
        	return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
			kuLog.e("gps", "getConnectivityManager e" + e);
			return null;
		}
  }
	
  private TelephonyManager getTelephonyManager(){
        try {
        	return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
			kuLog.e("gps", "getConnectivityManager e" + e);
			return null;
		}
  } 
  
  /**
   * Null when there is no active network or the manager could not be obtained.
   */
  private NetworkInfo getNetworkInfo() { 
      NetworkInfo info = null;
      try{
      	info = getConnectivityManager().getActiveNetworkInfo(); 
      } catch (Exception e) {
    	  kuLog.e("gps", "isNetworkOK e" + e);
      }
      return info; 
  }
  
  private boolean isNetworkOK(){ 
      boolean ok = false;
      try { 
          NetworkInfo networkInfo = getNetworkInfo(); 
          // Requires available, connected or connecting, and not a failover connection.
          ok = (networkInfo != null && networkInfo.isAvailable()
                  && networkInfo.isConnectedOrConnecting() && !networkInfo.isFailover()); 
      } catch (Exception e) {
    	  kuLog.e("gps", "isNetworkOK e" + e);
      } 
      return ok; 
  }
  
  /**
   * Empty when the Wi-Fi service or its connection info cannot be read.
   */
  private String getWifiMAC(){ 
      String mac = "";
      try{
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo(); 
        mac = info.getMacAddress();
      } catch (Exception e){
    	  kuLog.e("gps", "getConnectivityManager e" + e);
      }
      return mac; 
  }

  /**
   * An inner class, so instances need an enclosing KuGPS. The defaults of 0 and empty strings mean
   * an unset MAC adds no Wi-Fi entry to the request.
   */
  public class CellIDInfo
  {
    public int cellId;
    public int Lac;
    public String mcc;
    public String mnc;
    public String MAC;
    
    public CellIDInfo()
    {
  	  cellId = 0;
  	  Lac = 0;
  	  mcc = "";
  	  mnc = "";
  	  MAC = "";
    }
  }

  /**
   * Degrees as parsed from the location service reply.
   */
  public class GPSInfo
  {
  	public double latitude;
      public double longitude;
      
      public GPSInfo(){
      
      }
  }
}
