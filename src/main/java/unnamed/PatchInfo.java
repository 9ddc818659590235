/*
 * Pushed patch record: base app version, patch number, download URL, creation time.
 */
package unnamed;

public class PatchInfo {
    public long create_time;
    public int patch_version;
    public String app_version;
    public String download_url;
}
