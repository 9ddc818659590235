package unnamed;

/**
 * The server's answer to a published dynamic: its id.
 */
public class PublishResult {
    public String dynamic_id;
}
