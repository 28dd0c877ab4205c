package ir.renritor.typegp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The server's three JSON calls: the update record (MainActivity.checkUpdate), the sticker pack
 * list (StickerOnline) and the background pack list (BackgroundOnline). Both lists have the
 * sticker list's shape.
 */
public interface APIService {

    /**
     * The key goes out as the "key" query parameter, after BASE_URL plus this path.
     */
    @GET("update")
    Call<updateResponse> update(@Query("key") String key);

    @GET("sticker")
    Call<Sticker> sticker(@Query("key") String key);

    /**
     * Same model as the sticker list; only the path differs.
     */
    @GET("background")
    Call<Sticker> background(@Query("key") String key);
}
