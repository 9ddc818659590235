/*
 * One entry for a chat or session list: a plain holder whose public fields callers fill in,
 * pairing the raw TIMMessage and its element with many optional payload objects for shares, group
 * changes and course or admin messages. Entries order by timestamp alone through compareTo, so
 * sorting a list puts smaller timestamps first.
 */
package unnamed;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

public class ConversationMessage implements Comparable<ConversationMessage> {

    public String txtMessage;
    public String groupId;
    public boolean isGroup;
    public boolean isLowGroup;
    public boolean isSelf;
    public String mediaPath;
    public boolean isPlaying;
    public boolean isTranslate;
    public long timestamp;
    public boolean isGroupNotice;
    /**
     * Starts true, so an entry asks for user data unless a caller turns it off.
     */
    public boolean isNeedUserDataBO = true;
    public int type;
    public boolean isAddList = true; // 是否加载到列表中
    public TIMMessage message;
    public UserInfoEntity userInfoEntity;
    public GroupBO groupBO;
    public ChatCourseBO chatCourseBO;
    public ChatAdminBO chatAdminBO;
    public TIMMessageStatus sendStatus;
    public NicknameCard shareLiveBO;
    public ChatAdminWebBO chatAdminWebBO;
    public TIMElem elem;

    public GroupNoticeMessage whoJoinGroupBO;
    public GroupMemberMessage whoSignOutGroupBO;
    public GroupOwnerMessage whoKickedOutGroupBO;
    public GroupInviteMessage whoInvitedWhoJoinGroupBO;

    public DissolutionGroupBO dissolutionGroupBO;   //[解散通知]
    public InvitedJoinGroupBO invitedJoinGroupBO;   //[加群通知]
    public ChatStudentJoinBO chatStudentJoinBO;    //[学生加群通知]
    public GroupNoticeInfo updataLowGroupNoticeBO;
    public GroupSummary updataGroupNameBO;
    public GroupBrief updataLowGroupNameBO;
    public GroupNotice updataGroupNoticeBO;
    public LowGroupCreateSuccessBO lowGroupCreateSuccessBO;
    public TextCard shareDynamicBO;
    public UserCard shareUserInfoBO;

    @Override
    public int compareTo(ConversationMessage chatMessage) {
        if (chatMessage != null) {
            if (this.timestamp > chatMessage.timestamp) {
                return 1;
            } else {
                return this.timestamp < chatMessage.timestamp ? -1 : 0;
            }
        } else {
            return 0;
        }
    }
}
