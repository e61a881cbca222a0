/*
 * Drives SettingActivity, opened from the settings icon on the My tab. edit taps a row, types into
 * the dialog's EditText and confirms. check then waits for the success toast and expects the new
 * value on screen and in UserPreference. One test changes nickname, email, job, company and
 * birthday, then checks the server's user_info and the My tab header. The other sends an invalid
 * email and a blank nickname and expects the old values kept on screen, in preferences and on the
 * server.
 */
package cc.galnonor.compare.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.util.UserPreference;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static cc.galnonor.compare.fragment.MyFragmentTest.head;
import static cc.galnonor.compare.fragment.MyFragmentTest.openMy;
import static cc.galnonor.compare.fragment.MyFragmentTest.text;
import static cc.galnonor.compare.fragment.MyFragmentTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {

    private static SettingActivity openSetting(MainActivity main) throws Exception {
        click(main, R.id.img_setting);
        // The settings screen is built from the intent that the icon started.
        return open(SettingActivity.class, waitForStarted(main));
    }

    /** Taps a row, types the value into its dialog and confirms. */
    private static void edit(SettingActivity setting, int row, String value) {
        click(setting, row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        // The dialog's view is cast straight to EditText, so these rows' dialogs must have an
        // EditText as their whole view.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String shown(SettingActivity setting, int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    private static void check(SettingActivity setting, int row, int field, String value, String toast, String pref) throws Exception {
        edit(setting, row, value);
        waitForToast(toast);
        assertEquals(value, shown(setting, field));
        // Null default, so a missing key fails instead of matching.
        assertEquals(value, UserPreference.getString(pref, null));
    }

    @Test
    public void settingsChangeEachFieldEverywhere() throws Exception {
        Person me = register("旧名");
        // Sex 1 is shown as 男.
        me.call("User/complete_info", "sex", 1);
        MainActivity main = openMy(me);
        SettingActivity setting = openSetting(main);
        assertEquals("旧名", shown(setting, R.id.tv_name));
        assertEquals("男", shown(setting, R.id.tv_sex));
        assertEquals(me.mobile, shown(setting, R.id.tv_mobile));

        // Each call names the row to tap, the field that shows the value, the toast expected and
        // the preference key that stores it.
        check(setting, R.id.ll_nickname, R.id.tv_name, "新名", "昵称修改成功！", "nickname");
        check(setting, R.id.ll_email, R.id.tv_email, "me@compare.cn", "邮箱设置成功！", "email");
        check(setting, R.id.ll_job, R.id.tv_job, "设计师", "职位设置成功！", "job");
        check(setting, R.id.ll_company, R.id.tv_company, "镜子公司", "公司设置成功！", "company");

        click(setting, R.id.ll_birthday);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView().findViewById(R.id.date_picker)).updateDate(1991, 4, 6);
        // Month 4 is May, since DatePicker months start at zero, giving 1991-05-06.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("生日修改成功！");
        assertEquals("1991-05-06", shown(setting, R.id.tv_birthday));
        assertEquals("1991-05-06", UserPreference.getString("birthday", null));

        JsonObject info = me.call("Mirror/user_info").getAsJsonObject();
        assertEquals("新名", info.get("nickname").getAsString());
        assertEquals("1991-05-06", info.get("birthday").getAsString());
        assertEquals(1, info.get("sex").getAsInt());
        assertEquals("me@compare.cn", info.get("email").getAsString());
        // The job entered is stored on the server under position.
        assertEquals("设计师", info.get("position").getAsString());
        assertEquals("镜子公司", info.get("company").getAsString());

        // Back on the My tab, a reload shows the new values.
        click(main, R.id.rb_my);
        View head = head(main);
        // Waits because the header is filled only after the tab reloads.
        waitForText(head, R.id.tv_nickname, "新名");
        assertEquals("设计师", text(head, R.id.tv_job));
        assertEquals("镜子公司", text(head, R.id.tv_company));
    }

    @Test
    public void refusedEditsKeepTheOldValues() throws Exception {
        Person me = register("原名");
        // Email is set straight on the server with empty position and company, so the screen
        // starts with a known email.
        me.call("Mirror/setting", "email", "old@compare.cn", "position", "", "company", "");
        SettingActivity setting = openSetting(openMy(me));
        assertEquals("old@compare.cn", shown(setting, R.id.tv_email));

        edit(setting, R.id.ll_email, "not-an-email");
        waitForToast("邮箱格式不正确");
        // A single space counts as a blank nickname.
        edit(setting, R.id.ll_nickname, " ");
        waitForToast("昵称不能为空");
        // Neither refused edit changed the display, the stored preference or the server.
        assertEquals("old@compare.cn", shown(setting, R.id.tv_email));
        assertEquals("old@compare.cn", UserPreference.getString("email", null));
        assertEquals("原名", shown(setting, R.id.tv_name));
        JsonObject info = me.call("Mirror/user_info").getAsJsonObject();
        assertEquals("old@compare.cn", info.get("email").getAsString());
        assertEquals("原名", info.get("nickname").getAsString());
    }
}
