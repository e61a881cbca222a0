package cc.galnonor.compare.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.galnonor.compare.R;

/**
 * Binds the text field, the picture row and the add button, and routes the back, add and send
 * buttons to click().
 */
public class AddImpressActivity$$ViewBinder<T extends AddImpressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.ll_images, "field 'mLlImages'");
    target.mLlImages = finder.castView(view, R.id.ll_images, "field 'mLlImages'");
    // img_add is both a field, so it can be hidden at 9 pictures, and a click target.
    view = finder.findRequiredView(source, R.id.img_add, "field 'mImgAdd' and method 'click'");
    target.mImgAdd = finder.castView(view, R.id.img_add, "field 'mImgAdd'");
    // DebouncingOnClickListener collapses rapid repeat taps into one call to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mEtContent = null;
    target.mLlImages = null;
    target.mImgAdd = null;
  }
}
