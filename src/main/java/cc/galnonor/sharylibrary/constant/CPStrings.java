/*
 * User-facing error messages shown in Chinese, one for each kind of failure: network, parsing,
 * certificate, unknown, server, expired or revoked session, security, authorisation, empty data
 * and maintenance. All are compile-time constants, so callers inline the text.
 */
package cc.galnonor.sharylibrary.constant;

/**
 * 错误提示文字
 */
public class CPStrings {
    public static final String NETWORK_ERROR = "网络连接失败，请检查网络！";
    public static final String PARSE_ERROR = "数据解析错误！";
    public static final String SSL_ERROR = "证书验证失败！";
    public static final String UNKNOWN_ERROR = "未知错误！";
    public static final String SERVER_INTERNAL_ERROR = "服务器内部错误！";
    public static final String OUTDATE_OF_SESSION = "登录已过期，请重新登录！";
    public static final String FOURCE_OUT_OF_SESSION = "登录已失效，请重新登录！";
    public static final String SECURITY_ERROR = "安全错误！";
    public static final String AUTHORIZATION_FAILURE = "未授权！";
    public static final String EMPTY_DATA = "暂无数据！";
    public static final String SYSTEM_MAINTAINING = "系统维护中，请稍后再试！";
}
