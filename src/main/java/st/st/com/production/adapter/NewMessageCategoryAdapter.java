/*
 * Feeds an expandable list in which each group is a category from the title list and its children
 * are the list stored in the map under that group's category id as a string. getChildrenCount,
 * getChild, getGroupView and getChildView all build the same "" + id key, so the map must be keyed
 * by the decimal text of each id. Group and child rows reuse recycled views through holder objects
 * kept in each view's tag, so the layout lookups run only once per inflated view.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import st.st.com.production.R;
import st.st.com.production.bean.CatrgoriesBean;

public class NewMessageCategoryAdapter extends BaseExpandableListAdapter {
    private List<CatrgoriesBean> mTitleList;
    private HashMap<String, List<CatrgoriesBean>> mMaps;
    private Context mContext;

    public NewMessageCategoryAdapter(Context context, List<CatrgoriesBean> titleList, HashMap<String, List<CatrgoriesBean>> maps) {
        mContext = context;
        mTitleList = titleList;
        mMaps = maps;
    }

    @Override
    public int getGroupCount() {
        return mTitleList == null ? 0 : mTitleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Yields 0 when either collection is null, when the position is past the end of the title
        // list, or when the map has no entry for the key; for example, a group whose category id
        // is 7 counts the list stored under "7".
        return mMaps != null && mTitleList != null && groupPosition < mTitleList.size() ? mMaps.get("" + mTitleList.get(groupPosition).getCategoryId()) == null ? 0 : mMaps.get("" + mTitleList.get(groupPosition).getCategoryId()).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike getGroupCount, this does not guard against a null title list.
        return mTitleList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, so a child id is unique only within its own
        // group.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Has no null check on the map entry, so it relies on being asked only for positions
        // within the count from getChildrenCount.
        return mMaps.get("" + mTitleList.get(groupPosition).getCategoryId()).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view,
                             ViewGroup viewGroup) {
        GroupHolder groupHolder;
        // A view is inflated only when none is offered for reuse; the holder is stored in the tag
        // so later calls skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.new_message_category_group, null);
            groupHolder = new GroupHolder();
            groupHolder.mTopView = view.findViewById(R.id.new_message_category_group_top);
            groupHolder.mGroupText = view.findViewById(R.id.new_mesage_category_group_text);
            groupHolder.mArrowImage = view.findViewById(R.id.new_mesage_category_group_image_arrow);
            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) view.getTag();
        }

        // Both branches are needed because a recycled view keeps whatever visibility it had for
        // its previous group; only the first group hides the top view.
        if (groupPosition == 0) {
            groupHolder.mTopView.setVisibility(View.GONE);
        } else {
            groupHolder.mTopView.setVisibility(View.VISIBLE);
        }

        List<CatrgoriesBean> lists = mMaps.get("" + mTitleList.get(groupPosition).getCategoryId());
        // Groups without children show no arrow; otherwise the arrow is turned 180 degrees while
        // expanded and reset to 0 when collapsed.
        if (lists == null || lists.size() == 0) {
            groupHolder.mArrowImage.setVisibility(View.GONE);
        } else {
            groupHolder.mArrowImage.setVisibility(View.VISIBLE);
            if (isExpanded) {
                groupHolder.mArrowImage.setRotation(180);
            } else {
                groupHolder.mArrowImage.setRotation(0);
            }
        }

        groupHolder.mGroupText.setText(mTitleList.get(groupPosition).getName());
        return view;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildHolder childHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.new_message_category_child, null);

            childHolder = new ChildHolder();
            childHolder.mChildText = view.findViewById(R.id.new_message_category_child_text);
            childHolder.mLineView = view.findViewById(R.id.new_message_category_child_view_line);
            view.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) view.getTag();
        }

        // This list is not null-checked, because a child row only exists when getChildrenCount
        // found a non-empty list for this key.
        List<CatrgoriesBean> lists = mMaps.get("" + mTitleList.get(groupPosition).getCategoryId());
        String childName = lists.get(childPosition).getName();
        childHolder.mChildText.setText(childName);
        // The divider line is hidden under the last child of a group and shown again when a
        // recycled view is bound to any other child.
        if (isLastChild) {
            childHolder.mLineView.setVisibility(View.GONE);
        } else {
            childHolder.mLineView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * These holders cache the row views found at inflation, so binding can update the text and
     * visibility directly.
     */
    public class GroupHolder {
        public View mTopView;
        public TextView mGroupText;
        public ImageView mArrowImage;
    }

    public class ChildHolder {
        public TextView mChildText;
        public View mLineView;
    }
}
