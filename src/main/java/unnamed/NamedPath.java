/*
 * Holds a name string and a path string, set together by the constructor.
 */
package unnamed;

/**
 * 命名文件路径
 */
public class NamedPath {
    public String name;
    public String path;

    public NamedPath(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
