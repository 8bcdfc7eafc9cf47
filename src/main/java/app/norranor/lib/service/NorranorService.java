/*
 * Retrofit calls for home content, highlighted items and app configuration. The two list calls put
 * an integer code into the path.
 */
package app.norranor.lib.service;

import app.norranor.lib.content.Highlight;
import app.norranor.lib.content.HomeResponse;
import app.norranor.lib.content.configdata.ConfigResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface NorranorService {
    @GET("getHome/{id_web_code}")
    Call<List<HomeResponse>> getHome(@Path("id_web_code") Integer id);

    @GET("getHighlighted/{id_web_code}")
    Call<List<Highlight>> getDestacados(@Path("id_web_code") Integer id);

    /**
     * The space in the configuration name is written already encoded as %20 in the path.
     */
    @GET("getConfig/APP%20NORRANOR")
    Call<ConfigResponse> getConfig();
}
