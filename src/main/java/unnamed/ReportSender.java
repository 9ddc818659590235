/*
 * Runs one report pass for the event name given at construction. Nothing is built unless logging
 * is enabled and ReportConfig.isReady() holds, and complete() runs at the end of every pass. Three
 * event names wrap ids, groups or a single JSON payload with ReportBuilder.build and save a
 * non-empty result through ReportStore.save. A fourth assembles a combined object from fixed
 * fields, device and environment info, groups, ids and payload. That branch drops a pass that
 * isDuplicate matches to the previous combined object, and it records the parts it includes for
 * the next comparison. Keys and event names are taken by index from a static string table.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportSender extends SyncController {
   private String eventName = null;
   private Context context = null;
   /**
    * Gates report(). When false, report returns at once, but complete() still runs from the
    * finally block.
    */
   private boolean enabled;
   private boolean cacheOnly = false;
   private boolean sendOnExit = false;
   /**
    * These three last-seen fields are written only by the combined branch, each only when its
    * section is non-empty, and are read by isDuplicate. Until then they stay null.
    */
   private String lastUid = null;
   private String lastIds = null;
   private String lastPayload = null;
   /**
    * Holds the eighteen strings the static block produces. Each use refers to one entry by a fixed
    * index.
    */
   private static final String[] strings;

   public ReportSender(Context context, boolean loggingEnabled, String eventName, boolean cacheOnly, boolean sendOnExit) {
      super(context, eventName, cacheOnly, sendOnExit);
      this.context = context;
      this.eventName = eventName;
      this.cacheOnly = cacheOnly;
      this.sendOnExit = sendOnExit;
      this.enabled = loggingEnabled;
   }

   /**
    * Returns true only when all three parts match the last combined object. The payload must be
    * equal text, and an empty payload matches an empty lastPayload. The ids must have the same
    * toString text, and a null or empty array matches an unset lastIds. The uid is read from the
    * first group entry. For example, an empty payload, null ids and an empty group all match while
    * nothing has been recorded, so the first pass with no data counts as a duplicate.
    */
   private boolean isDuplicate(JSONArray group, JSONArray ids, String payload) {
      if(TextUtil.isEmpty(payload)) {
         if(!TextUtil.isEmpty(this.lastPayload)) {
            return false;
         }
      } else if(!payload.equals(this.lastPayload)) {
         return false;
      }

      if(TextUtil.isEmpty(this.lastIds)) {
         // With no ids recorded, only a null or empty ids array matches.
         if(ids != null && ids.length() != 0) {
            return false;
         }
      } else if(ids == null) {
         // With ids recorded, a null or empty array counts as a change.
         return false;
      } else {
         if(ids.length() == 0) {
            return false;
         }

         if(!this.lastIds.equals(ids.toString())) {
            return false;
         }

         Logger.debug();
      }

      if(TextUtil.isEmpty(this.lastUid)) {
         if(group != null && group.length() != 0) {
            return false;
         }
      } else if(group == null) {
         return false;
      } else {
         if(group.length() == 0) {
            return false;
         }

         String uid = "";

         try {
            // Index 0 exists because length was checked above. A first element that is not a
            // JSONObject throws, and the catch counts that as a change.
            uid = ((JSONObject)group.get(0)).optString(strings[16]);
         } catch (Exception e) {
            return false;
         }

         // An empty uid in the new group does not break the match once lastUid is set.
         if(!TextUtil.isEmpty(uid) && !uid.equals(this.lastUid)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final void report() {
      try {
         if(!this.enabled) {
            return;
         }

         JSONObject result;
         if(this.eventName.equals(strings[9])) {
            if(!ReportConfig.isReady()) {
               return;
            }

            // Ids branch: the array from getIds() is wrapped and saved only when build returns a
            // non-empty object.
            JSONArray idArray = this.getIds();
            result = ReportBuilder.build(strings[11], idArray);
            if(result != null && result.length() > 0) {
               ReportStore.save(this.context, result);
               (new StringBuilder(strings[13])).append(result);
               Logger.debug();
            }
         } else if(this.eventName.equals(strings[1])) {
            if(!ReportConfig.isReady()) {
               return;
            }

            // Groups branch: the same flow as the ids branch, using getGroups().
            JSONArray groupArray = this.getGroups();
            result = ReportBuilder.build(strings[6], groupArray);
            if(result != null && result.length() > 0) {
               ReportStore.save(this.context, result);
               (new StringBuilder(strings[17])).append(result.toString().getBytes().length);
               Logger.debug();
               (new StringBuilder(strings[13])).append(result);
               Logger.debug();
            }
         } else {
            String payload;
            if(this.eventName.equals(strings[2])) {
               if(!ReportConfig.isReady()) {
                  return;
               }

               payload = this.getPayload();
               // A null or empty payload ends the pass with nothing saved.
               if(payload == null || "".equals(payload)) {
                  return;
               }

               try {
                  // The payload must parse as one JSON object, which is wrapped in a one-element
                  // array for build. A parse failure is logged as a warning and nothing is saved.
                  JSONObject payloadObject = new JSONObject(payload);
                  JSONArray payloadArray = new JSONArray();
                  payloadArray.put(payloadObject);
                  result = ReportBuilder.build(strings[10], payloadArray);
                  if(result != null && result.length() > 0) {
                     ReportStore.save(this.context, result);
                     (new StringBuilder(strings[13])).append(result);
                     Logger.debug();
                  }
               } catch (JSONException e) {
                  e.getMessage();
                  Logger.warn();
               }
            } else if(this.eventName.equals(strings[8])) {
               if(!ReportConfig.isReady()) {
                  return;
               }

               JSONArray group = this.getGroups();
               JSONArray ids = this.getIds();
               JSONObject obj = new JSONObject();
               JSONArray payloads = new JSONArray();
               payload = this.getPayload();
               (new StringBuilder(strings[5])).append(payload);
               Logger.verbose();
               // A repeat of the last combined object is logged and dropped before anything is
               // built.
               if(this.isDuplicate(group, ids, payload)) {
                  Logger.debug();
                  return;
               }

               // An unparsable payload leaves payloads null. The object is then saved without it,
               // and lastPayload keeps its old value.
               if(payload != null && !"".equals(payload)) {
                  try {
                     JSONObject payloadObject = new JSONObject(payload);
                     payloads.put(payloadObject);
                  } catch (Exception e) {
                     payloads = null;
                  }
               }

               try {
                  obj.put(strings[4], strings[14]);
                  obj.put(strings[7], ReportConfig.getAppKey());
                  obj.put(strings[0], ReportBuilder.getDeviceInfo(this.context));
                  obj.put(strings[15], ReportBuilder.getEnvironmentInfo());
                  // Each optional section is added, and its last-seen value updated, only when
                  // non-empty. An absent section therefore leaves the previous value in place for
                  // the next duplicate check.
                  if(group != null && group.length() > 0) {
                     obj.put(strings[12], group);
                     this.lastUid = ((JSONObject)group.get(0)).optString(strings[16]);
                  }

                  if(ids != null && ids.length() > 0) {
                     obj.put(strings[3], ids);
                     this.lastIds = ids.toString();
                  }

                  if(payloads != null && payloads.length() > 0) {
                     obj.put(strings[2], payloads);
                     this.lastPayload = payload;
                  }

                  // The object is saved even when groups, ids and payload are all absent, since
                  // the fixed fields are always present.
                  ReportStore.save(this.context, obj);
               } catch (JSONException e) {
               }
            }
         }
      } catch (Exception e) {
         Logger.error();
      } finally {
         this.complete();
      }

   }

   static {
      // Runs once at class load, so every instance shares one table. Each entry's characters are
      // transformed in place and the result is interned.
      String[] decoded = new String[18];
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int position = 0;

         // each character is XORed with a repeating five-value key
         do {
            int key;
            // The key depends only on position % 5. For example, index 5 reuses the key of index 0
            // (25), and index 6 that of index 1 (50).
            switch(position % 5) {
            case 0:
               key = 25;
               break;
            case 1:
               key = 50;
               break;
            case 2:
               key = 34;
               break;
            case 3:
               key = 13;
               break;
            default:
               key = 87;
            }

            chars[position] = (char)(key ^ chars[position]);
            ++position;
         } while(position < chars.length);

         decoded[index] = (new String(chars)).intern();
      }

      strings = decoded;
   }
}
