/*
 * Declares the HTTP endpoints as a Retrofit interface, and each method returns an RxJava
 * Observable that makes the call when subscribed. Most responses are typed as a BaseBean wrapping
 * an entity or a list. The Temp variants and the video URL, order and payment calls return the raw
 * ResponseBody for the caller to parse. Paths starting with a slash resolve against the host root
 * of the base URL, and paths without one resolve against the base URL's path. Headers such as the
 * login token are not declared here, because RequestInterceptor adds them to every request.
 */
package com.alrorio.tegang.network.api;

import com.alrorio.tegang.network.entity.BannerBean;
import com.alrorio.tegang.network.entity.CommonBean;
import com.alrorio.tegang.network.entity.CourseDetailBean;
import com.alrorio.tegang.network.entity.KeMuCourseBean;
import com.alrorio.tegang.network.entity.KnowledgeBean;
import com.alrorio.tegang.network.entity.MyCourseBean;
import com.alrorio.tegang.network.entity.UserBean;
import com.alrorio.tegang.network.entity.base.BaseBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIService {

  // ****************************** 公共部分 ******************************
  @GET("/front/config/findAppByCode.json")
  Observable<BaseBean<CommonBean>> getCommonData(@Query("appCode") String appCode,
      @Query("versionNo") String versionNo);

  /**
   * The map entries are serialized as the request body by the configured converter, so the keys
   * must match the server's field names.
   */
  @POST("/front/feedback/create.json")
  Observable<BaseBean<UserBean>> feedback(@Body Map<String,String> params);

  @GET("front/banner/findByConditionFront.json")
  Observable<BaseBean<List<BannerBean>>> getBanner(@Query("belongBlock") String belongBlock);


  // ****************************** 登录相关 ******************************
  @GET("/front/customer/findById.json")
  Observable<BaseBean<UserBean>> findById();

  @POST("/common/register.json")
  Observable<BaseBean<UserBean>> register(@Body Map<String, String> params);

  @POST("/common/passwordLogin.json")
  Observable<BaseBean<UserBean>> login(@Body Map<String, String> params);

  @POST("/common/guestLogin.json")
  Observable<BaseBean<UserBean>> loginByVisitor(@Body Map<String,String> params);

  /**
   * Unlike the map-bodied calls, this sends the password as a form-encoded field. No user id is
   * passed, so the target account comes only from the request headers.
   */
  @FormUrlEncoded
  @POST("/front/user/updateUserPassword.json")
  Observable<BaseBean<UserBean>> updatePasswordById(@Field("password") String password);


  // ****************************** 题库操作相关 ******************************
  @Multipart
  @POST("/common/userCloudSync.json")
  Observable<ResponseBody> uploadUserDBFile(@Part("appCode") String appCode,
      @Part("userId") String userId,
      @Part("fileName") String fileName,
      @Part MultipartBody.Part file);


  // ****************************** 课程相关 ******************************
  @GET("front/problem/getListByConditionFront.json")
  Observable<BaseBean<List<KnowledgeBean>>> getKnowledgeList(@Query("belongBlock") String belongBlock);

  /**
   * This shares its endpoint with getCourseListTemp, but here the converter maps the JSON into
   * KeMuCourseBean items.
   */
  @POST("front/videokc/findVideoKcList.json")
  Observable<BaseBean<List<KeMuCourseBean>>> getCourseList(@Body Map<String,String> params);

  @POST("front/videokc/findVideoKcList.json")
  Observable<ResponseBody> getCourseListTemp(@Body Map<String,String> params);

  /**
   * @param classParentId 课程id
   */
  @GET("front/video/findByKcVideoList.json")
  Observable<BaseBean<List<CourseDetailBean>>> getCourseDetail(@Query("classParentId") String classParentId);

  /**
   * @param classParentId 课程id
   */
  @GET("front/video/findByKcVideoList.json")
  Observable<BaseBean<List<KeMuCourseBean>>> getCourseDetailById(@Query("classParentId") String classParentId);

  /**
   * @param classParentId 课程id
   */
  @GET("front/video/findByKcVideoList.json")
  Observable<ResponseBody> getCourseDetailTemp(@Query("classParentId") String classParentId);

  /**
   * The body comes back unparsed, so the caller must handle its format.
   */
  @GET("/front/video/getVideoPlayUrl.json")
  Observable<ResponseBody> getVideoPlayUrl(@Query("sourceUrl") String sourceUrl);

  @GET("/front/video/getMyVideo.json")
  Observable<BaseBean<List<MyCourseBean>>> getMyCourses();

  // ****************************** 支付相关 ******************************
  @POST("/front/order/vipCreate.json")
  Observable<ResponseBody> generateOrder(@Body Map<String,String> params);

  /**
   * Unlike the other order endpoints, this path has no .json suffix, and it posts the map as the
   * body.
   */
  @POST("/front/order/alipay")
  Observable<ResponseBody> performAliPayment(@Body Map<String,String> params);

  @GET("/front/order/findByCondition.json")
  Observable<ResponseBody> getOrderList(@Query("status") String status);

  @GET("/front/order/cancel.json")
  Observable<ResponseBody> cancelOrder(@Query("orderNo") String orderNo);

  /**
   * The app code and version go as query parameters here, even though the interceptor also sends
   * appCode and versionNo as headers.
   */
  @GET("/front/order/wechatPay.json")
  Observable<ResponseBody> performWXPayment(@Query("orderNo")String orderNo,
      @Query("appCode")String appCode,@Query("versionNo") String versionNo);

}
