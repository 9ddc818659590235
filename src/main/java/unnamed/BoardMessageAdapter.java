/*
 * Shows board messages in a list, one text row per ChatMessage, and translates a row when it is
 * tapped. Tapping an untranslated row calls CourseApi.translate. On success the result is cached
 * in the message's translate field, and the row shows the original and the translation on two
 * lines. An ItemPositionEvent with the row position then goes out on the default EventBus. Rows
 * that already hold a translation show both texts and no longer react to taps.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvaza.android.live.R;

import java.util.List;
import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description：板书消息adpter
 */
public class BoardMessageAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so changes made through getMessages appear once
     * notifyDataSetChanged is called.
     */
    private List<ChatMessage> messages;

    public BoardMessageAdapter(List<ChatMessage> messages) {
        this.messages = messages;
    }

    /**
     * Returns null for a position at or past the end instead of throwing; getView then returns the
     * row without binding it.
     */
    public ChatMessage getMessage(int position) {
        return position >= messages.size() ? null : messages.get(position);
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }


    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored as the recycled view's tag, or builds a new row whose holder
        // constructor stores itself on it.
        final BoardViewHolder holder = convertView == null ? new BoardViewHolder() : (BoardViewHolder) convertView.getTag();
        final ChatMessage message = getMessage(position);
        if (message == null) {
            return holder.rootView;
        }
        // A null or empty translate means this message has no translation yet, so the row shows
        // only the original and offers the tap.
        if (TextUtils.isEmpty(message.translate)) {
            holder.textView.setText(message.text);
            // Returning false leaves the long press unconsumed.
            holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = message.text;
                    new CourseApi().translate(text).subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String result) {
                                    // 翻译成功
                                    message.translate = result;
                                    // Uses the same two-line layout as the already-translated
                                    // branch below, so a row looks identical after a rebind.
                                    holder.textView.setText(message.text + "\n" + message.translate);
                                    EventBus.getDefault().post(new ItemPositionEvent(position));
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable result) {
                                    // 翻译失败
                                    ToastUtil.showResToast(R.string.lve_failure_translate);
                                }
                            });

                }
            });
        } else {
            holder.textView.setText(message.text + "\n" + message.translate);
            // Clears any tap listener a recycled view still carries, so a translated row never
            // requests a translation again.
            holder.textView.setOnClickListener(null);
        }
        return holder.rootView;
    }

    public class BoardViewHolder {
        private final View rootView;
        TextView textView;

        public BoardViewHolder() {
            rootView = ViewUtil.inflateView(R.layout.live_item_book_board);
            textView = (TextView) ViewUtil.findChildView(rootView, R.id.tv_board);
            // Storing the holder as the root view's tag is what lets getView recover it from
            // convertView.
            rootView.setTag(this);
        }


    }
}
