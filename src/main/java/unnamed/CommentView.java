package unnamed;

public interface CommentView extends PageView {
    int getPage();

    void onLoadFailed();

    void showComments(MessageListConfig comments);

    void showCommentInfo(HomePageData data);
}
