/*
 * Supplies the icons and item names for the tablet menu as two arrays of nine entries each.
 */
package st.st.com.production.utils;

import st.st.com.production.R;
import st.st.com.production.controler.ItemControl;

public class MenuUtil {

    public static int[] getTabletImageRes(){
        // Entries are in the same order as getTabletNames, so a caller pairing the arrays by index
        // needs both changed together when items are added or reordered.
        return new int[]{
                R.mipmap.ceomessage,
                R.mipmap.announcements,
                R.mipmap.news,
                R.mipmap.events,
                R.mipmap.eservice,
                R.mipmap.feedback,
                R.mipmap.learninghub,
                R.mipmap.policy,
                R.mipmap.brand_harmonisation
        };
    }

    public static String[] getTabletNames(){
        return new String[]{ItemControl.ITEM_LEADER,
                ItemControl.ITEM_ANNOUNCEMENTS,
                ItemControl.ITEM_NEWS,
                ItemControl.ITEM_EVENT,
                ItemControl.ITEM_ESERVICE,
                ItemControl.ITEM_FEEDBACK,
                ItemControl.ITEM_LEARNING,
                ItemControl.ITEM_POLICY_HUB,
                ItemControl.ITEM_BRAND_HARMONISATION
        };
    }
}
