/*
 * Feeds an expandable list like a tablet grid: groups are SBABean titles and each child row shows
 * two items from the list mapped to that title. Child row i shows items 2i and 2i+1, and an odd
 * count leaves the last row's right side empty. Tapping either item opens SBAItemActivity with
 * that item's title and url. The title list and the map must agree, since a title with no map
 * entry has no children.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.content.Intent;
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
import st.st.com.production.urlactivity.SBAItemActivity;

public class SBATabletAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<SBABean> mTitleList;
    /**
     * Keyed by SBABean title; the value is the flat item list that the child rows split into
     * pairs.
     */
    private HashMap<String, List<SBABean>> mMaps;

    public SBATabletAdapter(Context context, List<SBABean> titleList, HashMap<String, List<SBABean>> maps) {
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
        // Gives rows = (size + 1) / 2. For example, 5 items give 3 rows, 4 items give 2 and an
        // empty list gives none.
        if (mMaps == null || mTitleList == null || groupPosition >= mTitleList.size())
            return 0;
        // 每行显示两个数据，所以children个数为数据个数的一半（向上取整）
        return mMaps.get(mTitleList.get(groupPosition).getTitle()) == null ?
                0 : (mMaps.get(mTitleList.get(groupPosition).getTitle()).size() + 1) / 2;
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
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Both branches set visibility because a recycled view keeps the previous group's state.
        if (groupPosition == 0) {
            holder.mTopView.setVisibility(View.GONE);
        } else {
            holder.mTopView.setVisibility(View.VISIBLE);
        }
        // The arrow appears only when the group has items; it is turned 180 degrees while expanded
        // and back to 0 when collapsed.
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
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_expandlist_child, null);
            holder = new ChildHolder();
            holder.mChildTextLeft = convertView.findViewById(R.id.expandlist_child_text1);
            holder.mChildTextRight = convertView.findViewById(R.id.expandlist_child_text2);
            holder.mLineView = convertView.findViewById(R.id.expandlist_child_view_line);
            // The holder is stored in the tag so a recycled view skips the lookups in the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // 取出来分类下面的数据
        final List<SBABean> lists = mMaps.get(mTitleList.get(groupPosition).getTitle());
        // The left item always exists, because the rounded-up row count keeps 2 * childPosition
        // below the list size; e.g. row 2 shows items 4 and 5.
        final String leftStr = lists.get(childPosition * 2).getTitle();
        holder.mChildTextLeft.setText(leftStr);
        // The listener is replaced on every bind so a recycled row never opens the item it showed
        // before; it captures the final list and childPosition.
        holder.mChildTextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击，跳转到URl所对应的界面
                openNewUrl(lists.get(childPosition * 2).getUrl(), lists.get(childPosition * 2).getTitle());
            }
        });

        // For example, with 5 items row 2 takes item 4 on the left, and index 5 is not below 5, so
        // the else branch runs.
        if (lists.size() > childPosition * 2 + 1) {  // 防止数据个数为单数时越界
            String rightStr = lists.get(childPosition * 2 + 1).getTitle();
            holder.mChildTextRight.setText(rightStr);
            holder.mChildTextRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNewUrl(lists.get(childPosition * 2 + 1).getUrl(), lists.get(childPosition * 2 + 1).getTitle());
                }
            });
        } else {
            // Clearing both the text and the listener stops a recycled row from keeping the
            // previous right item visible and clickable.
            holder.mChildTextRight.setText("");
            holder.mChildTextRight.setOnClickListener(null);
        }


        return convertView;
    }

    /**
     * Both halves of a row open their item through this method, so the target screen and the extra
     * keys "title" and "url" are set in one place.
     */
    private void openNewUrl(String url, String title) {
        Intent intent=new Intent(mContext, SBAItemActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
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
        public TextView mChildTextLeft;
        public TextView mChildTextRight;
        public View mLineView;
    }
}
