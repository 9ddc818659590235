package unnamed;

import com.tencent.TIMConversation;

import java.util.List;

public interface ConversationView extends PageView {
   void setOwner(UserInfoEntity var1);

   void setMessageList(LiveInfo var1);

   void setSender(ChatCourseBO var1);

   void setCurrentMessage(ConversationMessage var1);

   void setDraft(LowGroupBO var1);

   void setMessages(List<ConversationMessage> var1);

   void setUnread(int var1);

   void setMember(UserInfoEntity var1);

   void showNotice(String var1, int var2);

   void appendMessages(List<ConversationMessage> var1);

   void setTyping(boolean var1);

   void addMember(UserInfoEntity var1);

   List<ConversationMessage> getMessages();

   TIMConversation getConversation2();

   ConversationMessage getLastMessage();

   ConversationMessage getPendingMessage();

   UserInfoEntity getOwner();

   UserInfoEntity getMemberInfo();

   boolean isRevoked();

   boolean isGroup();

   String getPeerId();

   GroupBO getSettings();

   String getSubtitle();

   boolean isOnline();
}
