/*
 * Shows one followed user's remark name and group, and lets the user rename, regroup or unfollow
 * that user. The caller passes the uid, follow id, name and group as extras under the four keys
 * below, and each click reads the extras again. Server calls go through CompareApi, and their
 * results come back as bus events subscribed in initData.
 */
package cc.galnonor.compare.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.util.DialogUtil;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.UserPreference;

import rx.functions.Action1;

public class MenuActivity extends BaseActivity {
    private static final String TAG = "MenuActivity";
    /**
     * Extra keys the caller has to use; int extras that are missing read as 0, and missing string
     * extras read as null.
     */
    public static String UID = "uid";
    public static String GROUP_NAME = "group_name";
    public static String FOLLOW_ID = "follow_id";
    public static String NAME = "name";
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_group)
    TextView mTvGroup;

    private String mGroupName;
    /**
     * Holds the name typed in the dialog. It is copied to mOriginName only when update_remarks
     * arrives, so an update that never succeeds keeps the old name on screen.
     */
    private String mAfterName;
    private String mOriginName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_menu;
    }

    @Override
    public void initView() {
        // A missing extra gives null, which setText shows as empty. The "group" preference starts
        // as this follow's group, so a return that chose none shows it again.
        mGroupName = getIntent().getStringExtra(GROUP_NAME);
        UserPreference.putString("group", mGroupName);
        mOriginName = getIntent().getStringExtra(NAME);
        mTvName.setText(mOriginName);
        mTvGroup.setText(mGroupName);
    }

    @Override
    protected void initData() {
        super.initData();
        // The payload's text is shown as a toast, and then the screen closes.
        rxManage.on("cancel_follow",new Action1() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(MenuActivity.this, o.toString());
                finish();
            }
        });
        rxManage.on("update_remarks", new Action1() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(MenuActivity.this,"备注修改成功！");
                mOriginName = mAfterName;
                mTvName.setText(mOriginName);
            }
        });
    }
    @OnClick({R.id.img_back, R.id.ll_name, R.id.ll_group, R.id.tv_cancel})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_name:
                // The dialog opens on the current name. The text typed into it is sent to
                // updateRemarks with the FOLLOW_ID extra, and waits in mAfterName for the
                // update_remarks event.
                DialogUtil.nicknameDialog(this, "请输入备注姓名", mOriginName, new DialogUtil.OnResultListener() {
                    @Override
                    public void onOk(String... params) {
                        mAfterName=params[0];
                        CompareApi.getInstance().updateRemarks(getIntent().getIntExtra(FOLLOW_ID,0),params[0]);
                    }
                });
                break;
            case R.id.ll_group:
                Intent intent = new Intent(MenuActivity.this, GroupActivity.class);
                intent.putExtra(GroupActivity.UID, getIntent().getIntExtra(UID, 0));
                intent.putExtra(GroupActivity.GROUP_NAME, mGroupName);
                startActivity(intent);
                break;
            case R.id.tv_cancel:
                // This only starts the request; the screen closes when cancel_follow arrives.
                CompareApi.getInstance().cancelFollow(getIntent().getIntExtra(UID,0));
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return, the group comes from the "group" preference: the group chosen on the group
        // screen, or the one set in initView.
        mGroupName=UserPreference.getString("group","");
        mTvGroup.setText(mGroupName);
    }
}
