/*
 * Lets the user file one contact, identified by the UID extra, into one of six fixed groups.
 * initView asks CompareApi for the group list and ticks the row named by the GROUP_NAME extra. The
 * group_list event either creates the six default groups, when none exist, or records the returned
 * ids in groupId. A row tap stores its 1-based position in index and, when groupId holds an id at
 * that position, sends addGroupMember. The add_group_member event then reads index to tick only
 * that row and save its name under the group preference.
 */
package cc.galnonor.compare.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.pojo.Group;
import cc.galnonor.sharylibrary.util.UserPreference;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 添加分组的activity
 */
public class GroupActivity extends BaseActivity {

    private static final String TAG = "GroupActivity";

    @Bind(R.id.img_check1)
    ImageView mImgCheck1;
    @Bind(R.id.img_check2)
    ImageView mImgCheck2;
    @Bind(R.id.img_check3)
    ImageView mImgCheck3;
    @Bind(R.id.img_check4)
    ImageView mImgCheck4;
    @Bind(R.id.img_check5)
    ImageView mImgCheck5;
    @Bind(R.id.img_check6)
    ImageView mImgCheck6;

    /**
     * Row order is fixed: row N uses groupName[N-1] when groups are created, and this matches the
     * case labels in initView and in the add_group_member handler.
     */
    private String[] groupName = {"亲人", "朋友", "同事", "客户", "同学", "其他"};

    /**
     * Intent extra keys: UID carries the contact id, read with a default of 0, and GROUP_NAME
     * carries the currently assigned group name.
     */
    public static String UID = "uid";
    public static String GROUP_NAME = "group_name";

    /**
     * Ids are appended in the order the server lists groups, and click maps row N to position N-1,
     * so what each row means depends on that order.
     */
    private List<Integer> groupId = new ArrayList<>();   //亲人，朋友，同事，客户，同学，其他分组列表返回的id

    @Override
    public int getLayoutId() {
        return R.layout.activity_group;
    }

    @Override
    public void initView() {

        // The result arrives later as the group_list event; until then groupId is empty and every
        // row tap returns without a request.
        CompareApi.getInstance().groupList(1);

        // Only the tick for the current group is shown here; for any other name, every tick keeps
        // the visibility the layout gives it.
        switch (getIntent().getStringExtra(GROUP_NAME)) {
            case "亲人":
                mImgCheck1.setVisibility(View.VISIBLE);
                break;
            case "朋友":
                mImgCheck2.setVisibility(View.VISIBLE);
                break;
            case "同事":
                mImgCheck3.setVisibility(View.VISIBLE);
                break;
            case "客户":
                mImgCheck4.setVisibility(View.VISIBLE);
                break;
            case "同学":
                mImgCheck5.setVisibility(View.VISIBLE);
                break;
            case "其他":
                mImgCheck6.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        rxManage.on("group_list", new Action1<List<Group>>() {
            @Override
            public void call(List<Group> data) {
                // 没有分组时先创建默认分组，否则记录各分组的id
                if (data.size() == 0) {
                    // Each default name is sent as a separate addGroup request; this path records
                    // no ids, so row taps stay ignored until groupId is filled.
                    for (String aGroupName : groupName) {
                        CompareApi.getInstance().addGroup(aGroupName);
                    }
                } else {
                    // Ids are appended without clearing the list first, so positions 0 to 5 come
                    // from the first list received.
                    for (int i = 0; i < data.size(); i++) {
                        groupId.add(data.get(i).getGroupId());
                    }
                }
            }
        });
        rxManage.on("add_group", new Action1() {
            @Override
            public void call(Object data) {
            }
        });
        rxManage.on("add_group_member", new Action1() {
            @Override
            public void call(Object o) {
                // index holds the row of the most recent tap, so the tick and saved name follow
                // that tap; each case shows its own tick, hides the other five and stores the
                // matching name.
                switch (index) {
                    case 1:
                        mImgCheck1.setVisibility(View.VISIBLE);
                        mImgCheck2.setVisibility(View.GONE);
                        mImgCheck3.setVisibility(View.GONE);
                        mImgCheck4.setVisibility(View.GONE);
                        mImgCheck5.setVisibility(View.GONE);
                        mImgCheck6.setVisibility(View.GONE);
                        UserPreference.putString("group", "亲人");
                        break;
                    case 2:
                        mImgCheck1.setVisibility(View.GONE);
                        mImgCheck2.setVisibility(View.VISIBLE);
                        mImgCheck3.setVisibility(View.GONE);
                        mImgCheck4.setVisibility(View.GONE);
                        mImgCheck5.setVisibility(View.GONE);
                        mImgCheck6.setVisibility(View.GONE);
                        UserPreference.putString("group", "朋友");
                        break;
                    case 3:
                        mImgCheck1.setVisibility(View.GONE);
                        mImgCheck2.setVisibility(View.GONE);
                        mImgCheck3.setVisibility(View.VISIBLE);
                        mImgCheck4.setVisibility(View.GONE);
                        mImgCheck5.setVisibility(View.GONE);
                        mImgCheck6.setVisibility(View.GONE);
                        UserPreference.putString("group", "同事");
                        break;
                    case 4:
                        mImgCheck1.setVisibility(View.GONE);
                        mImgCheck2.setVisibility(View.GONE);
                        mImgCheck3.setVisibility(View.GONE);
                        mImgCheck4.setVisibility(View.VISIBLE);
                        mImgCheck5.setVisibility(View.GONE);
                        mImgCheck6.setVisibility(View.GONE);
                        UserPreference.putString("group", "客户");
                        break;
                    case 5:
                        mImgCheck1.setVisibility(View.GONE);
                        mImgCheck2.setVisibility(View.GONE);
                        mImgCheck3.setVisibility(View.GONE);
                        mImgCheck4.setVisibility(View.GONE);
                        mImgCheck5.setVisibility(View.VISIBLE);
                        mImgCheck6.setVisibility(View.GONE);
                        UserPreference.putString("group", "同学");
                        break;
                    case 6:
                        mImgCheck1.setVisibility(View.GONE);
                        mImgCheck2.setVisibility(View.GONE);
                        mImgCheck3.setVisibility(View.GONE);
                        mImgCheck4.setVisibility(View.GONE);
                        mImgCheck5.setVisibility(View.GONE);
                        mImgCheck6.setVisibility(View.VISIBLE);
                        UserPreference.putString("group", "其他");
                }
            }
        });
    }

    /**
     * Set by click before the request and read by the add_group_member handler; it is 0 until a
     * row is tapped, which matches no case there.
     */
    private int index;

    @OnClick({R.id.img_back, R.id.rl_group1, R.id.rl_group2, R.id.rl_group3, R.id.rl_group4, R.id.rl_group5, R.id.rl_group6})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_group1:
                index = 1;
                // index is assigned before this guard, so it changes even when no request is sent.
                if (groupId.size() <= 0) {
                    return;
                }
                // The contact id comes from the UID extra, falling back to 0 when the extra is
                // missing.
                CompareApi.getInstance().addGroupMember(groupId.get(0), getIntent().getIntExtra(UID, 0));
                break;
            case R.id.rl_group2:
                index = 2;
                if (groupId.size() <= 1) {
                    return;
                }
                CompareApi.getInstance().addGroupMember(groupId.get(1), getIntent().getIntExtra(UID, 0));
                break;
            // Example: tapping the third row sets index to 3, needs at least three ids (a size of
            // 2 or less returns) and sends groupId.get(2) with the UID extra.
            case R.id.rl_group3:
                index = 3;
                if (groupId.size() <= 2) {
                    return;
                }
                CompareApi.getInstance().addGroupMember(groupId.get(2), getIntent().getIntExtra(UID, 0));
                break;
            case R.id.rl_group4:
                index = 4;
                if (groupId.size() <= 3) {
                    return;
                }
                CompareApi.getInstance().addGroupMember(groupId.get(3), getIntent().getIntExtra(UID, 0));
                break;
            case R.id.rl_group5:
                index = 5;
                if (groupId.size() <= 4) {
                    return;
                }
                CompareApi.getInstance().addGroupMember(groupId.get(4), getIntent().getIntExtra(UID, 0));
                break;
            case R.id.rl_group6:
                index = 6;
                if (groupId.size() <= 5) {
                    return;
                }
                CompareApi.getInstance().addGroupMember(groupId.get(5), getIntent().getIntExtra(UID, 0));
                break;
        }
    }
}
