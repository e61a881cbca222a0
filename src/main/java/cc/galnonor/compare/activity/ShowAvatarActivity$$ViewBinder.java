/*
 * Connects ShowAvatarActivity's view fields to the views of its layout and wires three of them to
 * its click method. bind looks up each view by resource id, casts it to the field's type and
 * stores it on the target, while unbind clears those same eight fields. Every lookup is required,
 * so bind can only succeed once the source holds the full layout.
 */
package cc.galnonor.compare.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.galnonor.compare.R;

public class ShowAvatarActivity$$ViewBinder<T extends ShowAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.relative_layout, "field 'mRelative'");
    target.mRelative = finder.castView(view, R.id.relative_layout, "field 'mRelative'");
    view = finder.findRequiredView(source, R.id.rl_avatar, "field 'mRlAvatar'");
    target.mRlAvatar = finder.castView(view, R.id.rl_avatar, "field 'mRlAvatar'");
    // The description names both a field and a method because this view is used twice: it is
    // stored in mTvToAvatar and also given a click listener.
    view = finder.findRequiredView(source, R.id.tv_to_avatar, "field 'mTvToAvatar' and method 'click'");
    target.mTvToAvatar = finder.castView(view, R.id.tv_to_avatar, "field 'mTvToAvatar'");
    // DebouncingOnClickListener filters out rapid repeat clicks; doClick then forwards the view to
    // target.click, which tells the three buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_add, "field 'mImgAdd' and method 'click'");
    target.mImgAdd = finder.castView(view, R.id.img_add, "field 'mImgAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_delete, "field 'mImgDelete' and method 'click'");
    target.mImgDelete = finder.castView(view, R.id.img_delete, "field 'mImgDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.group, "field 'mRadioGroup'");
  }

  /**
   * Clears exactly the fields bind set; the click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mRelative = null;
    target.mRlAvatar = null;
    target.mTvToAvatar = null;
    target.mImgAdd = null;
    target.mImgDelete = null;
    target.mImgAvatar = null;
    target.mViewPager = null;
    target.mRadioGroup = null;
  }
}
