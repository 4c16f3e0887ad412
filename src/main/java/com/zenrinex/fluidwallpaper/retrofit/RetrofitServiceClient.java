package com.zenrinex.fluidwallpaper.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services for the wallpaper API. The base URL, ending with "/", comes from the
 * system property named by API_URL_PROPERTY, read on every call, and defaults to DEFAULT_API_URL.
 */
public class RetrofitServiceClient {

    /**
     * Name of the Java system property that points the client at another server.
     */
    public static final String API_URL_PROPERTY = "fluidwallpaper.api.url";

    /**
     * Base URL of the real wallpaper API. Service paths such as "get.php" are relative to it.
     */
    private static final String DEFAULT_API_URL = "https://wall.alphacoders.com/api2.0/";

    /**
     * Kept while the base URL stays the same, so repeated calls share one HTTP client.
     */
    private static Retrofit retrofit;

    public static synchronized <S> S createService(Class<S> serviceClass) {
        String baseUrl = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(serviceClass);
    }
}
