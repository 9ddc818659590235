package unnamed;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Laid over a whole chat text so that the links found in it are drawn without an underline.
 */
public class AutoLinkSpan extends CharacterStyle implements UpdateAppearance {

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
