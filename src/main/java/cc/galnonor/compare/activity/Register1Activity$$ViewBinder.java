/*
 * Connects Register1Activity to its layout. bind finds the mobile, code, password and nickname
 * inputs and the get-code text by id, and stores them in the activity's fields. It then gives the
 * get-code text, the back image and the confirm text debounced listeners that all call the same
 * click method, which tells them apart by view id. unbind nulls the five stored fields.
 */
package cc.galnonor.compare.activity;

import android.view.View;

import cc.galnonor.compare.R;

public class Register1Activity$$ViewBinder<T extends cc.galnonor.compare.activity.Register1Activity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'mEtMobile'");
    target.mEtMobile = finder.castView(view, R.id.et_mobile, "field 'mEtMobile'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'mEtNickname'");
    target.mEtNickname = finder.castView(view, R.id.et_nickname, "field 'mEtNickname'");
    // The get-code view is both stored and clickable, so the activity's countdown can change its
    // text and whether it can be tapped.
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'click'");
    target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // The back and confirm views only receive listeners and are not kept in fields.
    view = finder.findRequiredView(source, R.id.img_back, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mEtMobile = null;
    target.mEtCode = null;
    target.mEtPassword = null;
    target.mEtNickname = null;
    target.mTvGetCode = null;
  }
}
