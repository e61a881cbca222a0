package cc.galnonor.sharylibrary.vh;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of the list adapters, caching the row's child views by id. Every call inflates a
 * fresh row: the adapters' bind code appends text spans and only ever hides views, so a recycled
 * row would keep what an earlier item left in it.
 */
public class CommonVH {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private CommonVH(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public static CommonVH get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        return new CommonVH(context, parent, layoutId);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
