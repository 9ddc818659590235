/*
 * Collects up to two Wi-Fi access points and returns them as a JSON array. toJsonArray calls
 * collectWifiList, which checks isWifiEnabled, takes the connected network from the WifiManager
 * obtained in the constructor, and adds the strongest scanned network with another SSID. A static
 * initializer fills a nine-entry string table once when the class loads. The service name, the
 * permission checked and the JSON key and tag values are read from that table by index.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WIFI信息采集
 */
public final class WifiScanner {

    /**
     * Read by index throughout this class; assigned only after the ninth entry is stored.
     */
    private static final String[] strings;

    static {
        // decodes the encrypted string table with a cyclic XOR key
        String[] decoded = new String[9];
        // index is the slot the next value goes to and state picks the branch that stores it; the
        // run starts at slot 0 with state -1, which the default branch handles.
        int index = 0;
        String encoded = "";
        int state = -1;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // Each character's key is chosen by its position modulo 5, so the five
                        // keys repeat every five characters.
                        switch (keyPos % 5) {
                            case 0:
                                key = 113;
                                break;
                            case 1:
                                key = 115;
                                break;
                            case 2:
                                key = 81;
                                break;
                            case 3:
                                key = 91;
                                break;
                            default:
                                key = 104;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyPos + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyPos = pos;
                        pos = length;
                    }
                    ready = 1;
                    continue;
                }
                // Once every character of the current input has been processed, the buffer becomes
                // the next table value.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // Each branch stores the value, advances to the next slot and state, and
                    // restarts the outer loop with the next input. State -1 fills slot 0, state 0
                    // fills slot 1, and so on up to state 7, which fills slot 8.
                    switch (state) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue outer;
                        case 7:
                            decoded[index] = value;
                            // Only here is the table published and the loop left, after all nine
                            // slots are stored.
                            strings = decoded;
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                ready = 0;
            }
        }
    }

    private Context context = null;

    private WifiManager wifiManager;

    public WifiScanner(Context context) {
        // The service name comes from the table, which the static initializer has filled before
        // any constructor can run.
        wifiManager = (WifiManager) context.getSystemService(strings[3]);
        this.context = context;
    }

    /**
     * 获取附近WIFI列表
     */
    private List<WifiAccessPoint> collectWifiList() {
        // Returns null when Wi-Fi is off. Otherwise it returns a list of at most two entries: the
        // connected network when connection info exists, then the strongest scanned network whose
        // SSID differs from it.
        WifiAccessPoint current = null;
        List<WifiAccessPoint> list1 = null;

        Logger.logInfo();
        if (isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String bssid = wifiInfo.getBSSID();
                int rssi = wifiInfo.getRssi();
                String ssid = wifiInfo.getSSID();
                current = new WifiAccessPoint(this, bssid, rssi, ssid);
                (new StringBuilder(strings[2])).append(current.toString());
                Logger.logInfo();
            }

            list1 = new ArrayList<WifiAccessPoint>();
            if (current != null) {
                list1.add(current);
            }

            List<ScanResult> wifiList;
            // Below API 23 scan results are read directly. From 23 on they are read only with a
            // context and the permission named by table entry 1; otherwise no scanned network is
            // added.
            if (Build.VERSION.SDK_INT < 23) {
                wifiList = wifiManager.getScanResults();
            } else {
                if (context == null || !NetworkUtils.hasPermission(context, strings[1])) {
                    wifiList = null;
                } else {
                    wifiList = wifiManager.getScanResults();
                }
            }
            if (wifiList != null && wifiList.size() > 0) {
                // Starting at -200 lets any real level win the first comparison. For example,
                // scans at -70 with the connected SSID, -55 and -80 keep only -55: -70 is skipped
                // for its SSID and -80 is not above -55.
                int maxLevel = -200;
                WifiAccessPoint strongest = null;
                for (ScanResult scanResult : wifiList) {
                    WifiAccessPoint wifiAccessPoint = new WifiAccessPoint(this, scanResult);
                    if ((current == null || !wifiAccessPoint.ssid.equals(current.ssid)) && wifiAccessPoint.level > maxLevel) {
                        strongest = wifiAccessPoint;
                        (new StringBuilder(strings[0])).append(wifiAccessPoint.toString());
                        Logger.logInfo();
                        maxLevel = wifiAccessPoint.level;
                    }
                }

                if (strongest != null) {
                    list1.add(strongest);
                }
            }
        }

        return list1;
    }

    /***
     * 当前WiFi是否开启
     */
    public final boolean isWifiEnabled() {
        boolean flag;

        // Any exception from the manager is logged and reported as Wi-Fi being off.
        try {
            flag = wifiManager.isWifiEnabled();
        } catch (Exception exception) {
            Logger.logException();
            flag = false;
        }

        return flag;
    }

    /**
     * WiFi管理器
     */
    public final WifiManager getWifiManager() {
        return wifiManager;
    }

    /**
     * 将扫描到的WiFi信息转为Json
     * @return 有限的wifi 序列化
     */
    public final JSONArray toJsonArray() {
        // Always returns a non-null array, which may be empty.
        int count = 0;
        JSONArray jsonArray;
        JSONObject jsonObject;
        JSONObject jsonObject2;
        List<WifiAccessPoint> list = null;

        jsonArray = new JSONArray();
        try {
            // A failure while collecting is logged and leaves list null, which is then handled
            // like an empty scan.
            try {
                list = collectWifiList();
            } catch (Throwable e) {

                (new StringBuilder(strings[5])).append(e.getMessage());
                Logger.logError();
            }

            if (list != null) {
                count = list.size();
            } else {
                count = 0;
            }

            (new StringBuilder(strings[7])).append(count);
            Logger.logInfo();

            // collectWifiList yields at most two entries, so these branches cover every count. A
            // single entry is tagged under key entry 8 with entry 4; with two entries, the second
            // is tagged with entry 6 instead.
            if (count == 0) {
                Logger.logEmptyScan();
            } else if (count == 1) {
                jsonObject = list.get(0).toJson();
                jsonObject.put(strings[8], strings[4]);
                jsonArray.put(jsonObject);
            } else if (count == 2) {
                jsonObject = list.get(0).toJson();
                jsonObject.put(strings[8], strings[4]);
                jsonArray.put(jsonObject);

                jsonObject2 = list.get(1).toJson();
                jsonObject2.put(strings[8], strings[6]);
                jsonArray.put(jsonObject2);
            }
        } catch (Exception e) {
            // A JSON error after the first put leaves the array holding whatever was added before
            // it.
            Logger.logException();
        }

        return jsonArray;
    }
}
