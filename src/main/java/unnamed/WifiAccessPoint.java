/*
 * Wraps one Wi-Fi scan result as an immutable BSSID, signal level and cleaned SSID, built either
 * from an Android ScanResult or from raw values. compareTo orders entries by level with the
 * strongest first, equals and hashCode both use BSSID plus level, and toJson and toString take
 * their keys and text fragments from the static keys table. The static initializer fills that
 * table once, when the class loads, so every instance method depends on it being complete.
 */
package unnamed;

import android.net.wifi.ScanResult;

import org.json.JSONObject;

/**
 * WifiAccessPoint，封装单个WIFI信息
 */
public final class WifiAccessPoint implements Comparable {
    /**
     * Seven strings: entries 0 to 3 are the JSON keys used by toJson and entries 4 to 6 are the
     * fragments used by toString.
     */
    private static final String[] keys;
    final WifiScanner owner;
    public final String bssid;
    public final int level;
    public final String ssid;

    public WifiAccessPoint(WifiScanner wifiScanner, ScanResult scanResult) {
        this.owner = wifiScanner;
        this.bssid = scanResult.BSSID;
        this.level = scanResult.level;
        // Both constructors run the SSID through WifiUtils.cleanSsid, so ssid is cleaned the same
        // way whichever one builds the entry.
        this.ssid = WifiUtils.cleanSsid(scanResult.SSID);
    }

    public WifiAccessPoint(WifiScanner wifiScanner, String bssid, int level, String ssid) {
        this.owner = wifiScanner;
        this.bssid = bssid;
        this.level = level;
        this.ssid = WifiUtils.cleanSsid(ssid);
    }

    /**
     * Writes BSSID, level and SSID under their table keys and a fixed 0 under the fourth key,
     * building a new object on each call.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(keys[1], this.bssid);
            json.put(keys[0], this.level);
            json.put(keys[3], this.ssid);
            json.put(keys[2], 0);
        } catch (Exception e) {
            Logger.i();
        }
        return json;
    }

    @Override
    public final int compareTo(Object obj) {
        // Orders entries by descending level. With this at -50 and the other at -70 the result is
        // -70 - (-50) = -20, so this stronger entry sorts first.
        return ((WifiAccessPoint) obj).level - this.level;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two entries are equal only when they share both BSSID and level, so one access point
        // seen at two levels counts as two entries.
        if (obj == this || ((obj instanceof WifiAccessPoint) && ((WifiAccessPoint) obj).level == this.level && ((WifiAccessPoint) obj).bssid.equals(this.bssid))) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields that equals compares, so equal entries always get equal
        // hashes.
        return this.bssid.hashCode() ^ this.level;
    }

    @Override
    public final String toString() {
        // Starts with table entry 4, then adds the BSSID, entry 5, the level, entry 6 and the
        // SSID, with quote and brace characters in between.
        StringBuilder sb = new StringBuilder(keys[4]);
        sb.append(this.bssid).append('\'').append(keys[5]).append(this.level).append(keys[6]).append(this.ssid).append('\'').append('}');
        return sb.toString();
    }

    // decodes the JSON keys and toString fragments, one string per pass
    static {
        // Seven slots, filled one per pass of the outer loop in index order 0 to 6.
        String[] decoded = new String[7];
        int slot = 0;
        String encoded = "";
        // Starting at -1 routes the first finished string to the default branch, which fills slot
        // 0 and sets step to 0.
        int step = -1;
        decodeAll:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int phase;
            // Chooses whether the loop first runs the per-character XOR step (phase 0) or the
            // end-of-string check (phase 1).
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int mask;
                        // Picks one of five masks from the position mod 5, so the mask sequence
                        // repeats every five characters.
                        switch (keyPos % 5) {
                            case 0:
                                mask = 31;
                                break;
                            case 1:
                                mask = 9;
                                break;
                            case 2:
                                mask = 51;
                                break;
                            case 3:
                                mask = 33;
                                break;
                            default:
                                mask = 97;
                                break;
                        }
                        // XORs one character in place and advances; each phase-0 round handles a
                        // single character and then returns to the end check.
                        buffer[pos] = (char) (mask ^ ch);
                        pos = keyPos + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyPos = pos;
                        pos = length;
                    }
                    phase = 1;
                    continue;
                }
                // When every character has been processed, the result is interned and stored in
                // the current slot.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // Each step stores the finished string and names the next slot: default fills
                    // 0, steps 0 to 4 fill 1 to 5, and step 5 fills 6, publishes the array as keys
                    // and ends the loop.
                    switch (step) {
                        case 0:
                            decoded[slot] = value;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decodeAll;
                        case 1:
                            decoded[slot] = value;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decodeAll;
                        case 2:
                            decoded[slot] = value;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue decodeAll;
                        case 3:
                            decoded[slot] = value;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue decodeAll;
                        case 4:
                            decoded[slot] = value;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue decodeAll;
                        case 5:
                            decoded[slot] = value;
                            keys = decoded;
                            break decodeAll;
                        default:
                            decoded[slot] = value;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decodeAll;
                    }
                }
                phase = 0;
            }
        }
    }
}
