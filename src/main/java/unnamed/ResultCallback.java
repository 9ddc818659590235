/*
 * Receives a permission outcome as a code, one permission name and a set of permissions.
 */
package unnamed;

import java.util.Set;

public interface ResultCallback {
    void onResult(int permissionCode, String permission, Set<String> permissionSet);
}
