package cc.galnonor.sharylibrary.base;

import android.view.View;

import butterknife.ButterKnife;

/**
 * A row holder that binds its @Bind fields to the row view; the row layout is named by @Layout on
 * the subclass constructor.
 */
public abstract class BaseViewHolder<T> {

    protected View itemView;

    public BaseViewHolder(View view) {
        itemView = view;
        ButterKnife.bind(this, view);
    }

    public abstract void onBindViewHolder(View itemView, T item);
}
