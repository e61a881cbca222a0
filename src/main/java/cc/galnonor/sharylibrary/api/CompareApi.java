/*
 * Wraps each remote endpoint of the shared Api service in a fire-and-forget call. A method builds
 * the request, subscribes on an RxJava IO thread and, on success, posts the decoded result through
 * a new RxManage under a fixed string key that the consuming code must match. Every chain runs in
 * the same order: the service observable, a ServerResultFunc map that yields the typed payload,
 * onErrorResumeNext with ApiExceptionFunc, subscribeOn, then a CPSubscriber that overrides only
 * onNext. Several methods take a type or where flag that picks which key receives the result, so
 * separate consumers can each be addressed. No method returns a value or keeps its subscription,
 * and the class holds no per-call state.
 */
package cc.galnonor.sharylibrary.api;

import android.util.Log;

import cc.galnonor.sharylibrary.base.RxManage;
import cc.galnonor.sharylibrary.exception.ApiExceptionFunc;
import cc.galnonor.sharylibrary.exception.ServerResultFunc;
import cc.galnonor.sharylibrary.pojo.Album0;
import cc.galnonor.sharylibrary.pojo.All1;
import cc.galnonor.sharylibrary.pojo.Comment1;
import cc.galnonor.sharylibrary.pojo.Group;
import cc.galnonor.sharylibrary.pojo.Login;
import cc.galnonor.sharylibrary.pojo.MirrorIndex;
import cc.galnonor.sharylibrary.pojo.MyInfo;
import cc.galnonor.sharylibrary.pojo.Notification1;
import cc.galnonor.sharylibrary.pojo.Praise1;
import cc.galnonor.sharylibrary.pojo.Tab1A;
import cc.galnonor.sharylibrary.pojo.User;
import cc.galnonor.sharylibrary.rxcompare.CPSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

/**
 * Has no instance fields. Calls share nothing here beyond the singleton reference and the Api
 * instance, which each method looks up afresh when it is invoked.
 */
public class CompareApi {

    /**
     * Tag for the success log written by every onNext below. Filtering logcat by it shows each
     * decoded payload as it arrives.
     */
    private static final String TAG = "CompareApi";

    /**
     * Created eagerly when the class loads. getInstance therefore never returns null and needs no
     * locking.
     */
    private static CompareApi mCompareApi = new CompareApi();

    /**
     * Private, so the static field is the only instance that can exist.
     */
    private CompareApi() {

    }

    /**
     * Returns the same object on every call. Because the class holds no state, sharing it between
     * callers changes nothing about how requests behave.
     */
    public static CompareApi getInstance() {
        return mCompareApi;
    }

    /**
     * 注册发送验证码
     *
     * @param mobile 手机号码
     */
    public void sendCode(String mobile) {
        // Api.getInstance().service is read on each call, so whatever service Api holds at that
        // moment is used. ServerResultFunc's type argument is the payload type that reaches
        // onNext, so it must always match CPSubscriber's type argument. onErrorResumeNext comes
        // after map, so failures raised while mapping are passed to ApiExceptionFunc as well as
        // failures from the request. The Subscription returned by subscribe is discarded, so this
        // request cannot be cancelled from here.
        Api
                .getInstance()
                .service
                .sendCode(mobile)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    // Only onNext is overridden. Errors and completion are left entirely to
                    // CPSubscriber's own behaviour, and no key is posted for a failed request.
                    @Override
                    public void onNext(Object data) {
                        // The chain has no observeOn, so this callback runs on whichever thread
                        // emitted the result and is not switched to the main thread here. A new
                        // RxManage is made for each result, and the key "send_code" is the only
                        // link to the code that consumes it.
                        RxManage rxManage = new RxManage();
                        rxManage.post("send_code", data);
                        // Logs after posting, so consumers receive the data first. String
                        // concatenation prints "null" if data is null.
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 注册验证
     *
     * @param mobile      手机号码
     * @param code        验证码
     * @param pass        密码
     * @param confirmPass 确认密码
     */
    public void checkData(String mobile, String code, String pass, String confirmPass) {
        // All four values are forwarded unchanged. pass and confirmPass are not compared locally,
        // so any mismatch can only be reported by the server's response or through the error path.
        Api
                .getInstance()
                .service
                .checkData(mobile, code, pass, confirmPass)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        // Uses the key "check_data". checkDataV2 posts to a different key, so a
                        // consumer of this call does not receive the other variant's results.
                        RxManage rxManage = new RxManage();
                        rxManage.post("check_data", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 注册验证：不带确定密码，带用户昵称
     */
    public void checkDataV2(String mobile, String code, String pass, String nickname) {
        // Sends nickname in the slot where checkData sends confirmPass. There is no second
        // password field here, so no password match can be checked on the client.
        Api
                .getInstance()
                .service
                .checkDataV2(mobile, code, pass, nickname)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        // The key "check_data1" keeps these results apart from those of checkData,
                        // even though both calls register the same mobile number.
                        rxManage.post("check_data1", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 登录
     *
     * @param mobile 手机号码
     * @param pass   密码
     * @param type   回调标识：0=login，1=login1，2=login2
     */
    public void login(String mobile, String pass, final int type) {
        // Only mobile and pass go to the server. type is captured by the callback and used purely
        // to choose the key under which the Login result is posted.
        Api
                .getInstance()
                .service
                .login(mobile, pass)
                .map(new ServerResultFunc<Login>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Login>() {
                    @Override
                    public void onNext(Login data) {
                        RxManage rxManage = new RxManage();
                        // Each type routes to its own key. Values other than 0, 1 or 2 post
                        // nothing, yet the success log below still runs. For example, type 5 sends
                        // the request and logs the Login, but no consumer is notified.
                        if (type == 0) {
                            rxManage.post("login", data);
                        } else if (type == 1) {
                            rxManage.post("login1", data);
                        } else if (type == 2) {
                            rxManage.post("login2", data);
                        }
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 完善信息
     *
     * @param nickname 昵称
     * @param sex      性别
     * @param birthday 生日
     */
    public void completeInfo(String nickname, String sex, String birthday) {
        // Forwards all three strings as given. No format check is done here on sex or birthday, so
        // the server alone decides whether they are valid.
        Api
                .getInstance()
                .service
                .completeInfo(nickname, sex, birthday)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("complete_info", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 绑定极光注册ID
     *
     * @param registrationId 极光注册ID
     */
    public void jPush(String registrationId) {
        // Sends the registration id unchanged. The response is typed as Object, so consumers of
        // "jpush" get whatever the map step produced, with no specific shape.
        Api
                .getInstance()
                .service
                .jPush(registrationId)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("jpush", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 上传头像
     *
     * @param file 照片
     */
    public void addUserAlbum(File file) {
        // Wraps the file rather than reading it. OkHttp reads the contents only when it writes the
        // request body, so the file must still exist and be readable once the upload actually
        // runs.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is sent under the form field "avatar", with the file's own name as the
        // filename. A different field name would change what the request contains, so it must
        // match what the service method expects.
        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        // The single part is passed as the only argument. Success is posted under "add_user_album"
        // even though the endpoint sends an avatar.
        Api
                .getInstance()
                .service
                .addUserAlbum(body)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("add_user_album", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Sends a request with no arguments and only posts the result. No local login state is
        // cleared in this method, so any cleanup belongs to whoever consumes "logout".
        Api
                .getInstance()
                .service
                .logout()
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("logout", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 忘记密码发送验证码
     *
     * @param mobile 手机号码
     */
    public void backPwdCode(String mobile) {
        // Mirrors sendCode for the password-reset flow, but posts under "back_pwd_code". Consumers
        // of the registration code therefore do not receive these results.
        Api
                .getInstance()
                .service
                .backPwdCode(mobile)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("back_pwd_code", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 忘记密码验证
     *
     * @param mobile      手机号码
     * @param code        验证码
     * @param pass        密码
     * @param confirmPass 确定密码
     */
    public void backPwdUpdate(String mobile, String code, String pass, String confirmPass) {
        // Parameters are forwarded in the same order as checkData. Again the two passwords are not
        // compared locally before the request is sent.
        Api
                .getInstance()
                .service
                .backPwdUpdate(mobile, code, pass, confirmPass)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("back_pwd_update", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 相册列表
     */
    public void albumList() {
        // Takes no arguments. The result is decoded as Album0 by the map step and posted under
        // "album_list".
        Api
                .getInstance()
                .service
                .albumList()
                .map(new ServerResultFunc<Album0>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Album0>() {
                    @Override
                    public void onNext(Album0 data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("album_list", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 关注
     *
     * @param userId  用户ID
     * @param remarks 备注
     */
    public void follow(int userId, String remarks) {
        // Sends the numeric user id together with the remarks string. A null remarks value is
        // passed straight to the service method.
        Api
                .getInstance()
                .service
                .follow(userId, remarks)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("follow", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 取消关注
     *
     * @param userId 用户ID
     */
    public void cancelFollow(int userId) {
        // Sends only the user id and posts under "cancel_follow". That key is separate from
        // "follow", so a screen waiting for one does not receive the other.
        Api
                .getInstance()
                .service
                .cancelFollow(userId)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("cancel_follow", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 删除照片
     *
     * @param imageId 照片ID
     */
    public void deleteAlbum(int imageId) {
        // Sends the image id and posts under "delete_album". The same image id type is used by
        // setCover below.
        Api
                .getInstance()
                .service
                .deleteAlbum(imageId)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("delete_album", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 修改昵称
     *
     * @param nickname 昵称
     */
    public void updateNickname(String nickname) {
        // Sends the nickname as given, with no length or emptiness check here.
        Api
                .getInstance()
                .service
                .updateNickname(nickname)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("update_nickname", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 关注列表
     *
     * @param page    页数
     * @param groupId 分组ID
     * @param type    回调标识：1~7 对应 follow_rank1~follow_rank7
     */
    public void followRank(int page, int groupId, final int type) {
        // page and groupId are the only values sent. type stays local and selects one of seven
        // result keys for the All1 payload.
        Api
                .getInstance()
                .service
                .followRank(page, groupId)
                .map(new ServerResultFunc<All1>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<All1>() {
                    @Override
                    public void onNext(All1 data) {
                        RxManage rxManage = new RxManage();
                        // The type picks the key. For example, type 3 posts to "follow_rank3".
                        // There is no default branch, so type 0, 8 or any value outside 1 to 7
                        // posts nothing, although the request is still made and its result is
                        // still logged.
                        switch (type) {
                            case 1:
                                rxManage.post("follow_rank1", data);
                                break;
                            case 2:
                                rxManage.post("follow_rank2", data);
                                break;
                            case 3:
                                rxManage.post("follow_rank3", data);
                                break;
                            case 4:
                                rxManage.post("follow_rank4", data);
                                break;
                            case 5:
                                rxManage.post("follow_rank5", data);
                                break;
                            case 6:
                                rxManage.post("follow_rank6", data);
                                break;
                            case 7:
                                rxManage.post("follow_rank7", data);
                                break;
                        }
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 设置封面
     *
     * @param imageId 照片ID
     */
    public void setCover(int imageId) {
        // Sends the image id and posts under "set_cover". The response content is passed on
        // untyped, as Object.
        Api
                .getInstance()
                .service
                .setCover(imageId)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("set_cover", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 印象评论列表
     *
     * @param page       页数
     * @param impressId  印象ID
     * @param impressUid 印象用户ID
     */
    public void commentList(int page, int impressId, int impressUid) {
        // Forwards page, impressId and impressUid in that order. Swapping the two id arguments at
        // a call site would not be caught, because both are plain ints.
        Api
                .getInstance()
                .service
                .commentList(page, impressId, impressUid)
                .map(new ServerResultFunc<Comment1>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Comment1>() {
                    @Override
                    public void onNext(Comment1 data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("comment_list", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 邮件推送
     *
     * @param mail 邮箱地址
     * @param name 名称
     */
    public void addMail(String mail, String name) {
        // Unlike the other write calls, the payload is typed List<User>. Consumers of "add_mail"
        // receive that list, not an untyped Object.
        Api
                .getInstance()
                .service
                .addMail(mail, name)
                .map(new ServerResultFunc<List<User>>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<List<User>>() {
                    @Override
                    public void onNext(List<User> data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("add_mail", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 印象列表
     *
     * @param type   回调标识：1=mirror_index，2=mirror_index1，3=mirror_index2
     * @param mobile 对方手机号码
     */
    public void mirrorIndex(final int type, String mobile) {
        // Only mobile is sent. type is captured by the callback and used solely to route the
        // MirrorIndex result.
        Api
                .getInstance()
                .service
                .mirrorIndex(mobile)
                .map(new ServerResultFunc<MirrorIndex>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<MirrorIndex>() {
                    @Override
                    public void onNext(MirrorIndex data) {
                        RxManage rxManage = new RxManage();
                        // type 1 posts to "mirror_index", 2 to "mirror_index1" and 3 to
                        // "mirror_index2". Any other value, 0 included, posts nothing but still
                        // logs.
                        switch (type) {
                            case 1:
                                rxManage.post("mirror_index", data);
                                break;
                            case 2:
                                rxManage.post("mirror_index1", data);
                                break;
                            case 3:
                                rxManage.post("mirror_index2", data);
                                break;
                        }
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 匹配评分
     *
     * @param mobile 手机号码
     * @param type   评分类型：1=喜欢，其他=不喜欢
     * @param where  评分位置：1=首页评分2=评分后的详情页
     */
    public void mirrorScore(String mobile, final int type, final int where) {
        // type is sent to the server as the score and also chooses between the like and hate keys.
        // where is never sent and only picks the key.
        Api
                .getInstance()
                .service
                .mirrorScore(mobile, type)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        // Example: where 2 with type 0 posts "mirror_score_hate2", and where 1
                        // with type 1 posts "mirror_score_like". A where value other than 1 or 2
                        // posts nothing, even though the score has already been sent.
                        if (where == 1) {
                            if (type == 1) {
                                rxManage.post("mirror_score_like", data);
                            } else {
                                rxManage.post("mirror_score_hate", data);
                            }
                        } else if (where == 2) {
                            if (type == 1) {
                                rxManage.post("mirror_score_like2", data);
                            } else {
                                rxManage.post("mirror_score_hate2", data);
                            }
                        }
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 发布印象（最多9个素材，超过则不发送）
     *
     * @param userId   用户ID
     * @param content  内容
     * @param fileList 素材
     */
    public void impressIndex(int userId, String content, List<File> fileList) {
        // Builds one multipart part per file before the count is checked. A list of more than nine
        // files is therefore still wrapped in full before the switch below skips the request.
        List<MultipartBody.Part> bodyList = new ArrayList<>();
        // fileList must not be null, since size() is called on it directly. An empty list gives
        // zero parts and takes the text-only branch.
        for (int i = 0; i < fileList.size(); i++) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileList.get(i));
            // Part names are "impress" followed by the index. Three files produce "impress0",
            // "impress1" and "impress2", each carrying its file's own name, so the field names
            // depend on list order.
            MultipartBody.Part body = MultipartBody.Part.createFormData("impress" + i, fileList.get(i).getName(), requestFile);
            bodyList.add(body);
        }
        // Each count needs its own service method, because the parts are passed as separate
        // positional arguments rather than as one list. Every branch posts under the same key
        // "impress_index", so the key does not tell consumers how many files were sent.
        switch (bodyList.size()) {
            case 0:
                // With no files, only userId and content are sent.
                Api
                        .getInstance()
                        .service
                        .impressIndex0(userId, content)
                        .map(new ServerResultFunc<Object>())
                        .onErrorResumeNext(new ApiExceptionFunc())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CPSubscriber<Object>() {
                            @Override
                            public void onNext(Object data) {
                                RxManage rxManage = new RxManage();
                                rxManage.post("impress_index", data);
                                Log.d(TAG, "result--->success: " + data);
                            }
                        });
                break;
            case 1:
                // One file: bodyList.get(0) holds the part named "impress0".
                Api
                        .getInstance()
                        .service
                        .impressIndex1(userId, content, bodyList.get(0))
                        .map(new ServerResultFunc<Object>())
                        .onErrorResumeNext(new ApiExceptionFunc())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CPSubscriber<Object>() {
                            @Override
                            public void onNext(Object data) {
                                RxManage rxManage = new RxManage();
                                rxManage.post("impress_index", data);
                                Log.d(TAG, "result--->success: " + data);
                            }
                        });
                break;
            case 2:
                Api
                        .getInstance()
                        .service
                        .impressIndex2(userId, content, bodyList.get(0), bodyList.get(1))
                        .map(new ServerResultFunc<Object>())
                        .onErrorResumeNext(new ApiExceptionFunc())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CPSubscriber<Object>() {
                            @Override
                            public void onNext(Object data) {
                                RxManage rxManage = new RxManage();
                                rxManage.post("impress_index", data);
                                Log.d(TAG, "result--->success: " + data);
                            }
                        });
                break;
            case 3:
                Api
                        .getInstance()
                        .service
                        .impressIndex3(userId, content, bodyList.get(0), bodyList.get(1), bodyList.get(2))
                        .map(new ServerResultFunc<Object>())
                        .onErrorResumeNext(new ApiExceptionFunc())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CPSubscriber<Object>() {
                            @Override
                            public void onNext(Object data) {
                                RxManage rxManage = new RxManage();
                                rxManage.post("impress_index", data);
                                Log.d(TAG, "result--->success: " + data);
                            }
                        });
                break;
            case 4:
                Api
                        .getInstance()
                        .service
                        .impressIndex4(userId, content, bodyList.get(0), bodyList.get(1), bodyList.get(2), bodyList.get(3))
                        .map(new ServerResultFunc<Object>())
                        .onErrorResumeNext(new ApiExceptionFunc())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CPSubscriber<Object>() {
                            @Override
                            public void onNext(Object data) {
                                RxManage rxManage = new RxManage();
                                rxManage.post("impress_index", data);
                                Log.d(TAG, "result--->success: " + data);
                            }
                        });
                break;
            case 5:
                Api
                        .getInstance()
                        .service
                        .impressIndex5(userId, content, bodyList.get(0), bodyList.get(1), bodyList.get(2), bodyList.get(3), bodyList.get(4))
                        .map(new ServerResultFunc<Object>())
                        .onErrorResumeNext(new ApiExceptionFunc())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CPSubscriber<Object>() {
                            @Override
                            public void onNext(Object data) {
                                RxManage rxManage = new RxManage();
                                rxManage.post("impress_index", data);
                                Log.d(TAG, "result--->success: " + data);
                            }
                        });
                break;
            case 6:
                Api
                        .getInstance()
                        .service
                        .impressIndex6(userId, content, bodyList.get(0), bodyList.get(1), bodyList.get(2), bodyList.get(3), bodyList.get(4), bodyList.get(5))
                        .map(new ServerResultFunc<Object>())
                        .onErrorResumeNext(new ApiExceptionFunc())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CPSubscriber<Object>() {
                            @Override
                            public void onNext(Object data) {
                                RxManage rxManage = new RxManage();
                                rxManage.post("impress_index", data);
                                Log.d(TAG, "result--->success: " + data);
                            }
                        });
                break;
            case 7:
                Api
                        .getInstance()
                        .service
                        .impressIndex7(userId, content, bodyList.get(0), bodyList.get(1), bodyList.get(2), bodyList.get(3), bodyList.get(4), bodyList.get(5), bodyList.get(6))
                        .map(new ServerResultFunc<Object>())
                        .onErrorResumeNext(new ApiExceptionFunc())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CPSubscriber<Object>() {
                            @Override
                            public void onNext(Object data) {
                                RxManage rxManage = new RxManage();
                                rxManage.post("impress_index", data);
                                Log.d(TAG, "result--->success: " + data);
                            }
                        });
                break;
            case 8:
                Api
                        .getInstance()
                        .service
                        .impressIndex8(userId, content, bodyList.get(0), bodyList.get(1), bodyList.get(2), bodyList.get(3), bodyList.get(4), bodyList.get(5), bodyList.get(6), bodyList.get(7))
                        .map(new ServerResultFunc<Object>())
                        .onErrorResumeNext(new ApiExceptionFunc())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CPSubscriber<Object>() {
                            @Override
                            public void onNext(Object data) {
                                RxManage rxManage = new RxManage();
                                rxManage.post("impress_index", data);
                                Log.d(TAG, "result--->success: " + data);
                            }
                        });
                break;
            // Nine is the highest count handled. All parts "impress0" to "impress8" are passed in
            // list order.
            case 9:
                Api
                        .getInstance()
                        .service
                        .impressIndex9(userId, content, bodyList.get(0), bodyList.get(1), bodyList.get(2), bodyList.get(3), bodyList.get(4), bodyList.get(5), bodyList.get(6), bodyList.get(7), bodyList.get(8))
                        .map(new ServerResultFunc<Object>())
                        .onErrorResumeNext(new ApiExceptionFunc())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CPSubscriber<Object>() {
                            @Override
                            public void onNext(Object data) {
                                RxManage rxManage = new RxManage();
                                rxManage.post("impress_index", data);
                                Log.d(TAG, "result--->success: " + data);
                            }
                        });
                break;
        }
    }

    /**
     * 印象评论
     *
     * @param type       回调标识：0~3 对应 impress_comment~impress_comment3
     * @param impressUid 当前详情印象用户
     * @param impressId  当前印象ID
     * @param uid        用户ID
     * @param content    评论内容
     */
    public void impressComment(final int type, int impressUid, int impressId, int uid,
                               String content) {
        // type is not part of the request. The remaining four arguments are forwarded in the same
        // order as they are declared, after type.
        Api
                .getInstance()
                .service
                .impressComment(impressUid, impressId, uid, content)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        // type 0 posts "impress_comment" and types 1 to 3 append that digit. For
                        // example, type 2 posts "impress_comment2", while type 4 or -1 posts
                        // nothing but is still logged.
                        if (type == 0) {
                            rxManage.post("impress_comment", data);
                        } else if (type == 1) {
                            rxManage.post("impress_comment1", data);
                        } else if (type == 2) {
                            rxManage.post("impress_comment2", data);
                        } else if (type == 3) {
                            rxManage.post("impress_comment3", data);
                        }
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 匹配印象删除
     *
     * @param mobile    手机号码
     * @param impressId 印象ID
     */
    public void deleteImpress(String mobile, int impressId) {
        // The phone number and the impress id are both sent. The result posts under
        // "delete_impress" whatever the response content is.
        Api
                .getInstance()
                .service
                .deleteImpress(mobile, impressId)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("delete_impress", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 消息中心
     *
     * @param page 页数
     */
    public void pushList(int page) {
        // Only the page number is sent. The result is decoded as Notification1 and posted under
        // "push_list".
        Api
                .getInstance()
                .service
                .pushList(page)
                .map(new ServerResultFunc<Notification1>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Notification1>() {
                    @Override
                    public void onNext(Notification1 data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("push_list", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 基本资料
     */
    public void userInfo() {
        // Takes no arguments. The MyInfo result is posted under "my_info" rather than a key
        // derived from the method name, so consumers must listen for that exact string.
        Api
                .getInstance()
                .service
                .userInfo()
                .map(new ServerResultFunc<MyInfo>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<MyInfo>() {
                    @Override
                    public void onNext(MyInfo data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("my_info", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 删除推送
     *
     * @param pushId 推送ID
     */
    public void deletePush(int pushId) {
        // Sends the push id and posts under "delete_push". Any refresh of the list from pushList
        // is left to the consumer.
        Api
                .getInstance()
                .service
                .deletePush(pushId)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("delete_push", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 修改备注
     *
     * @param followId 关注ID
     * @param remarks  备注
     */
    public void updateRemarks(int followId, String remarks) {
        // Takes a follow id, not the user id that follow uses. Passing a user id here would target
        // a different record.
        Api
                .getInstance()
                .service
                .updateRemarks(followId, remarks)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("update_remarks", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 个人设置修改
     *
     * @param email    邮箱地址
     * @param position 职位
     * @param company  公司
     * @param type     回调标识：0=setting，1=setting1，2=setting2
     */
    public void setting(String email, String position, String company, final int type) {
        // The three strings are sent unchanged. type stays local and selects the key.
        Api
                .getInstance()
                .service
                .setting(email, position, company)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        // type 0 posts "setting", 1 posts "setting1" and 2 posts "setting2". There
                        // is no default branch, so other values post nothing after a successful
                        // save.
                        switch (type) {
                            case 0:
                                rxManage.post("setting", data);
                                break;
                            case 1:
                                rxManage.post("setting1", data);
                                break;
                            case 2:
                                rxManage.post("setting2", data);
                                break;
                        }
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 创建分组
     *
     * @param groupName 分组名称
     */
    public void addGroup(String groupName) {
        // Sends only the name. Duplicate or empty names are not checked here.
        Api
                .getInstance()
                .service
                .addGroup(groupName)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("add_group", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 分组列表
     *
     * @param type 回调标识：1=group_list，其他=group_list1
     */
    public void groupList(final int type) {
        // The request has no parameters. type only chooses between the two keys for the
        // List<Group> payload.
        Api
                .getInstance()
                .service
                .groupList()
                .map(new ServerResultFunc<List<Group>>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<List<Group>>() {
                    @Override
                    public void onNext(List<Group> data) {
                        RxManage rxManage = new RxManage();
                        // Only the exact value 1 reaches "group_list". Every other value,
                        // including 0 and negative numbers, posts "group_list1".
                        if (type == 1) {
                            rxManage.post("group_list", data);
                        } else {
                            rxManage.post("group_list1", data);
                        }
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 编辑分组
     *
     * @param groupId   分组ID
     * @param groupName 分组名称
     */
    public void updateGroup(int groupId, String groupName) {
        // Sends the id and the new name in that order. The result posts under "update_group".
        Api
                .getInstance()
                .service
                .updateGroup(groupId, groupName)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("update_group", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 删除分组
     *
     * @param groupId 分组ID
     */
    public void deleteGroup(int groupId) {
        // Sends only the group id and posts under "delete_group".
        Api
                .getInstance()
                .service
                .deleteGroup(groupId)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("delete_group", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 添加分组成员
     *
     * @param groupId 分组ID
     * @param uid     用户ID
     */
    public void addGroupMember(int groupId, int uid) {
        // groupId comes before uid. Both are plain ints, so an argument swap at a call site
        // compiles without error.
        Api
                .getInstance()
                .service
                .addGroupMember(groupId, uid)
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("add_group_member", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 关注所有
     */
    public void followAll() {
        // Takes no arguments and posts under "follow_all" once the request succeeds.
        Api
                .getInstance()
                .service
                .followAll()
                .map(new ServerResultFunc<Object>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("follow_all", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 印象列表（每页15条）
     *
     * @param page 页数
     */
    public void allImpressList(int page) {
        // The page size is fixed here as the second argument. Callers choose only the page and
        // cannot change how many items a page holds.
        Api
                .getInstance()
                .service
                .allImpressList(page, 15)
                .map(new ServerResultFunc<Tab1A>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Tab1A>() {
                    @Override
                    public void onNext(Tab1A data) {
                        RxManage rxManage = new RxManage();
                        rxManage.post("all_impress_list", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }

    /**
     * 印象点赞
     *
     * @param type      回调标识：1=all_impress_praise，其他=all_impress_praise1
     * @param uid       用户ID
     * @param impressId 印象ID
     */
    public void impressPraise(final int type, int uid, int impressId) {
        // uid and impressId are sent. The payload is typed Integer, so consumers receive a number
        // rather than an object.
        Api
                .getInstance()
                .service
                .impressPraise(uid, impressId)
                .map(new ServerResultFunc<Integer>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer praise) {
                        RxManage rxManage = new RxManage();
                        // type 1 posts "all_impress_praise". Any other value posts
                        // "all_impress_praise1", so both keys always receive this call's result in
                        // one of its forms.
                        if (type == 1) {
                            rxManage.post("all_impress_praise", praise);
                        } else {
                            rxManage.post("all_impress_praise1", praise);
                        }
                        Log.d(TAG, "result--->success: " + praise);
                    }
                });
    }

    /**
     * 印象点赞列表（每页10条）
     *
     * @param uid       用户ID
     * @param impressId 印象ID
     * @param page      页数
     */
    public void praiseList(int uid, int impressId, int page) {
        // uid, impressId and page are forwarded, followed by a fixed page size. That size is
        // independent of the one used by allImpressList above.
        Api
                .getInstance()
                .service
                .praiseList(uid, impressId, page, 10)
                .map(new ServerResultFunc<Praise1>())
                .onErrorResumeNext(new ApiExceptionFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new CPSubscriber<Praise1>() {
                    @Override
                    public void onNext(Praise1 data) {
                        RxManage rxManage = new RxManage();
                        // The Praise1 payload is posted under "praise_list".
                        rxManage.post("praise_list", data);
                        Log.d(TAG, "result--->success: " + data);
                    }
                });
    }
}
