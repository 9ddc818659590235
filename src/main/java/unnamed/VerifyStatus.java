/*
 * Wraps a single verification status integer in verify_status.
 */
package unnamed;

public class VerifyStatus {

    public int verify_status;
}
