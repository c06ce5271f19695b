/*
 * Full-width popup menu holding a RecyclerView of the given strings, backed by SBAMenuAdapter,
 * plus a mask area that closes the popup when tapped. On API level 24 its height is recomputed on
 * each drop-down so that it fills the space below the anchor.
 */
package st.st.com.production.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

import st.st.com.production.R;
import st.st.com.production.adapter.SBAMenuAdapter;

/**
 * SBA页面弹出的侧边栏
 */

public class SBAMenuView extends PopupWindow {

    private RecyclerView mRecyclerView;
    public SBAMenuView(Context context, SBAMenuViewListener listener, List<String> menuData) {
        View view = LayoutInflater.from(context).inflate(R.layout.sba_menu, null);
        mRecyclerView = view.findViewById(R.id.sba_menu_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The listener goes to the adapter, not to this popup, so item taps are handled there.
        SBAMenuAdapter adapter = new SBAMenuAdapter(context, menuData, listener);
        mRecyclerView.setAdapter(adapter);
        // Tapping the mask area closes the popup.
        View layout = view.findViewById(R.id.sba_menu_layout_mask);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置PopuWindow的宽度和PopuWindow的高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Width spans the screen and height follows the content, except where showAsDropDown
        // overrides it.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 获取焦点
        setFocusable(true);
        // 允许触摸
        setTouchable(true);
        // 设置背景
        setBackgroundDrawable(new BitmapDrawable());
        // 设置View
        setContentView(view);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 针对7.0的兼容处理
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Receives the name of the tapped menu entry, passed through SBAMenuAdapter.
     */
    public interface SBAMenuViewListener {
        public void onMenuItem(String name);
    }
}
