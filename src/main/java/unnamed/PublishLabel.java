/*
 * Holds a label's name and ID; toString prints both under the PublishLabelBO label for logging.
 */
package unnamed;

/**
 * 标签BO
 */
public class PublishLabel {

    public String label_name;//标签名
    public String label_id;  //标签ID

    @Override
    public String toString() {
        return "PublishLabelBO{" +
                "label_name='" + label_name + '\'' +
                ", label_id='" + label_id + '\'' +
                '}';
    }
}
