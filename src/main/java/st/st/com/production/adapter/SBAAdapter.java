/*
 * Feeds an expandable list whose groups are SBABean titles and whose children are looked up in a
 * map by the group's title string. The title list and the map must therefore agree: a group whose
 * title has no map entry shows no children and no arrow. Group rows hide their top view on the
 * first group and turn the arrow to match the expanded state. Child rows show the child's title
 * and hide the divider on the last child of a group. Views are recycled through holders kept in
 * each view's tag.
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
import st.st.com.production.bean.SBABean;

public class SBAAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<SBABean> mTitleList;
    /**
     * Keyed by SBABean title; the value is the child list for the group with that title.
     */
    private HashMap<String, List<SBABean>> mMaps;

    public SBAAdapter(Context context, List<SBABean> titleList, HashMap<String, List<SBABean>> maps) {
        this.mContext = context;
        this.mTitleList = titleList;
        this.mMaps = maps;
    }

    @Override
    public int getGroupCount() {
        return mTitleList == null ? 0 : mTitleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards a null list or map and a position past the end by reporting no children instead
        // of indexing.
        if (mMaps == null || mTitleList == null || groupPosition >= mTitleList.size())
            return 0;
        // A title with no map entry counts as zero children, e.g. a group whose title is missing
        // from the map expands to nothing.
        return mMaps.get(mTitleList.get(groupPosition).getTitle()) == null ?
                0 : mMaps.get(mTitleList.get(groupPosition).getTitle()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTitleList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Expects the group's title to have a list in the map; the list asks only for positions
        // below getChildrenCount.
        return mMaps.get(mTitleList.get(groupPosition).getTitle()).get(childPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_expandlist_group, null);
            holder = new GroupHolder();
            holder.mTopView = convertView.findViewById(R.id.expandlist_group_top);
            holder.mGroupText = convertView.findViewById(R.id.expandlist_group_text);
            holder.mArrowImage = convertView.findViewById(R.id.expandlist_group_image_arrow);
            // Storing the holder in the tag lets a recycled view skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Both branches set visibility because a recycled view keeps whatever state its previous
        // group left it in.
        if (groupPosition == 0) {
            holder.mTopView.setVisibility(View.GONE);
        } else {
            holder.mTopView.setVisibility(View.VISIBLE);
        }
        // The arrow appears only when the group has at least one child; it is turned 180 degrees
        // while expanded and back to 0 when collapsed.
        List<SBABean> lists = mMaps.get(mTitleList.get(groupPosition).getTitle());
        if (lists != null && lists.size() != 0) {
            holder.mArrowImage.setVisibility(View.VISIBLE);
            if (isExpanded) {  // when expand
                holder.mArrowImage.setRotation(180);
            } else {
                holder.mArrowImage.setRotation(0);
            }
        } else {
            holder.mArrowImage.setVisibility(View.GONE);
        }
        holder.mGroupText.setText(mTitleList.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Requires a map entry for the group's title; the list asks only for child positions
        // within getChildrenCount.
        String title = mMaps.get(mTitleList.get(groupPosition).getTitle()).get(childPosition).getTitle();
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_expandlist_child, null);
            holder = new ChildHolder();
            holder.mChildText = convertView.findViewById(R.id.expandlist_child_text);
            holder.mLineView = convertView.findViewById(R.id.expandlist_child_view_line);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.mChildText.setText(title);

        // The divider is hidden under the last child and restored otherwise, since recycled child
        // views may come from a last row.
        if (isLastChild) {
            holder.mLineView.setVisibility(View.GONE);
        } else {
            holder.mLineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public class GroupHolder {
        public TextView mGroupText;
        public ImageView mArrowImage;
        public View mTopView;
    }

    public class ChildHolder {
        public TextView mChildText;
        public View mLineView;
    }
}
