package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat emojis. An emoji travels in a message as its name, e.g. "[smile]", and is shown as its
 * picture: getEmojiSpan makes one for the input box, toSpannable turns the names in a received
 * text into pictures. groups holds the panel's pages, 7 columns by 3 rows, each ending with the
 * delete and send cells.
 */
public class EmojiRepository {

    private static final String[] NAMES = {"[smile]", "[laugh]", "[cry]", "[angry]", "[love]",
            "[cool]", "[surprise]", "[sleep]", "[good]", "[clap]", "[flower]", "[bye]"};
    private static final int[] ICONS = {R.drawable.live_emoji_smile, R.drawable.live_emoji_laugh,
            R.drawable.live_emoji_cry, R.drawable.live_emoji_angry, R.drawable.live_emoji_love,
            R.drawable.live_emoji_cool, R.drawable.live_emoji_surprise, R.drawable.live_emoji_sleep,
            R.drawable.live_emoji_good, R.drawable.live_emoji_clap, R.drawable.live_emoji_flower,
            R.drawable.live_emoji_bye};
    private static final int PAGE_SIZE = 21;
    private static final Pattern NAME = Pattern.compile("\\[[a-z]+\\]");

    public Map<String, Integer> emojiMap = new LinkedHashMap<>();
    public List<List<String>> groups = new ArrayList<>();

    public void load() {
        emojiMap.clear();
        groups.clear();
        for (int i = 0; i < NAMES.length; i++) {
            emojiMap.put(NAMES[i], ICONS[i]);
        }
        for (int start = 0; start < NAMES.length; start += PAGE_SIZE - 2) {
            List<String> page = new ArrayList<>();
            for (int i = start; i < start + PAGE_SIZE - 2; i++) {
                page.add(i < NAMES.length ? NAMES[i] : "");
            }
            page.add("EMOJI_DELETE_NAME");
            page.add("EMOJI_SEND_NAME");
            groups.add(page);
        }
    }

    /** The emoji name with its picture, or null when name is no emoji. */
    public SpannableString getEmojiSpan(Context context, String name) {
        Integer icon = emojiMap.get(name);
        if (icon == null) {
            return null;
        }
        SpannableString span = new SpannableString(name);
        span.setSpan(newSpan(context, icon), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** text with each emoji name in it shown as its picture. */
    public SpannableString toSpannable(Context context, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher matcher = NAME.matcher(span);
        while (matcher.find()) {
            Integer icon = emojiMap.get(matcher.group());
            if (icon != null) {
                span.setSpan(newSpan(context, icon), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    private static ImageSpan newSpan(Context context, int icon) {
        Drawable drawable = context.getResources().getDrawable(icon);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
