/*
 * Wires MyFragment's layout views into its fields and routes two buttons to its click method, the
 * binding ButterKnife runs for the @Bind and @OnClick annotations. bind looks up each view id in
 * the source, casts it, and stores it on the target. unbind clears those field references.
 */
package cc.galnonor.compare.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.galnonor.compare.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted text names the member in
        // that error, so a layout without one of these ids breaks at bind time rather than later.
        view = finder.findRequiredView(source, R.id.refresh_view, "field 'mPullLayout'");
        target.mPullLayout = finder.castView(view, R.id.refresh_view, "field 'mPullLayout'");
        view = finder.findRequiredView(source, R.id.lv_list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
        target.mRlBottom = finder.castView(view, R.id.rl_bottom, "field 'mRlBottom'");
        view = finder.findRequiredView(source, R.id.edit_comment, "field 'mEtComment'");
        target.mEtComment = finder.castView(view, R.id.edit_comment, "field 'mEtComment'");
        view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
        target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
        view = finder.findRequiredView(source, R.id.img_setting, "method 'click'");
        // DebouncingOnClickListener drops a repeat click that comes in before the previous one has
        // been handled, so a double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.click(p0);
            }
        });
        // Both buttons share one handler, and MyFragment.click tells them apart with view.getId().
        view = finder.findRequiredView(source, R.id.img_star, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mPullLayout = null;
        target.mListView = null;
        target.mRlBottom = null;
        target.mEtComment = null;
        target.mTvNoData = null;
    }
}
