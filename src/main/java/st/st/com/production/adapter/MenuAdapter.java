/*
 * Binds each home tile from two parallel arrays, icon resources and names, read at the same
 * position. A tap becomes an Intent chosen by comparing the tile's name with ItemControl's names.
 * Web tiles get title and url extras through webIntent, while the other screens start with no
 * extras. updateNewsNumber stores a new count and rebinds every tile.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import st.st.com.production.EServiceActivity;
import st.st.com.production.EventsViewActivity;
import st.st.com.production.FeedbackActivity;
import st.st.com.production.NewViewActivity;
import st.st.com.production.R;
import st.st.com.production.UserfulViewActivity;
import st.st.com.production.controler.ItemControl;
import st.st.com.production.urlactivity.AboutUsActivity;
import st.st.com.production.urlactivity.AnnoumentActivity;
import st.st.com.production.urlactivity.BrandHarmonisationActivity;
import st.st.com.production.urlactivity.CEOActivity;
import st.st.com.production.urlactivity.LearnHubWebActivity;
import st.st.com.production.urlactivity.PolicyHubActivity;
import st.st.com.production.urlactivity.VideoActivity;
import st.st.com.production.util;

/**
 * Home tiles: icon and label; a tap opens the tile's screen with the extras NotificationUtil.clickNotify gives it.
 * Page 0 (MainMenu1 and the tablet grid) shows the news count on the "In the News" tile.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Must be at least as long as mNames, since getItemCount counts names and each position reads
     * both arrays.
     */
    private int[] mImageRes;
    private String[] mNames;
    /**
     * Only page 0 can show the news badge.
     */
    private int mPage;
    /**
     * Starts at 0, which hides the badge until updateNewsNumber gives a positive count.
     */
    private int mNewsNumber;

    public MenuAdapter(Context context, int[] imageRes, String[] names, int page) {
        mContext = context;
        mImageRes = imageRes;
        mNames = names;
        mPage = page;
    }

    public void updateNewsNumber(int number) {
        mNewsNumber = number;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String name = mNames[position];
        holder.image.setImageResource(mImageRes[position]);
        holder.text.setText(name);
        // Example: on page 0, the tile named ITEM_NEWS with a count of 3 shows 3; a count of 0, or
        // any other tile, hides the badge.
        boolean showNumber = mPage == 0 && ItemControl.ITEM_NEWS.equals(name) && mNewsNumber > 0;
        // The text is set on every bind, so a recycled holder shows the current count when the
        // badge is visible.
        holder.number.setText(String.valueOf(mNewsNumber));
        holder.number.setVisibility(showNumber ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so a recycled holder opens its new tile and not
        // the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNames.length;
    }

    private void openItem(String name) {
        Intent i;
        // Names are matched with equals against ItemControl's constants, so a label that differs
        // in any character opens nothing.
        if (ItemControl.ITEM_LEADER.equals(name)) {
            i = webIntent(CEOActivity.class, ItemControl.ITEM_TITLA_LEADER, util.PROPERTY_NAME_CEO);
        } else if (ItemControl.ITEM_ANNOUNCEMENTS.equals(name)) {
            i = webIntent(AnnoumentActivity.class, ItemControl.ITEM_TITLA_ANNOUNCEMENTS, util.PROPERTY_NAME_ANNOUNCEMENT);
        } else if (ItemControl.ITEM_NEWS.equals(name)) {
            i = new Intent(mContext, NewViewActivity.class);
        } else if (ItemControl.ITEM_EVENT.equals(name)) {
            i = new Intent(mContext, EventsViewActivity.class);
        } else if (ItemControl.ITEM_ESERVICE.equals(name)) {
            i = webIntent(EServiceActivity.class, ItemControl.ITEM_TITLA_ESERVICE, util.PROPERTY_NAME_ESERVICE);
        } else if (ItemControl.ITEM_FEEDBACK.equals(name)) {
            i = new Intent(mContext, FeedbackActivity.class);
        } else if (ItemControl.ITEM_LEARNING.equals(name)) {
            i = webIntent(LearnHubWebActivity.class, ItemControl.ITEM_TITLA_LEARNING, util.PROPERTY_NAME_LEARNING_HUB);
        } else if (ItemControl.ITEM_POLICY_HUB.equals(name)) {
            i = webIntent(PolicyHubActivity.class, ItemControl.ITEM_TITLA_PLOICY, util.PROPERTY_NAME_POLICY_HUB);
        } else if (ItemControl.ITEM_BRAND_HARMONISATION.equals(name)) {
            i = webIntent(BrandHarmonisationActivity.class, ItemControl.ITEM_TITLA_BRAND_HARMONISATION,
                    util.PROPERTY_NAME_BRAND_HAR);
        } else if (ItemControl.ITEM_LINKS.equals(name)) {
            i = new Intent(mContext, UserfulViewActivity.class);
        } else if (ItemControl.ITEM_VIDEOS.equals(name)) {
            i = webIntent(VideoActivity.class, ItemControl.ITEM_TITLA_VIDEOS, util.PROPERTY_NAME_VIDEO);
        } else if (ItemControl.ITEM_ABOUT.equals(name)) {
            i = webIntent(AboutUsActivity.class, ItemControl.ITEM_TITLA_ABOUT, util.PROPERTY_NAME_ABOUT_US);
        } else {
            // A name that matches none of them starts nothing.
            return;
        }
        mContext.startActivity(i);
    }

    /**
     * Puts title and url under the keys MyWebViewActivity reads; the url passed here is one of
     * util's PROPERTY_NAME values.
     */
    private Intent webIntent(Class<?> screen, String title, String url) {
        Intent i = new Intent(mContext, screen);
        i.putExtra("title", title);
        i.putExtra("url", url);
        return i;
    }

    /**
     * Keeps the three views of menu_item so that binding needs no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;
        TextView number;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.menu_item_image);
            text = v.findViewById(R.id.menu_item_text);
            number = v.findViewById(R.id.menu_item_number);
        }
    }
}
