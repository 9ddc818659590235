/*
 * Pairs two string lists; toString joins their list forms, a null list adding nothing, so items
 * [a] with null others prints [a].
 */
package unnamed;

import java.util.List;

public class StringListPair {
    public List<String> items;
    public List<String> others;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(items == null ? "" : items.toString())
                .append(others == null ? "" : others.toString());
        return builder.toString();
    }
}
