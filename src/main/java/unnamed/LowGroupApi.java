/*
 * Builds the HTTP calls for creating, editing, joining, searching and listing small groups and
 * their members. Each method makes a POST request with CurrentUser.createPostRequest on
 * ServerConfig.config.apiBaseUrl plus one of the path fields, then adds form parameters. ApiClient
 * returns an Observable that parses the reply either as a list of a class or as one object, with
 * Void used where the caller gets nothing back. Numbers are sent as decimal strings and booleans
 * as "1" or "0". Several methods share one path and differ only in which field they send.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.util.List;
import rx.Observable;

public class LowGroupApi {

    /**
     * The paths are relative to apiBaseUrl and are read on each call; some carry a version prefix,
     * as joinPath and loadLabelListPath do.
     */
    String createPath = "relation/group/create"; //创建小群聊1
    String modifyInfoPath = "relation/group/modifyInfo";  //修改小群聊信息2
    String dismissPath = "relation/group/dismiss"; //解散小群聊3
    String joinPath = "v2/relation/group/join"; //加入小群聊4
    String quitPath = "relation/group/quit";  //退出小群聊5
    String removeMemberPath = "relation/group/removeMember"; //踢出小群聊6
    String getListPath = "relation/group/getList"; //获取小群聊列表7
    String getInfoPath = "relation/group/getInfo";   //获取小群聊信息8
    String loadLabelListPath = "v3/base/label/loadListByGrade"; //获取小群聊标签列表9
    String getMemberListPath = "relation/group/getMemberList"; //获取小群聊成员列表10
    String searchPath = "relation/group/search";   //搜索小群聊11
    String fansNotInGroupPath = "relation/attention/fansListNotInGroup";  //获取给定的群中没有的粉丝列表12
    String getMemberUidsPath = "relation/group/getMemberUids"; //获取小群聊成员Ids13
    String inviteJoinPath = "relation/group/inviteJoin";  //邀请加入小群聊14
    String createStaticGroupPath = "base/share/createStaticGroup";  //创建静态群资料分享15
    String modifySettingPath = "relation/group/modifySetting";   //修改群通知16


    /**
     * Sends no parameters of its own and parses the reply as a list of GroupInfo.
     */
    public Observable<List<GroupInfo>> getGroupList() {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + getListPath);
        return ApiClient.requestList(request, GroupInfo.class);
    }

    public Observable<List<CourseLabel>> loadLabelList(int grade) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + loadLabelListPath);
        request.addParam("grade", String.valueOf(grade));
        return ApiClient.requestList(request, CourseLabel.class);
    }

    /**
     * The page size is fixed at 50, and joinTime is passed through as the paging value, so the
     * caller chooses where the page starts.
     */
    public Observable<List<LowGroupMember>> getMemberList(int groupId, long joinTime) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + getMemberListPath);
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("join_time", String.valueOf(joinTime));
        request.addParam("page_size", "50");
        return ApiClient.requestList(request, LowGroupMember.class);
    }

    /**
     * -1 means "not given", and a value equal to -1 is left out of the request. For example,
     * joinGroup(7, 42, -1) sends group_id=7 and invite_uid=42 but no invite_time.
     */
    public Observable<Void> joinGroup(int groupId, long inviteUid, long inviteTime) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + joinPath);
        request.addParam("group_id", String.valueOf(groupId));
        if (inviteUid != -1L) {
            request.addParam("invite_uid", String.valueOf(inviteUid));
        }
        if (inviteTime != -1L) {
            request.addParam("invite_time", String.valueOf(inviteTime));
        }
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * This shares modifyInfoPath with modifyLabel, modifyNeedVerify and modifyNotification; each
     * sends group_id plus the one field it changes.
     */
    public Observable<Void> modifyGroupName(int groupId, String groupName) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyInfoPath);
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("group_name", groupName);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * Only need_notice goes to modifySettingPath, while need_verify is changed through
     * modifyInfoPath.
     */
    public Observable<Void> modifyNeedNotice(int groupId, boolean needNotice) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifySettingPath);
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("need_notice", needNotice ? "1" : "0");
        return ApiClient.requestObject(request, Void.class);
    }


    /**
     * imgNames must hold at least two names, otherwise indexing it throws before any request is
     * built.
     */
    public Observable<CreateLowGroupResult> createGroup(CreateLowGroupInfo groupInfo) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + createPath);
        request.setMultipart(true);
        request.addParam("group_name", groupInfo.groupName);
        request.addParam("notification", groupInfo.notification);
        request.addParam("label_id", groupInfo.labelId);
        request.addParam("need_verify", groupInfo.needVerify ? "1" : "0");
        // group_avatar repeats the first file name, which ties this field to the first uploaded
        // part.
        request.addParam("group_avatar", groupInfo.imgNames[0]);
        // Two files go under the same "files" name, and each is followed by its own "types" and
        // "filenames" entries. This first part is the avatar file at groupAvatarPath, added as it
        // is.
        request.addFile("files", new File(groupInfo.groupAvatarPath), "image/jpeg", groupInfo.imgNames[0]);
        request.addParam("types", "image");
        request.addParam("filenames", groupInfo.imgNames[0]);
        // The decode, scale and JPEG encode run right here on the calling thread while the request
        // is built, not inside the returned Observable.
        Bitmap scaledBitmap = BitmapUtils.decodeScaledFile(groupInfo.groupAvatarPath);
        Bitmap nominalBitmap = MediaFileUtil.scaleBitmap(scaledBitmap);
        byte[] imageData = BitmapUtils.toJpegBytes(nominalBitmap);
        // The second part is the re-encoded JPEG bytes under imgNames[1], so the same picture is
        // sent twice in two forms.
        request.addFile("files", imageData, "image/jpeg", groupInfo.imgNames[1]);
        request.addParam("types", "image");
        request.addParam("filenames", groupInfo.imgNames[1]);
        return ApiClient.requestObject(request, CreateLowGroupResult.class);
    }

    /**
     * This uses the same endpoint as getGroupDetail, but it takes the id as a string sent
     * unchanged and parses the reply as GroupInfo.
     */
    public Observable<GroupInfo> getGroupInfo(String groupId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + getInfoPath);
        request.addParam("group_id", groupId);
        return ApiClient.requestObject(request, GroupInfo.class);
    }



    /**
     * currentCount is sent as current_count along with a fixed page_size of 20.
     */
    public Observable<List<LowGroupSearchItem>> searchGroup(String keyword, int currentCount) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + searchPath);
        request.addParam("keyword", keyword);
        request.addParam("current_count", String.valueOf(currentCount));
        request.addParam("page_size", "20");
        return ApiClient.requestList(request, LowGroupSearchItem.class);
    }

    /**
     * This uses the same getInfoPath as getGroupInfo, but the id is an int and the reply is parsed
     * as LowGroupBO.
     */
    public Observable<LowGroupBO> getGroupDetail(int groupId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + getInfoPath);
        request.addParam("group_id", String.valueOf(groupId));
        return ApiClient.requestObject(request, LowGroupBO.class);
    }

    /**
     * target_uid is always the logged-in user's uid taken from CurrentUser, never a parameter.
     * lastTime is the paging value and the page size is fixed at 20.
     */
    public Observable<List<AttentionFanItem>> getFansNotInGroup(int groupId, long lastTime) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + fansNotInGroupPath);
        request.addParam("target_uid", CurrentUser.getLoginUidString());
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("last_time", String.valueOf(lastTime));
        request.addParam("page_size", "20");
        return ApiClient.requestList(request, AttentionFanItem.class);
    }

    public Observable<Void> modifyLabel(int groupId, String labelId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyInfoPath);
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("label_id", labelId);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * need_verify is sent as "1" or "0" through modifyInfoPath, the same endpoint that
     * createGroup's need_verify value can later be changed through.
     */
    public Observable<Void> modifyNeedVerify(int groupId, boolean needVerify) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyInfoPath);
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("need_verify", needVerify ? "1" : "0");
        return ApiClient.requestObject(request, Void.class);
    }

    public Observable<Void> dismissGroup(int groupId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + dismissPath);
        request.addParam("group_id", String.valueOf(groupId));
        return ApiClient.requestObject(request, Void.class);
    }


    public Observable<Void> modifyNotification(int groupId, String notification) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyInfoPath);
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("notification", notification);
        return ApiClient.requestObject(request, Void.class);
    }

    public Observable<Void> quitGroup(int groupId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + quitPath);
        request.addParam("group_id", String.valueOf(groupId));
        return ApiClient.requestObject(request, Void.class);
    }


    /**
     * targetUids goes as one string parameter, so joining several uids into it is up to the
     * caller; inviteJoin works the same way.
     */
    public Observable<Void> removeMembers(int groupId, String targetUids) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + removeMemberPath);
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("target_uids", targetUids);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * The reply is parsed as one MemberUidList object instead of a list.
     */
    public Observable<MemberUidList> getMemberUids(int groupId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + getMemberUidsPath);
        request.addParam("group_id", String.valueOf(groupId));
        return ApiClient.requestObject(request, MemberUidList.class);
    }

    public Observable<Void> inviteJoin(int groupId, String targetUids) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + inviteJoinPath);
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("target_uids", targetUids);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * The reply is parsed as a plain String.
     */
    public Observable<String> createStaticGroup(int groupId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + createStaticGroupPath);
        request.addParam("group_id", String.valueOf(groupId));
        return ApiClient.requestObject(request, String.class);
    }
}
