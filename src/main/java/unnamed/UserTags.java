/*
 * Pairs a name with a set of tags and a ResultCallback owner. toString joins two fixed labels with
 * them as label, name, label, tags. The static initializer builds those labels once from stored
 * character data before any instance can be printed.
 */
package unnamed;

import java.util.Set;

public final class UserTags {

    private static final String[] labels;

    // 解码toString用的两个标签
    static {
        // The first pass of the outer loop fills slot 0 and the second fills slot 1, after which
        // the array is published to labels.
        String[] decoded = new String[2];
        String encoded = "";
        int stage = -1;
        String[] target = decoded;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decodedFlag;
            if (length <= 1) {
                pos = 0;
                decodedFlag = 0;
            } else {
                pos = 0;
                decodedFlag = 1;
            }
            while (true) {
                if (decodedFlag == 0) {
                    int start = pos;
                    char[] buffer = chars;
                    // Replaces each character in place with itself XORed by a key chosen from its
                    // index modulo 5.
                    while (true) {
                        char c = buffer[pos];
                        int key;
                        switch (start % 5) {
                            case 0:
                                key = 76;
                                break;
                            case 1:
                                key = 76;
                                break;
                            case 2:
                                key = 108;
                                break;
                            case 3:
                                key = 39;
                                break;
                            default:
                                key = 9;
                                break;
                        }
                        buffer[pos] = (char) (key ^ c);
                        pos = start + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        start = pos;
                        pos = length;
                    }
                    decodedFlag = 1;
                    continue;
                }
                // Once every character is transformed, the array becomes an interned string stored
                // in the current slot.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // stage starts at -1, so the default branch runs first and prepares slot 1;
                    // case 0 then fills it and assigns labels.
                    switch (stage) {
                        case 0:
                            decoded[slot] = value;
                            labels = target;
                            break outer;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 1;
                            decoded = target;
                            stage = 0;
                            continue outer;
                    }
                }
                decodedFlag = 0;
            }
        }
    }

    public String name;
    public Set<String> tags;
    public ResultCallback owner;

    public UserTags(String name, Set<String> tags, ResultCallback owner) {
        this.name = name;
        this.tags = tags;
        this.owner = owner;
    }

    @Override
    public final String toString() {
        // Produces labels[0], the name, labels[1], then the set's own toString.
        return new StringBuilder(labels[0]).append(name).append(labels[1]).append(tags).toString();
    }
}
