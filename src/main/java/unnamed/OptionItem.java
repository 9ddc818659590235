/*
 * Holds option display fields; lombok adds empty and all-field constructors, while the explicit
 * four-string one leaves userType at 0.
 */
package unnamed;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
public class OptionItem {

    public String title;
    public String image;
    public String value;
    public String text;
    public int userType;

    public OptionItem(String title, String image, String value, String text) {
        this.title = title;
        this.image = image;
        this.value = value;
        this.text = text;
    }
}
