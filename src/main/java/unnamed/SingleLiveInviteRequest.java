/*
 * Each method builds a POST request to ServerConfig.config.apiBaseUrl plus a fixed path through
 * CurrentUser.createPostRequest, adds form parameters, and passes it to ApiClient.requestObject
 * with the class the response is read into. Invite, accept, refuse and cancel share createRequest
 * for the teacher and student uid pair. The bill, IM room, heartbeat and evaluation calls name the
 * lesson by record_id instead.
 */
package unnamed;

import rx.Observable;

/**
 * The server calls of a one-to-one lesson: invite, answer, cancel, heartbeat and bill.
 */
public class SingleLiveInviteRequest {
    /**
     * Paths are relative to the API base URL, which is read again on every call. These fields are
     * package-private and not final.
     */
    String invitePath = "singlelive/record/invite";
    String acceptPath = "singlelive/record/accept";
    String refusePath = "singlelive/record/refuse";
    String cancelPath = "singlelive/record/cancel";
    String billPath = "singlelive/record/getBill";
    String imRoomPath = "singlelive/record/modifyImRoomId";
    String reportPath = "singlelive/record/studentReport";
    String evaluatePath = "singlelive/evaluate/add";

    public Observable<InviteResponse> sendInvite(String teacherUid, String studentUid) {
        return ApiClient.requestObject(createRequest(invitePath, teacherUid, studentUid), InviteResponse.class);
    }

    public Observable<InviteResponse> acceptSingleLive(String teacherUid, String studentUid) {
        return ApiClient.requestObject(createRequest(acceptPath, teacherUid, studentUid), InviteResponse.class);
    }

    public Observable<InviteResponse> refuseSingleLive(String teacherUid, String studentUid) {
        return ApiClient.requestObject(createRequest(refusePath, teacherUid, studentUid), InviteResponse.class);
    }

    public Observable<InviteResponse> cancelSingleLive(String teacherUid, String studentUid, String roomId) {
        // Cancel carries room_id on top of the teacher and student uids that the other three
        // invite calls send.
        HttpRequest request = createRequest(cancelPath, teacherUid, studentUid);
        request.addParam("room_id", roomId);
        return ApiClient.requestObject(request, InviteResponse.class);
    }

    public Observable<CoursePrice> fetchLiveBill(String recordId) {
        // Only record_id is sent, and the response is read into CoursePrice.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + billPath);
        request.addParam("record_id", recordId);
        return ApiClient.requestObject(request, CoursePrice.class);
    }

    public Observable<Void> updateImRoomId(String recordId, String groupId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + imRoomPath);
        request.addParam("record_id", recordId);
        // Links the record to a chat group: groupId goes out as im_room_id.
        request.addParam("im_room_id", groupId);
        return ApiClient.requestObject(request, Void.class);
    }

    public Observable<Void> heartbeat(String recordId) {
        // The heartbeat posts to the studentReport path and carries only record_id.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + reportPath);
        request.addParam("record_id", recordId);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * Tags are comma-separated, as records keep them in evaluate_tag.
     */
    public Observable<Void> evaluate(String recordId, String teacherUid, int star, String tags) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + evaluatePath);
        request.addParam("record_id", recordId);
        request.addParam("teacher_uid", teacherUid);
        // The star count is sent as a decimal string, so 5 becomes "5". Tags go unchanged, for
        // example "1,3".
        request.addParam("evaluate_star", String.valueOf(star));
        request.addParam("evaluate_tag", tags);
        return ApiClient.requestObject(request, Void.class);
    }

    private HttpRequest createRequest(String path, String teacherUid, String studentUid) {
        // Shared by the invite, accept, refuse and cancel calls, each of which adds teacher_uid
        // and then student_uid.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + path);
        request.addParam("teacher_uid", teacherUid);
        request.addParam("student_uid", studentUid);
        return request;
    }
}
