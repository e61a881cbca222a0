package cc.galnonor.sharylibrary.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds the @Bind fields, then calls initView and initData. The screen's event
 * handlers go through rxManage and are dropped when it is destroyed.
 */
public abstract class BaseActivity extends FragmentActivity {

    public RxManage rxManage = new RxManage();

    public abstract int getLayoutId();

    public abstract void initView();

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        ((BaseApp) getApplication()).addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        rxManage.clear();
        ButterKnife.unbind(this);
        ((BaseApp) getApplication()).removeActivity(this);
        super.onDestroy();
    }
}
