/*
 * Plain integer error codes with no logic: client-side categories in the 1000s, standard HTTP
 * status values, and server-side codes in the 20000s and 50000s.
 */
package cc.galnonor.sharylibrary.constant;

/**
 * 错误代码
 */

public class CPCode {
    
    /**
     * The only negative value here, so it cannot collide with any HTTP status or the positive
     * ranges below.
     */
    public static final int SERVER_INTERNAL_ERROR = -20000;
    //http错误
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORD_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    /**
     * The client-side series jumps from 1003 to 1005; no 1004 is defined.
     */
    public static final int SSL_ERROR = 1005;
    //错误码
    public static final int BAD_GATEWAY = 502; //HTTP错误码
    public static final int GATEWAY_TIMEOUT = 504; //HTTP错误码
    public static final int SERVICE_UNAVAILABLE = 503; //HTTP错误码
    public static final int REQUEST_TIMEOUT = 408;
    public static final int UNAUTHORIZED = 401; //HTTP错误码
    public static final int FORBIDDEN = 403; //HTTP错误码
    public static final int NOT_FOUND = 404; //HTTP错误码
    public static final int INTERNAL_SERVER_ERROR = 500; //HTTP错误码
    public static final int EMPTY_DATA = 50001;
    public static final int BUSSINESS_EXCEPTION = 50003;
    /**
     * The 2000x codes are consecutive from 20004 to 20007, all session or authorization failures.
     */
    public static final int OUTDATE_OF_SESSION = 20004;//令牌过期
    public static final int FOURCE_OUT_OF_SESSION = 20005;//令牌无效
    public static final int SECURITY_ERROR = 20006;//安全错误
    public static final int AUTHORIZATION_FAILURE = 20007;//未授权
    
}
