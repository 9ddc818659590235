/*
 * Wraps a list of member uids, held as Integer values.
 */
package unnamed;

import java.util.List;

public class MemberUidList {
    public List<Integer> memberUids;
}
