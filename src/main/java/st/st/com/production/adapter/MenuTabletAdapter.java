/*
 * Gives MenuAdapter the tablet tile arrays from MenuUtil with page 0, so the news count can show
 * on its tile.
 */
package st.st.com.production.adapter;

import android.content.Context;

import st.st.com.production.utils.MenuUtil;

/**
 * The tablet home grid: MenuAdapter over MenuUtil's tiles, with the news count.
 */
public class MenuTabletAdapter extends MenuAdapter {

    public MenuTabletAdapter(Context context) {
        super(context, MenuUtil.getTabletImageRes(), MenuUtil.getTabletNames(), 0);
    }
}
