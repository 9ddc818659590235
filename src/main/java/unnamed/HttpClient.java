package unnamed;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

/**
 * The app's name for xUtils' x: its HttpManager. A request
 * is sent with its own method, or GET when it has none (plain downloads).
 */
public class HttpClient {
    public static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    private static HttpMethod methodOf(HttpRequest request) {
        return request.getMethod() != null ? request.getMethod() : HttpMethod.GET;
    }

    /** Sends the request on the calling thread and returns the result parsed as resultClass. */
    public <T> T execute(HttpRequest request, Class<T> resultClass) throws Throwable {
        return x.http().requestSync(methodOf(request), request, resultClass);
    }

    public <T> T request(HttpRequest request, Class<T> resultClass) throws Throwable {
        return execute(request, resultClass);
    }

    public <T> T download(HttpRequest request, Class<T> resultClass) throws Throwable {
        return execute(request, resultClass);
    }

    /** Sends the request in the background; the callback runs on the main thread. */
    public <T> Callback.Cancelable send(HttpRequest request, Callback.CommonCallback<T> callback) {
        return x.http().request(methodOf(request), request, callback);
    }

    public <T> Callback.Cancelable request(HttpRequest request, Callback.CommonCallback<T> callback) {
        return send(request, callback);
    }

    public <T> Callback.Cancelable download(HttpRequest request, Callback.CommonCallback<T> callback) {
        return send(request, callback);
    }
}
