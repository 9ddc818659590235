/*
 * Page contract for a chat screen: it adds, sets, appends and updates message session items,
 * refreshes conversations, hides loading, shows errors and receives incoming IM messages.
 */
package unnamed;

import com.tencent.TIMMessage;

import java.util.List;

public interface ImChatView extends PageView {
    void addMessage(MessageSessionItem item);

    void setMessages(List<MessageSessionItem> data);

    void showError(boolean b, String content);

    void updateMessage(MessageSessionItem item);

    void appendMessages(List<MessageSessionItem> data);

    void refreshConversations();

    void hideLoading();

    void onReveiveImMsg(TIMMessage timMessage);
}
