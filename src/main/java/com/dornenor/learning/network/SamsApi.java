/*
 * Declares the Retrofit endpoints of the learning server: login and token refresh, student
 * profile, marks and results, syllabus content and videos, tests, challenges, timetable, view time
 * and live classes. Retrofit generates the implementation, and ApiClient and ApiServiceHolder each
 * build it against the api/v1/ base URL, so relative paths resolve under that address. The
 * response type picks the converter: String and Integer replies go through the scalars converter,
 * JsonObject, JsonArray and Object go through Gson, and ResponseBody comes back unconverted. Most
 * calls carry the "Bearer ..." string from ApiClient.getBearerToken in the Authorization header.
 */
package com.dornenor.learning.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SamsApi {

    /**
     * Sends the credentials as a form body; a null username or password is left out of the form.
     * The raw text reply is the login JSON from which ApiClient reads token, refresh, created_at,
     * token_expiry and refresh_expiry.
     */
    @POST("student/login/")
    @FormUrlEncoded
    Call<String> login(
            @Field("username") String username,
            @Field("password") String password
    );

    /**
     * The accountId is inserted into the path and URL-encoded. ApiClient's getAccountInfo case
     * passes its first input here and caches the returned object.
     */
    @GET("student/basicdetails/{accountId}")
    Call<JsonObject> getStudentDetails(
            @Header("Authorization") String bearerToken,
            @Path("accountId") String accountId
    );

    /**
     * The body is sent as given. With no concrete reply type declared, Gson turns the reply into a
     * generic value.
     */
    @PUT("student/basicdetails/{accountId}")
    @Headers({"Content-Type: application/json"})
    Call<Object> updateStudentDetails(
            @Header("Authorization") String bearerToken,
            @Path("accountId") String accountId,
            @Body RequestBody body
    );

    // Leading slash: resolved against the host root, not the api/v1 path
    @POST("/support/errRep/")
    @Headers({"Content-Type: application/json"})
    Call<Integer> reportError(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    /**
     * ResponseBody hands the caller the reply unconverted, and the caller must close it after
     * reading.
     */
    @POST("student/enterMarks/")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> submitMarks(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    /**
     * Null query values are left out of the URL. The parameter num is sent as intv.
     */
    @GET("student/enterMarks/")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getEnteredMarks(
            @Query("class_name") String class_name,
            @Query("intv") String num,
            @Header("Authorization") String bearerToken
    );

    @GET("student/result_list/")
    @Headers({"Content-Type: application/json"})
    Call<JsonArray> getResultList(
            @Header("Authorization") String bearerToken
    );

    @PUT("student/updatePassword/{accountId}")
    @Headers({"Content-Type: application/json"})
    Call<String> updatePassword(
            @Header("Authorization") String bearerToken,
            @Path("accountId") String accountId,
            @Body RequestBody body
    );

    /**
     * One of the calls with no Authorization header, along with login, checkStudent, refreshToken,
     * getClasses, getSubjects and forgetPassword.
     */
    @POST("student/create/")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> createStudent(
            @Body RequestBody body
    );

    @POST("student/check/")
    @Headers({"Content-Type: application/json"})
    Call<String> checkStudent(
            @Body RequestBody body
    );

    /**
     * There is no Content-Type annotation, so the media type comes from the RequestBody. ApiClient
     * builds that body as application/json carrying the refresh token, then reads "access" and
     * "refresh" from the reply.
     */
    @POST("student/refresh/")
    Call<Object> refreshToken(
            @Body RequestBody body
    );

    @POST("student/fcmToken/")
    @Headers({"Content-Type: application/json"})
    Call<String> updateFcmToken(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    @GET("syllabus/getClasses")
    @Headers({"Content-Type: application/json"})
    Call<JsonArray> getClasses();

    /**
     * Takes only the username in the path; ApiClient's allsubject case calls it without a token.
     */
    @GET("syllabus/subjects/{username}")
    Call<JsonArray> getSubjects(
            @Path("username") String username
    );

    @GET("syllabus/getCount/{subject}")
    Call<JsonObject> getCount(
            @Header("Authorization") String bearerToken,
            @Path("subject") String subject
    );

    /**
     * Same path as getOrder below. This GET sends subject and chapter as query parameters, while
     * getOrder posts a body and reads the reply as text.
     */
    @GET("syllabus/getOrd")
    Call<JsonObject> getOrderByChapter(
            @Query("subject") String subject,
            @Query("chapter") String chapter,
            @Header("Authorization") String bearerToken
    );

    @POST("syllabus/getOrd")
    Call<String> getOrder(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    @GET("syllabus/getChapRes")
    Call<JsonArray> getChapterResources(
            @Header("Authorization") String bearerToken,
            @Query("sub") String subject
    );

    @GET("syllabus/chapters/{subject}")
    Call<JsonArray> getChapters(
            @Header("Authorization") String bearerToken,
            @Path("subject") String subject
    );

    /**
     * The id is a primitive int, so it is always sent and cannot be dropped the way a null String
     * query is.
     */
    @GET("syllabus/getRes")
    Call<JsonArray> getResources(
            @Header("Authorization") String bearerToken,
            @Query("id") int id
    );

    @POST("syllabus/getSyllabuses/")
    @Headers({"Content-Type: application/json"})
    Call<JsonArray> getSyllabuses(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    /**
     * Same path and query parameters as getVideoUrl below; both return a JSON object.
     */
    @GET("syllabus/ppapCS/")
    Call<JsonObject> getPpapCs(
            @Header("Authorization") String bearerToken,
            @Query("cs_id") String cs_id,
            @Query("ch_no") String ch_no,
            @Query("order") String order
    );

    /**
     * Three path segments plus a JSON body. Each value is URL-encoded, so a slash inside a value
     * does not add a segment.
     */
    @POST("syllabus/ppap/{subjects}/{chapters}/{orders}")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getPpap(
            @Header("Authorization") String bearerToken,
            @Path("subjects") String subjects,
            @Path("chapters") String chapters,
            @Path("orders") String orders,
            @Body RequestBody body
    );

    @GET("syllabus/thumbnail/{syllabus}")
    Call<JsonArray> getSyllabusThumbnail(
            @Header("Authorization") String bearerToken,
            @Path("syllabus") String syllabus
    );

    @GET("timetable/schedule")
    Call<JsonArray> getTimetable(
            @Header("Authorization") String bearerToken,
            @Query("date") String date
    );

    @GET("student/getRanking/")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getRanking(
            @Query("class_name") String class_name,
            @Header("Authorization") String bearerToken
    );

    @GET("student/getSubRanking/")
    Call<JsonArray> getSubRanking(
            @Query("class_no") String class_no,
            @Header("Authorization") String bearerToken
    );

    @GET("student/videoAccess")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getVideoAccess(
            @Header("Authorization") String bearerToken,
            @Query("cls") String cls,
            @Query("sub") String sub,
            @Query("chap") String chap
    );

    @GET("tests/testPapers/{subject}")
    Call<JsonArray> getTestPapers(
            @Header("Authorization") String bearerToken,
            @Path("subject") String subject
    );

    @GET("tests/testPaper/{testid}")
    Call<JsonObject> getTestPaper(
            @Header("Authorization") String bearerToken,
            @Path("testid") String testid
    );

    @POST("student/testRes/")
    @Headers({"Content-Type: application/json"})
    Call<String> submitTestResponse(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    /**
     * Reads back a JSON array, while submitTestResponse reads its reply as text.
     */
    @POST("student/testRep/")
    @Headers({"Content-Type: application/json"})
    Call<JsonArray> submitTestReport(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    @GET("student/freeVids/")
    Call<JsonArray> getFreeVideos(
            @Header("Authorization") String bearerToken
    );

    @POST("student/qrLogin/")
    @Headers({"Content-Type: application/json"})
    Call<String> qrLogin(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    @POST("student/devData/")
    @Headers({"Content-Type: application/json"})
    Call<String> postDeviceData(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    /**
     * The scalars converter parses the body text as an Integer, so a reply that is not a number
     * makes the call fail.
     */
    @POST("student/chlngData/")
    @Headers({"Content-Type: application/json"})
    Call<Integer> postChallengeData(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    @POST("student/chlngUpdate/")
    @Headers({"Content-Type: application/json"})
    Call<String> updateChallenge(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    @GET("student/chlngData/")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getChallengeData(
            @Header("Authorization") String bearerToken,
            @Query("pnl") String pnl,
            @Query("results") String results,
            @Query("page") String page
    );

    @GET("student/chlngSection/")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getChallengeSection(
            @Header("Authorization") String bearerToken
    );

    @GET("sessions/live/getLC")
    Call<JsonObject> getLiveClasses(
            @Header("Authorization") String bearerToken
    );

    /**
     * PUT sends a JSON body to the same path that getViewTime reads with GET, filtered by the
     * dates and subjects queries.
     */
    @PUT("student/viewTime/")
    @Headers({"Content-Type: application/json"})
    Call<String> updateViewTime(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    @GET("student/viewTime/")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getViewTime(
            @Header("Authorization") String bearerToken,
            @Query("dates") String dates,
            @Query("subjects") String subjects
    );

    @POST("student/chlngRes/")
    @Headers({"Content-Type: application/json"})
    Call<String> submitChallengeResponse(
            @Header("Authorization") String bearerToken,
            @Body RequestBody body
    );

    /**
     * Sends no token; the number query is the only input.
     */
    @GET("student/forgetPassword")
    @Headers({"Content-Type: application/json"})
    Call<String> forgetPassword(
            @Query("number") String number
    );

    /**
     * The scalars converter reads the reply as raw text.
     */
    @GET("student/getNonce")
    Call<String> getNonce(
            @Header("Authorization") String bearerToken
    );

    // the player's name for getPpapCs: the video of a chapter's order, whose response has the key "url"
    @GET("syllabus/ppapCS/")
    Call<JsonObject> getVideoUrl(
            @Header("Authorization") String bearerToken,
            @Query("cs_id") String cs_id,
            @Query("ch_no") String ch_no,
            @Query("order") String order
    );
}
