/*
 * Pairs a label type with its list of DynamicGroupItem entries, both set by the constructor.
 */
package unnamed;

import java.util.List;

/**
 * 标签用户动态列表
 */

public class ListSection {


    public ListSection(int type, List<DynamicGroupItem> itemList) {
        this.type = type;
        this.itemList = itemList;
    }

    //标签类型
    public int type;
    //标签的数据
    public List<DynamicGroupItem> itemList;

}
