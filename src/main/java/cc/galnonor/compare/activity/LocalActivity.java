/*
 * Registers the "add_mail" handler, then makes sure READ_CONTACTS is held before reading contacts.
 * On newer systems it uploads at once if the permission is already granted, or asks through
 * AndPermission, whose grant callback uploads instead; older systems upload directly. Each reply
 * replaces mAllList and is filtered by the current search text, and each edit of the search field
 * filters mAllList again. Both paths end in showList, which swaps the empty tip with the list and
 * hands the result to the single adapter.
 */
package cc.galnonor.compare.activity;

import android.Manifest;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.compare.adapter.LocalAdapter;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.constant.ConstantCode;
import cc.galnonor.sharylibrary.pojo.User;
import cc.galnonor.sharylibrary.util.ContactSearch;
import cc.galnonor.sharylibrary.util.Util;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 通讯录排行
 * Uploads the phone's contacts and lists the registered users among them, ranked by the server.
 * The search field filters that list locally.
 */
public class LocalActivity extends BaseActivity {

    private static final String TAG = "LocalActivity";

    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.lv_list)
    ListView mListView;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;

    /**
     * Null until the first showList; after that the same adapter is reused and only its items
     * change.
     */
    private LocalAdapter mLocalAdapter;
    /**
     * The full list from the last "add_mail" reply; searches always filter this one.
     */
    private List<User> mAllList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_local;
    }

    @Override
    public void initView() {
        mEtSearch.addTextChangedListener(new EditChangedListener());
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered before the permission check below, so the handler is in place before any
        // upload is sent.
        rxManage.on("add_mail", new Action1<List<User>>() {
            @Override
            public void call(List<User> data) {
                mAllList = data;
                // Re-applies the text already in the search field, so a reply that arrives after
                // the user has typed is shown filtered rather than in full.
                search(mEtSearch.getText().toString());
            }
        });

        //检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android 6.0 the permission is granted at install, so only 6.0 and up need the
            // runtime check.
            if (AndPermission.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
                uploadContacts();
            } else {
                // callback(this) lets AndPermission call getContactsYes or getContactsNo, matched
                // by REQUEST_CODE_OF_CONTACTS.
                AndPermission.with(this)
                        .requestCode(ConstantCode.REQUEST_CODE_OF_CONTACTS)
                        .callback(this)
                        .permission(Manifest.permission.READ_CONTACTS)
                        .start();
            }
        } else {
            uploadContacts();
        }
    }

    /**
     * Sends every contact's number and name, each joined with "," in the same order. The reply
     * arrives as "add_mail".
     */
    private void uploadContacts() {
        StringBuilder mail = new StringBuilder();
        StringBuilder name = new StringBuilder();
        for (HashMap<String, String> contact : Util.readContact(this)) {
            // Separators go only between entries, so positions in the two strings line up: two
            // contacts give "111,222" and "x,y", with no leading or trailing comma.
            if (mail.length() > 0) {
                mail.append(",");
                name.append(",");
            }
            mail.append(contact.get("phone"));
            name.append(contact.get("name"));
        }
        // With no contacts, both strings are empty and are still sent.
        CompareApi.getInstance().addMail(mail.toString(), name.toString());
    }

    /**
     * Empty text shows the full list.
     */
    private void search(String text) {
        showList(Util.isEmpty(text) ? mAllList : ContactSearch.search(text, mAllList));
    }

    private void showList(List<User> list) {
        if (list.size() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mTvNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        // The first result creates the adapter and attaches it; later results go through setItems
        // instead of setting a new adapter on the ListView.
        if (mLocalAdapter == null) {
            mLocalAdapter = new LocalAdapter(this, list);
            mListView.setAdapter(mLocalAdapter);
        } else {
            mLocalAdapter.setItems(list);
        }
    }

    @OnClick(R.id.img_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Only afterTextChanged acts; each edit filters the whole mAllList again, not the list
     * currently shown.
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            search(s.toString());
        }
    }

    @PermissionYes(ConstantCode.REQUEST_CODE_OF_CONTACTS)
    private void getContactsYes(List<String> grantedPermissions) {
        uploadContacts();
    }

    /**
     * On a plain denial nothing is shown and uploadContacts is not called.
     */
    @PermissionNo(ConstantCode.REQUEST_CODE_OF_CONTACTS)
    private void getContactsNo(List<String> deniedPermissions) {
        // The settings dialog only appears when the user chose never to be asked again.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, ConstantCode.REQUEST_CODE_OF_CONTACTS)
                    .show();
        }
    }
}
