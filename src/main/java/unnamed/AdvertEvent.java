package unnamed;

/**
 * The open-screen adverts changed on the server (admin command 997): the cached list must be
 * downloaded again.
 */
public class AdvertEvent {
}
