/*
 * Wires a MainActivity's seven view fields to the views of its layout and releases them again.
 * bind finds each id in source, casts the view to the field's type and assigns it to the target.
 * unbind nulls all seven fields, which is why the activity's radio listener null-checks the pager
 * before using it.
 */
package cc.galnonor.compare.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.view.SwipeViewPager;

@SuppressWarnings("unchecked")
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is what ButterKnife reports if the id is absent from the inflated layout or
    // the view is of another type, so a mismatched layout fails during binding instead of later.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mSwipeViewPager'");
    target.mSwipeViewPager = finder.castView(view, R.id.view_pager, "field 'mSwipeViewPager'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.rb_mirror, "field 'mRbMirror'");
    target.mRbMirror = finder.castView(view, R.id.rb_mirror, "field 'mRbMirror'");
    view = finder.findRequiredView(source, R.id.rb_follow, "field 'mRbFollow'");
    target.mRbFollow = finder.castView(view, R.id.rb_follow, "field 'mRbFollow'");
    view = finder.findRequiredView(source, R.id.rb_notification, "field 'mRbNotification'");
    target.mRbNotification = finder.castView(view, R.id.rb_notification, "field 'mRbNotification'");
    view = finder.findRequiredView(source, R.id.rb_my, "field 'mRbMy'");
    target.mRbMy = finder.castView(view, R.id.rb_my, "field 'mRbMy'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom'");
    target.mLlBottom = finder.castView(view, R.id.ll_bottom, "field 'mLlBottom'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields leaves the click and check listeners from initView on the views
    // themselves.
    target.mSwipeViewPager = null;
    target.mRadioGroup = null;
    target.mRbMirror = null;
    target.mRbFollow = null;
    target.mRbNotification = null;
    target.mRbMy = null;
    target.mLlBottom = null;
  }
}
