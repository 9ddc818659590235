/*
 * Feeds an emoji grid from a list of emoji names. It maps each name to a drawable through an
 * EmojiRepository that is loaded during construction. getView reuses convert views through a
 * holder kept in the view's tag. Each cell renders one of four cases: a delete icon, a send button
 * in place of the icon, an empty cell, or the emoji's mapped image.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.android.live.R;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {
   private int count = 0;
   private LayoutInflater inflater;
   private List<String> emojis;
   private EmojiRepository emojiStore = null;

   public EmojiAdapter(Context context, List<String> data) {
      this.inflater = LayoutInflater.from(context);
      this.emojis = data;
      // getCount returns this snapshot, not the live size of the passed list.
      this.count = data.size();
      this.emojiStore = new EmojiRepository();
      // load runs here so emojiMap is filled before any getView lookup.
      this.emojiStore.load();
   }

   public int getCount() {
      return this.count;
   }

   public Object getItem(int position) {
      return this.emojis.get(position);
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      String emoji = this.emojis.get(position);
      EmojiAdapter.EmojiViewHolder holder;
      if(convertView == null) {
         holder = new EmojiAdapter.EmojiViewHolder();
         convertView = this.inflater.inflate(R.layout.live_adapter_chat_emoji_item_layout, (ViewGroup)null);
         holder.icon = (ImageView)convertView.findViewById(R.id.item_iv_face);
         holder.sendButton = (TextView)convertView.findViewById(R.id.send_emoji_btn);
         convertView.setTag(holder);
      } else {
         holder = (EmojiAdapter.EmojiViewHolder)convertView.getTag();
      }

      // Both views are reset first because a recycled cell may still show the send button or a
      // hidden icon from its last use.
      holder.sendButton.setVisibility(View.GONE);
      holder.icon.setVisibility(View.VISIBLE);
      // The two marker names are checked before the empty test and the map lookup, so they never
      // reach emojiMap.
      if(emoji.equals("EMOJI_DELETE_NAME")) {
         holder.icon.setImageResource(R.drawable.live_qb_tenpay_del);
      } else if(emoji.equals("EMOJI_SEND_NAME")) {
         holder.sendButton.setVisibility(View.VISIBLE);
         holder.icon.setVisibility(View.GONE);
      } else if(TextUtils.isEmpty(emoji)) {
         holder.icon.setImageDrawable(null);
      } else {
         holder.icon.setTag(emoji);
         // A name missing from emojiMap makes get return null and intValue throw. Every non-empty
         // name other than the markers therefore needs a mapping.
         holder.icon.setImageResource(this.emojiStore.emojiMap.get(emoji).intValue());
      }

      return convertView;
   }

   class EmojiViewHolder {
      public ImageView icon;
      public TextView sendButton;

      EmojiViewHolder() {
      }
   }
}
