package cyrerix.cricketfast.liveline.cricketscore.Appdata.api;

import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;

/**
 * Gives the Retrofit client of the news site at BASE_URL.
 */
public class RestApiClient {
    /**
     * The news site's address, ending in "/". It can be changed at run time: the next
     * getApiClient() call then builds a client for the new address.
     */
    public static String BASE_URL = "https://cricketnews.example/";

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static synchronized ApiInterface getApiClient() {
        if (retrofit == null || !BASE_URL.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBaseUrl = BASE_URL;
        }
        return retrofit.create(ApiInterface.class);
    }
}
