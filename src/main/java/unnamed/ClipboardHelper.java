/*
 * Copies non-empty text to the system clipboard and confirms the copy with a short toast.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvaza.android.live.R;

/**
 * 复制文本到剪贴板
 */
public class ClipboardHelper {
    private Context context;

    /**
     * The context is kept for the clipboard service lookup and for the toast.
     */
    public ClipboardHelper(Context context) {
        this.context = context;
    }

    public void copyToClipboard(String content) {
        // 得到剪贴板管理器
        if ( !TextUtils.isEmpty(content) ) {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Text is trimmed before copying. Whitespace-only input passes the emptiness check and
            // copies an empty string.
            cmb.setText(content.trim());
            // The toast appears only when the copy branch runs; empty or null input does nothing
            // at all.
            Toast.makeText(context, R.string.live_copy_toast_txt, Toast.LENGTH_SHORT).show();
        }
    }
}
