/*
 * Maps any Throwable from a request to an ApiException with a CPCode and a display message,
 * testing types in a fixed order. ServerException keeps its own code and message; anything
 * unmatched becomes UNKNOWN. ExceptionHandler later picks the toast from that code.
 */
package cc.galnonor.sharylibrary.exception;

import android.net.ParseException;

import cc.galnonor.sharylibrary.constant.CPCode;
import cc.galnonor.sharylibrary.constant.CPStrings;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Error exception handling class
 *
 */
public class ExceptionEngine {

    public static ApiException convertException(Throwable e) {
        ApiException ex;

        if(e instanceof HttpException) {
            // HTTP failures get their own code but share the NETWORK_ERROR text with connection
            // failures, so only the code tells them apart.
            ex = new ApiException(e, CPCode.HTTP_ERROR);
            ex.setMessage(CPStrings.NETWORK_ERROR);
        }else if(e instanceof ServerException) {
            ServerException sE = (ServerException) e;
            // The code is whatever the server sent, so it may match none of the cases in
            // ExceptionHandler.
            ex = new ApiException(sE, sE.getCode());
            ex.setMessage(sE.getMessage());
        } else if(e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {

            ex = new ApiException(e, CPCode.PARSE_ERROR);
            ex.setMessage(CPStrings.PARSE_ERROR);
        }  else if(e instanceof ConnectException) {

            ex = new ApiException(e, CPCode.NETWORD_ERROR);
            ex.setMessage(CPStrings.NETWORK_ERROR);
        } else if(e instanceof SSLHandshakeException) {

            ex = new ApiException(e, CPCode.SSL_ERROR);
            ex.setMessage(CPStrings.SSL_ERROR);
        } else {

            ex = new ApiException(e, CPCode.UNKNOWN);
            ex.setMessage(CPStrings.UNKNOWN_ERROR);
        }
        return ex;
    }
}
