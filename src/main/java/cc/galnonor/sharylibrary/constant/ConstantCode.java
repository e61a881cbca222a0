package cc.galnonor.sharylibrary.constant;

/**
 * 常量
 */
public class ConstantCode {
    /**
     * 请求电话状态权限
     */
    public static final int REQUEST_CODE_OF_PHONE_STATE = 101;

    /**
     * 请求联系人权限
     */
    public static final int REQUEST_CODE_OF_CONTACTS = 102;

    /**
     * 请求短信权限
     */
    public static final int REQUEST_CODE_OF_SMS = 103;

    /**
     * 请求打电话权限
     */
    public static final int REQUEST_CODE_OF_CALL = 104;
}
