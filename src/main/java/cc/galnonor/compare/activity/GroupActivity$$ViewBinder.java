/*
 * Connects GroupActivity to its layout through ButterKnife. bind fetches six required checkmark
 * images into mImgCheck1 to mImgCheck6 and attaches debounced click listeners to the back button
 * and six group rows. Each listener calls target.click with the tapped view. unbind clears the six
 * image fields.
 */
package cc.galnonor.compare.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.galnonor.compare.R;

public class GroupActivity$$ViewBinder<T extends GroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the description string if the id is absent
    // from the layout, so every id listed here must exist in the inflated view tree.
    view = finder.findRequiredView(source, R.id.img_check1, "field 'mImgCheck1'");
    target.mImgCheck1 = finder.castView(view, R.id.img_check1, "field 'mImgCheck1'");
    view = finder.findRequiredView(source, R.id.img_check2, "field 'mImgCheck2'");
    target.mImgCheck2 = finder.castView(view, R.id.img_check2, "field 'mImgCheck2'");
    view = finder.findRequiredView(source, R.id.img_check3, "field 'mImgCheck3'");
    target.mImgCheck3 = finder.castView(view, R.id.img_check3, "field 'mImgCheck3'");
    view = finder.findRequiredView(source, R.id.img_check4, "field 'mImgCheck4'");
    target.mImgCheck4 = finder.castView(view, R.id.img_check4, "field 'mImgCheck4'");
    view = finder.findRequiredView(source, R.id.img_check5, "field 'mImgCheck5'");
    target.mImgCheck5 = finder.castView(view, R.id.img_check5, "field 'mImgCheck5'");
    view = finder.findRequiredView(source, R.id.img_check6, "field 'mImgCheck6'");
    target.mImgCheck6 = finder.castView(view, R.id.img_check6, "field 'mImgCheck6'");
    // These seven views have no field; they are reached only through their listeners, and click
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.img_back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      // For the back button, click simply finishes the activity.
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Row listeners hand the row itself to click, whose id selects which group index and group id
    // are used.
    view = finder.findRequiredView(source, R.id.rl_group1, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_group2, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_group3, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_group4, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_group5, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_group6, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the image references are dropped; after this the activity's checkmark fields are null
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mImgCheck1 = null;
    target.mImgCheck2 = null;
    target.mImgCheck3 = null;
    target.mImgCheck4 = null;
    target.mImgCheck5 = null;
    target.mImgCheck6 = null;
  }
}
