/*
 * Record of a name, value, width and height with a valid flag; only extra can change after
 * construction.
 */
package unnamed;

public class FileInfo {

    public final String name;
    public final String value;
    public final int width;
    public final int height;
    public final boolean valid;

    public String extra;

    public FileInfo(String name, String value, int width, int height) {
        this.name = name;
        this.value = value;
        this.width = width;
        this.height = height;
        this.valid = true;
    }

    /**
     * Builds an entry with empty strings and -1 for width and height; valid is whatever the caller
     * passes.
     */
    public FileInfo(boolean valid) {
        this.valid = valid;
        this.name = "";
        this.value = "";
        this.width = -1;
        this.height = -1;
    }
}
