/*
 * Extends PageView with a label type, a directions string, and a hook taking two
 * SpannableStringBuilders for teaching directions.
 */
package unnamed;

import android.text.SpannableStringBuilder;

public interface SpanTransformer extends PageView {
    int getLabelType();

    void addTeachingDirection(SpannableStringBuilder builder, SpannableStringBuilder other);

    String getDirections();
}
