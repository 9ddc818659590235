package unnamed;

import android.text.SpannableStringBuilder;

/**
 * Extends PageView, so every implementer must also provide all PageView methods.
 */
public interface SpanTransformer extends PageView {
    int getLabelType();

    void mergeSpans(SpannableStringBuilder builder, SpannableStringBuilder other);

    String getText();
}
