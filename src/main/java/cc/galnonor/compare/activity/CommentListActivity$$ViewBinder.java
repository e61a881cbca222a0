/*
 * Connects CommentListActivity's three annotated view fields and its back-button handler to the
 * inflated layout, and clears those fields again on unbind. bind finds each id in source through
 * the Finder and casts it to the field's type.
 */
package cc.galnonor.compare.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.galnonor.compare.R;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the quoted field when the id is absent, so a
        // layout without the view fails at bind time rather than later as a null.
        view = finder.findRequiredView(source, R.id.refresh_view, "field 'mPullLayout'");
        target.mPullLayout = finder.castView(view, R.id.refresh_view, "field 'mPullLayout'");
        view = finder.findRequiredView(source, R.id.gv_comment_list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.gv_comment_list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.edit_comment, "field 'mEtComment'");
        target.mEtComment = finder.castView(view, R.id.edit_comment, "field 'mEtComment'");
        view = finder.findRequiredView(source, R.id.img_back, "method 'click'");
        // DebouncingOnClickListener drops repeat taps that arrive before it resets, so a fast
        // double tap on the back image reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mPullLayout = null;
        target.mListView = null;
        target.mEtComment = null;
    }
}
