package ir.renritor.typegp;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app's server.
 */
public class APIFactory {

    /**
     * The server's address, the one setting for it; GalleryType's preview images are loaded from
     * it too. It must end with "/".
     */
    public static String BASE_URL = "http://media.example/";

    /**
     * Each call builds a new client and reads BASE_URL at that moment, so a change to it affects
     * only later calls.
     */
    static APIService createAPI() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(APIService.class);
    }
}
