/*
 * List footer row whose text and spinner tell whether more items are coming; it fills the tv_state
 * and progress fields bound to it.
 */
package cc.galnonor.compare.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.base.BaseViewHolder;
import cc.galnonor.sharylibrary.base.Layout;

public class DefaultFooterVH extends BaseViewHolder<Object> {

    @Bind(R.id.tv_state)
    TextView tvState;
    @Bind(R.id.progress)
    ProgressBar progress;

    @Layout(R.layout.view_default_footer)
    public DefaultFooterVH(View view) {
        super(view);
    }

    @Override
    public void onBindViewHolder(View itemView, Object item) {
        // Only whether item is null matters. A non-null item shows "正在加载" with the spinner
        // visible; null shows "没有更多" and removes the spinner from the layout.
        boolean hasMoreData = (item != null);
        tvState.setText(hasMoreData ? "正在加载" : "没有更多");
        progress.setVisibility(hasMoreData ? View.VISIBLE : View.GONE);
    }
}
