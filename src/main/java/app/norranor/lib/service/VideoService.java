/*
 * Retrofit calls for video listings: program groups, a season's chapters, a security token and an
 * episode's video URL.
 */
package app.norranor.lib.service;

import app.norranor.lib.content.ChapterResponse;
import app.norranor.lib.content.EpisodeVideoResponse;
import app.norranor.lib.content.ProgramResponse;
import app.norranor.lib.content.TokenResponse;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface VideoService {

    @GET("Grouplist/MULTIWEBTV/2")
    Call<ProgramResponse> getDenboraldiak();

    @GET("Playlist/MULTIWEBTV/{seasson}")
    Call<ChapterResponse> getChapters(@Path("seasson") String seasson);

    @GET("Security/TokenAuth/")
    Call<TokenResponse> getToken();

    @GET("Video/MULTIWEBTV/{kapituloa}")
    Call<EpisodeVideoResponse> getVideoUrl(@Path("kapituloa") int kapitulua);

    /**
     * Sends the same request as getVideoUrl but returns an RxJava Observable, which needs an
     * RxJava call adapter on the Retrofit instance.
     */
    @GET("Video/MULTIWEBTV/{kapituloa}")
    Observable<EpisodeVideoResponse> getVideoUrlObservable(@Path("kapituloa") int kapitulua);
}
