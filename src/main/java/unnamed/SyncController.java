/*
 * Gathers cell, Wi-Fi and location data for one collection run. start checks each permission from
 * the string table and captures what is available. It may switch Wi-Fi on and register
 * scanReceiver, and calls the subclass's onReady right away unless it registered the receiver or
 * noRetry is set. scheduleScan moves a handler-driven step from state 1 to 2. stop releases the
 * location listener and the receiver, and turns Wi-Fi back off when it was off at start. handler
 * must be set before scheduleScan, which sends to it without a null check.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.CellLocation;
import android.widget.Toast;

import java.util.Date;

import org.json.JSONArray;

public abstract class SyncController {

    /**
     * Filled once by the static block. Entries 0 to 3 are permission names given to
     * NetworkUtils.hasPermission, 4 and 5 are intent actions for scanReceiver, and 6 is the
     * default tag.
     */
    private static final String[] encodedStrings;
    /**
     * Gates showDebugToast; false after class load.
     */
    static boolean debug;
    /**
     * Set to 15000 in the static block.
     */
    public static int timeoutMillis;
    /**
     * Global switch checked in scheduleScan before it turns Wi-Fi on; true by default.
     */
    public static boolean wifiAllowed;

    static {
        String[] strings = new String[7];
        String[] sources = {"", "", "", "", "", "", ""};
        for (int index = 0; index < sources.length; index++) {
            char[] temp = sources[index].toCharArray();
            int loop = 0;
            // each character is XORed with a rolling five-value key
            do {
                int magic;
                // The position modulo 5 picks the key value, so characters 0, 5 and 10 share one
                // value.
                int pos = loop % 5;
                if (pos == 0) {
                    magic = 67;
                } else if (pos == 1) {
                    magic = 125;
                } else if (pos == 2) {
                    magic = 71;
                } else if (pos == 3) {
                    magic = 102;
                } else {
                    magic = 13;
                }
                temp[loop] = (char) (magic ^ temp[loop]);
                loop++;
            } while (loop < temp.length);
            // Interning makes each decoded name a single shared String instance.
            strings[index] = new String(temp).intern();
        }
        encodedStrings = strings;
        timeoutMillis = 15000;
        wifiAllowed = true;
        debug = false;
    }

    private final Date createdAt = new Date();
    Context appContext;
    WifiScanner wifiScanner;
    private LocationHelper locator;
    CellInfoCollector cellCollector;
    /**
     * Whether start and scheduleScan may switch Wi-Fi on when it is off; set only by the public
     * constructor.
     */
    private boolean enableWifi = false;
    /**
     * Makes start run only once until stop clears it.
     */
    private boolean started = false;
    /**
     * Whether Wi-Fi was already on at start; stop turns Wi-Fi off only when this is false.
     */
    private boolean wifiAvailable;
    /**
     * Wi-Fi scan results as JSON from start, or null when the permission or Wi-Fi state rules them
     * out.
     */
    JSONArray wifiData;
    /**
     * Filled in start from cellCollector.getCellInfoArray when permission 0 is held. getWifiArray
     * returns it unless a CDMA cell is found.
     */
    private JSONArray cachedWifi;
    /**
     * Empty when the location permission or location service is missing; otherwise a fix less than
     * 30 seconds old, if there is one.
     */
    private String cachedLocation;
    private int cacheState;
    protected boolean wifiOn;
    /**
     * Scan step: scheduleScan acts only at 1 and moves it to 2, and stop resets it to 0.
     */
    int state;
    public String tag;
    /**
     * When true, start never registers the receiver or switches Wi-Fi on, and never calls onReady
     * itself.
     */
    boolean noRetry = false;
    SyncHandler handler;
    boolean pending;
    int scanCount;
    /**
     * True while waiting for Wi-Fi to come on after setWifiEnabled(true); false once a scan was
     * started directly.
     */
    boolean wifiScanStarted;
    int[] levels;
    /**
     * Registered in start for actions 4 and 5, and unregistered in stop.
     */
    final BroadcastReceiver scanReceiver = new WifiScanReceiver(this, (byte) 0);
    /**
     * When scheduleScan asked Wi-Fi to turn on.
     */
    long requestTime;
    /**
     * Set when start registered scanReceiver, which makes start skip its direct onReady call.
     */
    private boolean receiverRegistered = false;

    /**
     * Called by start once data is gathered and no receiver wait is pending.
     */
    public abstract void onReady();

    private SyncController(Context context) {
        // Keeps the application context, so receiver registration and Toasts do not hold the
        // context passed in.
        this.appContext = context.getApplicationContext();
        this.cellCollector = new CellInfoCollector(context);
        this.wifiScanner = new WifiScanner(context);
        this.locator = new LocationHelper(context);
    }

    private SyncController(Context context, String tag) {
        this(context);
        // A null or empty tag falls back to entry 6 of the string table.
        if (tag != null && !"".equals(tag)) {
            this.tag = tag;
        } else {
            this.tag = encodedStrings[6];
        }
    }

    private SyncController(Context context, String tag, boolean noRetry) {
        this(context, tag);
        this.noRetry = noRetry;
    }

    /**
     * Chains through the private constructors, so context setup, tag defaulting and noRetry all
     * happen before enableWifi is set.
     */
    public SyncController(Context context, String tag, boolean noRetry, boolean enableWifi) {
        this(context, tag, noRetry);
        this.enableWifi = enableWifi;
    }

    void showDebugToast(Object message) {
        if (debug) {
            message.toString();
            Logger.trace();
            String text = String.valueOf(message);
            Toast.makeText(this.appContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean hasPermissions(Context context) {
        // All four permission entries must be held; evaluation stops at the first one that is
        // missing.
        return NetworkUtils.hasPermission(context, encodedStrings[0]) && NetworkUtils.hasPermission(context, encodedStrings[3]) && NetworkUtils.hasPermission(context, encodedStrings[1]) && NetworkUtils.hasPermission(context, encodedStrings[2]);
    }

    public final String getLocation() {
        // Never returns null: missing location text becomes an empty string.
        String location = this.locator.getLocationText();
        return location == null ? "" : location;
    }

    public final void setCachedWifi(JSONArray wifi) {
        this.cachedWifi = wifi;
    }

    public final JSONArray getWifiArray() {
        // Returns null without permission 0. A found CDMA cell takes priority over the array
        // cached by start.
        if (!NetworkUtils.hasPermission(this.appContext, encodedStrings[0])) {
            return null;
        }
        if (this.cellCollector.isCdmaFound()) {
            return this.cellCollector.getCdmaCellInfoArray();
        }
        return this.cachedWifi;
    }

    public final void setWifiData(JSONArray array) {
        this.wifiData = array;
    }

    public final JSONArray getWifiData() {
        if (this.wifiData != null) {
            return this.wifiData;
        }
        return null;
    }

    public final void scheduleScan() {
        // Acts only when state is 1 and moves it to 2, so a repeated call does nothing. Message 1
        // goes to handler at once.
        if (this.state == 1) {
            CellLocation.requestLocationUpdate();
            this.state = 2;
            this.handler.sendEmptyMessage(1);
            // Wi-Fi already on starts a scan now. Wi-Fi off with enableWifi false sends message 5
            // at once. Otherwise it tries to turn Wi-Fi on, and if wifiAllowed is false or that
            // fails, message 5 follows after 8000 ms.
            if (this.wifiScanner.getWifiManager().isWifiEnabled()) {
                this.wifiScanner.getWifiManager().startScan();
                this.wifiScanStarted = false;
            } else if (!this.enableWifi) {
                this.handler.sendEmptyMessageDelayed(5, 0);
            } else {
                this.requestTime = System.currentTimeMillis();
                if (wifiAllowed && this.wifiScanner.getWifiManager().setWifiEnabled(true)) {
                    this.wifiScanStarted = true;
                } else {
                    this.handler.sendEmptyMessageDelayed(5, 8000);
                }
            }
        }
    }

    public final void start() {
        // Guarded by started, so a second call before stop does nothing.
        if (!this.started) {
            this.started = true;
            // Cell data needs permission 0; without it the cached array is cleared.
            if (NetworkUtils.hasPermission(this.appContext, encodedStrings[0])) {
                this.cachedWifi = this.cellCollector.getCellInfoArray();
            } else {
                Logger.debug();
                this.cachedWifi = null;
            }

            // Wi-Fi data needs permission 3, plus either all four permissions or NetworkUtils
            // reporting that scans are available.
            if (!NetworkUtils.hasPermission(this.appContext, encodedStrings[3])) {
                Logger.debug();
                this.wifiData = null;
            } else if (hasPermissions(this.appContext) || NetworkUtils.isWifiScanAvailable(this.appContext)) {
                this.wifiAvailable = this.wifiScanner.isWifiEnabled();
                if (this.wifiAvailable) {
                    this.wifiData = this.wifiScanner.toJsonArray();
                } else {
                    // Wi-Fi is off: the data stays null unless enableWifi is set and permission 1
                    // is held.
                    if (!this.enableWifi) {
                        this.wifiData = null;
                    } else if (!NetworkUtils.hasPermission(this.appContext, encodedStrings[1])) {
                        Logger.debug();
                        this.wifiData = null;
                    } else {
                        // One receiver serves both actions. After Wi-Fi is switched on,
                        // receiverRegistered stops start from calling onReady directly.
                        if (!this.noRetry) {
                            this.appContext.registerReceiver(this.scanReceiver, new IntentFilter(encodedStrings[5]));
                            this.appContext.registerReceiver(this.scanReceiver, new IntentFilter(encodedStrings[4]));
                            this.wifiScanner.getWifiManager().setWifiEnabled(true);
                            this.receiverRegistered = true;
                        }
                    }
                }
            } else {
                this.wifiData = null;
            }


            if (!NetworkUtils.hasPermission(this.appContext, encodedStrings[2])) {
                Logger.debug();
                this.cachedLocation = "";
            } else if (this.locator.isLocationEnabled()) {
                this.locator.startListening();
                if (!("" == this.locator.getLocationText() || this.locator.getLocationText() == null)) {
                    // A fix is cached only if younger than 30000 ms; an older one leaves
                    // cachedLocation as it was.
                    if (System.currentTimeMillis() - this.locator.getLocationTime() < 30000) {
                        this.cacheState = 0;
                        this.cachedLocation = this.locator.getLocationText();
                    }
                }
            } else {
                this.cachedLocation = "";
            }
            // onReady runs synchronously inside start, so the subclass already sees every field
            // set above.
            if (!this.receiverRegistered && !this.noRetry) {
                onReady();
            }
        }
    }

    public final void stop() {
        // Clearing started lets a later start run again.
        this.started = false;
        if (NetworkUtils.hasPermission(this.appContext, encodedStrings[2])) {
            if (this.locator.isLocationEnabled()) {
                this.locator.stopListening();
            }
        }
        // Turns Wi-Fi off only when it was off at start and permission 1 is held.
        if (!(this.wifiAvailable || !NetworkUtils.hasPermission(this.appContext, encodedStrings[1]))) {
            this.wifiScanner.getWifiManager().setWifiEnabled(false);
        }
        // Teardown runs only after the state has gone above 0 and all four permissions are held.
        // handler is dropped and state returns to 0.
        if (this.state > 0) {
            if (hasPermissions(this.appContext)) {
                this.appContext.unregisterReceiver(this.scanReceiver);
                this.handler = null;
                this.state = 0;
                if (!this.wifiAvailable) {
                    this.wifiOn = false;
                    this.wifiScanner.getWifiManager().setWifiEnabled(false);
                }
            }
        }
    }
}
