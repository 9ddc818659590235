/*
 * Turns the JSON payloads of group-chat system messages into typed payload objects and
 * session-list summary text, and updates the cached group state in ContactStore as it goes. Each
 * parse method fills a ConversationMessage: it sets a numeric type code and attaches a payload
 * object. Each build method writes a one-line summary into MessageSessionItem.content. Several
 * methods also change cached GroupInfo or GroupBO fields (joined, dismissed, name, member count),
 * or start an asynchronous user lookup through fetchUserInfo. Every method does nothing on null
 * targets or empty content, and swallows parse errors, so on bad JSON the target keeps only what
 * was set before the failure.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.live.R;

import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * 解析群聊相关的json消息，并生成消息对象或会话内容
 */
public class GroupMessageParser {

    /**
     * Fills a live-share card and marks the message as type 22. The type and the card are assigned
     * only after all four fields are read, so a malformed payload leaves the message untouched.
     */
    public static void parseShareLive(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                NicknameCard shareLiveBO = new NicknameCard();
                shareLiveBO.title = json.getString("title");
                shareLiveBO.image = json.getString("image");
                shareLiveBO.value = json.getString("value");
                shareLiveBO.nickname = json.getString("nickname");
                message.type = 22;
                message.shareLiveBO = shareLiveBO;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Summary text depends on who owns the cached group. If the logged-in user owns it, or the
     * group is not cached, the text is the bare string. Otherwise the owner's nickname from the
     * GroupBO is prefixed to it.
     */
    public static void buildLivedSuperContent(MessageSessionItem conversationBO) {
        if (conversationBO != null) {
            String content;
            String groupId = conversationBO.groupId;
            // Looked up by the session's string group id, unlike the GroupInfo lookups elsewhere,
            // which take an int id.
            GroupBO groupBO = ContactStore.getInstance().getGroup(groupId);
            if (groupBO != null) {
            	if (groupBO.uid == CurrentUser.getLoginUid()) {
                    content = AppHelper.getString(R.string.live_publish_lived_super_txt_1);
                } else {
                    content = groupBO.nickname + AppHelper.getString(R.string.live_publish_lived_super_txt_1);
                }
            } else {
                content = AppHelper.getString(R.string.live_publish_lived_super_txt_1);
            }
            conversationBO.content = content;
        }
    }

    /**
     * Builds the session preview for a live share. The card's nickname and title are formatted
     * into one string. A parse failure leaves the previous content in place.
     */
    public static void buildShareLiveContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                NicknameCard shareLiveBO = new NicknameCard();
                shareLiveBO.title = json.getString("title");
                shareLiveBO.image = json.getString("image");
                shareLiveBO.value = json.getString("value");
                shareLiveBO.nickname = json.getString("nickname");
                conversationBO.content = AppHelper.getFormattedString(R.string.live_live_share_text, shareLiveBO.nickname, shareLiveBO.title);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adjusts a cached group's member count by executor, whose sign says whether a member came or
     * went. Zero does nothing. Example: member_count 10, executor -1, uid of another user gives 9.
     * With executor 1 and the logged-in user's uid, the group is only marked joined and the count
     * stays the same.
     */
    public static void applyMemberCountChange(final String sidContent,int executor) {
        if (!TextUtils.isEmpty(sidContent) && executor != 0) {
            try {
                JSONObject json = JSONObject.parseObject(sidContent);
                int group_id = json.getIntValue("group_id");
                long uid = json.getLongValue("uid");
                GroupInfo groupInfo = ContactStore.getInstance().findGroupInfo(group_id);
                if (groupInfo != null) {
                    // Runs before the early return below, so the logged-in user's own join still
                    // flags the group as joined even though its count is not changed.
                    if (uid == CurrentUser.getLoginUid()) {
                    	groupInfo.is_joined = 1;
                    }
                }
                // Skips the count change when the logged-in user's own join is reported.
                if (executor > 0 && uid == CurrentUser.getLoginUid()) {
                    return;
                }
                if (groupInfo != null) {
                	// Reached only when executor is negative or the uid is not the logged-in user.
                	// Missing group_id or uid keys read as 0 with fastjson's getIntValue and
                	// getLongValue.
                	groupInfo.member_count = groupInfo.member_count + executor;
                    if (uid == CurrentUser.getLoginUid()) {
                   	    groupInfo.is_joined = 1;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses a someone-joined notice into type 13. When the joiner is the logged-in user, it also
     * appends a local text message showing the group introduction to msgs, so the caller gets one
     * extra entry besides the parsed notice.
     */
    public static void parseWhoJoinGroup(List<ConversationMessage> msgs, ConversationMessage message, String sidContent) {
        if (message != null && !TextUtils.isEmpty(sidContent)) {
            try {
                JSONObject json = JSONObject.parseObject(sidContent);
                GroupNoticeMessage whoJoinGroupBO = new GroupNoticeMessage();
                int who_join_group_id = json.getIntValue("group_id");
                whoJoinGroupBO.group_id = who_join_group_id;
                whoJoinGroupBO.group_name = json.getString("group_name");
                long who_join_uid = json.getLongValue("uid");
                whoJoinGroupBO.uid = who_join_uid;
                whoJoinGroupBO.nickname = json.getString("nickname");
                String notification = json.getString("notification");
                whoJoinGroupBO.notification = notification;

                message.type = 13;
                message.whoJoinGroupBO = whoJoinGroupBO;

                // The local introduction message is created only for the current user's own join.
                // Other users' joins produce just the type-13 notice.
                if (who_join_uid == CurrentUser.getLoginUid()) {
                	ConversationMessage conversationBO = new ConversationMessage();
                    GroupInfo groupInfo = ContactStore.getInstance().findGroupInfo(who_join_group_id);
                    conversationBO.isGroup = true;
                    conversationBO.isLowGroup = true;
                    conversationBO.groupId = message.groupId;
                    conversationBO.type = 1;
                    // Set five units after the join notice, so the introduction carries a later
                    // timestamp than the notice it follows.
                    conversationBO.timestamp = message.timestamp + 5;

                    // The notification may be null if the key is absent. String concatenation then
                    // yields the literal text "null" after the colon.
                    conversationBO.txtMessage = AppHelper.getString(R.string.live_group_introduction) + ":" + notification;
                    conversationBO.isSelf = false;
                    if (groupInfo != null) {
                    	// Uses the cached profile of the group owner as the sender. If none is
                    	// cached, a placeholder holding only the uid is used, and fetchUserInfo
                    	// refreshes the cache in the background.
                    	UserInfoEntity userInfoEntity = UserInfoCache.getUserInfo(groupInfo.owner_uid);
                        if (userInfoEntity == null) {
                            fetchUserInfo(String.valueOf(groupInfo.owner_uid));
                            userInfoEntity = new UserInfoEntity();
                            userInfoEntity.setUid(groupInfo.owner_uid);
                        }
                        conversationBO.userInfoEntity = userInfoEntity;
                    }
                    // A null list is allowed: the notice is still parsed, but the local message is
                    // dropped.
                    if (msgs != null) {
                        msgs.add(conversationBO);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 判断字符串是否以json对象或json数组开头
     */

    public static boolean isJsonObjectOrArray(String jsonStr) {
        // Returns false for null or empty input before the first character is read.
        if (TextUtils.isEmpty(jsonStr) || jsonStr.length() <= 0) {
            return false;
        }
        // Only the first character is checked, with no trimming. "{...}" and "[1]" give true,
        // while " {" or "x" give false. The rest of the string is never validated as JSON.
        char[] characters = jsonStr.substring(0, 1).toCharArray();
        char c = characters[0];
        switch (c) {
            case '{':
                return true;
            case '[':
                return true;
            default:
                return false;
        }
    }

    /**
     * Parses a shared-user card into type 24. user_type defaults to 0 when the key is missing,
     * because getIntValue returns 0 for absent keys.
     */
    public static void parseShareUser(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                UserCard shareUserInfoBO = new UserCard();
                shareUserInfoBO.type = json.getString("type");
                shareUserInfoBO.title = json.getString("title");
                shareUserInfoBO.image = json.getString("image");
                shareUserInfoBO.value = json.getString("value");
                shareUserInfoBO.text = json.getString("text");
                shareUserInfoBO.user_type = json.getIntValue("user_type");

                message.type = 24;
                message.shareUserInfoBO = shareUserInfoBO;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Picks the summary for a low group's live notice from the owner of the cached group. Own
     * group: bare text. Another owner with a cached profile: nickname plus text. Owner not cached,
     * or group not found: bare text.
     */
    public static void buildLivedContent(MessageSessionItem conversationBO) {
        if (conversationBO != null) {
            String content;
            // getLowGroup is used here, while the super variant above uses getGroup. The two read
            // different caches keyed by the same session group id.
            GroupInfo groupInfo = ContactStore.getInstance().getLowGroup(conversationBO.groupId);
            if (groupInfo != null) {
                long uid = groupInfo.owner_uid;
                UserInfoEntity userInfo = UserInfoCache.getUserInfo(uid);
                if (uid == CurrentUser.getLoginUid()) {
                    content = AppHelper.getString(R.string.live_publish_lived_txt_1);
                } else if (userInfo != null) {
                    content = userInfo.getNickname() + AppHelper.getString(R.string.live_publish_lived_txt_1);
                } else {
                    content = AppHelper.getString(R.string.live_publish_lived_txt_1);
                }
            } else {
                content =  AppHelper.getString(R.string.live_publish_lived_txt_1);
            }

            conversationBO.content = content;
        }
    }

    /**
     * Chooses between two templates by user_type. The value 2 uses the user-share string. Any
     * other value, including the default 0 for a missing key, uses the student-share string. Only
     * the title is formatted in.
     */
    public static void buildShareUserContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                UserCard userCard = new UserCard();
                userCard.type = json.getString("type");
                userCard.title = json.getString("title");
                userCard.image = json.getString("image");
                userCard.value = json.getString("value");
                userCard.text = json.getString("text");
                userCard.user_type = json.getIntValue("user_type");
                if (userCard.user_type == 2) {
                    conversationBO.content = AppHelper.getFormattedString(R.string.live_user_share_text, userCard.title);
                } else {
                    conversationBO.content = AppHelper.getFormattedString(R.string.live_share_student_type, userCard.title);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requests a user profile asynchronously and returns at once, so callers keep their
     * placeholder data for now. On success, the profile is stored in UserInfoCache and a
     * UserInfoHolder event is posted on the default EventBus, letting listeners redraw. Errors are
     * ignored, so the cache is simply not updated.
     */
    private static void fetchUserInfo(String uid) {
    	UserInfoApi userAPI = new UserInfoApi();
        userAPI.getSimpleUser(uid).compose(RxSchedulers.applySchedulers()).subscribe(new SimpleSubscriber<UserInfoEntity>() {
            @Override
            public void onStart() {

            }
            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                UserInfoCache.saveUserInfo(userInfoEntity);
                EventBus.getDefault().post(new UserInfoHolder(userInfoEntity));
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Parses an invited-join notice into type 14. It behaves like parseWhoJoinGroup, with two
     * differences: when the invitee is the logged-in user, the cached group is also marked joined,
     * and the local introduction message is flagged as a group notice.
     */
    public static void parseWhoInvitedJoinGroup(List<ConversationMessage> msgs, ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupInviteMessage inviteBO = new GroupInviteMessage();
                int group_id = json.getIntValue("group_id");
                inviteBO.group_id = group_id;
                inviteBO.group_name = json.getString("group_name");
                long who_join_uid = json.getLongValue("uid");
                inviteBO.uid = who_join_uid;
                inviteBO.nickname = json.getString("nickname");
                inviteBO.invite_uid = json.getLongValue("invite_uid");
                inviteBO.invite_nickname = json.getString("invite_nickname");
                String notification = json.getString("notification");
                inviteBO.notification = notification;

                message.type = 14;
                message.whoInvitedWhoJoinGroupBO = inviteBO;

                // Only the invitee, read from "uid", is compared with the logged-in user. Being
                // the inviter does not create the local message.
                if (who_join_uid == CurrentUser.getLoginUid()) {
                	ConversationMessage conversationBO = new ConversationMessage();
                    GroupInfo groupInfo = ContactStore.getInstance().findGroupInfo(group_id);
                    conversationBO.isGroup = true;
                    conversationBO.isLowGroup = true;
                    conversationBO.groupId = message.groupId;
                    conversationBO.type = 1;
                    conversationBO.timestamp = message.timestamp + 5;
                    if (groupInfo != null) {
                        // Marks membership immediately, so the group reads as joined before any
                        // server refresh.
                        groupInfo.is_joined = 1;
                        UserInfoEntity userInfoEntity = UserInfoCache.getUserInfo(groupInfo.owner_uid);
                        if (userInfoEntity == null) {
                            fetchUserInfo(String.valueOf(groupInfo.owner_uid));
                            userInfoEntity = new UserInfoEntity();
                            userInfoEntity.setUid(groupInfo.owner_uid);
                        }
                        conversationBO.userInfoEntity = userInfoEntity;
                    }
                    conversationBO.txtMessage = AppHelper.getString(R.string.live_group_introduction) + ":" + notification;
                    conversationBO.isSelf = false;
                    conversationBO.isGroupNotice = true;
                    if (msgs != null) {
                        msgs.add(conversationBO);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses a shared-dynamic card into type 23. The card type is a TextCard with five string
     * fields. buildImageContent reads the same shape.
     */
    public static void parseShareDynamic(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                TextCard shareDynamicBO = new TextCard();
                shareDynamicBO.type = json.getString("type");
                shareDynamicBO.title = json.getString("title");
                shareDynamicBO.image = json.getString("image");
                shareDynamicBO.value = json.getString("value");
                shareDynamicBO.text = json.getString("text");
                message.type = 23;
                message.shareDynamicBO = shareDynamicBO;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same owner-based choice as buildLivedContent, but with the low-group string. Own group,
     * owner not cached, or group not found all give the bare text.
     */
    public static void buildLivedLowContent(MessageSessionItem conversationBO) {
        if (conversationBO != null) {
            String content;
            GroupInfo groupInfo = ContactStore.getInstance().getLowGroup(conversationBO.groupId);

            if (groupInfo != null) {
                long uid = groupInfo.owner_uid;
                UserInfoEntity userInfo = UserInfoCache.getUserInfo(uid);
                if (uid == CurrentUser.getLoginUid()) {
                    content = AppHelper.getString(R.string.live_publish_lived_low_txt_1);
                } else if (userInfo != null) {
                    content = userInfo.getNickname() + AppHelper.getString(R.string.live_publish_lived_low_txt_1);
                } else {
                    content = AppHelper.getString(R.string.live_publish_lived_low_txt_1);
                }

            } else {
                content = AppHelper.getString(R.string.live_publish_lived_low_txt_1);
            }
            conversationBO.content = content;
        }
    }

    /**
     * Only the "text" field appears in the preview. The other parsed fields are read but are not
     * used in the summary.
     */
    public static void buildImageContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                TextCard imageBO = new TextCard();
                imageBO.type = json.getString("type");
                imageBO.title = json.getString("title");
                imageBO.image = json.getString("image");
                imageBO.value = json.getString("value");
                imageBO.text = json.getString("text");
                conversationBO.content = AppHelper.getFormattedString(R.string.live_image_msg_803_txt, imageBO.text);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deserializes the whole payload straight into ChatStudentJoinBO and marks the message as type
     * 8. It also asks ContactStore to refresh the student's user record. If the student is the
     * logged-in user and the payload has a notification, it appends a local bulletin message to
     * msgs.
     */
    public static void parseChatStudentJoin(List<ConversationMessage> msgs, ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
            	JSONObject json = JSONObject.parseObject(content);
                // A null result, for example from the JSON literal null, skips all processing. The
                // message then keeps its previous type.
                ChatStudentJoinBO studentJoinBO = JSONObject.parseObject(content, ChatStudentJoinBO.class);
                if (studentJoinBO != null) {
                    message.type = 8;
                    message.chatStudentJoinBO = studentJoinBO;
                    ContactStore.getInstance().refreshUser(studentJoinBO.student_uid);
                    Logger.log(" **** chatStudentJoinBO = " + studentJoinBO);
                    if (studentJoinBO.student_uid == CurrentUser.getLoginUid()) {
                    	ConversationMessage conversationBO = new ConversationMessage();
                        GroupBO groupBO = message.groupBO;
                        conversationBO.isGroup = true;
                        conversationBO.groupId = message.groupId;
                        conversationBO.groupBO = groupBO;
                        conversationBO.type = 1;
                        // One unit after the join message, giving the bulletin a later timestamp.
                        // The join-group paths use five.
                        conversationBO.timestamp = message.timestamp + 1;
                        if (groupBO != null) {
                        	UserInfoEntity userInfoEntity = UserInfoCache.getUserInfo(groupBO.uid);
                            // Without a cached profile for the group owner, a placeholder is built
                            // from the GroupBO's nickname, uid and avatar, with user_type 2 and
                            // the qualification flag set to 1. No fetch is started here, unlike
                            // the other join paths.
                            if (userInfoEntity == null) {
                                userInfoEntity = new UserInfoEntity();
                                userInfoEntity.setNickname(groupBO.nickname);
                                userInfoEntity.setUser_type(2);
                                userInfoEntity.setHad_superstudent_qualify(1);
                                userInfoEntity.setUid(groupBO.uid);
                                userInfoEntity.setAvatar(groupBO.avatar);
                            }
                            conversationBO.userInfoEntity = userInfoEntity;
                        }
                        // An empty notification means no bulletin message is added, although the
                        // join itself was already recorded on the message.
                        if (!TextUtils.isEmpty(studentJoinBO.notification)) {
                            conversationBO.txtMessage = AppHelper.getString(R.string.live_group_bulletin_txt) + ":" + studentJoinBO.notification;
                            conversationBO.isSelf = false;
                            conversationBO.isGroupNotice = true;
                            if (msgs != null) {
                                msgs.add(conversationBO);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses a group bulletin change into type 21, keeping group_id as a string. The low-group
     * variant below uses type 19 and an int group id.
     */
    public static void parseUpdateGroupNotice(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupNotice noticeBO = new GroupNotice();
                noticeBO.group_id = json.getString("group_id");
                noticeBO.notification = json.getString("notification");
                message.type = 21;
                message.updataGroupNoticeBO = noticeBO;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Summary is the introduction label, a colon and the new notification. The group id is parsed
     * but not used in the text.
     */
    public static void buildGroupIntroductionContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupNoticeInfo groupNoticeInfo = new GroupNoticeInfo();
                groupNoticeInfo.group_id = json.getIntValue("group_id");
                groupNoticeInfo.notification = json.getString("notification");
                conversationBO.content = AppHelper.getString(R.string.live_group_introduction) + ":" + groupNoticeInfo.notification;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses a low-group notice change into type 19, storing the notification with an int group
     * id. A missing group_id reads as 0.
     */
    public static void parseUpdateLowGroupNotice(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupNoticeInfo groupNoticeInfo = new GroupNoticeInfo();
                groupNoticeInfo.group_id = json.getIntValue("group_id");
                groupNoticeInfo.notification = json.getString("notification");
                message.type = 19;
                message.updataLowGroupNoticeBO = groupNoticeInfo;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Summary is the bulletin label, a colon and the notification. The payload uses the string-id
     * GroupNotice shape, matching parseUpdateGroupNotice.
     */
    public static void buildGroupBulletinContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupNotice groupNoticeBO = new GroupNotice();
                groupNoticeBO.group_id = json.getString("group_id");
                groupNoticeBO.notification = json.getString("notification");
                conversationBO.content =  AppHelper.getString(R.string.live_group_bulletin_txt) + ":" + groupNoticeBO.notification;
            } catch (Exception e) {
            }
        }
    }


    /**
     * Parses a low-group rename into type 18 with an int group id. parseUpdateGroupName handles
     * the other group kind as type 20 with a string id.
     */
    public static void parseUpdateLowGroupName(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupBrief groupsBO = new GroupBrief();
                groupsBO.group_id = json.getIntValue("group_id");
                groupsBO.group_name = json.getString("group_name");
                message.type = 18;
                message.updataLowGroupNameBO = groupsBO;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Besides writing the summary, this renames the cached GroupBO in place. Other code reading
     * that object sees the new name even if the summary is never shown.
     */
    public static void buildGroupNameContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupSummary groupBrief = new GroupSummary();
                groupBrief.group_id = json.getString("group_id");
                groupBrief.group_name = json.getString("group_name");
                conversationBO.content =  AppHelper.getString(R.string.live_group_name_txt) + ":" + groupBrief.group_name;
                GroupBO groupBO = ContactStore.getInstance().getGroup(groupBrief.group_id);
                if (groupBO != null) {
                    groupBO.name = groupBrief.group_name;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses a group rename into type 20. The string group id lets it be matched against the
     * GroupBO cache used by buildGroupNameContent.
     */
    public static void parseUpdateGroupName(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupSummary groupSummary = new GroupSummary();
                groupSummary.group_id = json.getString("group_id");
                groupSummary.group_name = json.getString("group_name");
                message.type = 20;
                message.updataGroupNameBO = groupSummary;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the rename summary and copies the new name into the cached GroupInfo looked up by the
     * int group id. Nothing changes in the cache when the group is absent.
     */
    public static void buildGroupRenameContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupBrief groupBrief = new GroupBrief();
                groupBrief.group_id = json.getIntValue("group_id");
                groupBrief.group_name = json.getString("group_name");
                conversationBO.content = AppHelper.getString(R.string.live_group_name) + ":" + groupBrief.group_name;
                GroupInfo groupInfo = ContactStore.getInstance().findGroupInfo(groupBrief.group_id);
                if (groupInfo != null) {
                	groupInfo.group_name = groupBrief.group_name;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses a dissolution into type 17 and flags the cached GroupInfo as dismissed. The flag is
     * set after the message is updated, so both happen together unless the lookup itself fails.
     */
    public static void parseDissolveGroup(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                DissolutionGroupBO dissolutionGroupBO = new DissolutionGroupBO();
                int group_id = json.getIntValue("group_id");
                dissolutionGroupBO.group_id = group_id;
                dissolutionGroupBO.group_name = json.getString("group_name");
                dissolutionGroupBO.uid = json.getLongValue("uid");
                dissolutionGroupBO.nickname = json.getString("nickname");
                message.type = 17;
                message.dissolutionGroupBO = dissolutionGroupBO;
                GroupInfo groupInfo = ContactStore.getInstance().findGroupInfo(group_id);
                if (groupInfo != null) {
                	groupInfo.is_dismissed = 1;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes only the fixed dissolution text. Unlike buildDissolvedAndMarkContent, it leaves the
     * cached group's dismissed flag alone.
     */
    public static void buildDissolvedContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                DissolutionGroupBO dissolutionGroupBO = new DissolutionGroupBO();
                dissolutionGroupBO.group_id = json.getIntValue("group_id");
                dissolutionGroupBO.group_name = json.getString("group_name");
                dissolutionGroupBO.uid = json.getLongValue("uid");
                dissolutionGroupBO.nickname = json.getString("nickname");

                conversationBO.content =  AppHelper.getString(R.string.live_group_dissolution_txt);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike the other parsers, this sets type 12 before parsing. Through finally, it attaches the
     * payload object even when parsing fails, so bad JSON still yields a type-12 message, just
     * with default id and name.
     */
    public static void parseLowGroupCreateSuccess(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            LowGroupCreateSuccessBO lowGroupCreateSuccessBO = new LowGroupCreateSuccessBO();
            message.type = 12;
            try {
                JSONObject json = JSONObject.parseObject(content);
                lowGroupCreateSuccessBO.group_id = json.getIntValue("group_id");
                lowGroupCreateSuccessBO.group_name = json.getString("group_name");

            } catch (Exception e) {
            } finally {
                message.lowGroupCreateSuccessBO = lowGroupCreateSuccessBO;
            }
        }
    }

    /**
     * Same summary as buildDissolvedContent, but it also sets is_dismissed to 1 on the cached
     * GroupInfo. Use this variant when the session list should mark the group as gone.
     */
    public static void buildDissolvedAndMarkContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                DissolutionGroupBO dissolutionGroupBO = new DissolutionGroupBO();
                int group_id = json.getIntValue("group_id");
                dissolutionGroupBO.group_id = group_id;
                dissolutionGroupBO.group_name = json.getString("group_name");
                dissolutionGroupBO.uid = json.getLongValue("uid");
                dissolutionGroupBO.nickname = json.getString("nickname");

                conversationBO.content =  AppHelper.getString(R.string.live_group_dissolution_txt);

                GroupInfo groupInfo = ContactStore.getInstance().findGroupInfo(group_id);
                if (groupInfo != null) {
                    groupInfo.is_dismissed = 1;
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses an invitation into type 11 with group, inviter and image fields. Group membership is
     * left unchanged until a join notice arrives.
     */
    public static void parseInvitedJoinGroup(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                InvitedJoinGroupBO invitedJoinGroupBO = new InvitedJoinGroupBO();
                invitedJoinGroupBO.group_id = json.getIntValue("group_id");
                invitedJoinGroupBO.group_name = json.getString("group_name");
                invitedJoinGroupBO.uid = json.getLongValue("uid");
                invitedJoinGroupBO.nickname = json.getString("nickname");
                invitedJoinGroupBO.image = json.getString("image");

                message.type = 11;
                message.invitedJoinGroupBO = invitedJoinGroupBO;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only the group name is formatted into the invitation summary. The other fields are parsed
     * but not used.
     */
    public static void buildInvitedJoinLowGroupContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                InvitedJoinGroupBO invitedJoinGroupBO = new InvitedJoinGroupBO();
                invitedJoinGroupBO.group_id = json.getIntValue("group_id");
                invitedJoinGroupBO.group_name = json.getString("group_name");
                invitedJoinGroupBO.uid = json.getLongValue("uid");
                invitedJoinGroupBO.nickname = json.getString("nickname");
                invitedJoinGroupBO.image = json.getString("image");

                conversationBO.content = AppHelper.getFormattedString(R.string.live_invit_you_join_low_group, invitedJoinGroupBO.group_name);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses a removal notice into type 16. If the removed uid is the logged-in user, the cached
     * group is marked not joined, so membership follows the removal.
     */
    public static void parseWhoKickedOut(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupOwnerMessage groupOwnerBO = new GroupOwnerMessage();
                int group_id = json.getIntValue("group_id");
                groupOwnerBO.group_id = group_id;
                groupOwnerBO.group_name = json.getString("group_name");
                long kicked_out_uid = json.getLongValue("uid");
                groupOwnerBO.uid = kicked_out_uid;
                groupOwnerBO.nickname = json.getString("nickname");
                groupOwnerBO.owner_uid = json.getLongValue("owner_uid");

                message.type = 16;
                message.whoKickedOutGroupBO = groupOwnerBO;
                GroupInfo groupInfo = ContactStore.getInstance().findGroupInfo(group_id);
                if (groupInfo != null) {
                    if (kicked_out_uid == CurrentUser.getLoginUid()) {
                    	groupInfo.is_joined = 0;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Picks one of three texts. If the removed uid is the logged-in user, the fixed "you were
     * removed" text is used. If it equals owner_uid, the owner-left text is formatted with the
     * nickname. Otherwise the other-member-removed text is used. Example: uid 7, owner_uid 7,
     * logged-in user 9 takes the second branch.
     */
    public static void buildKickedOutContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupOwnerMessage groupOwnerBO = new GroupOwnerMessage();
                int group_id = json.getIntValue("group_id");
                groupOwnerBO.group_id = group_id;
                groupOwnerBO.group_name = json.getString("group_name");
                long kicked_out_uid = json.getLongValue("uid");
                groupOwnerBO.uid = kicked_out_uid;
                String nickname = json.getString("nickname");
                groupOwnerBO.nickname = nickname;
                long admin_uid = json.getLongValue("owner_uid");
                groupOwnerBO.owner_uid = admin_uid;

                if (kicked_out_uid == CurrentUser.getLoginUid()) {
                      conversationBO.content = AppHelper.getString(R.string.live_xxx_the_group_deleted_you);
                } else if (kicked_out_uid == admin_uid) {
                    conversationBO.content = AppHelper.getFormattedString(R.string.live_deleted_for_you_the_group, nickname);
                } else {
                    conversationBO.content = AppHelper.getFormattedString(R.string.live_the_group_deleted_xxx, nickname);
                }

                // The same membership update as parseWhoKickedOut. The preview path thus also
                // clears is_joined when the current user was removed.
                GroupInfo groupInfo = ContactStore.getInstance().findGroupInfo(group_id);
                if (groupInfo != null) {
                    if (kicked_out_uid == CurrentUser.getLoginUid()) {
                       groupInfo.is_joined = 0;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses a leave notice into type 15. Cached membership and member count are not changed here.
     * applyMemberCountChange handles counts separately.
     */
    public static void parseWhoSignOut(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupMemberMessage groupMemberBO = new GroupMemberMessage();
                groupMemberBO.group_id = json.getIntValue("group_id");
                groupMemberBO.group_name = json.getString("group_name");
                groupMemberBO.uid = json.getLongValue("uid");
                groupMemberBO.nickname = json.getString("nickname");
                message.type = 15;
                message.whoSignOutGroupBO = groupMemberBO;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Summary is the leaver's nickname followed directly by the leave text, with no separator.
     */
    public static void buildSignOutContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupMemberMessage groupMemberBO = new GroupMemberMessage();
                groupMemberBO.group_id = json.getIntValue("group_id");
                groupMemberBO.group_name = json.getString("group_name");
                groupMemberBO.uid = json.getLongValue("uid");
                groupMemberBO.nickname = json.getString("nickname");
                conversationBO.content = groupMemberBO.nickname + AppHelper.getString(R.string.live_who_sign_out_group);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses an admin web card into type 10. Missing width or height read as 0, so a renderer must
     * handle zero dimensions.
     */
    public static void parseChatAdminWeb(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                ChatAdminWebBO chatAdminWebBO = new ChatAdminWebBO();
                chatAdminWebBO.title = json.getString("title");
                chatAdminWebBO.link = json.getString("link");
                chatAdminWebBO.image = json.getString("image");
                chatAdminWebBO.width = json.getIntValue("width");
                chatAdminWebBO.height = json.getIntValue("height");
                message.type = 10;
                message.chatAdminWebBO = chatAdminWebBO;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike the other group payloads, the group id here is read from the "object" key. The
     * summary names the inviter and then the invitee, and a profile fetch for the invitee is
     * started so the cache fills in later.
     */
    public static void buildWhoInvitedContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupInviteMessage groupInviteBO = new GroupInviteMessage();
                groupInviteBO.group_id = json.getIntValue("object");
                groupInviteBO.group_name = json.getString("group_name");
                long who_join_uid = json.getLongValue("uid");
                groupInviteBO.uid = who_join_uid;
                groupInviteBO.nickname = json.getString("nickname");
                groupInviteBO.invite_uid = json.getLongValue("invite_uid");
                groupInviteBO.invite_nickname = json.getString("invite_nickname");

                conversationBO.content = AppHelper.getFormattedString(R.string.live_who_invit_who_join_low_group, groupInviteBO.invite_nickname, groupInviteBO.nickname);
                fetchUserInfo(String.valueOf(who_join_uid));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses a course card into type 7. parseChatCourseBecomeStudent and parseChatCourseRenewal
     * read the same four fields into the same field but use types 25 and 26, so only the type code
     * tells them apart.
     */
    public static void parseChatCourse(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
            	ChatCourseBO chatCourseBO = new ChatCourseBO();
                chatCourseBO.type = json.getString("type");
                chatCourseBO.title = json.getString("title");
                chatCourseBO.value = json.getString("value");
                chatCourseBO.image = json.getString("image");
                message.type = 7;
                message.chatCourseBO = chatCourseBO;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Summary is nickname, join text and group name joined with no separators. A missing
     * group_name adds the text "null". A profile fetch for the joiner is started afterwards.
     */
    public static void buildJoinContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
                GroupNoticeMessage groupNoticeBO = new GroupNoticeMessage();
                groupNoticeBO.group_id = json.getIntValue("group_id");
                String group_name = json.getString("group_name");
                groupNoticeBO.group_name = group_name;
                long join_uid = json.getLongValue("uid");
                groupNoticeBO.uid = join_uid;
                groupNoticeBO.nickname = json.getString("nickname");
                conversationBO.content = groupNoticeBO.nickname + AppHelper.getString(R.string.live_join_txt) + group_name;
                fetchUserInfo(String.valueOf(join_uid));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same payload as parseChatCourse, tagged type 25.
     */
    public static void parseChatCourseBecomeStudent(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
            	ChatCourseBO chatCourseBO = new ChatCourseBO();
                chatCourseBO.type = json.getString("type");
                chatCourseBO.title = json.getString("title");
                chatCourseBO.value = json.getString("value");
                chatCourseBO.image = json.getString("image");
                message.type = 25;
                message.chatCourseBO = chatCourseBO;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the become-student summary from the payload and the cached GroupBO. The logged-in
     * student sees the teacher, group name and formatted expiry date. Other students show as
     * nickname, join text and group name. If the group is not cached, only nickname plus join text
     * is shown.
     */
    public static void buildBecomeStudentContent(MessageSessionItem conversationBO, String content) {
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
            	JSONObject json = JSONObject.parseObject(content);
                ChatStudentJoinBO chatStudentJoinBO = new ChatStudentJoinBO();
                chatStudentJoinBO.group_id = json.getString("group_id");
                chatStudentJoinBO.teacher_uid = json.getLongValue("teacher_uid");
                String teacher_nickname = json.getString("teacher_nickname");
                Logger.log(" *** teacher_nickname = " + teacher_nickname);
                chatStudentJoinBO.teacher_nickname = teacher_nickname;
                long student_uid  = json.getLongValue("student_uid");
                chatStudentJoinBO.student_uid = student_uid;
                chatStudentJoinBO.student_nickname = json.getString("student_nickname");
                // Treated as epoch milliseconds, because it is passed directly to new Date(long).
                // A value in seconds would format as a date near 1970.
                chatStudentJoinBO.expire_time = json.getLongValue("expire_time");
                chatStudentJoinBO.notification = json.getString("notification");
                GroupBO groupBO = ContactStore.getInstance().getGroup(chatStudentJoinBO.group_id);
                if (groupBO != null) {
                	String name = groupBO.name;
                }
                // Refreshes the student's record whether or not the group is cached.
                ContactStore.getInstance().refreshUser(student_uid);
                if (chatStudentJoinBO != null && groupBO != null) {
                    // The long summary is only built when the group is cached, because it needs
                    // groupBO.name between the two formatted parts.
                    if (chatStudentJoinBO.student_uid == CurrentUser.getLoginUid()) {
                    	//成为学生 并且加入群
                    	conversationBO.content = AppHelper.getFormattedString(R.string.live_become_and_join_group_txt,  chatStudentJoinBO.teacher_nickname)
                    			+ groupBO.name + "，" 
                    			+ AppHelper.getFormattedString(R.string.live_expiration_time_txt, DateFormatter.format(new Date(chatStudentJoinBO.expire_time)));
                    	
                    } else {
                            conversationBO.content = chatStudentJoinBO.student_nickname + AppHelper.getString(R.string.live_join_txt) + groupBO.name;

                    }
                } else {
                        conversationBO.content = chatStudentJoinBO.student_nickname + AppHelper.getString(R.string.live_join_txt);
                }
                Logger.log(" *** conversationBO.content = " + conversationBO.content);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same payload as parseChatCourse, tagged type 26.
     */
    public static void parseChatCourseRenewal(ConversationMessage message, String content) {
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = JSONObject.parseObject(content);
            	ChatCourseBO chatCourseBO = new ChatCourseBO();
                chatCourseBO.type = json.getString("type");
                chatCourseBO.title = json.getString("title");
                chatCourseBO.value = json.getString("value");
                chatCourseBO.image = json.getString("image");
                message.type = 26;
                message.chatCourseBO = chatCourseBO;

            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a renewal reminder whose wording depends on remain_day. The values 0, 1 and 5 each
     * have a title and a tail. Any other value leaves both empty, so the content becomes an empty
     * string. The group is also reloaded through ContactStore with no callback.
     */
    public static void buildGiveMeMoneyContent(MessageSessionItem conversationBO, String content) {
        Logger.log(" *** content = " + content);
        if (conversationBO != null && !TextUtils.isEmpty(content)) {
            try {
            	JSONObject json = JSONObject.parseObject(content);
                String group_id = json.getString("group_id");
                ContactStore.getInstance().loadGroup(group_id, null);
                int remain_day = json.getIntValue("remain_day");
                String nickname = json.getString("nickname");
                String group_name = json.getString("group_name");
                json.getLongValue("student_uid");
                String tail = "";
                String title = "";
                // Example: remain_day 1 formats the group name and "1" into the one-day title,
                // then adds the last-chance tail. Day 0 instead formats the nickname and group
                // name and adds the buy tail.
                switch (remain_day) {
                    case 0:
                    	tail = AppHelper.getString(R.string.live_give_me_all_money_buy_txt);
                    	title = AppHelper.getFormattedString(R.string.live_give_me_all_money_0day_txt, nickname, group_name);
                        break;
                    case 1:
                    	tail = AppHelper.getString(R.string.live_give_me_all_money_last_txt);
                    	title = AppHelper.getFormattedString(R.string.live_give_me_all_money_1day_txt, group_name, String.valueOf(remain_day));
                        break;
                    case 5:
                    	tail = AppHelper.getString(R.string.live_give_me_all_money_last_txt);
                    	title = AppHelper.getFormattedString(R.string.live_give_me_all_money_5days_txt, group_name, String.valueOf(remain_day));
                        break;
                }
                conversationBO.content = title + tail;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Parses an admin reminder into type 9. When remain_day is 5 or less (including 0 for a
     * missing key, or negative values), it also asks ContactStore to reload the group so its
     * cached state is current.
     */
    public static void parseChatAdmin(ConversationMessage message, String content) {
        Logger.log(" *** content = " + content);
        if (message != null && !TextUtils.isEmpty(content)) {
            try {
            	JSONObject json = JSONObject.parseObject(content);
                ChatAdminBO chatAdminBO = new ChatAdminBO();
                String group_id = json.getString("group_id");
                chatAdminBO.group_id = group_id;
                int remain_day = json.getIntValue("remain_day");
                chatAdminBO.remain_day = remain_day;
                chatAdminBO.nickname = json.getString("nickname");
                chatAdminBO.group_name = json.getString("group_name");
                chatAdminBO.teacher_uid = json.getLongValue("teacher_uid");
                message.type = 9;
                message.chatAdminBO = chatAdminBO;
                if (remain_day <= 5) {
                	ContactStore.getInstance().loadGroup(group_id, null);
                }

            } catch (Exception e) {
            }
        }
    }
}
