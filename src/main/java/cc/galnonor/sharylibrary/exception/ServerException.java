package cc.galnonor.sharylibrary.exception;

/**
 * A reply whose errno is not Constants.API_SUCCESS; the message is the server's errmsg.
 */
public class ServerException extends RuntimeException {

    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
