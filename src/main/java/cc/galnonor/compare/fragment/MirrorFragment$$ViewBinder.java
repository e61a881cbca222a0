/*
 * Binds MirrorFragment to its layout. Each of five views is looked up by resource ID, cast to the
 * type of the target field and stored on the fragment. The plus image gets a click listener that
 * calls the fragment's click method. unbind nulls the same five fields so the fragment keeps no
 * view references once its views are gone.
 */
package cc.galnonor.compare.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.pull.AutoPullAbleGridView;
import cc.galnonor.sharylibrary.pull.AutoPullToRefreshLayout;

public class MirrorFragment$$ViewBinder<T extends MirrorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error findRequiredView raises when the ID is
    // not in the layout.
    view = finder.findRequiredView(source, R.id.gv_impress_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.gv_impress_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.refresh_view, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
    target.mRlBottom = finder.castView(view, R.id.rl_bottom, "field 'mRlBottom'");
    view = finder.findRequiredView(source, R.id.edit_comment, "field 'mEtComment'");
    target.mEtComment = finder.castView(view, R.id.edit_comment, "field 'mEtComment'");
    // The plus image is not kept in a field, so unbind has nothing to clear for it. The debouncing
    // listener turns rapid repeat taps into a single call to click.
    view = finder.findRequiredView(source, R.id.img_plus, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays on the plus image.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mPullLayout = null;
    target.mTvNoData = null;
    target.mRlBottom = null;
    target.mEtComment = null;
  }
}
