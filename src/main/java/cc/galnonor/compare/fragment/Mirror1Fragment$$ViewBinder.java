/*
 * Binds a Mirror1Fragment's views to its fields and clears them again on unbind. Each view is
 * looked up by resource id from the given source through ButterKnife's Finder.
 */
package cc.galnonor.compare.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class Mirror1Fragment$$ViewBinder<T extends Mirror1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so all five stored
    // views must exist in the bound layout. castView then converts each one to its field's
    // declared type.
    view = finder.findRequiredView(source, cc.galnonor.compare.R.id.gv_impress_list, "field 'mListView'");
    target.mListView = finder.castView(view, cc.galnonor.compare.R.id.gv_impress_list, "field 'mListView'");
    view = finder.findRequiredView(source, cc.galnonor.compare.R.id.refresh_view, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, cc.galnonor.compare.R.id.refresh_view, "field 'mPullLayout'");
    view = finder.findRequiredView(source, cc.galnonor.compare.R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, cc.galnonor.compare.R.id.tv_no_data, "field 'mTvNoData'");
    view = finder.findRequiredView(source, cc.galnonor.compare.R.id.rl_bottom, "field 'mRlBottom'");
    target.mRlBottom = finder.castView(view, cc.galnonor.compare.R.id.rl_bottom, "field 'mRlBottom'");
    view = finder.findRequiredView(source, cc.galnonor.compare.R.id.edit_comment, "field 'mEtComment'");
    target.mEtComment = finder.castView(view, cc.galnonor.compare.R.id.edit_comment, "field 'mEtComment'");
    // The plus button is not stored in a field. Only a listener built from this binder and the
    // target is attached, and the description names the target's click method.
    view = finder.findRequiredView(source, cc.galnonor.compare.R.id.img_plus, "method 'click'");
    view.setOnClickListener(new Mirror1FragmentClickListenerA(this,target));

  }

  @Override
  public void unbind(T target) {
    // Only the five field references are nulled here, and the listener set on the plus button
    // stays attached to that view.
    target.mListView = null;
    target.mPullLayout = null;
    target.mTvNoData = null;
    target.mRlBottom = null;
    target.mEtComment = null;
  }
}
