package cc.galnonor.sharylibrary.exception;

import cc.galnonor.sharylibrary.constant.Constants;
import cc.galnonor.sharylibrary.pojo.RxResult;

import rx.functions.Func1;

/**
 * Unwraps the reply's data, or throws ServerException with the server's errno and errmsg.
 */
public class ServerResultFunc<T> implements Func1<RxResult<T>, T> {

    @Override
    public T call(RxResult<T> result) {
        if (result.getErrno() != Constants.API_SUCCESS) {
            throw new ServerException(result.getErrno(), result.getErrmsg());
        }
        return result.getData();
    }
}
