/*
 * Connects ShowImageActivity's four view fields to its layout by id. bind looks up each required
 * view, casts it to the field's type and stores it on the target, and unbind clears the same four
 * fields. No click listeners are set here.
 */
package cc.galnonor.compare.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cc.galnonor.compare.R;

public class ShowImageActivity$$ViewBinder<T extends ShowImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the layout; if one is missing, findRequiredView fails with the quoted
    // field description.
    view = finder.findRequiredView(source, R.id.relative_layout, "field 'mRelative'");
    target.mRelative = finder.castView(view, R.id.relative_layout, "field 'mRelative'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.group, "field 'mRadioGroup'");
  }

  @Override
  public void unbind(T target) {
    target.mRelative = null;
    target.mImgAvatar = null;
    target.mViewPager = null;
    target.mRadioGroup = null;
  }
}
