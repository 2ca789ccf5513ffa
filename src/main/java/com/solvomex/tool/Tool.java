/*
 * Static device and network helpers that read connectivity, GPS, telephony, cell, Wi-Fi and
 * running-service state from a Context, reverse-geocode coordinates over HTTP, split strings and
 * log heap use. kuADEncode and kuADdecode share the key field and undo each other. getIMEI also
 * fills country and operator fields on PublicBean as a side effect. Most helpers catch their own
 * errors and return a fixed fallback instead of throwing.
 */
package com.solvomex.tool;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.solvomex.PublicBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.OpenUDID.OpenUDID_manager;

public class Tool {
	/**
	 * Shared by kuADEncode and kuADdecode; both must use the same value for a round trip to
	 * restore the text.
	 */
	private static String key = "YOUR_ENCODE_KEY";
    
    /**
     * 获取应用暂用内存
     */
    static Runtime runtime = Runtime.getRuntime();
    /**
     * Highest used-heap figure in KB that printMemery has seen, kept across calls.
     */
    static long max = 0;
    
    public static boolean isGPSEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    
    /**
     * XORs each char with the key, wrapping the key index to 0 at its end, so with a 3-char key
     * the 4th char uses key char 0 again. The XORed text is then URL-encoded with the platform
     * default charset.
     */
    public static String kuADEncode(String msg) {
		int keylen = key.length();
		int calen = msg.length();
		char[] ch = new char[calen];
		int a = 0;
		String s = "";
		for (int i = 0; i < calen; i++) {
			// 变换字符
			ch[i] = (char) (msg.charAt(i) ^ key.charAt(a));

			a++;
			// 重复变换字符
			if (a >= keylen) {
				a = 0;
			}
			s = s + ch[i];
		}

		return URLEncoder.encode(s);
	}
    
    public static String geocodeAddr(String lati, String lgti) {
		String line = null;
		String address = "";
		String link = String.format("http://maps.google.com.tw/maps/geo?output=csv&q=%s,%s", lati, lgti);

		URL url;
		try {
			url = new URL(link);
			try {
				URLConnection conn = url.openConnection();
				if (null != conn) {
					InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "UTF-8");
					try {
						BufferedReader br = new BufferedReader(isr);
						// Only the first response line is read. A "200" status with at least three
						// comma-separated fields yields the third field with quotes stripped, e.g.
						// 200,8,"Main St" gives Main St. Any other line, or no line, gives an
						// empty string.
						if (null != (line = br.readLine())) {
							String[] temp = line.split(",");
							if (temp.length > 2 && "200".equals(temp[0])) {
								address = temp[2].replace("\"", "");
							} else {
								address = "";
							}
						}
					} finally {
						isr.close();
					}
				}
			} catch (IOException e) {
				// A failed connection or read returns null, as does a malformed URL below, so
				// callers must tell null (error) apart from empty (no match).
				address = null;
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		return address;
	}
    /**
     * Reverses kuADEncode: it URL-decodes as UTF-8, then applies the same cycling XOR, which
     * restores each char because XOR with the same key char twice cancels out.
     */
    public static String kuADdecode(String msg) {
		try {
			msg = URLDecoder.decode(msg, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int keylen = key.length();
		int calen = msg.length();
		char[] ch = new char[calen];
		int a = 0;
		// 转换为原始字符
		String s = "";
		for (int i = 0; i < calen; i++) {
			// 变换字符
			ch[i] = (char) (msg.charAt(i) ^ key.charAt(a));

			a++;
			// 重复变换字符
			if (a >= keylen) {
				a = 0;
			}
			s = s + ch[i];
		}

		return s;
	}
    
    /**
     * Besides returning the device ID, stores network country, SIM operator and network operator
     * name in PublicBean. Any exception is logged and returns an empty string, possibly after some
     * of those fields were already set.
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try{
        	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            PublicBean.country = tm.getNetworkCountryIso();
        	kuLog.d("init", "country:"+PublicBean.country);
        	
            PublicBean.operator = tm.getSimOperator()+"";
            PublicBean.operatorName = tm.getNetworkOperatorName();
            kuLog.d("init", "operatorName:"+PublicBean.operatorName);
        	kuLog.d("init", "getSimOperator:"+tm.getSimOperator());
        	
            imei = tm.getDeviceId();
        } catch (Exception e) {
        	kuLog.e("init", "get imei "+e);
		}
        return imei;
    }
    
    /**
     * 判断网络是否连接
     */
    public static boolean haveInternet(Context c) {
        ConnectivityManager connectivity = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A missing active network, or one that is not connected, counts as offline before
        // isAvailable is consulted.
        if (info == null || !info.isConnected()) {
            return false;
        }
        return info.isAvailable();
    }
    
    /**
     * 打印内存状况
     */
    public static void printMemery(String tag){
    	// Used heap in KB is total minus free, integer-divided by 1024. max is raised only when
    	// this reading exceeds it.
    	long l = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
		if(l > max)max = l;
		String usage = "using :"+l+"KB, max ="+max;

		kuLog.d("memary", tag);
		kuLog.d("memary", usage);
		kuLog.d("memary", "totalMemory="+(runtime.totalMemory())/1024);
		kuLog.d("memary", "-----------------------------------------------");
    }
    
    public static String getCIDInfo(Context context){
    	String info = "0|0|0";
    	try {
    		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The cast fails on a non-GSM cell location, and a null location fails on getLac. Both
            // fall into the empty catch and return 0|0|0.
            GsmCellLocation location = (GsmCellLocation) telManager.getCellLocation();
            int lac  = location.getLac();
            int cid = location.getCid();
            String oper = telManager.getNetworkOperator();
            if(oper == null) {
            	oper = "0";
            }
            info = cid +"|"+lac+"|"+oper;
		} catch (Exception e) {
		}
    	return info;
    }
    /**
     * Each piece before a separator is trimmed and added, then the rest after the last separator
     * is added too. So "a , b," with "," gives a, b and an empty string, and text with no
     * separator gives one element.
     */
    public static Vector splitString(String arg, String key) {

        Vector result = new Vector();
        try {
            while (true) {
                int a = arg.indexOf(key);
                if (a == -1) {
                    break;
                }
                String q = arg.substring(0, a);
                arg = arg.substring(a + key.length(), arg.length());
                result.addElement(q.trim());
            }
            result.addElement(arg.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static boolean iskuADRunning(Context context) {  
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        // Only the first 100 running services are scanned for the MaintainService class name.
        List<RunningServiceInfo> runningService = myManager.getRunningServices(100);   
        for (int i = 0; i < runningService.size(); i++) {   
            if (runningService.get(i).service.getClassName().equals("com.solvomex.service.MaintainService")) {   
                return true;   
            }   
        }   
        return false;   
    }
    
    public static String getOpenUdid(Context context){
    	OpenUDID_manager.sync(context);
    	// Returns the literal text "null", not a null reference, when OpenUDID has not initialized
    	// after sync.
    	if(OpenUDID_manager.isInitialized())return OpenUDID_manager.getOpenUDID();
    	else return "null";
    }
   
    public static String getMacAddress(Context context){
    	WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wlan = wifi.getConnectionInfo();
		String mac = wlan.getMacAddress();
		// Colons are stripped, e.g. aa:bb:cc becomes aabbcc. A null address becomes the text
		// "null".
		return mac != null?Pattern.compile(":").matcher(mac).replaceAll(""):"null";
    }
}
