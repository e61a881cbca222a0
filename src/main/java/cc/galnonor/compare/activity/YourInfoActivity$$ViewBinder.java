/*
 * Connects the views of YourInfoActivity's layout to its fields and its click handler, and
 * detaches them again. bind looks up each required view by id in source, casts it to the field's
 * type and stores it on the target. Six of the views (both follow texts, both menu icons and both
 * back icons) also send their clicks to the activity's single click(View) method. unbind nulls the
 * fourteen fields that bind set and leaves the click listeners on the views.
 */
package cc.galnonor.compare.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.galnonor.compare.R;

public class YourInfoActivity$$ViewBinder<T extends YourInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings given to findRequiredView and castView name the field or method that
   * needed the view, and they go into the error ButterKnife raises when an id is missing from
   * source or a view has the wrong type. A layout change that drops one of these ids therefore
   * fails here, at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title, "field 'mRlTitle'");
    target.mRlTitle = finder.castView(view, R.id.rl_title, "field 'mRlTitle'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'mLlTitle'");
    target.mLlTitle = finder.castView(view, R.id.ll_title, "field 'mLlTitle'");
    view = finder.findRequiredView(source, R.id.edit_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.edit_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.tv_local_name, "field 'mTvLocalName'");
    target.mTvLocalName = finder.castView(view, R.id.tv_local_name, "field 'mTvLocalName'");
    view = finder.findRequiredView(source, R.id.rl_follow, "field 'mRlFollow'");
    target.mRlFollow = finder.castView(view, R.id.rl_follow, "field 'mRlFollow'");
    // This view both fills a field and gets a listener, so one lookup serves both uses, and the
    // listener goes on the same view that castView stored.
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'click'");
    target.mTvFollow = finder.castView(view, R.id.tv_follow, "field 'mTvFollow'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread has
    // handled the previous one, so a quick double tap on follow or menu reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_menu, "field 'mImgMenu' and method 'click'");
    target.mImgMenu = finder.castView(view, R.id.img_menu, "field 'mImgMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_follow1, "field 'mRlFollow1'");
    target.mRlFollow1 = finder.castView(view, R.id.rl_follow1, "field 'mRlFollow1'");
    view = finder.findRequiredView(source, R.id.tv_follow1, "field 'mTvFollow1' and method 'click'");
    target.mTvFollow1 = finder.castView(view, R.id.tv_follow1, "field 'mTvFollow1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_menu1, "field 'mImgMenu1' and method 'click'");
    target.mImgMenu1 = finder.castView(view, R.id.img_menu1, "field 'mImgMenu1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_tip, "field 'mLlTip'");
    target.mLlTip = finder.castView(view, R.id.ll_tip, "field 'mLlTip'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
    target.mRlBottom = finder.castView(view, R.id.rl_bottom, "field 'mRlBottom'");
    view = finder.findRequiredView(source, R.id.edit_comment, "field 'mEtComment'");
    target.mEtComment = finder.castView(view, R.id.edit_comment, "field 'mEtComment'");
    // The two back icons have only a click binding and no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.img_back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_back1, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the target's references are dropped, so the activity stops holding these views through
   * its fields, while the views keep their listeners.
   */
  @Override public void unbind(T target) {
    target.mRlTitle = null;
    target.mLlTitle = null;
    target.mEtSearch = null;
    target.mTvLocalName = null;
    target.mRlFollow = null;
    target.mTvFollow = null;
    target.mImgMenu = null;
    target.mRlFollow1 = null;
    target.mTvFollow1 = null;
    target.mImgMenu1 = null;
    target.mListView = null;
    target.mLlTip = null;
    target.mRlBottom = null;
    target.mEtComment = null;
  }
}
