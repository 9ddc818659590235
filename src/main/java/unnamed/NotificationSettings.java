/*
 * Holds notification settings and applies them to Notification objects for NotificationBuilder: a
 * defaults mask, flags, a small icon id and a string returned as the channel id. The settings
 * round-trip through a delimited string. serialize joins the four values with table entry 2, and
 * parseSettings splits such a string, picks the class from the first piece and fills the fields
 * through loadFields. Every fixed string comes from the strings2 table, which the static block
 * fills before any instance field initializer reads it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;

public class NotificationSettings extends NotificationBuilder {

    private static final String[] strings2;
    /**
     * ~0 is -1, with all bits set, the same value as Notification.DEFAULT_ALL.
     */
    public int defaults = ~0;
    /**
     * 0x10 is the value of Notification.FLAG_AUTO_CANCEL.
     */
    public int flags = 0x10;
    public int icon = AppHelper.iconId;
    /**
     * Initialised from table entry 5. getChannelId returns this field.
     */
    public String sound = strings2[5];
    protected Context context;

    // Decodes the obfuscated string table
    static {
        // Fills the six-slot table in the order 0 to 5. The first pass runs with step -1 and falls
        // to the default branch, which writes slot 0. Each later step writes the next slot, until
        // step 4 writes slot 5 and assigns the array to strings2.
        String[] decoded = new String[6];
        int slot = 0;
        String encoded = "";
        int step = -1;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // Each char is XORed with one of five keys, chosen by its position modulo
                        // 5, so a given position always uses the same key.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 31;
                                break;
                            case 1:
                                key = 15;
                                break;
                            case 2:
                                key = 38;
                                break;
                            case 3:
                                key = 110;
                                break;
                            default:
                                key = 92;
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
                    mode = 1;
                    continue;
                }
                if (length <= pos) {
                    // Once every character has been processed, the buffer becomes an interned
                    // string for the current slot.
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            decoded[slot] = value;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            decoded[slot] = value;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            decoded[slot] = value;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            decoded[slot] = value;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            decoded[slot] = value;
                            strings2 = decoded;
                            break outer;
                        default:
                            decoded[slot] = value;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }

    /**
     * String.split treats the delimiter (table entry 2) as a regular expression. A first piece
     * equal to entry 3 selects VibrationSettings, and any other value, entry 1 included, gives a
     * plain NotificationSettings. loadFields then needs at least five pieces, with pieces 1 to 3
     * being integers; otherwise the index or parseInt throws.
     */
    static NotificationFactory parseSettings(final String channelId) {
        final String[] split = channelId.split(strings2[2]);
        final String name=split[0];
        NotificationSettings settings;
        if (strings2[1].equals(name)) {
            settings = new NotificationSettings(AppHelper.context);
        } else if (strings2[3].equals(name)) {
            settings = new VibrationSettings(AppHelper.context);
        } else {
            settings = new NotificationSettings(AppHelper.context);
        }
        settings.loadFields(split);
        return settings;
    }

    /**
     * A null context is rejected with an IllegalArgumentException whose message is table entry 4.
     */
    public NotificationSettings(Context context) {
        super();
        if (context == null) {
            throw new IllegalArgumentException(strings2[4]);
        } else {
            this.context = context;
        }
    }

    /**
     * Defaults and icon are set through the builder. Flags are assigned after build, which
     * replaces whatever flags the builder produced.
     */
    @Override
    @TargetApi(16)
    final Notification buildNotification(Notification.Builder builder) {
        builder.setDefaults(this.defaults);
        builder.setSmallIcon(this.icon);
        Notification Notification = builder.build();
        Notification.flags = this.flags;
        return Notification;
    }

    @Override
    public final String getChannelId() {
        return this.sound;
    }

    /**
     * Writes the three values straight onto an existing Notification, without a Builder.
     */
    @Override
    final void applyDefaults(Notification Notification) {
        Notification.defaults = this.defaults;
        Notification.flags = this.flags;
        Notification.icon = this.icon;
    }

    /**
     * Reads indexes 1 to 4 and skips index 0, which parseSettings used to choose the class. Index
     * 4 is taken as the sound string unparsed.
     */
    void loadFields(String[] splits) {
        this.defaults = Integer.parseInt(splits[1]);
        this.flags = Integer.parseInt(splits[2]);
        this.icon = Integer.parseInt(splits[3]);
        this.sound = splits[4];
    }

    /**
     * Example: defaults -1 and flags 16 give "-1", the delimiter, "16", the delimiter, the icon
     * id, the delimiter and the sound. The leading piece that parseSettings reads is not included;
     * toString adds table entry 0 in front.
     */
    String serialize() {
        return this.defaults + strings2[2] + this.flags + strings2[2] + this.icon + strings2[2] + this.sound;
    }

    @Override
    public String toString() {
        return new StringBuilder(strings2[0]).append(serialize()).toString();
    }
}
