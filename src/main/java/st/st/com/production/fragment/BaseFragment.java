/*
 * Base fragment that, once its view exists, stores the host activity in mThis and binds the
 * subclass's ButterKnife-annotated fields to that view.
 */
package st.st.com.production.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

public class BaseFragment extends Fragment {

    public Activity mThis;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mThis = getActivity();
        ButterKnife.bind(this, view);
    }
}
