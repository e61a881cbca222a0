/*
 * Binds the password-recovery screen's views into FindPwdActivity through ButterKnife. bind looks
 * up each required view in source, casts it into the matching target field, and routes three
 * clickable views to target.click. unbind clears the five view fields again.
 */
package cc.galnonor.compare.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.galnonor.compare.R;

public class FindPwdActivity$$ViewBinder<T extends FindPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'mEtMobile'");
    target.mEtMobile = finder.castView(view, R.id.et_mobile, "field 'mEtMobile'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.et_password2, "field 'mEtPassword2'");
    target.mEtPassword2 = finder.castView(view, R.id.et_password2, "field 'mEtPassword2'");
    // The get-code label is both stored in mTvGetCode and wired to click, so FindPwdActivity can
    // disable and relabel it during the countdown.
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'click'");
    target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
    // DebouncingOnClickListener filters out rapid repeat clicks and then passes the view to click,
    // which tells the three sources apart by id.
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
    view = finder.findRequiredView(source, R.id.tv_finish, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears the five view references so the activity no longer points at its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mEtMobile = null;
    target.mEtCode = null;
    target.mEtPassword = null;
    target.mEtPassword2 = null;
    target.mTvGetCode = null;
  }
}
