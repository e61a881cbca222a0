/*
 * Binds Notification1Fragment's grid, pull-to-refresh layout and no-data label by resource ID,
 * casting each one to its field's type. unbind clears all three fields so the fragment keeps no
 * view references after its views are gone, and no click listeners are wired.
 */
package cc.galnonor.compare.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.pull.AutoPullAbleGridView;
import cc.galnonor.sharylibrary.pull.AutoPullToRefreshLayout;

public class Notification1Fragment$$ViewBinder<T extends Notification1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing ID makes findRequiredView fail, with the quoted field name in its message.
    view = finder.findRequiredView(source, R.id.gv_notification_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.gv_notification_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.refresh_view, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mPullLayout = null;
    target.mTvNoData = null;
  }
}
