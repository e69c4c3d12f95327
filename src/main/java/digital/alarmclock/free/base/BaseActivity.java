/*
 * Base of the app's activities. A subclass sets its content view before calling super.onCreate;
 * the views are then bound and the hooks run in order: data, then views, then listeners.
 */
package digital.alarmclock.free.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initData();
        initView();
        initViews();
        initAdapter();
        bindListeners();
        initListeners();
        setListeners();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initAdapter() {
    }

    protected void bindListeners() {
    }

    protected void initListeners() {
    }

    protected void setListeners() {
    }
}
