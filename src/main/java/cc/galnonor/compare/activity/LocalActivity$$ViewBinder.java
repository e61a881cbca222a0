package cc.galnonor.compare.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.galnonor.compare.R;

/**
 * Binds the search field, the list and the empty tip, and routes the back button to click().
 */
public class LocalActivity$$ViewBinder<T extends LocalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
    // DebouncingOnClickListener collapses rapid repeat taps into one call to click.
    view = finder.findRequiredView(source, R.id.img_back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.mEtSearch = null;
    target.mListView = null;
    target.mTvNoData = null;
  }
}
