/*
 * Retrofit declarations for the user-account and contest API. They cover login, registration, user
 * existence checks, profile data and photo upload, legal-policy acceptance, password reset,
 * leaving the community, logout, and fetching and submitting contest answers. Calls that need a
 * signed-in user take the full Authorization header value as a parameter, the shape that
 * NorranorPreferenceManager.getAuthToken returns. The relative paths resolve against the base URL
 * given when Retrofit builds the interface.
 */
package app.norranor.lib.service;

import app.norranor.lib.content.ExistUserResponse;
import app.norranor.lib.content.ForgotPasswordResponse;
import app.norranor.lib.content.LoginResponse;
import app.norranor.lib.content.PoliciesRequest;
import app.norranor.lib.content.PolicyResponse;
import app.norranor.lib.content.RegisterResponse;
import app.norranor.lib.content.SetAnswersResponse;
import app.norranor.lib.content.SubmitAnswer;
import app.norranor.lib.content.UserDataResponse;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NireitbService {
    @FormUrlEncoded
    @POST("user/login/")
    Call<LoginResponse> login(@Field("email") String email, @Field("password") String password, @Field("id_mnk") int id_mnk);

    @GET("user/existUser/")
    Call<ExistUserResponse> existUser(@Query("email") String email);

    @GET("user/data/")
    @Headers("Accept: application/json")
    Call<UserDataResponse> getData(@Header("Authorization") String authToken);

    @GET("user/getLegalPolicies/{id_mnk}/")
    Call<List<PolicyResponse>> getLegalPolicies(@Path("id_mnk") int id_mnk);

    @GET("getCitiesAll/")
    Call<JsonObject> getCitiesAll();

    @Multipart
    @POST("user/updateData/")
    @Headers("Accept: application/json")
    Call<JsonObject> uploadPhoto(@Header("Authorization") String authToken, @Part MultipartBody.Part photo);

    @GET("user/sendValidationMail/")
    Call<JsonObject> sendValidationMail(@Header("Authorization") String authToken);

    /**
     * Mixes a header, a body serialised by the converter and a path segment; the order of the
     * parameters does not change the request.
     */
    @POST("user/setUsersPolicyChecks/{id_mnk}/")
    @Headers("Accept: application/json")
    Call<JsonObject> setUsersPolicyChecks( @Header("Authorization") String authToken, @Body PoliciesRequest policiesRequest, @Path("id_mnk") int id_mnk);

    @FormUrlEncoded
    @POST("user/resetpassword/")
    Call<ForgotPasswordResponse> resetPassword(@Field("email") String email, @Field("lang") String language, @Field("id_mnk") int id_mnk);

    /**
     * The response type is Object, so callers get the converter's untyped result and have to
     * inspect its structure themselves.
     */
    @GET("getAnswers/{id_mnk}/{contest_id}")
    Call<Object> getPhases(@Path ("id_mnk") Integer id_mnk, @Path ("contest_id") Integer contest_id, @Header("Authorization") String authToken);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("user/register/")
    Call<RegisterResponse> register(@Field("email") String email, @Field("password") String password,
                                    @Field("lang") String language, @Field("id_mnk") int id_mnk,
                                    @Field("birthday") String birthday,
                                    @Field("province") String province,
                                    @Field("city") String city);

    /**
     * Unlike the other form calls, this one names its fields pass and idmnk, and it sends idmnk as
     * a String.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("user/komunitateautzi/")
    Call<JsonObject> bajaKomunitatea( @Field("email") String email, @Field("pass") String password,
                                      @Field("lang") String language, @Field("idmnk") String idmnk);

    @GET("user/logout/")
    @Headers("Accept: application/json")
    Call<JsonObject> logout(@Header("Authorization") String authToken);

    /**
     * The answer list is serialised as the request body; the header declares it as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("setAnswers/{id_mnk}/{contest_id}/{phase_id}/")
    Call<SetAnswersResponse> setAnswers (@Path ("id_mnk") Integer id_mnk,
                                         @Path ("contest_id") Integer contest_id,
                                         @Path ("phase_id") Integer phase_id,
                                         @Header("Authorization") String token,
                                         @Body List<SubmitAnswer> answerList);


    /**
     * Takes a prebuilt RequestBody, so the caller chooses the content type and encoding.
     */
    @POST("user/updateData/")
    Call<JsonObject> updateData(@Header("Authorization") String authToken, @Body RequestBody updateDataRequest);

}
