package unnamed;

/**
 * A user's name was tapped in a live room: show their name card.
 */
public class NameCardEvent {
    public final String uid;
    public final String nickname;
    public final String avatar;

    public NameCardEvent(String uid, String nickname, String avatar) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
