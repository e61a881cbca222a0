package cc.galnonor.sharylibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A page of the main pager. Its view is built, bound and initialised once and handed back when
 * the pager creates the page again, so the page keeps its state and handlers.
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;

    public abstract int getLayoutId();

    public abstract void initView();

    protected void initData() {
    }

    /**
     * Called with the checked tab's RadioButton id when the host switches tabs.
     */
    public void onChangeFragment(int checkedId) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mRootView);
            initView();
            initData();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }
}
