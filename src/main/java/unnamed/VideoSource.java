package unnamed;

/**
 * One video segment to play: a URL (type 0) or a local file read through a data source (type 1).
 */
public class VideoSource {
    public String uri;
    public int type;
}
