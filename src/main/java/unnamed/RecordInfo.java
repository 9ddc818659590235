/*
 * Mutable record holding a name, a label and two integer fields.
 */
package unnamed;

/**
 * 描述: 记录
 */
public class RecordInfo {

    public String name;

    public int type;

    public int level;

    public String label;

}
