/*
 * Wires the footer's progress bar and state text for ButterKnife. bind finds each id in source,
 * casts it and assigns it to the holder, and throws if either view is missing. unbind nulls both
 * fields, so the holder keeps no view references.
 */
package cc.galnonor.compare.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.galnonor.compare.R;

public class DefaultFooterVH$$ViewBinder<T extends DefaultFooterVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
  }

  @Override public void unbind(T target) {
    target.progress = null;
    target.tvState = null;
  }
}
