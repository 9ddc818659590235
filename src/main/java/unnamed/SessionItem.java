/*
 * Pairs an id with a new session record whose peer is that id, plus muted and hidden flags that
 * default to false.
 */
package unnamed;

public class SessionItem {

    public String             id;
    public MessageSessionItem session;

    public boolean            muted;
    public boolean            hidden;

    public SessionItem(String id) {
        this.id = id;
        MessageSessionItem item = new MessageSessionItem();
        item.peer = id;
        session = item;
    }

}
