package cc.galnonor.sharylibrary.constant;

import cc.galnonor.sharylibrary.util.Util;

/**
 * 常量
 */

public class Constants {
    /**
     * Api返回统一标识
     */
    public static final int API_SUCCESS = 0;
    /**
     * 日志调试开关
     */
    public static final boolean LOG_DEBUG = true;
    /**
     * 版本类型
     */
    public static final int VERSION_TYPE = 1;

    /**
     * 服务器地址(默认)
     */
    public static String BASE_URL = Util.getPropertiesURL("serverUrl",VERSION_TYPE);
}
