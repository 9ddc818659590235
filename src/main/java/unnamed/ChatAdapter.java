/*
 * Backs a RecyclerView chat list with an in-memory list of messages that only grows. addMessage
 * appends one entry and notifies just that inserted position. onBindViewHolder styles each row by
 * whether the message came from the local side, giving it a different bubble drawable and end or
 * start gravity inside its FrameLayout.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
   /**
    * Rows are bound straight from this list by position, so its order is the on-screen order.
    */
   private List<ChatAdapter.ChatMessage> messages = new ArrayList();

   public ChatAdapter.ChatViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
      return new ChatAdapter.ChatViewHolder(ViewUtil.inflateView(R.layout.list_item_admin_chat));
   }

   public void onBindViewHolder(ChatAdapter.ChatViewHolder holder, int position) {
      ChatAdapter.ChatMessage message = this.messages.get(position);
      holder.textView.setText(message.content);
      // Both branches always set a background and a gravity, so a recycled holder never keeps the
      // previous row's bubble or alignment.
      if(message.fromSelf) {
         holder.textView.setBackgroundResource(R.drawable.live_bubble2);
      } else {
         holder.textView.setBackgroundResource(R.drawable.live_bubble);
      }

      // The cast requires the TextView's layout params to be FrameLayout params. Otherwise binding
      // throws ClassCastException.
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.textView.getLayoutParams();
      if(message.fromSelf) {
         params.gravity = Gravity.END;
      } else {
         params.gravity = Gravity.START;
      }

   }

   public int getItemCount() {
      return this.messages.size();
   }

   public void addMessage(CharSequence message, boolean fromSelf) {
      this.messages.add(new ChatAdapter.ChatMessage(message, fromSelf));
      // The new message is always last, so its index is size - 1. For example, the third message
      // added is notified at position 2.
      this.notifyItemInserted(this.messages.size() - 1);
   }

   /**
    * Holds the content together with its side. Content stays a CharSequence, so any spans in it
    * reach the TextView.
    */
   class ChatMessage {
      final CharSequence content;
      final boolean fromSelf;

      public ChatMessage(CharSequence charSequence, boolean fromSelf) {
         this.content = charSequence;
         this.fromSelf = fromSelf;
      }
   }

   /**
    * Looks up the child views once for each inflated row, so binding does no view lookups.
    */
   class ChatViewHolder extends RecyclerView.ViewHolder {
      final TextView textView;
      final FrameLayout container;

      public ChatViewHolder(View parent) {
         super(parent);
         this.textView = (TextView)parent.findViewById(R.id.tv);
         // LinkMovementMethod lets clickable spans in the message content respond to taps.
         this.textView.setMovementMethod(LinkMovementMethod.getInstance());
         this.container = (FrameLayout)parent.findViewById(R.id.fl_container);
      }
   }
}
