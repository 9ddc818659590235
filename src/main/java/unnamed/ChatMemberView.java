package unnamed;

/**
 * Page view that receives one AdShareInfo via setShareInfo.
 */
public interface ChatMemberView extends PageView {
    void setShareInfo(AdShareInfo info);

    String getBannerId();
}
