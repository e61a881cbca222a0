/*
 * Connects PraiseListActivity to its layout. bind looks up the grid, the pull layout and the
 * no-data text by id, casts each one into the matching activity field, and sends taps on the back
 * image to click. unbind nulls those three fields so the activity stops holding the views.
 */
package cc.galnonor.compare.activity;

import android.view.View;

import cc.galnonor.compare.R;

public class PraiseListActivity$$ViewBinder<T extends cc.galnonor.compare.activity.PraiseListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so the bound layout
    // must contain each of these ids.
    view = finder.findRequiredView(source, R.id.gv_praise_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.gv_praise_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.refresh_view, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
    view = finder.findRequiredView(source, R.id.img_back, "method 'click'");
    // A DebouncingOnClickListener drops taps that arrive while one is still being handled, so a
    // fast double tap calls click once.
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
    target.mListView = null;
    target.mPullLayout = null;
    target.mTvNoData = null;
  }
}
