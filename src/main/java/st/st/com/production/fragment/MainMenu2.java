/*
 * Shows a second page of five menu tiles in a three-column grid. It uses the same layout and
 * adapter as MainMenu1 but passes mode 1 and makes no network request, so it has no news count to
 * update.
 */
package st.st.com.production.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import st.st.com.production.R;
import st.st.com.production.adapter.MenuAdapter;
import st.st.com.production.controler.ItemControl;

public class MainMenu2 extends Fragment {

    /**
     * Listed in the same order as name, five entries each; both arrays go to the adapter together.
     */
    private int[] imageRes = new int[]{
            R.mipmap.usefullinks,
            R.mipmap.learninghub,
            R.mipmap.videos,
            R.mipmap.aboutus,
            R.mipmap.eservice
    };

    private String[] name = new String[]{
            ItemControl.ITEM_LINKS,
            ItemControl.ITEM_LEARNING,
            ItemControl.ITEM_VIDEOS,
            ItemControl.ITEM_ABOUT,
            ItemControl.ITEM_ESERVICE
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_man_menu, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.main_menu_recycler);
        // Three columns, so the five tiles fill one full row and a second row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Mode 1 sets this page apart from MainMenu1, which passes 0.
        MenuAdapter menuAdapter = new MenuAdapter(getContext(), imageRes, name, 1);
        recyclerView.setAdapter(menuAdapter);
        return v;
    }
}
