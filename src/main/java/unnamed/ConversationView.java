/*
 * Page contract for a one-to-one or group chat screen built around a TIMConversation. The
 * implementer receives the peer and self users, live info, course messages, low-group updates,
 * member counts and messages, whether single, history or appended. It reports back its message
 * list, first and last messages, peer and group ids and group details. It also answers whether it
 * is a group, a low group or has an admin peer.
 */
package unnamed;

import com.tencent.TIMConversation;

import java.util.List;

public interface ConversationView extends PageView {
   void setPeerUser(UserInfoEntity peerUser);

   void setLiveInfo(LiveInfo info);

   void sendCourseMessage(ChatCourseBO chatCourseBO);

   void addMessage(ConversationMessage message);

   void updateLowGroup(LowGroupBO lowGroup);

   void showHistoryMessages(List<ConversationMessage> chatMessages);

   void updateMemberCount(int count);

   void setSelfInfo(UserInfoEntity userInfo);

   void showLiveEntry(String courseId, int visibility);

   void appendMessages(List<ConversationMessage> chatMessages);

   void setMessageSent(boolean sent);

   void updateUserInfo(UserInfoEntity userInfo);

   List<ConversationMessage> getMessages();

   TIMConversation getConversation();

   ConversationMessage getLastMessage();

   ConversationMessage getFirstMessage();

   UserInfoEntity getSelfInfo();

   UserInfoEntity getPeerUser();

   boolean isGroup();

   boolean isLowGroup();

   String getPeerId();

   GroupBO getGroupInfo();

   String getGroupId();

   boolean isPeerAdmin();
}
