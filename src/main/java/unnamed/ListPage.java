/*
 * Carries one page of LowGroupMember items with its page number and a type tag, where TYPE_ONE and
 * TYPE_TWO are the two defined tag values.
 */
package unnamed;

import java.util.List;

public class ListPage {

    public List<LowGroupMember> items;
    public int page;
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public int type;

    public ListPage(int type) {
        this.type = type;
    }

    public ListPage(List<LowGroupMember> items, int page, int type) {
        this.items = items;
        this.page = page;
        this.type = type;
    }

}
