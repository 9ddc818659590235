package unnamed;

/**
 * A share from the coin shop went through.
 */
public class ShareSuccessEvent {
}
