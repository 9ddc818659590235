/*
 * Connectivity helpers that read ConnectivityManager through the application context, plus a fixed
 * speed value and a setter for the shared request host.
 */
package com.cyvaza.android.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvaza.android.live.common.constant.CommonConstants;

/**
 * 网络工具类
 */
public class NetworkUtils {

    /**
     * 当前网络是否有用
     * 
     * @return
     */
    public static boolean isNetworkEnable() {
        // Any exception here is logged and reported as no network.
        try {
            ConnectivityManager connManager = (ConnectivityManager) AppUtils
                    .getAppCtx()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            // Only an active network that reports connected counts; one still connecting returns
            // false.
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isWiFiConnected() {
        try {
            // Checks the Wi-Fi network specifically, so mobile data alone returns false.
            NetworkInfo wifiInfo = ((ConnectivityManager) AppUtils
                    .getAppCtx()
                    .getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnected())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 测试网速,固定返回80
     * 
     * @return
     */
    public static int testNetSpeed() {
        return 80;
    }

    public static void switchNetEnv(String host) {
        // Overwrites a static field shared by the app, so code that reads CommonConstants.Url.HOST
        // after this call gets the new host.
        CommonConstants.Url.HOST = host;
    }

}
