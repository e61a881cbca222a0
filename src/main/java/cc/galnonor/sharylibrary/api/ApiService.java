/*
 * Declares the app's HTTP endpoints for Retrofit. Each method names a path, resolved against the
 * Retrofit base URL, and says how its arguments travel. @Query values go into the URL query
 * string, @Field values into a form-encoded POST body, and @Part values into a multipart body.
 * Every method returns an RxJava Observable of RxResult, wrapping that endpoint's payload type, or
 * Object where no payload type is given. Posting an impress uses ten variants, one for each image
 * count from zero to nine, and all of them hit Impress/index.
 */
package cc.galnonor.sharylibrary.api;

import cc.galnonor.sharylibrary.pojo.Album0;
import cc.galnonor.sharylibrary.pojo.All1;
import cc.galnonor.sharylibrary.pojo.Comment1;
import cc.galnonor.sharylibrary.pojo.Group;
import cc.galnonor.sharylibrary.pojo.Login;
import cc.galnonor.sharylibrary.pojo.MirrorIndex;
import cc.galnonor.sharylibrary.pojo.MyInfo;
import cc.galnonor.sharylibrary.pojo.Notification1;
import cc.galnonor.sharylibrary.pojo.Praise1;
import cc.galnonor.sharylibrary.pojo.RxResult;
import cc.galnonor.sharylibrary.pojo.Tab1A;
import cc.galnonor.sharylibrary.pojo.User;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /************************************************** 用户模块 ************************************************/

    /**
     * 发送验证码接口
     *
     * @param mobile （手机号）
     */
    @GET("Register/send_code")
    Observable<RxResult<Object>> sendCode(@Query("mobile") String mobile);

    /**
     * 注册-校验数据正确性接口
     *
     * @param mobile      （手机号）
     * @param code        （验证码）
     * @param pass        （密码）
     * @param confirmPass （确认密码）
     */
    @FormUrlEncoded
    @POST("Register/check_data")
    Observable<RxResult<Object>> checkData(@Field("mobile") String mobile
            , @Field("code") String code, @Field("pass") String pass, @Field("confirmPass") String confirmPass);

    /**
     * 注册-校验数据正确性接口
     *
     * @param mobile   （手机号）
     * @param code     （验证码）
     * @param pass     （密码）
     * @param nickname （用户昵称）
     */
    @FormUrlEncoded
    @POST("Register/check_data_v2")
    Observable<RxResult<Object>> checkDataV2(@Field("mobile") String mobile
            , @Field("code") String code, @Field("pass") String pass, @Field("nickname") String nickname);

    /**
     * 完善用户信息接口
     *
     * @param nickname （昵称）
     * @param sex      （性别）
     * @param birthday （出生年月日）
     */
    @GET("User/complete_info")
    Observable<RxResult<Object>> completeInfo(@Query("nickname") String nickname
            , @Query("sex") String sex, @Query("birthday") String birthday);

    /**
     * JPush接口
     *
     * @param registrationId （极光app推送id）
     */
    @GET("User/registration_id")
    Observable<RxResult<Object>> jPush(@Query("registrationId") String registrationId);

    /**
     * 登录接口
     *
     * @param mobile （手机号）
     * @param pass   （密码）
     */
    @FormUrlEncoded
    @POST("Login/index")
    Observable<RxResult<Login>> login(@Field("mobile") String mobile, @Field("pass") String pass);

    /**
     * 忘记密码获取验证码接口
     *
     * @param mobile （手机号）
     */
    @GET("Login/get_back_password_send_code")
    Observable<RxResult<Object>> backPwdCode(@Query("mobile") String mobile);

    /**
     * 修改密码接口
     *
     * @param mobile       （手机号）
     * @param code         （验证码）
     * @param pass         （密码）
     * @param confirmPass （确认密码）
     */
    @FormUrlEncoded
    @POST("Login/get_back_password_update")
    Observable<RxResult<Object>> backPwdUpdate(@Field("mobile") String mobile
            , @Field("code") String code, @Field("pass") String pass
            , @Field("confirmPass") String confirmPass);


    /**
     * 修改昵称接口
     * @param nickname(昵称)
     */
    @GET("User/update_nickname")
    Observable<RxResult<Object>> updateNickname(@Query("nickname") String nickname);

    /**
     * 用户相册列表接口
     */
    @GET("User/album_list")
    Observable<RxResult<Album0>> albumList();

    /**
     * 添加用户相册接口
     */
    @Multipart
    @POST("User/add_user_album")
    Observable<RxResult<Object>> addUserAlbum(@Part MultipartBody.Part albumImg);

    /**
     * 删除用户相册接口
     *
     * @param imageId （相册图片id）
     */
    @GET("User/delete_user_album")
    Observable<RxResult<Object>> deleteAlbum(@Query("imageId") int imageId);

    /**
     * 设置相册封面接口
     *
     * @param imageId （相册图片id）
     */
    @GET("User/set_cover")
    Observable<RxResult<Object>> setCover(@Query("imageId") int imageId);

    /**
     * 获得用户名录列表
     *
     * @param name （名称）
     */
    @GET("User/add_mail")
    Observable<RxResult<List<User>>> addMail(@Query("mail") String mail, @Query("name") String name);

    /**
     * 注销登录
     */
    @GET("index/logout")
    Observable<RxResult<Object>> logout();

    /**************************************************  印象模块 ************************************************/

    /**
     * 印象首页接口
     */
    @GET("Mirror/all_impress_list")
    Observable<RxResult<Tab1A>> allImpressList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 删除印象接口
     *
     * @param impressId （印象id）
     */
    @GET("Impress/delete_impress")
    Observable<RxResult<Object>> deleteImpress(@Query("mobile") String mobile, @Query("impressId") int impressId);


    /**
     * 评论列表接口
     *
     * @param impressId （印象id）
     */
    @GET("Impress/comment_list")
    Observable<RxResult<Comment1>> commentList(@Query("page") int page
            , @Query("impressId") int impressId, @Query("impressUid") int impressUid);


    /**
     * 评论接口
     *
     * @param impressId （印象id）
     * @param content   （评论内容）
     */
    @GET("impress/comment")
    Observable<RxResult<Object>> impressComment(@Query("impressUid") int impressUid
            , @Query("impressId") int impressId, @Query("uid") int uid, @Query("content") String content);

    /**
     * Text-only variant: a GET with no body, so userId and content travel only in the query
     * string. The variants below send these two values the same way and add image parts.
     */
    @GET("Impress/index")
    Observable<RxResult<Object>> impressIndex0(@Query("userId") int userId, @Query("content") String content);

    @Multipart
    @POST("Impress/index")
    Observable<RxResult<Object>> impressIndex1(@Query("userId") int userId
            , @Query("content") String content, @Part MultipartBody.Part image0);

    @Multipart
    @POST("Impress/index")
    Observable<RxResult<Object>> impressIndex2(@Query("userId") int userId
            , @Query("content") String content, @Part MultipartBody.Part image0
            , @Part MultipartBody.Part image1);

    /**
     * Three images. A caller picks the variant by list size: a list of 3 maps its elements 0, 1
     * and 2 to image0, image1 and image2 here.
     */
    @Multipart
    @POST("Impress/index")
    Observable<RxResult<Object>> impressIndex3(@Query("userId") int userId
            , @Query("content") String content, @Part MultipartBody.Part image0
            , @Part MultipartBody.Part image1, @Part MultipartBody.Part image2);

    /**
     * Four images. Apart from the extra part, the request matches impressIndex3: same path, same
     * query values and the same multipart encoding.
     */
    @Multipart
    @POST("Impress/index")
    Observable<RxResult<Object>> impressIndex4(@Query("userId") int userId
            , @Query("content") String content, @Part MultipartBody.Part image0
            , @Part MultipartBody.Part image1, @Part MultipartBody.Part image2
            , @Part MultipartBody.Part image3);

    /**
     * Five images. Because content rides in the query string, Retrofit URL-encodes it there, so
     * long text lengthens the URL; image size affects only the body.
     */
    @Multipart
    @POST("Impress/index")
    Observable<RxResult<Object>> impressIndex5(@Query("userId") int userId
            , @Query("content") String content, @Part MultipartBody.Part image0
            , @Part MultipartBody.Part image1, @Part MultipartBody.Part image2
            , @Part MultipartBody.Part image3, @Part MultipartBody.Part image4);

    /**
     * Six images, image0 through image5, each sent as its own part of a single multipart body.
     */
    @Multipart
    @POST("Impress/index")
    Observable<RxResult<Object>> impressIndex6(@Query("userId") int userId
            , @Query("content") String content, @Part MultipartBody.Part image0
            , @Part MultipartBody.Part image1, @Part MultipartBody.Part image2
            , @Part MultipartBody.Part image3, @Part MultipartBody.Part image4
            , @Part MultipartBody.Part image5);

    /**
     * Seven images. The number of parts sent equals the number of non-null image arguments,
     * because null parts are skipped.
     */
    @Multipart
    @POST("Impress/index")
    Observable<RxResult<Object>> impressIndex7(@Query("userId") int userId
            , @Query("content") String content, @Part MultipartBody.Part image0
            , @Part MultipartBody.Part image1, @Part MultipartBody.Part image2
            , @Part MultipartBody.Part image3, @Part MultipartBody.Part image4
            , @Part MultipartBody.Part image5, @Part MultipartBody.Part image6);

    /**
     * Eight images. A ninth needs impressIndex9, and no variant takes more than nine.
     */
    @Multipart
    @POST("Impress/index")
    Observable<RxResult<Object>> impressIndex8(@Query("userId") int userId
            , @Query("content") String content, @Part MultipartBody.Part image0
            , @Part MultipartBody.Part image1, @Part MultipartBody.Part image2
            , @Part MultipartBody.Part image3, @Part MultipartBody.Part image4
            , @Part MultipartBody.Part image5, @Part MultipartBody.Part image6
            , @Part MultipartBody.Part image7);

    /**
     * Nine images, the largest variant. A tenth image has no method that can carry it.
     */
    @Multipart
    @POST("Impress/index")
    Observable<RxResult<Object>> impressIndex9(@Query("userId") int userId
            , @Query("content") String content, @Part MultipartBody.Part image0
            , @Part MultipartBody.Part image1, @Part MultipartBody.Part image2
            , @Part MultipartBody.Part image3, @Part MultipartBody.Part image4
            , @Part MultipartBody.Part image5, @Part MultipartBody.Part image6
            , @Part MultipartBody.Part image7, @Part MultipartBody.Part image8);

    /**
     * 印象点赞接口
     *
     * @param impressId （印象id）
     */
    @GET("Impress/praise")
    Observable<RxResult<Integer>> impressPraise(@Query("uid") int uid, @Query("impressId") int impressId);

    /**
     * 点赞列表接口
     *
     * @param impressId （印象id）
     */
    @GET("Impress/praise_list")
    Observable<RxResult<Praise1>> praiseList(@Query("uid") int uid, @Query("impressId") int impressId
            , @Query("page") int page, @Query("pageSize") int pageSize);

    /**************************************************  我模块 ************************************************/

    /**
     * 获取我的信息接口
     */
    @GET("Mirror/user_info")
    Observable<RxResult<MyInfo>> userInfo();

    /**************************************************  镜子模块 ************************************************/

    /**
     * 镜子页面接口
     *
     * @param mobile （手机号）
     */
    @GET("Mirror/index")
    Observable<RxResult<MirrorIndex>> mirrorIndex(@Query("mobile") String mobile);

    /**
     * 评分接口
     *
     * @param mobile （手机号）
     * @param type   （评分类型）
     */
    @GET("Mirror/score")
    Observable<RxResult<Object>> mirrorScore(@Query("mobile") String mobile, @Query("type") int type);

    /**
     * 分组列表接口
     */
    @GET("Index/group_list")
    Observable<RxResult<List<Group>>> groupList();

    /**************************************************  镜子设置模块 ************************************************/

    /**
     * 获取提醒列表接口
     *
     * @param page （当前页码）
     */
    @GET("Mirror/push_list")
    Observable<RxResult<Notification1>> pushList(@Query("page") int page);

    /**
     * 删除提醒接口
     *
     * @param pushId （提醒id）
     */
    @GET("Mirror/delete_push")
    Observable<RxResult<Object>> deletePush(@Query("pushId") int pushId);

    /**
     * 添加分组接口
     *
     * @param groupName(分组名称)
     */
    @GET("Mirror/add_group")
    Observable<RxResult<Object>> addGroup(@Query("groupName") String groupName);

    /**
     * 修改分组接口
     *
     * @param groupId(分组id)
     * @param groupName(分组名称)
     */
    @GET("Mirror/update_group")
    Observable<RxResult<Object>> updateGroup(@Query("groupId") int groupId, @Query("groupName") String groupName);

    /**
     * 删除分组接口
     *
     * @param groupId(分组id)
     */
    @GET("Mirror/delete_group")
    Observable<RxResult<Object>> deleteGroup(@Query("groupId") int groupId);

    /**
     * 对已有的分组添加新的成员接口
     *
     * @param uid     （人脉id）
     * @param groupId （分组id）
     */
    @GET("Mirror/add_group_member")
    Observable<RxResult<Object>> addGroupMember(@Query("groupId") int groupId, @Query("uid") int uid);

    /**
     * 集体关注接口
     */
    @GET("Mirror/follow_all")
    Observable<RxResult<Object>> followAll();

    /**
     * 关注排名列表接口
     *
     * @param page    （当前页码）
     * @param groupId （分组id）
     */
    @GET("Index/follow_ranking_list")
    Observable<RxResult<All1>> followRank(@Query("page") int page, @Query("groupId") int groupId);

    /**
     * 完成设置接口
     *
     * @param email    （邮箱）
     * @param position （职位）
     * @param company  （公司）
     */
    @GET("Mirror/setting")
    Observable<RxResult<Object>> setting(@Query("email") String email
            , @Query("position") String position, @Query("company") String company);

    /**
     * 关注人脉接口
     *
     * @param userId  （用户id）
     * @param remarks （备注）
     */
    @GET("Index/follow")
    Observable<RxResult<Object>> follow(@Query("userId") int userId, @Query("remarks") String remarks);

    /**
     * 取消关注接口
     *
     * @param userId  （用户id）
     */
    @GET("Index/cancel_follow")
    Observable<RxResult<Object>> cancelFollow(@Query("userId") int userId);

    /**
     * 更新备注
     *
     * @param followId  （关注人脉id）
     */
    @GET("Index/update_remarks")
    Observable<RxResult<Object>> updateRemarks(@Query("followId") int followId,
                                               @Query("remarks") String remarks);

}
