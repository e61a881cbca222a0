/*
 * Tests the second registration step opened from login: a nickname field, sex images and a
 * birthday dialog. A full form is sent to the server and leads to Register3Activity. A missing
 * nickname or sex is refused with a toast and nothing is started.
 */
package cc.galnonor.compare.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class Register2ActivityTest extends AppTest {

    private static Register2Activity openFromLogin() {
        // FROM_LOGIN is set true, as LoginActivity does for an incomplete profile.
        return open(Register2Activity.class, new Intent().putExtra(Register2Activity.FROM_LOGIN, true));
    }

    @Test
    public void nicknameSexAndBirthdayAreSentThenRegister3Opens() throws Exception {
        Person wu = register("Wu");
        signIn(wu);
        Register2Activity register = openFromLogin();
        type(register, R.id.et_nickname, "Wu Two");
        click(register, R.id.rl_birthday);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(1991, 2, 7);
        // DatePicker months start at zero, so month 2 is March and the screen shows 1991-03-07.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle runs the date callback so tv_date is updated.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1991-03-07", ((TextView) register.findViewById(R.id.tv_date)).getText().toString());
        // img_female is expected to send sex 2, which the server returns below.
        click(register, R.id.img_female);
        click(register, R.id.tv_next);

        Intent next = waitForStarted(register);
        assertEquals(Register3Activity.class.getName(), next.getComponent().getClassName());
        JsonObject info = wu.call("Mirror/user_info").getAsJsonObject();
        assertEquals("Wu Two", info.get("nickname").getAsString());
        assertEquals(2, info.get("sex").getAsInt());
        assertEquals("1991-03-07", info.get("birthday").getAsString());
    }

    @Test
    public void nextWithoutNicknameOrSexSendsNothing() throws Exception {
        Register2Activity register = openFromLogin();
        // Sex is chosen but the nickname is empty, so the nickname message is expected.
        click(register, R.id.img_male);
        click(register, R.id.tv_next);
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        // A new screen, so the earlier sex choice is not carried over.
        register = openFromLogin();
        type(register, R.id.et_nickname, "Zheng");
        click(register, R.id.tv_next);
        assertEquals("请选择您的性别！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
