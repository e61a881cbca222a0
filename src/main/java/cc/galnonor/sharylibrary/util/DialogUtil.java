/*
 * Builds the app's AlertDialogs from views made in code. Each dialog shows at once on the given
 * Activity. The positive button calls the listener, while cancel only dismisses without any call.
 */
package cc.galnonor.sharylibrary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogUtil {

    public interface OnResultListener {
        void onOk(String... params);
    }

    public interface OnResultListener1 {
        void onOk();
    }

    /**
     * 单行输入框，确定时回传输入的文字
     */
    public static void nicknameDialog(Activity activity, String title, String text, final OnResultListener listener) {
        // The field starts with the current text. When OK is pressed, the listener gets whatever
        // the field holds, passed as the single vararg.
        final EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setText(text);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOk(editText.getText().toString());
                    }
                })
                .show();
    }

    /**
     * 确认对话框
     */
    public static void deleteImpressDialog(Activity activity, String message, final OnResultListener1 listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOk();
                    }
                })
                .show();
    }

    /**
     * 个人评分卡：头像、昵称、胜率和对应的称号
     */
    public static void mainDialog(Activity activity, String avatar, String nickname, String winRate, int praise, int sex, int contrast) {
        // winRate is a fraction string, multiplied by 101, truncated and capped at 100. Examples:
        // "0.5" gives 50 (from 50.5), "0.99" gives 99, and "1" gives 101, capped to 100. A null or
        // non-numeric string throws before the dialog is built.
        int score = Math.min(100, (int) (Double.parseDouble(winRate) * 101));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView avatarView = new ImageView(activity);
        // The avatar is an 80dp square, loaded as a circle with no placeholder (0).
        int size = Util.dp2Px(activity, 80);
        layout.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        ImageLoadUtil.loadServiceRoundImg(avatarView, avatar, 0);
        TextView info = new TextView(activity);
        info.setGravity(Gravity.CENTER);
        // The lines show the nickname, the score as a percentage, Util.getState for that score and
        // sex, then likes and dislikes. Dislikes are contrast minus praise, so contrast 10 and
        // praise 7 show 7 likes and 3 dislikes.
        info.setText(nickname + "\n" + score + "%\n" + Util.getState(score, sex)
                + "\n喜欢 " + praise + "  不喜欢 " + (contrast - praise));
        layout.addView(info);
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton("确定", null)
                .show();
    }
}
