/*
 * Base of the app's fragments. A subclass puts its layout in layoutId before calling
 * super.onCreateView; the layout is inflated and bound, then the hooks run in order: views, data,
 * lists, and listeners last.
 */
package digital.alarmclock.free.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public class BaseFragment extends Fragment {
    protected int layoutId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        initData(view);
        initRecyclerView();
        initListeners(view);
        return view;
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void initData(View view) {
    }

    protected void initRecyclerView() {
    }

    protected void initListeners(View view) {
    }
}
