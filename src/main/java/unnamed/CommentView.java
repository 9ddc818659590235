/*
 * Page contract for a page size, load failure, list configuration and home data.
 */
package unnamed;

public interface CommentView extends PageView {
    int getPageSize();

    void onLoadFailed();

    void setFindConfig(MessageListConfig config);

    void showHomeData(HomePageData data);
}
