/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. A Retrofit instance built
 * elsewhere creates the implementation, and each request path is resolved against that instance's
 * base URL. Most methods POST form-encoded fields, and most of those carry the member's id and
 * pass. Several paths are reached by more than one method, which differ in the optional fields
 * they send or in the response class the body is parsed into. Nothing goes over the network until
 * the caller runs execute or enqueue on the returned Call, and a Call can run only once; clone it
 * to retry.
 */
package jp.zensanor.videochat.http;

import java.util.Map;

import jp.zensanor.videochat.http.response.ApiCompletedMissionResponse;
import jp.zensanor.videochat.http.response.ApiFavoriteResponse;
import jp.zensanor.videochat.http.response.ApiFreeTrialResponse;
import jp.zensanor.videochat.http.response.ApiGeneralResponse;
import jp.zensanor.videochat.http.response.ApiGetLinkAdwall;
import jp.zensanor.videochat.http.response.ApiGetMemberProfileParameter;
import jp.zensanor.videochat.http.response.ApiGetMemberPushNotificationList;
import jp.zensanor.videochat.http.response.ApiIncConfigResponse;
import jp.zensanor.videochat.http.response.ApiIncPaymentConfigResponse;
import jp.zensanor.videochat.http.response.ApiMailDetailResponse;
import jp.zensanor.videochat.http.response.ApiMemberFavoriteListResponse;
import jp.zensanor.videochat.http.response.ApiMemberResponeLS;
import jp.zensanor.videochat.http.response.ApiMessageListResponse;
import jp.zensanor.videochat.http.response.ApiRankingResponse;
import jp.zensanor.videochat.http.response.ApiRegisterResponse;
import jp.zensanor.videochat.http.response.ApiRewardMissionResponse;
import jp.zensanor.videochat.http.response.ApiSmsPostResponse;
import jp.zensanor.videochat.http.response.ApiUncompletedMissionResponse;
import jp.zensanor.videochat.http.response.ApiUpdateMemberMailAddressAndPassword;
import jp.zensanor.videochat.http.response.ApiUploadAvatarResponse;
import jp.zensanor.videochat.http.response.ApiWebTokenResponse;
import jp.zensanor.videochat.http.response.ArticleListRespone;
import jp.zensanor.videochat.http.response.BaseResponse;
import jp.zensanor.videochat.http.response.BlogDataResponse;
import jp.zensanor.videochat.http.response.DataSettingRespone;
import jp.zensanor.videochat.http.response.PerfomerGalerryResponse;
import jp.zensanor.videochat.http.response.PerfomerProfileDetailResponse;
import jp.zensanor.videochat.http.response.PerformerAllActiveResponse;
import jp.zensanor.videochat.http.response.PerformerProfilesResponse;
import jp.zensanor.videochat.http.response.ProfileMessageDetailResponse;
import jp.zensanor.videochat.http.response.SendMessageResponse;
import jp.zensanor.videochat.http.response.TimeLineResponse;
import jp.zensanor.videochat.model.AddPointLimited;
import jp.zensanor.videochat.model.ContactDetailResponse;
import jp.zensanor.videochat.model.ContactListResponse;
import jp.zensanor.videochat.model.docomo.DocomoInformationResponse;
import jp.zensanor.videochat.model.message_list.MessageListResponse;
import jp.zensanor.videochat.model.search.SearchHistory;
import jp.zensanor.videochat.model.search.SearchHistoryResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds a runtime proxy for this interface. Every method must therefore carry exactly
 * one HTTP method annotation and return a Call. Overloads with the same name are allowed because
 * Retrofit parses each Method on its own. Paths have no leading slash, so each one is appended to
 * the base URL's own path, and that base URL has to end in a slash.
 */
public interface ApiInterface {

    /**
     * Form fields are written to the body in parameter order. Int parameters go through Retrofit's
     * string conversion, so performerCode 12 is sent as the text 12. A null String, such as a null
     * entry, is left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/message/detail")
    public Call<ApiMailDetailResponse> getMemberMailDetail(
            @Field("id") String memberId,
            @Field("pass") String memberPassword,
            @Field("entry") String entry,
            @Field("performerCode") int performerCode,
            @Field("perPage") int perPage
    );

    /**
     * This overload builds the same request as the one above and appends messageCode. Because
     * messageCode is a primitive int, it is always sent. A caller that wants no messageCode field
     * must use the five-argument form.
     */
    @FormUrlEncoded
    @POST("api/message/detail")
    public Call<ApiMailDetailResponse> getMemberMailDetail(
            @Field("id") String memberId,
            @Field("pass") String memberPassword,
            @Field("entry") String entry,
            @Field("performerCode") int performerCode,
            @Field("perPage") int perPage,
            @Field("messageCode") int messageCode
    );

    /**
     * Posts to the same path as getMemberMessageList below, but sends only the credentials, with
     * no limit or pageNumber. The reply is parsed into MessageListResponse rather than
     * ApiMessageListResponse.
     */
    @FormUrlEncoded
    @POST("api/message/list")
    public Call<MessageListResponse> getMessageListResponse(
            @Field("id") String memberId,
            @Field("pass") String memberPassword
    );

    /**
     * Paged form of the message list: limit and pageNumber travel as form fields. Nothing here
     * fixes whether page numbers start at zero or one.
     */
    @FormUrlEncoded
    @POST("api/message/list")
    public Call<ApiMessageListResponse> getMemberMessageList(
            @Field("id") String memberId,
            @Field("pass") String memberPassword,
            @Field("limit") int limit,
            @Field("pageNumber") int pageNumber
    );

    /**
     * A path ending in .json with no api/ prefix is still resolved against the same base URL. The
     * .json endpoints and the api/ endpoints therefore share one host and prefix.
     */
    @FormUrlEncoded
    @POST("nativeAppSmsSendMember.json")
    public Call<ApiGeneralResponse> sendMemberSMS(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("app") String app,
            @Field("tel") String tel
    );

    /* -------------------------------------------------------------------------------------------------
        * get mobile incPayment config
        * return   ApiIncPaymentConfigResponse
        * -------------------------------------------------------------------------------------------------
    * */
    @FormUrlEncoded
    @POST("api/payway/item/list")
    Call<ApiIncPaymentConfigResponse> getIncPaymentConfig(
            @Field("id")      String id,
            @Field("pass")    String pass,
            @Field("payWayType") String payWayType
    );

    /**
     * Posts to the same article list path as getTimelineResponse, but sends fixed fields and
     * parses the reply into BlogDataResponse.
     */
    @FormUrlEncoded
    @POST("api/performer/article/list")
    public Call<BlogDataResponse> getBlogData(
            @Field("id") String memberId,
            @Field("pass") String memberPassword,
            @Field("entry") String entry,
            @Field("performerCode") int performerCode,
            @Field("perPage") int perPage
    );

    /**
     * Adds overDateTime, placed before entry in the signature; that position affects only the
     * field order in the body. If overDateTime is null, the field is dropped, and the request
     * matches the overload above.
     */
    @FormUrlEncoded
    @POST("api/performer/article/list")
    public Call<BlogDataResponse> getBlogData(
            @Field("id") String memberId,
            @Field("pass") String memberPassword,
            @Field("overDateTime") String overDateTime,
            @Field("entry") String entry,
            @Field("performerCode") int performerCode,
            @Field("perPage") int perPage
    );


    /**
     * Only the shared BaseResponse shape is parsed from the reply, so callers can inspect only the
     * fields that class defines.
     */
    @FormUrlEncoded
    @POST("api/performer/article/like/add")
    public Call<BaseResponse> likeperformerBlog(
            @Field("id") String memberId,
            @Field("pass") String memberPassword,
            @Field("entry") String entry,
            @Field("performerCode") int performerCode,
            @Field("articleId") int articleId
    );

    @FormUrlEncoded
    @POST("api/payway/detail")
    Call<ApiGetLinkAdwall> getLinkAdwall(
            @Field("id") String memberId,
            @Field("pass") String password
    );

    /**
     * missionId comes before the credentials here. Field position does not matter to Retrofit;
     * only the annotation names have to match what the server reads.
     */
    @FormUrlEncoded
    @POST("nativeAppAddMemberMissionPoint.json")
    Call<ApiRewardMissionResponse> getRewardPointMission(
            @Field("missionId") int missionId,
            @Field("id") String memberId,
            @Field("pass") String password
    );

    /**
     * The wire names come from the annotations, not from the parameters: the tel argument is sent
     * as telno. The int token is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("incMemberSmsCheck.json")
    Call<ApiSmsPostResponse> postTelnoSms(
            @Field("id") String memberId,
            @Field("pass") String password,
            @Field("telno") String tel,
            @Field("token") int token
    );

    @FormUrlEncoded
    @POST("nativeAppGetPerformerProfile.json")
    public Call<PerformerProfilesResponse> getPerformerProfiles(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("performerCode") int performerCode
    );

    /**
     * Shares PerformerAllActiveResponse with getPerformerOnline, so both lists are parsed into the
     * same model. The days count is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("api/performer/past/list")
    public Call<PerformerAllActiveResponse> getPastPerformers(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("days") int days
    );

    /**
     * The int smsCode is sent as its decimal text, next to the string app value that sendMemberSMS
     * also sends.
     */
    @FormUrlEncoded
    @POST("nativeAppSmsAddMemberPoint.json")
    Call<ApiGeneralResponse> addMemberSmsPoint(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("app") String app,
            @Field("smsCode") int smsCode
    );

    @FormUrlEncoded
    @POST("api/member/detail")
    Call<ApiMemberResponeLS> getMemberInfo(
            @Field("id") String id,
            @Field("pass") String pass
    );

    /**
     * favoriteAdd_v2 posts the same fields to the same path. The two differ only in whether the
     * reply is parsed into ApiFavoriteResponse or into BaseResponse.
     */
    @FormUrlEncoded
    @POST("api/performer/favorite/add")
    Call<ApiFavoriteResponse> favoriteAdd(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("performerCode") int performerCode,
            @Field("entry") String entry
    );

    /**
     * The block endpoint's reply is parsed into ApiFavoriteResponse, the same class used for the
     * favorite add and remove calls.
     */
    @FormUrlEncoded
    @POST("api/performer/block/add")
    Call<ApiFavoriteResponse> blockPerformer(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("performerCode") int performerCode,
            @Field("entry") String entry
    );

    @FormUrlEncoded
    @POST("api/performer/favorite/add")
    Call<BaseResponse> favoriteAdd_v2(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("performerCode") int performerCode,
            @Field("entry") String entry
    );


    /**
     * This and favoriteDelete below post to the same remove path, but entry and performerCode
     * appear in the opposite order in the two signatures. Callers must match each signature; the
     * wire field names are the same in both.
     */
    @FormUrlEncoded
    @POST("api/performer/favorite/remove")
    Call<ApiFavoriteResponse> favoriteTabDelete(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("entry") String entry,
            @Field("performerCode") int performerCode
    );

    /**
     * Same request fields as favoriteTabDelete, with the reply parsed into BaseResponse instead of
     * ApiFavoriteResponse.
     */
    @FormUrlEncoded
    @POST("api/performer/favorite/remove")
    Call<BaseResponse> favoriteDelete(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("performerCode") int performerCode,
            @Field("entry") String entry
    );

    @FormUrlEncoded
    @POST("api/payway/docomo/detail")
    Call<DocomoInformationResponse> getDocomoInformation(
            @Field("id") String id,
            @Field("pass") String pass
    );

    /**
     * Posts to block/remove, the counterpart path to blockPerformer's block/add. Its reply uses
     * the same ApiFavoriteResponse class.
     */
    @FormUrlEncoded
    @POST("api/performer/block/remove")
    Call<ApiFavoriteResponse> unfavoriteDelete(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("entry") String entry,
            @Field("performerCode") int performerCode
    );

    /**
     * The performer profile and the gallery below send identical fields, so a caller can issue
     * both requests with the same arguments.
     */
    @FormUrlEncoded
    @POST("api/performer/detail")
    Call<PerfomerProfileDetailResponse> getPerformerDetail(
            @Field("id") String memberId,
            @Field("pass") String memberPassword,
            @Field("performerCode") int performerCode,
            @Field("entry") String entry
    );

    @FormUrlEncoded
    @POST("api/performer/gallery/list")
    Call<PerfomerGalerryResponse> getPerformerGalleryList(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("performerCode") int performerCode,
            @Field("entry") String entry
    );

    @FormUrlEncoded
    @POST("api/campaign/trial/detail")
    public Call<ApiFreeTrialResponse> getPerformerTrial(
            @Field("id") String id,
            @Field("pass") String pass
    );

    /**
     * Three methods post to api/member/update. This one sends every field, including bloodType and
     * comment.
     */
    @FormUrlEncoded
    @POST("api/member/update")
    Call<ApiGeneralResponse> updateMemberInfo(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("name") String name,
            @Field("area") String area,
            @Field("year") int year,
            @Field("month") int month,
            @Field("day") int day,
            @Field("bloodType") String bloodType,
            @Field("comment") String comment
    );

    /**
     * Leaves bloodType and comment out of the body entirely instead of sending them empty.
     */
    @FormUrlEncoded
    @POST("api/member/update")
    Call<ApiGeneralResponse> updateMemberInfoWithoutBlood(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("name") String name,
            @Field("area") String area,
            @Field("year") int year,
            @Field("month") int month,
            @Field("day") int day
    );

    /**
     * The map entries are written after id and pass. A null key or value in the map makes Retrofit
     * throw IllegalArgumentException when the request is built. A map that also holds id or pass
     * would put that field in the body twice.
     */
    @FormUrlEncoded
    @POST("api/member/update")
    Call<ApiGeneralResponse> updateMemberInforWithMap (
            @Field("id")        String id,
            @Field("pass")      String pass,
            @FieldMap           Map<String, String> fields
    );

    /**
     * Sends the new email and the new password in a single request. updateMemberPassword and
     * updateNewMailAddress below post to separate paths for each change.
     */
    @FormUrlEncoded
    @POST("nativeAppUpdateMemberMailAddressAndPassword.json")
    Call<ApiUpdateMemberMailAddressAndPassword> updateMemberMailAddressAndPassword(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("newEmail") String newEmail,
            @Field("newPassword") String newPassword
    );

    @FormUrlEncoded
    @POST("api/member/token/get")
    public Call<ApiWebTokenResponse> getWebToken(
            @Field("id") String id,
            @Field("pass") String pass
    );

    /**
     * Reads the settings that updateMemberPushNotification writes; registerPNSetting and
     * deleteMemberPushNotification handle the device token.
     */
    @FormUrlEncoded
    @POST("api/notification/push/detail")
    public Call<ApiGetMemberPushNotificationList> getPNSetting(
            @Field("id") String id,
            @Field("pass") String pass
    );

    @FormUrlEncoded
    @POST("api/point/once/add")
    public Call<AddPointLimited> getPointOnceAdd(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("device") String device
    );

    /**
     * Each flag and both mute times go as the decimal text of an int. Which values the server
     * accepts is not fixed by this interface.
     */
    @FormUrlEncoded
    @POST("api/notification/push/update")
    Call<ApiGeneralResponse> updateMemberPushNotification(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("isMessage") int isMessage,
            @Field("isLogin") int isLogin,
            @Field("isNotice") int isNotice,
            @Field("muteStartTime") int muteStartTime,
            @Field("muteEndTime") int muteEndTime
    );

    /**
     * newPassword and reNewPassword are both sent exactly as given; no comparison between them
     * happens on this side.
     */
    @FormUrlEncoded
    @POST("api/member/password/update")
    Call<ApiGeneralResponse> updateMemberPassword(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("newPassword") String newPassword,
            @Field("reNewPassword") String reNewPassword
    );

    @FormUrlEncoded
    @POST("api/member/email/update")
    Call<ApiGeneralResponse> updateNewMailAddress(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("newEmail") String newEmail
    );

    /**
     * The same path is also fetched with a GET and no credentials by getIncConfig. The two calls
     * parse the reply into different classes.
     */
    @FormUrlEncoded
    @POST("api/setting/define")
    Call<ApiGetMemberProfileParameter> getMemberProfileParameter(
            @Field("id") String id,
            @Field("pass") String pass
    );

    @GET("api/setting/define")
    public Call<ApiIncConfigResponse> getIncConfig();

    @FormUrlEncoded
    @POST("api/notification/push/token/store")
    Call<ApiGeneralResponse> registerPNSetting(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("token") String token,
            @Field("deviceType") String deviceType
    );

    /**
     * One of the few calls that sends neither id nor pass; only the name and the device type are
     * posted.
     */
    @FormUrlEncoded
    @POST("api/register")
    Call<ApiRegisterResponse> register(
            @Field("name") String name,
            @Field("deviceType") String deviceType
    );

    /**
     * Each named RequestBody becomes a part under that name. The unnamed MultipartBody.Part must
     * carry its own name and Content-Disposition, for example through
     * MultipartBody.Part.createFormData. If file is null, Retrofit leaves that part out.
     */
    @Multipart
    @POST("api/message/send")
    Call<SendMessageResponse> sendMailMemberToPerformer(
            @Part("id") RequestBody id,
            @Part("pass") RequestBody pass,
            @Part("entry") RequestBody entry,
            @Part("performerCode") RequestBody performer,
            @Part("message") RequestBody message,
            @Part("setImage") RequestBody setImage,
            @Part MultipartBody.Part file
    );

    /**
     * Same multipart layout as sendMailMemberToPerformer, with only the credentials and the file
     * part.
     */
    @Multipart
    @POST("api/member/image/upload")
    Call<ApiUploadAvatarResponse> uploadFile(
            @Part("id") RequestBody id,
            @Part("pass") RequestBody pass,
            @Part MultipartBody.Part file
    );

    @FormUrlEncoded
    @POST("nativeAppSendChatRequestMemberToPerformer.json")
    Call<ApiGeneralResponse> requestChat(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("performerCode") int performerCode
    );

    /**
     * Completed and uncompleted missions are read from separate paths with identical page, id and
     * pass fields.
     */
    @FormUrlEncoded
    @POST("nativeAppGetMemberMissionList.json")
    Call<ApiUncompletedMissionResponse> getListUncompletedMission(
            @Field("page") int page,
            @Field("id") String id,
            @Field("pass") String password
    );

    @FormUrlEncoded
    @POST("nativeAppGetMemberCompleteMissionList.json")
    Call<ApiCompletedMissionResponse> getListCompletedMission(
            @Field("page") int page,
            @Field("id") String id,
            @Field("pass") String password
    );

    @FormUrlEncoded
    @POST("nativeAppIsRegisterableMember.json")
    Call<ApiGeneralResponse> submit(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("mail") String mail,
            @Field("name") String nickName,
            @Field("birthYear") int birthyear,
            @Field("birthMonth") int  birthMonth,
            @Field("birthDay") int birthDay
    );

    /**
     * Unlike getIncConfig, this path has no api/ prefix, so it resolves to a different URL under
     * the same base.
     */
    @GET("setting/define")
    public Call<DataSettingRespone> requestSettingData();

    @FormUrlEncoded
    @POST("api/password/resend")
    Call<ApiGeneralResponse> reIssuePassword(@Field("email") String email );

    @POST("_app/AndroidSettlement.do")
    Call<String> onConsumePurchase(@Body RequestBody body);

    /**
     * The toPoint argument goes over the wire as the field toEntry.
     */
    @FormUrlEncoded
    @POST("api/point/convert")
    public Call<BaseResponse> convertPoint(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("toEntry") String toPoint
    );

    @FormUrlEncoded
    @POST("api/performer/list")
    public Call<PerformerAllActiveResponse> getPerformerOnline(
            @Field("id") String id,
            @Field("pass") String pass
    );

    @FormUrlEncoded
    @POST("api/performer/ranking/list")
    public Call<ApiRankingResponse> getPerformerRanking (
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("entry") String entry,
            @Field("rankingType") String rankingType
    );

    @FormUrlEncoded
    @POST("api/message/remove")
    public Call<BaseResponse> incMemberMailDelete(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("messageCode") int messageCode,
            @Field("entry") String entry
    );

    /**
     * Unlike reportPerformer below, this is a GET. Its values are URL-encoded into the query
     * string, and a null subject or message is dropped.
     */
    @GET("api/sendMemberReport.php")
    public Call<ApiGeneralResponse> sendMemberReport(
            @Query("token") String token,
            @Query("secret") String secret,
            @Query("performerCode") int performerCode,
            @Query("subject") String subject,
            @Query("message") String message
    );

    @FormUrlEncoded
    @POST("api/performer/report/send")
    public Call<BaseResponse> reportPerformer(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("performerCode") int performerCode,
            @Field("subjectCode") int subjectCode,
            @Field("body") String body,
            @Field("entry") String entry
    );

    /**
     * Page number and page size are both caller-supplied ints, sent as their decimal text.
     */
    @FormUrlEncoded
    @POST("api/support/inquiry/list")
    public Call<ContactListResponse> getContactListResponse(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("pageNumber") int pageNumber,
            @Field("perPage") int perPage
    );

    @FormUrlEncoded
    @POST("api/support/inquiry/detail")
    public Call<ContactDetailResponse> getContactDetailResponse(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("inquiryId") String inquiryId
    );

    @FormUrlEncoded
    @POST("api/support/inquiry/send")
    public Call<BaseResponse> getContactSendResponse(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("subjectCode") int subjectCode,
            @Field("message") String message,
            @Field("need") int need
    );

    /**
     * Adds inquiryId to the send call above. A null inquiryId is dropped, which makes this request
     * match the five-argument form.
     */
    @FormUrlEncoded
    @POST("api/support/inquiry/send")
    public Call<BaseResponse> getContactSendResponse(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("subjectCode") int subjectCode,
            @Field("message") String message,
            @Field("need") int need,
            @Field("inquiryId") String inquiryId
    );

    @FormUrlEncoded
    @POST("api/performer/profile/message/detail")
    public Call<ProfileMessageDetailResponse> getProfileMessageResponse(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("entry") String entry,
            @Field("performerCode") int performerCode
    );

    @FormUrlEncoded
    @POST("api/performer/article/count")
    public Call<TimeLineResponse> getTimelineCount(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("entry") String entry,
            @Field("performerCode") int performerCode
    );

    /**
     * Posts to the same path as getBlogData, but the caller supplies the optional fields and the
     * reply is parsed into ArticleListRespone. Each map value is turned into text by Retrofit's
     * string converter, so an Integer 20 becomes 20. A null value makes Retrofit throw when the
     * request is built.
     */
    @FormUrlEncoded
    @POST("api/performer/article/list")
    public Call<ArticleListRespone> getTimelineResponse(
            @Field("id") String id,
            @Field("pass") String pass,
            @FieldMap Map<String, Object> fields
    );

    /**
     * Blocked and favorite performers come from separate paths but are parsed into the same
     * ApiMemberFavoriteListResponse.
     */
    @FormUrlEncoded
    @POST("api/performer/block/list")
    public Call<ApiMemberFavoriteListResponse> getBlockedPerformersList(
            @Field("id") String id,
            @Field("pass") String pass
    );

    @FormUrlEncoded
    @POST("api/performer/favorite/list")
    public Call<ApiMemberFavoriteListResponse> getFavoritePerformersList(
            @Field("id") String id,
            @Field("pass") String pass
    );

    @FormUrlEncoded
    @POST("api/search/filter/list")
    public Call<SearchHistoryResponse> getSearchHistories(
            @Field("id") String id,
            @Field("pass") String pass
    );

    /**
     * searchId is the int that identifies one stored filter; it is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("api/search/filter/destroy")
    public Call<BaseResponse> destroySearchHistory(
            @Field("id") String id,
            @Field("pass") String pass,
            @Field("searchId") int searchId
    );

    @POST("api/search/filter/store")
    public Call<BaseResponse> storeSearchHistory(@Body SearchHistory searchHistory);

    /**
     * Counterpart to registerPNSetting: only the credentials are sent, with no token or device
     * type.
     */
    @FormUrlEncoded
    @POST("api/notification/push/token/destroy")
    public Call<ApiGeneralResponse> deleteMemberPushNotification(
            @Field("id") String id,
            @Field("pass") String pass
    );
}
