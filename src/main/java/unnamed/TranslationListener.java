package unnamed;

/**
 * Told where a dragged video view has moved to.
 */
public interface TranslationListener {

    void onTranslationXChanged(float x);

    void onTranslationYChanged(float y);
}
