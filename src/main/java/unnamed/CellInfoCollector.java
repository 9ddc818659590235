/*
 * Reads the device's serving and neighboring cell data from TelephonyManager and returns it as
 * JSON. The constructor registers a CellStateListener only when the permission named by strings[0]
 * is granted; otherwise telephonyManager stays null and the query methods end with null or default
 * results. collectCellInfo resets the GSM fields and reads operator and network type. It fills
 * either the GSM cell id and LAC or the CDMA base-station fields, then builds up to three cell
 * objects from getNeighborCellIds, or a single CDMA object. Keys, permission and method names all
 * come from the strings table filled by the static initializer.
 */
package unnamed;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellInfoCollector {
    /**
     * Signal value paired with the serving cell id in getNeighborCellIds. This class only reads
     * it; it is package-private, so other classes in the package can set it.
     */
    int signalStrength = 0;
    private int baseStationId = 0;
    private int gsmCid = 0;
    /**
     * Set true only after a CDMA read in collectCellInfo completes. It then makes collectCellInfo
     * try to return the single CDMA object instead of the neighbor list.
     */
    private boolean hasCellInfo = false;
    /**
     * True when the latest full collectCellInfo pass saw a GsmCellLocation; each such pass starts
     * by resetting it to false.
     */
    private boolean isGsmCell = false;
    private int gsmLac = 0;
    /**
     * Base-station position in degrees: the raw CdmaCellLocation values are in quarter
     * arc-seconds, so dividing by 14400 (4 x 3600) converts them. The reflective path in
     * collectCellInfo stores raw values here instead.
     */
    private double cdmaLatitude = 0.0D;
    private double cdmaLongitude = 0.0D;
    private int mcc = 0;
    private int mnc = 0;
    private int networkId = 0;
    private int systemId = 0;
    /**
     * Network type, access type and operator name are copied into every cell object that
     * collectCellInfo builds.
     */
    private String networkType = "";
    private String accessType = "";
    private String operatorName = "";
    private TelephonyManager telephonyManager;
    private String lastCellJson;
    private PhoneStateListener phoneStateListener;
    /**
     * Gets one StatsRecord per CdmaCellLocation read that reaches the record step, in any of the
     * three CDMA methods; entries are only ever added.
     */
    private ArrayList<StatsRecord> cellList = new ArrayList();
    private Context context = null;
    /**
     * Table of 26 strings used as permission name, service name, reflective method names, log text
     * and JSON keys. Each index is fixed by the order in which the static initializer fills the
     * table.
     */
    private static final String[] strings;

    // decodes the string table
    static {
        // Each encoded string becomes one entry, and the entries are written in index order from 0
        // to 25.
        String[] table = new String[26];
        int index = 0;
        String encoded = "";
        // Starting at -1 sends the first string to the default case, which writes index 0. Case k
        // then writes index k + 1, and case 24 writes index 25 and leaves the outer loop.
        int slot = -1;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // The inner loop alternates between checking whether every character is done and
            // transforming the character at pos, one character per round.
            boolean decodeNext = length <= 1;
            while (true) {
                if (decodeNext) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // Each character is XORed with one of five keys, chosen by its position
                        // modulo 5, so positions 0, 5 and 10 share the first key.
                        switch (keyIndex % 5) {
                        case 0:
                            key = 17;
                            break;
                        case 1:
                            key = 94;
                            break;
                        case 2:
                            key = 52;
                            break;
                        case 3:
                            key = 9;
                            break;
                        default:
                            key = 99;
                            break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    decodeNext = false;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (slot) {
                    case 0:
                        table[index] = value;
                        index = 2;
                        encoded = "";
                        slot = 1;
                        continue decode;
                    case 1:
                        table[index] = value;
                        index = 3;
                        encoded = "";
                        slot = 2;
                        continue decode;
                    case 2:
                        table[index] = value;
                        index = 4;
                        encoded = "";
                        slot = 3;
                        continue decode;
                    case 3:
                        table[index] = value;
                        index = 5;
                        encoded = "";
                        slot = 4;
                        continue decode;
                    case 4:
                        table[index] = value;
                        index = 6;
                        encoded = "";
                        slot = 5;
                        continue decode;
                    case 5:
                        table[index] = value;
                        index = 7;
                        encoded = "";
                        slot = 6;
                        continue decode;
                    case 6:
                        table[index] = value;
                        index = 8;
                        encoded = "";
                        slot = 7;
                        continue decode;
                    case 7:
                        table[index] = value;
                        index = 9;
                        encoded = "";
                        slot = 8;
                        continue decode;
                    case 8:
                        table[index] = value;
                        index = 10;
                        encoded = "";
                        slot = 9;
                        continue decode;
                    case 9:
                        table[index] = value;
                        index = 11;
                        encoded = "";
                        slot = 10;
                        continue decode;
                    case 10:
                        table[index] = value;
                        index = 12;
                        encoded = "";
                        slot = 11;
                        continue decode;
                    case 11:
                        table[index] = value;
                        index = 13;
                        encoded = "";
                        slot = 12;
                        continue decode;
                    case 12:
                        table[index] = value;
                        index = 14;
                        encoded = "";
                        slot = 13;
                        continue decode;
                    case 13:
                        table[index] = value;
                        index = 15;
                        encoded = "";
                        slot = 14;
                        continue decode;
                    case 14:
                        table[index] = value;
                        index = 16;
                        encoded = "";
                        slot = 15;
                        continue decode;
                    case 15:
                        table[index] = value;
                        index = 17;
                        encoded = "";
                        slot = 16;
                        continue decode;
                    case 16:
                        table[index] = value;
                        index = 18;
                        encoded = "";
                        slot = 17;
                        continue decode;
                    case 17:
                        table[index] = value;
                        index = 19;
                        encoded = "";
                        slot = 18;
                        continue decode;
                    case 18:
                        table[index] = value;
                        index = 20;
                        encoded = "";
                        slot = 19;
                        continue decode;
                    case 19:
                        table[index] = value;
                        index = 21;
                        encoded = "";
                        slot = 20;
                        continue decode;
                    case 20:
                        table[index] = value;
                        index = 22;
                        encoded = "";
                        slot = 21;
                        continue decode;
                    case 21:
                        table[index] = value;
                        index = 23;
                        encoded = "";
                        slot = 22;
                        continue decode;
                    case 22:
                        table[index] = value;
                        index = 24;
                        encoded = "";
                        slot = 23;
                        continue decode;
                    case 23:
                        table[index] = value;
                        index = 25;
                        encoded = "";
                        slot = 24;
                        continue decode;
                    case 24:
                        table[index] = value;
                        break decode;
                    default:
                        table[index] = value;
                        index = 1;
                        encoded = "";
                        slot = 0;
                        continue decode;
                    }
                }
                decodeNext = true;
            }
        }

        strings = table;
    }

    /**
     * Keeps the context for later permission checks. Any exception while creating the listener,
     * fetching the service or registering is logged, and the collector is left without a
     * registered listener.
     */
    public CellInfoCollector(Context context) {
        this.context = context;
        if (NetworkUtils.hasPermission(context, strings[0])) {
            try {
                this.phoneStateListener = new CellStateListener(this);
                // The service name comes from the table, and the cast expects it to name the
                // telephony service.
                this.telephonyManager = (TelephonyManager)context.getSystemService(strings[25]);
                // 18 is LISTEN_SIGNAL_STRENGTH (2) plus LISTEN_CELL_LOCATION (16), so the listener
                // is registered for both signal and cell-location changes.
                this.telephonyManager.listen(this.phoneStateListener, 18);
            } catch (Exception e) {
                Logger.logFailure();
                return;
            }
        }

    }

    /**
     * Reads the current CDMA cell again and returns its StatsRecord as a string. It returns null
     * when the permission check fails, the phone is not CDMA, the location is not a
     * CdmaCellLocation, or any step throws; exceptions are swallowed. On success it also updates
     * the CDMA fields, mcc and mnc, appends the record to cellList and stores the string in
     * lastCellJson.
     */
    private String buildCdmaCellJson() {
        String json=null;
        // The query runs only when there is no context or the permission at strings[0] is granted.
        if (context==null || NetworkUtils.hasPermission(context, strings[0]))
        try {
            CdmaCellLocation cdma = null;
            CellLocation location = this.telephonyManager.getCellLocation();
            String operator = this.telephonyManager.getNetworkOperator();
            int length = operator.length();
            // Only a five-character operator code is split, into three MCC digits and two MNC
            // digits: 12345 gives mcc 123 and mnc 45. Any other length leaves mcc and mnc
            // unchanged.
            if (length == 5) {
                this.mcc = Integer.parseInt(operator.substring(0, 3));
                this.mnc = Integer.parseInt(operator.substring(3, length));
            }
            // Phone type 2 is TelephonyManager.PHONE_TYPE_CDMA.
            if (telephonyManager.getPhoneType() == 2 && location instanceof CdmaCellLocation && location!=null) {
            	cdma = (CdmaCellLocation) location;
                // Example: a raw latitude of 648000 divided by 14400 gives 45.0 degrees.
                this.cdmaLatitude = cdma.getBaseStationLatitude() / 14400.0D;
                this.cdmaLongitude = cdma.getBaseStationLongitude() / 14400.0D;
                this.systemId = cdma.getSystemId();
                this.baseStationId = cdma.getBaseStationId();
                this.networkId = cdma.getNetworkId();
                new StringBuilder().append(this.systemId);
                Logger.verbose();
                new StringBuilder().append(this.baseStationId);
                Logger.verbose();
                new StringBuilder().append(this.networkId);
                Logger.verbose();
                StatsRecord record = new StatsRecord();
                // The CDMA ids go into StatsRecord's generic fields: type holds the base station
                // id, count the network id and score the system id.
                record.setType(this.baseStationId);
                record.setCount(this.networkId);
                record.setScore(this.systemId);
                // Duration holds the MCC, parsed again from the operator string. An operator
                // shorter than three characters throws here, and the method then returns null.
                record.setDuration(Integer.parseInt(operator.substring(0, 3)));
                record.setRemark(strings[1]);
                this.cellList.add(record);
                new StringBuilder().append(record.getType());
                Logger.debug();
                json = record.toString();
                lastCellJson = json;
            }
        } catch (Exception ex) {
        	
        }
        return json;
    }

    public final int getBaseStationId() {
        return this.baseStationId;
    }

    /**
     * Performs the same CDMA read as buildCdmaCellJson, but returns the record through toJsonArray
     * and prints exceptions. It returns null when the permission is missing, the phone is not CDMA
     * or a step throws.
     */
    public final JSONArray getCdmaCellArray() {
        JSONArray result = null;

        // A context without the permission at strings[0] returns null at once; a null context
        // skips the check.
        if (context != null && !NetworkUtils.hasPermission(this.context, this.strings[0])) {
            return result;
        }

        try {
            CellLocation location = this.telephonyManager.getCellLocation();
            String operator = this.telephonyManager.getNetworkOperator();
            int length = operator.length();
            if (length == 5) {
                this.mcc = Integer.parseInt(operator.substring(0, 3));
                this.mnc = Integer.parseInt(operator.substring(3, length));
            }

            if (this.telephonyManager.getPhoneType() == 2 && location instanceof CdmaCellLocation && location != null) {
                CdmaCellLocation cdma = (CdmaCellLocation)location;
                this.cdmaLatitude = (double)cdma.getBaseStationLatitude() / 14400.0D;
                this.cdmaLongitude = (double)cdma.getBaseStationLongitude() / 14400.0D;
                this.systemId = cdma.getSystemId();
                this.baseStationId = cdma.getBaseStationId();
                this.networkId = cdma.getNetworkId();
                (new StringBuilder()).append(this.systemId);
                Logger.verbose();
                (new StringBuilder()).append(this.baseStationId);
                Logger.verbose();
                (new StringBuilder()).append(this.networkId);
                Logger.verbose();
                StatsRecord record = new StatsRecord();
                record.setType(this.baseStationId);
                record.setCount(this.networkId);
                record.setScore(this.systemId);
                record.setDuration(Integer.parseInt(operator.substring(0, 3)));
                record.setRemark(this.strings[1]);
                this.cellList.add(record);
                result = record.toJsonArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Main entry point. It returns null when the cell location cannot be read. Otherwise it
     * returns a JSON array of up to three cell objects built from getNeighborCellIds. When CDMA
     * data was found and buildCdmaCellJson's result parses, that array is replaced by a
     * one-element array holding the CDMA object.
     */
    public final JSONArray collectCellInfo() {
        JSONArray result = null;

        CellLocation location;
        try {
            location = this.telephonyManager.getCellLocation();
        } catch (Exception e) {
            location = null;
            Logger.logException();
        }

        // This early return happens before the fields are reset, so the values from the previous
        // call stay in place.
        if (location == null) {
            Logger.log(this.strings[12], this.strings[13]);
            return result;
        }

        // Resets the GSM and operator fields for this pass. The CDMA fields (position, system,
        // network and base station ids) keep their previous values.
        this.isGsmCell = false;
        this.hasCellInfo = false;
        this.gsmCid = 0;
        this.gsmLac = 0;
        this.mcc = 0;
        this.mnc = 0;
        this.networkType = "";
        this.accessType = "";
        this.operatorName = "";
        // Without the permission the array is still built from the reset values. gsmCid 0 gives no
        // cell ids, so the output is one cell with id 0, LAC, mcc and mnc 0, and signal 0.
        if (this.context != null && !NetworkUtils.hasPermission(this.context, this.strings[0])) {
            Logger.warn();
        } else {
            try {
                // The location is fetched a second time after the permission check. If it is now
                // null, nothing is filled in and the array is built from the reset values.
                location = this.telephonyManager.getCellLocation();
            } catch (Exception e) {
                location = null;
                Logger.logException();
            }

            if (location == null) {
                Logger.info();
            } else {
                this.operatorName = this.telephonyManager.getNetworkOperatorName();
                this.networkType = NetworkUtils.getNetworkTypeName(this.telephonyManager.getNetworkType());
                this.accessType = NetworkUtils.getAccessType(this.context);
                (new StringBuilder(this.strings[21])).append(this.networkType).append(this.strings[7]).append(this.operatorName).append(this.strings[14]).append(this.accessType);
                Logger.info();
                GsmCellLocation gsm = null;
                int phoneType = 0;

                try {
                    phoneType = this.telephonyManager.getPhoneType();
                    // Only a GsmCellLocation sets isGsmCell, gsmCid and gsmLac. An exception here
                    // is printed, and the operator and CDMA steps still run.
                    if (location instanceof GsmCellLocation) {
                        this.isGsmCell = true;
                        gsm = (GsmCellLocation)location;
                        this.gsmCid = gsm.getCid();
                        this.gsmLac = gsm.getLac();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String operator = this.telephonyManager.getNetworkOperator();
                    int length = operator.length();
                    // Unlike the other two methods, any operator longer than three characters is
                    // split after the third: 123456 gives mcc 123 and mnc 456. A non-numeric code
                    // throws and skips the CDMA step below.
                    if (length > 3) {
                        this.mcc = Integer.parseInt(operator.substring(0, 3));
                        this.mnc = Integer.parseInt(operator.substring(3, length));
                    }

                    // CDMA phones take one of two routes: a CdmaCellLocation is read directly, and
                    // any other location type is read through reflection.
                    if (phoneType == 2) {
                        if (location instanceof CdmaCellLocation) {
                            CdmaCellLocation cdma = (CdmaCellLocation)location;
                            this.cdmaLatitude = (double)cdma.getBaseStationLatitude() / 14400.0D;
                            this.cdmaLongitude = (double)cdma.getBaseStationLongitude() / 14400.0D;
                            this.systemId = cdma.getSystemId();
                            this.baseStationId = cdma.getBaseStationId();
                            this.networkId = cdma.getNetworkId();
                            (new StringBuilder(this.strings[15])).append(this.systemId).append(this.strings[20]).append(this.baseStationId).append(this.strings[18]).append(this.networkId);
                            Logger.verbose();
                            StatsRecord record = new StatsRecord();
                            record.setType(this.baseStationId);
                            record.setCount(this.networkId);
                            record.setScore(this.systemId);
                            // Guards substring(0, 3) against operator strings shorter than three
                            // characters; in that case the record's duration is left unset.
                            if (operator != null && operator.length() >= 3) {
                                record.setDuration(Integer.parseInt(operator.substring(0, 3)));
                            }

                            record.setRemark(this.strings[1]);
                            this.cellList.add(record);
                            (new StringBuilder(this.strings[8])).append(record.getType());
                            Logger.debug();
                            this.lastCellJson = record.toString();
                            // Set only once the record is stored, so a failure anywhere above
                            // leaves hasCellInfo false.
                            this.hasCellInfo = true;
                        } else {
                            // Looks up no-argument methods whose names come from strings[23], [2],
                            // [17], [9] and [4], and unboxes their results as Integer. A missing
                            // method or a non-Integer result throws into the catch below; any
                            // values already assigned are kept and hasCellInfo stays false.
                            Class locationClass = location.getClass();
                            Class[] noParams = new Class[0];
                            Method baseIdMethod = locationClass.getMethod(this.strings[23], noParams);
                            Method systemIdMethod = locationClass.getMethod(this.strings[2], noParams);
                            Method networkIdMethod = locationClass.getMethod(this.strings[17], noParams);
                            Object[] noArgs = new Object[0];
                            this.baseStationId = (Integer)baseIdMethod.invoke(location, noArgs);
                            this.systemId = (Integer)systemIdMethod.invoke(location, noArgs);
                            this.networkId = (Integer)networkIdMethod.invoke(location, noArgs);
                            Method latitudeMethod = locationClass.getMethod(this.strings[9], noParams);
                            Method longitudeMethod = locationClass.getMethod(this.strings[4], noParams);
                            // Latitude and longitude are stored as returned, without the division
                            // by 14400 used for CdmaCellLocation.
                            this.cdmaLatitude = (double)((Integer)latitudeMethod.invoke(location, noArgs));
                            this.cdmaLongitude = (double)((Integer)longitudeMethod.invoke(location, noArgs));
                            // This route creates no StatsRecord, and buildCdmaCellJson returns
                            // null for a location that is not a CdmaCellLocation. The CDMA
                            // replacement at the end is then caught as a failure, and the neighbor
                            // array is returned.
                            this.hasCellInfo = true;
                        }
                    }
                } catch (Exception e) {
                    Logger.logException();
                }
            }
        }

        JSONArray cellArray = new JSONArray();
        // Holds pairs of cell id and signal value; getNeighborCellIds describes the layout.
        int[] cellIds = this.getNeighborCellIds();
        long lac = this.gsmLac;
        int mccCode = this.mcc;
        int mncCode = this.mnc;
        // fall back to the serving cell with a default signal value
        if (cellIds.length < 2) cellIds = new int[]{gsmCid, -60};
        // Steps over id/signal pairs and stops after index 4, so at most three cells are emitted:
        // the serving cell and the first two kept neighbors.
        for (int i = 0; i < cellIds.length && i <= 4; i+=2){
        	int j = cellIds[i+1];
        	int signalLevel;
            // Values from 0 to 31 are treated as ASU and mapped to dBm by 2 * ASU - 113, so 20
            // gives -73 and 31 gives -51. Any other value, such as 99 or a negative value, becomes
            // 0.
            if (j < 0 || j > 31) {
            	signalLevel=0;
            }
            else {
            	signalLevel = j*2-113;
	        }
        	

            try {
                JSONObject cell = new JSONObject();
                // All cells share the serving cell's LAC, MCC and MNC and the operator and network
                // strings; only the id and the signal differ from cell to cell.
                cell.put(this.strings[16], cellIds[i]);
                cell.put(this.strings[6], lac);
                cell.put(this.strings[10], mccCode);
                cell.put(this.strings[19], mncCode);
                cell.put(this.strings[22], signalLevel);
                cell.put(this.strings[5], 0);
                cell.put(this.strings[3], this.networkType);
                cell.put(this.strings[24], this.accessType);
                cell.put(this.strings[11], this.operatorName);
                cellArray.put(cell);
            } catch (Exception e) {
                e.getMessage();
                Logger.error();
            }
        }

        result = cellArray;
        // hasCellInfo is only set inside the phone-type-2 branch, so other phone types return the
        // neighbor array.
        if (this.hasCellInfo) {
            try {
                // buildCdmaCellJson reads the cell once more and, on success, appends a second
                // StatsRecord for this pass. A null or unparsable result is caught, and cellArray
                // stays the return value.
                JSONObject cdmaCell = new JSONObject(this.buildCdmaCellJson());
                JSONArray single = new JSONArray();
                single.put(cdmaCell);
                result = single;
            } catch (JSONException | NullPointerException e) {
            }
        }

        return result;
    }

    /**
     * Returns the serving cell id and signal followed by id/rssi pairs of the
     * valid neighboring cells; empty when no GSM cell is known.
     */
    public final int[] getNeighborCellIds() {
        int[] cellIds = null;
        if (this.gsmCid == 0) {
	    cellIds = new int[0];

	} else {
            // The neighbor list is only requested when a GSM cell id is known. A missing or empty
            // list yields just the serving id.
            List neighbors = this.telephonyManager.getNeighboringCellInfo();
            if (neighbors != null && neighbors.size() != 0) {
                // Reserves room for the serving pair plus one pair per neighbor, and only the kept
                // neighbors are copied out. Example: neighbors with cids 1001, 0 and 2002 and rssi
                // 10, 5 and 12 give {gsmCid, signalStrength, 1001, 10, 2002, 12}.
                int[] buffer = new int[neighbors.size() * 2 + 2];
                buffer[0] = this.gsmCid;
                buffer[1] = this.signalStrength;
                int count = 2;
                Iterator iterator = neighbors.iterator();

                while(iterator.hasNext()) {
                    NeighboringCellInfo info = (NeighboringCellInfo)iterator.next();
                    int cid = info.getCid();
                    // Drops ids of 0 or below and 65535 (0xFFFF); each other id is stored together
                    // with its rssi.
                    if (cid > 0 && cid != '\uffff') {
                        int next = count + 1;
                        buffer[count] = cid;
                        count = next + 1;
                        buffer[next] = info.getRssi();
                	}
                }

                cellIds = new int[count];
                System.arraycopy(buffer, 0, cellIds, 0, count);
        } else {
	    // A single entry with no signal value. collectCellInfo treats any result shorter than two
	    // entries as having no pairs and substitutes its own fallback.
	    cellIds = new int[1];
        cellIds[0] = this.gsmCid;
	    }
        }
	return cellIds;
    }

    public final boolean isCellInfoAvailable() {
        return this.hasCellInfo;
    }

    public final boolean isGsm() {
        return this.isGsmCell;
    }

    /**
     * Returns the same fixed value whatever the state; getNeighborCellIds runs first only for a
     * GSM cell without CDMA data.
     */
    public final float getAccuracy() {
        if (!this.hasCellInfo && this.isGsmCell) {
            this.getNeighborCellIds();
        }

        return 1.0653532E9F;
    }
}
