/*
 * Shows one toast for an ApiException: the network message whenever the device network is off,
 * otherwise a message chosen by its code. Each call records its start time, which
 * getmLastHandlerStartTime exposes; TRIGER_INTERVAL is defined here, but nothing shown compares
 * the two. A business error with one exact message also clears the stored login fields and posts a
 * "rob_login" event.
 */
package cc.galnonor.sharylibrary.exception;

import android.content.Context;
import android.util.Log;

import cc.galnonor.sharylibrary.base.RxManage;
import cc.galnonor.sharylibrary.constant.CPCode;
import cc.galnonor.sharylibrary.constant.CPStrings;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.UserPreference;
import cc.galnonor.sharylibrary.util.Util;

/**
 * UI exception handling class
 * Performs different handling of different exceptions
 *
 */
public class ExceptionHandler {

    private static final String TAG = ExceptionHandler.class.getSimpleName();
    /**
     * Static and shared by all callers; it is overwritten on every call, before any check.
     */
    private static long mLastHandlerStartTime = 0;
    /**
     * 5 * 1000 = 5000 ms. It is public and not final, so any code may change it.
     */
    public static long TRIGER_INTERVAL = 5 * 1000;

    public static void handleException(Context mContext, ApiException exception) {
        Log.d(TAG, "code == " + exception.getCode());
        mLastHandlerStartTime = System.currentTimeMillis();

        // This check comes first, so with no connection every code, even a business error, shows
        // the network text.
        if (!Util.isNetworkOpen(mContext)) {
            ToastUtil.toast(mContext, CPStrings.NETWORK_ERROR);
        } else {
            switch (exception.getCode()) {
                case CPCode.SERVER_INTERNAL_ERROR:
                    ToastUtil.toast(mContext, CPStrings.SERVER_INTERNAL_ERROR);
                    break;
                case CPCode.PARSE_ERROR:
                    ToastUtil.toast(mContext, CPStrings.PARSE_ERROR);
                    break;
                case CPCode.NETWORD_ERROR:
                    ToastUtil.toast(mContext, CPStrings.NETWORK_ERROR);
                    break;
                case CPCode.OUTDATE_OF_SESSION:
                    ToastUtil.toast(mContext, CPStrings.OUTDATE_OF_SESSION);
                    break;
                case CPCode.FOURCE_OUT_OF_SESSION:
                    ToastUtil.toast(mContext, CPStrings.FOURCE_OUT_OF_SESSION);
                    break;
                case CPCode.SECURITY_ERROR:
                    ToastUtil.toast(mContext, CPStrings.SECURITY_ERROR);
                    break;
                case CPCode.AUTHORIZATION_FAILURE:
                    ToastUtil.toast(mContext, CPStrings.AUTHORIZATION_FAILURE);
                    break;
                case CPCode.EMPTY_DATA:
                    ToastUtil.toast(mContext, CPStrings.EMPTY_DATA);
                    break;
                case CPCode.BUSSINESS_EXCEPTION:
                    // The message must be non-null for this comparison, and only an exact match
                    // takes the re-login branch.
                    if (exception.getMessage().equals("请先登陆！")) {
                        ToastUtil.toast(mContext, "该账号在其他设备上登录，请重新登录！");
                        // Blanks the password and nickname and sets sex to 0, then posts
                        // "rob_login" with no payload through a new RxManage.
                        UserPreference.putString("password", "");
                        UserPreference.putString("nickname", "");
                        UserPreference.putInt("sex", 0);
                        new RxManage().post("rob_login", null);
                    } else {
                        ToastUtil.toast(mContext, exception.getMessage());
                    }
                    break;

                // Codes not listed, such as HTTP_ERROR, SSL_ERROR and UNKNOWN from
                // ExceptionEngine, land here unless their values equal a listed one.
                default:
                    ToastUtil.toast(mContext, CPStrings.SYSTEM_MAINTAINING);
                    break;
            }
        }
    }

    public static long getmLastHandlerStartTime() {
        return mLastHandlerStartTime;
    }
}
