/*
 * Fetches the current time as a raw string from the service root.
 */
package app.norranor.lib.service;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TimeService {
    @GET("/")
    Call<String> getCurrentTime();
}
