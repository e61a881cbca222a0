/*
 * Builds one client when the class loads: OkHttp with an in-memory cookie jar, Gson to turn JSON
 * replies into objects, and the RxJava adapter so ApiService methods can return Observables.
 * getInstance is package-private, so only classes in this package reach service. Cookies last only
 * as long as the process, as the jar writes nothing out.
 */
package cc.galnonor.sharylibrary.api;

import cc.galnonor.sharylibrary.constant.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit proxy of ApiService on Constants.BASE_URL. Its client keeps the cookies the
 * server sets, so the session of the last login goes with every later call.
 */
public class Api {

    private static Api mApi = new Api();

    ApiService service;

    private Api() {
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new SessionCookieJar())
                .build();
        service = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    static Api getInstance() {
        return mApi;
    }

    /**
     * Keeps the newest cookie of each name and domain in memory.
     */
    private static class SessionCookieJar implements CookieJar {

        /**
         * Shared by both methods below, which are synchronized because OkHttp calls them from the
         * threads running the requests.
         */
        private final List<Cookie> mCookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Each incoming cookie first removes any stored one with the same name and domain, so
            // a new session cookie replaces the old one rather than sitting beside it; path is not
            // part of that key.
            for (Cookie cookie : cookies) {
                Iterator<Cookie> it = mCookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())) {
                        it.remove();
                    }
                }
                mCookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            Iterator<Cookie> it = mCookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expired cookies are dropped here, on the next request, not when saved; OkHttp
                // gives cookies without an expiry a far-future expiresAt, so they stay until
                // replaced.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
