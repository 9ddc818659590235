/*
 * Holds an audio clip reference and its duration, both kept as strings.
 */
package unnamed;

public class AudioInfo {
    public String duration;
    public String audio;
}
