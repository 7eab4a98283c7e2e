/*
 * Declares the endpoints as a Retrofit service interface. A Retrofit instance turns each method
 * into a Call that POSTs to the annotated path, relative to its base URL. Most methods take a
 * header map plus a body, which is either a String or Integer map passed through the instance's
 * converter or a raw RequestBody sent as is. Methods with a path fill {id} from a String argument.
 * Every method returns Call<ResponseBody>, which leaves the raw body for the caller to parse and
 * close. A Call runs once, through execute or enqueue; running it again needs clone.
 */
package com.soldevex.wyxy.data.manage;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiUrl {

    /**
     * The headers map is sent as one header per entry. Retrofit rejects a null map, or a null key
     * or value, with IllegalArgumentException when the request is built.
     */
    @POST("addCommentnews")
    Call<ResponseBody> addCommentnews(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("addcousre")
    Call<ResponseBody> addcousre(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    /**
     * This method takes a Map<String, Integer> body, so values reach the converter as numbers
     * rather than strings. The two map types are not interchangeable at compile time.
     */
    @POST("appMenu")
    Call<ResponseBody> appMenu(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    /**
     * The id argument fills {id} in the path after URL encoding. For example, buyshop("7") posts
     * to buyshop/7, and a space in id becomes %20. A null id makes Retrofit throw.
     */
    @POST("buyshop/{id}")
    Call<ResponseBody> buyshop(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("categoryCustomSort")
    Call<ResponseBody> categoryCustomSort(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    /**
     * This method combines a path id with an Integer map. For example, id "3" posts to
     * checkinRecord/3 and sends the numeric map as the body.
     */
    @POST("checkinRecord/{id}")
    Call<ResponseBody> checkinRecord(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, Integer> map);

    @POST("clickGood/{id}")
    Call<ResponseBody> clickGood(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    /**
     * A RequestBody parameter skips the converter and is sent with its own content type. The
     * caller therefore builds the exact payload, for example with RequestBody.create.
     */
    @POST("clockIn")
    Call<ResponseBody> clockIn(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("collectcourse")
    Call<ResponseBody> collectcourse(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("courseaddComment")
    Call<ResponseBody> courseaddComment(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("coursecommit")
    Call<ResponseBody> coursecommit(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("deletecourse")
    Call<ResponseBody> deletecourse(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("dsydsc/{id}")
    Call<ResponseBody> dsydsc(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("exerciseHistor")
    Call<ResponseBody> exerciseHistor(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("findByKeyword")
    Call<ResponseBody> findByKeyword(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    /**
     * forgetpwd is one of only three methods, with getCode and putregister, that take no header
     * map, so no per-call headers are added.
     */
    @POST("forgetpwd")
    Call<ResponseBody> forgetpwd(@Body Map<String, String> map);

    /**
     * getAppver sends a RequestBody that the caller builds and still takes the header map.
     * Retrofit rejects a null body before anything is sent.
     */
    @POST("getAppver")
    Call<ResponseBody> getAppver(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("getCategoryList")
    Call<ResponseBody> getCategoryList(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getCode")
    Call<ResponseBody> getCode(@Body Map<String, String> map);

    @POST("getcomments4courseList")
    Call<ResponseBody> getcomments4courseList(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getcompetitionList")
    Call<ResponseBody> getcompetitionList(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getCoursecategory")
    Call<ResponseBody> getCoursecategory(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    /**
     * This method takes both a path and a body: id goes into the URL while the map goes in the
     * body, so a value needed in both places must be supplied twice.
     */
    @POST("getcoursedetail/{id}")
    Call<ResponseBody> getcoursedetail(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("getcourselist")
    Call<ResponseBody> getcourselist(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getcreateDjg")
    Call<ResponseBody> getcreateDjg(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getcreateSt")
    Call<ResponseBody> getcreateSt(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getfavoritesCourse")
    Call<ResponseBody> getfavoritesCourse(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getflb4Month")
    Call<ResponseBody> getflb4Month(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getflbmx")
    Call<ResponseBody> getflbmx(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getnewscommentList")
    Call<ResponseBody> getnewscommentList(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    /**
     * getnewslist and getNewslist post to paths that differ only by letter case. Retrofit sends
     * each path exactly as written, so swapping the two methods changes the target.
     */
    @POST("getnewslist")
    Call<ResponseBody> getnewslist(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getNewslist")
    Call<ResponseBody> getNewslist(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getNewstj")
    Call<ResponseBody> getNewstj(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getNewsxq")
    Call<ResponseBody> getNewsxq(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    /**
     * getnoticelist takes a String map, while getnotices and getnoticescount take Integer maps, so
     * callers must build the matching map type for each.
     */
    @POST("getnoticelist")
    Call<ResponseBody> getnoticelist(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getnotices")
    Call<ResponseBody> getnotices(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getnoticescount")
    Call<ResponseBody> getnoticescount(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getnoticesDetail/{id}")
    Call<ResponseBody> getnoticesDetail(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, Integer> map);

    @POST("getOfflinecommentList")
    Call<ResponseBody> getOfflinecommentList(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getOfflineList")
    Call<ResponseBody> getOfflineList(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getpersonallist")
    Call<ResponseBody> getpersonallist(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getpromotionDetail/{id}")
    Call<ResponseBody> getpromotionDetail(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, Integer> map);

    @POST("getpromotionList")
    Call<ResponseBody> getpromotionList(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getranking")
    Call<ResponseBody> getranking(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getrankleader")
    Call<ResponseBody> getrankleader(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getrankPersinInfo")
    Call<ResponseBody> getrankPersinInfo(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getreportpersonalReport")
    Call<ResponseBody> getreportpersonalReport(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getreportPersonInfo")
    Call<ResponseBody> getreportPersonInfo(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getspbylblist/{id}")
    Call<ResponseBody> getspbylblist(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("getsplb")
    Call<ResponseBody> getsplb(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getstoreList")
    Call<ResponseBody> getstoreList(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getstudyPlanList")
    Call<ResponseBody> getstudyPlanList(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("getSysnoticesDetail/{id}")
    Call<ResponseBody> getSysnoticesDetail(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, Integer> map);

    @POST("getuserInfo")
    Call<ResponseBody> getuserInfo(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getuserScore")
    Call<ResponseBody> getuserScore(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("jyRecord/{id}")
    Call<ResponseBody> jyRecord(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, Integer> map);

    @POST("kcnum")
    Call<ResponseBody> kcnum(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    /**
     * leaderReport, leaderReportDetail and leaderReportmonth each post a String map to their own
     * path, and nothing in this interface links their results.
     */
    @POST("leaderReport")
    Call<ResponseBody> leaderReport(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("leaderReportDetail")
    Call<ResponseBody> leaderReportDetail(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("leaderReportmonth")
    Call<ResponseBody> leaderReportmonth(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("listUnderCategory")
    Call<ResponseBody> listUnderCategory(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    /**
     * Unlike forgetpwd, getCode and putregister, login takes a header map, so callers must pass a
     * non-null map, even an empty one.
     */
    @POST("login")
    Call<ResponseBody> login(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    /**
     * The returned Call does nothing until it is executed or enqueued. Building it alone sends no
     * request.
     */
    @POST("logout")
    Call<ResponseBody> logout(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("myanswer")
    Call<ResponseBody> myanswer(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("myselfTopic")
    Call<ResponseBody> myselfTopic(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    /**
     * myselfTopic takes a String map while myselfTopictj takes a RequestBody, so the two build
     * their bodies differently.
     */
    @POST("myselfTopictj")
    Call<ResponseBody> myselfTopictj(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("newsclickGood/{id}")
    Call<ResponseBody> newsclickGood(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("newsstoreup/{id}")
    Call<ResponseBody> newsstoreup(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("newsunclickGood/{id}")
    Call<ResponseBody> newsunclickGood(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("newsunStoreup/{id}")
    Call<ResponseBody> newsunStoreup(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    /**
     * newszanInfo puts the id in the path. zanInfo and offlinezanInfo have no path id, so any id
     * they need must travel in the body map.
     */
    @POST("newszanInfo/{id}")
    Call<ResponseBody> newszanInfo(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("offlineaddComment")
    Call<ResponseBody> offlineaddComment(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("offlineclickGood/{id}")
    Call<ResponseBody> offlineclickGood(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("offlineclickqd/{id}")
    Call<ResponseBody> offlineclickqd(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("OfflineDetail/{id}")
    Call<ResponseBody> OfflineDetail(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, Integer> map);

    @POST("offlineunclickGood/{id}")
    Call<ResponseBody> offlineunclickGood(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("offlinezanInfo")
    Call<ResponseBody> offlinezanInfo(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    /**
     * planDetail and pxsjRecord fill {id} from a String even though their bodies are Integer maps.
     * A numeric id must be converted first, for example with String.valueOf(12).
     */
    @POST("planDetail/{id}")
    Call<ResponseBody> planDetail(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, Integer> map);

    @POST("putregister")
    Call<ResponseBody> putregister(@Body Map<String, String> map);

    @POST("pxsjRecord/{id}")
    Call<ResponseBody> pxsjRecord(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, Integer> map);

    @POST("shopdetail/{id}")
    Call<ResponseBody> shopdetail(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    /**
     * sjglcommit, tzdt and viewCallback also take a RequestBody, so their content type is whatever
     * the caller's RequestBody declares.
     */
    @POST("sjglcommit")
    Call<ResponseBody> sjglcommit(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("startInfo")
    Call<ResponseBody> startInfo(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("topVideo")
    Call<ResponseBody> topVideo(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("tutorList")
    Call<ResponseBody> tutorList(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("tzdt")
    Call<ResponseBody> tzdt(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * unclickGood and clickGood share the same signature and differ only in path. Calling the
     * wrong one still compiles and sends the request to the other endpoint.
     */
    @POST("unclickGood/{id}")
    Call<ResponseBody> unclickGood(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("uncollectcourse")
    Call<ResponseBody> uncollectcourse(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("updatePwd")
    Call<ResponseBody> updatePwd(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("updateStatus/{id}")
    Call<ResponseBody> updateStatus(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, Integer> map);

    @Multipart
    @POST("userPhoto")
    Call<ResponseBody> userPhoto(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part file);

    @POST("viewCallback")
    Call<ResponseBody> viewCallback(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * The Call is typed to ResponseBody rather than a bean, so no converter parses the response
     * and the caller reads and maps it itself.
     */
    @POST("weekanswer")
    Call<ResponseBody> weekanswer(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    @POST("ydsc/{id}")
    Call<ResponseBody> ydsc(@HeaderMap Map<String, String> headers, @Path("id") String id, @Body Map<String, String> map);

    @POST("zanInfo")
    Call<ResponseBody> zanInfo(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("zxanswer")
    Call<ResponseBody> zxanswer(@HeaderMap Map<String, String> headers, @Body Map<String, Integer> map);

    /**
     * feedback, getjxlist, getscoretask and releasecommit follow the common shape of a header map
     * plus a String map body, and each returns the raw response.
     */
    @POST("feedback")
    Call<ResponseBody> feedback(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getjxlist")
    Call<ResponseBody> getjxlist(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    @POST("getscoretask")
    Call<ResponseBody> getscoretask(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);

    /**
     * As with every method here, the ResponseBody must be closed after reading, or its connection
     * is not released back to the OkHttp pool.
     */
    @POST("releasecommit")
    Call<ResponseBody> releasecommit(@HeaderMap Map<String, String> headers, @Body Map<String, String> map);
}
