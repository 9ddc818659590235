package unnamed;

public interface CommentView extends PageView {
    int getPage();

    void hideLoadingDialog2();

    void showComments(MessageListConfig comments);

    void showCommentInfo(HomePageData data);
}
