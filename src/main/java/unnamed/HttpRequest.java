package unnamed;

import org.xutils.http.RequestParams;

import java.io.File;

/**
 * The app's name for xUtils' RequestParams: the parameters of one HTTP request, sent by
 * HttpClient. The methods below are the app's names for RequestParams methods; the flags at the
 * end are the app's own and are only kept on the request.
 */
public class HttpRequest extends RequestParams {
    private boolean needSign;
    private int requestType;
    private String tag;
    private boolean cacheEnabled = true;

    public HttpRequest() {
    }

    public HttpRequest(String url) {
        super(url);
    }

    public HttpRequest addParam(String name, String value) {
        addBodyParameter(name, value);
        return this;
    }

    public HttpRequest addFile(String name, File file) {
        addBodyParameter(name, file);
        return this;
    }

    /**
     * value is a File or a byte[], sent as a multipart part with the given type and file name.
     */
    public HttpRequest addFile(String name, Object value, String contentType, String fileName) {
        addBodyParameter(name, value, contentType, fileName);
        return this;
    }

    public HttpRequest setRetryCount(int count) {
        setMaxRetryCount(count);
        return this;
    }

    public HttpRequest build() {
        return this;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}
