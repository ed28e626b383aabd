package app.network.error;

/**
 * A failed request: the HTTP status (0 when no answer could be had or read) and the body or
 * message that came with it.
 */
public class RequestError extends Exception {
    private final int errorCode;
    private final String errorBody;

    public RequestError(int errorCode, String errorBody) {
        super(errorBody);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return "RequestError " + errorCode + ": " + errorBody;
    }
}
