package app.norranor.lib.service;

import app.norranor.lib.preferences.Constants;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds each backend service on its Constants base URL. The system property BACKEND_PROPERTY,
 * when set (e.g. "http://127.0.0.1:8080"), points every base URL at that scheme, host and port,
 * keeping the paths.
 */
public class ServiceFactory {
    public static final String BACKEND_PROPERTY = "norranor.backend";

    public static NorranorService getNorranorService() {
        return retrofit(Constants.NORRANOR_URL).create(NorranorService.class);
    }

    public static VideoService getVideoService() {
        return retrofit(Constants.SERVER_URL).create(VideoService.class);
    }

    public static NireitbService getNireitbService() {
        return retrofit(Constants.ERABILTZAILEAK_URL).create(NireitbService.class);
    }

    public static TimeService getTimeService() {
        return retrofit(Constants.AKAMAI_TIME_URL).create(TimeService.class);
    }

    static String baseUrl(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(backend);
        return HttpUrl.get(url).newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }

    /**
     * Scalars come first so that String bodies (the time server) are read as plain text; Gson
     * takes every other type.
     */
    private static Retrofit retrofit(String url) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl(url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
