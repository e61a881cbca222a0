/*
 * Calls CompareApi methods directly and reads their results from the RxManage bus. reply registers
 * a listener for a tag and stores what it receives, the API call follows, and waitFor polls until
 * data arrives. A failed call shows a toast instead, checked with waitForToast. The last test
 * builds its own ApiService on an OkHttp client whose interceptor records every request URL.
 */
package cc.galnonor.sharylibrary.api;

import cc.galnonor.compare.AppTest;
import cc.galnonor.sharylibrary.base.RxManage;
import cc.galnonor.sharylibrary.constant.Constants;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The CompareApi calls no screen makes: each posts its tag with the stand-in's answer. */
public class CompareApiTest extends AppTest {

    private static final CompareApi API = CompareApi.getInstance();

    /** Listens for the tag; the reply's data once it came. */
    private static AtomicReference<Object> reply(String tag) {
        // The reference starts null, and null means no reply yet, so a reply carrying null data
        // could not be told apart. Every test registers the listener before making the API call.
        final AtomicReference<Object> data = new AtomicReference<>();
        new RxManage().on(tag, new Action1<Object>() {
            @Override
            public void call(Object o) {
                data.set(o);
            }
        });
        return data;
    }

    private static Object waitFor(final AtomicReference<Object> data) throws Exception {
        waitUntil(() -> data.get() != null);
        return data.get();
    }

    private static JsonObject group(Person me, int index) throws Exception {
        return me.call("Index/group_list").getAsJsonArray().get(index).getAsJsonObject();
    }

    @Test
    public void checkDataRegistersWithConfirmPassword() throws Exception {
        Person helper = register("帮手");
        String mobile = "13700000001";
        AtomicReference<Object> registered = reply("check_data");
        // With differing passwords a toast appears, and nothing has been posted under the tag by
        // then.
        API.checkData(mobile, codeIn(helper.call("Register/send_code", "mobile", mobile).getAsString()), "secret2", "secret3");
        waitForToast("两次输入的密码不一致");
        assertNull(registered.get());

        // The second attempt asks for a new code.
        API.checkData(mobile, codeIn(helper.call("Register/send_code", "mobile", mobile).getAsString()), "secret2", "secret2");
        assertEquals("注册成功！", waitFor(registered));
        helper.call("Login/index", "mobile", mobile, "pass", "secret2");
    }

    @Test
    public void updateGroupRenamesOnlyMyGroup() throws Exception {
        Person me = register("分组"), other = register("别人");
        signIn(me);
        AtomicReference<Object> updated = reply("update_group");
        // Another user's group id fails with a toast, and the final check confirms that user's
        // first group kept its default name.
        API.updateGroup(group(other, 0).get("groupId").getAsInt(), "偷改");
        waitForToast("分组不存在");
        API.updateGroup(group(me, 0).get("groupId").getAsInt(), "家人");
        assertEquals("修改分组成功！", waitFor(updated));
        assertEquals("家人", group(me, 0).get("groupName").getAsString());
        assertEquals("亲人", group(other, 0).get("groupName").getAsString());
    }

    @Test
    public void deleteGroupLetsItsFollowsLeave() throws Exception {
        Person me = register("删组"), friend = register("好友");
        me.call("Index/follow", "userId", friend.uid, "remarks", "");
        // The follow is put into group index 1. Deleting that group leaves 5, so a new user starts
        // with 6 groups.
        int friends = group(me, 1).get("groupId").getAsInt();
        me.call("Mirror/add_group_member", "groupId", friends, "uid", friend.uid);
        signIn(me);
        AtomicReference<Object> deleted = reply("delete_group");
        API.deleteGroup(friends);
        assertEquals("删除分组成功！", waitFor(deleted));
        assertEquals(5, me.call("Index/group_list").getAsJsonArray().size());
        JsonObject info = me.call("Mirror/index", "mobile", friend.mobile).getAsJsonObject().getAsJsonObject("userInfo");
        // The follow survives its group's deletion, with groupId 0 and an empty groupName.
        assertEquals(1, info.get("isFollow").getAsInt());
        assertEquals(0, info.get("groupId").getAsInt());
        assertEquals("", info.get("groupName").getAsString());
    }

    @Test
    public void followAllFollowsEveryRegisteredContact() throws Exception {
        Person me = register("通讯录"), a = register("甲"), b = register("乙");
        me.call("Index/follow", "userId", a.uid, "remarks", "老甲");
        me.call("User/add_mail", "mail", a.mobile + "," + b.mobile + ",13700000009", "name", "阿甲,阿乙,陌生人");
        signIn(me);
        AtomicReference<Object> followed = reply("follow_all");
        API.followAll();
        // Only the second contact counts. The first was already followed, and the third number
        // belongs to no one registered here, so the reply says 1.
        assertEquals("已关注1人", waitFor(followed));
        JsonArray ranking = me.call("Index/follow_ranking_list", "page", 1, "groupId", 0).getAsJsonObject().getAsJsonArray("data");
        assertEquals(2, ranking.size());
        // The existing follow keeps its own remark, while the new one takes the contact's name as
        // its remark.
        assertEquals("老甲", ranking.get(0).getAsJsonObject().get("remarks").getAsString());
        assertEquals("阿乙", ranking.get(1).getAsJsonObject().get("remarks").getAsString());
    }

    @Test
    public void passwordsGoInTheBodyNotTheAddress() throws Exception {
        final List<HttpUrl> sent = new ArrayList<>();
        ApiService service = new Retrofit.Builder().baseUrl(Constants.BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    sent.add(chain.request().url());
                    return chain.proceed(chain.request());
                }).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiService.class);
        Person helper = register("帮手");
        String mobile = "13700000002";
        String code = codeIn(helper.call("Register/send_code", "mobile", mobile).getAsString());
        // toBlocking().first() waits for each response, so the calls run in order.
        assertEquals(0, service.checkDataV2(mobile, code, "secret5", "新人").toBlocking().first().getErrno());
        code = codeIn(helper.call("Login/get_back_password_send_code", "mobile", mobile).getAsString());
        assertEquals(0, service.backPwdUpdate(mobile, code, "secret6", "secret6").toBlocking().first().getErrno());
        // The reset worked: the old password is refused and the new one is accepted.
        assertEquals("密码错误", service.login(mobile, "secret5").toBlocking().first().getErrmsg());
        assertEquals(0, service.login(mobile, "secret6").toBlocking().first().getErrno());
        assertEquals(4, sent.size());
        // No recorded URL may contain the password text.
        for (HttpUrl url : sent) {
            assertFalse(url.toString(), url.toString().contains("secret"));
        }
    }
}
