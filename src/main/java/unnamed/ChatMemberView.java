package unnamed;

/**
 * Page view that receives one AdShareInfo member via setMember.
 */
public interface ChatMemberView extends PageView {
    void setMember(AdShareInfo member);

    String getBannerId();
}
