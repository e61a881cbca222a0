/*
 * Wires three views of a NotificationFragment for ButterKnife. bind finds the grid, the
 * pull-to-refresh layout and the empty-state text by id in source, casts each one to its field
 * type and stores it on the target. unbind clears the same three fields. findRequiredView throws
 * when an id is missing from the view tree, so the layout must contain all three.
 */
package cc.galnonor.compare.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.pull.AutoPullAbleGridView;
import cc.galnonor.sharylibrary.pull.AutoPullToRefreshLayout;

public class NotificationFragment$$ViewBinder<T extends NotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
