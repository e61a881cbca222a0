/*
 * Connects Register2Activity to its layout. bind finds the nickname input, the male and female
 * images and the date text by id, and stores them in the activity's fields. The two images, the
 * back image, the next text and the birthday row each get a debounced listener that calls the
 * activity's single click method, which branches on the view id. unbind nulls the four stored
 * fields.
 */
package cc.galnonor.compare.activity;

import android.view.View;

import cc.galnonor.compare.R;

public class Register2Activity$$ViewBinder<T extends cc.galnonor.compare.activity.Register2Activity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view looked up here is required, so the bound layout must contain each of these ids.
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'mEdtName'");
    target.mEdtName = finder.castView(view, R.id.et_nickname, "field 'mEdtName'");
    // The gender images are stored as well as clickable, because click swaps their pictures to
    // show the current choice.
    view = finder.findRequiredView(source, R.id.img_male, "field 'mImgMale' and method 'click'");
    target.mImgMale = finder.castView(view, R.id.img_male, "field 'mImgMale'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_female, "field 'mImgFemale' and method 'click'");
    target.mImgFemale = finder.castView(view, R.id.img_female, "field 'mImgFemale'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // The date text is only stored. Date picking is started from the birthday row, which has no
    // field of its own.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.img_back, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // The birthday row is looked up only to attach its listener, the same way as the back image
    // and the next text.
    view = finder.findRequiredView(source, R.id.rl_birthday, "method 'click'");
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
    target.mEdtName = null;
    target.mImgMale = null;
    target.mImgFemale = null;
    target.mTvDate = null;
  }
}
