/*
 * Draws the spanned text in the blue_name color with no underline; onClick is empty, so tapping it
 * does nothing.
 */
package cc.galnonor.compare.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cc.galnonor.compare.R;
import cc.galnonor.compare.application.MyApplication;

/**
 * 自定义ClickableSpan类
 */
public class CommentNameClickSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Reads the color through MyApplication, so the application's onCreate must have run.
        ds.setColor(MyApplication.getAppResources().getColor(R.color.blue_name));
        ds.setUnderlineText(false);
    }

}
