/*
 * Shows a list of useful external links and opens the tapped one in whichever app handles a view
 * intent for its address. onCreate chooses a two-column grid on tablets or a single vertical list
 * on phones and fills data with the labels that UserfulAdapter shows. A tapped position is mapped
 * to the address at the same index in urlArr. onResume reports a screen view to the analytics
 * tracker each time this screen comes to the front.
 */
package st.st.com.production;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

import st.st.com.production.adapter.UserfulAdapter;
import st.st.com.production.app.STApplication;
import st.st.com.production.utils.DpUtil;
import st.st.com.production.view.RecyclerViewItemDecoration;

public class UserfulViewActivity extends BaseToolBarActivity {

    /**
     * Labels handed to the adapter; row position i pairs with urlArr[i], so this list and urlArr
     * must keep the same order and length.
     */
    private List<String> data = new ArrayList<String>();
    private RecyclerView mRecyclerView;
    private UserfulAdapter myAdapter;
    private String[] titleArr={
            "Corporate Website",
            "Example Group Instagram",
            "Example Division A LinkedIn",
            "Example Division B LinkedIn",
            "Example Division C LinkedIn",
            "Example Division D LinkedIn",
            "Example Group Youtube",
            "Example Group FaceBook",
            "Health Promotion Board",
            "Ministry of Health (MOH)",
            "PSI Updates",
            "Weather Forecast",
            "Traffic Condition"
    };

    /**
     * Addresses opened on tap, indexed by adapter position.
     */
    private String[] urlArr={
            "https://www.corporate.example",
            "https://www.instagram.com/example_group/",
            "https://www.linkedin.com/company-beta/1000001/",
            "https://www.linkedin.com/company-beta/1000002/",
            "https://www.linkedin.com/company-beta/1000003/",
            "https://www.linkedin.com/company-beta/1000004/",
            "https://www.linkedin.com/company-beta/1000005/",
            "https://www.youtube.com/user/ExampleGroup",
            "https://www.facebook.com/examplegroup",
            "https://www.hpb.gov.sg/",
            "https://www.moh.gov.sg/content/moh_web/home.html",
            "http://www.haze.gov.sg/",
            "http://www.nea.gov.sg/weather-climate/forecasts/24-hour-forecast",
            "https://www.onemotoring.com.sg/content/onemotoring/en/on_the_roads/traffic_cameras0.html"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useful_link);
        initToolbar(R.id.toolbar,R.id.toolbar_title,"Useful links");

        mRecyclerView= this.findViewById(R.id.list);
        // Tablets get two columns, so rows 0 and 1 sit side by side; the grid decoration mode
        // matches that layout, while phones use the vertical-list mode.
        if(isTabletDevice(this)){
            mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
            // The spacing is 4 dp converted to pixels by DpUtil, so it scales with screen density,
            // and it is drawn in the bg colour.
            mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(RecyclerViewItemDecoration.MODE_GRID,getResources().getColor(R.color.bg), DpUtil.dip2px(this,4),0,0));
        }else{
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(LinearLayoutManager.VERTICAL, getResources().getColor(R.color.bg), DpUtil.dip2px(this,4),0,0));
        }
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A fixed size lets RecyclerView skip re-measuring itself when items change, which fits
        // here because the list is filled once in onCreate.
        mRecyclerView.setHasFixedSize(true);
        // The order here must match urlArr: the 14 labels line up one-to-one with its 14
        // addresses, so position 0 opens the first address and position 13 the last.
        data.add("Corporate Website");
        data.add("Example Group Instagram");
        data.add("Example Group LinkedIn");
        data.add("Example Division A LinkedIn");
        data.add("Example Division B LinkedIn");
        data.add("Example Division C LinkedIn");
        data.add("Example Division D LinkedIn");
        data.add("Example Group Youtube");
        data.add("Example Group FaceBook");
        data.add("Health Promotion Board");
        data.add("Ministry of Health (MOH)");
        data.add("PSI Updates");
        data.add("Weather Forecast");
        data.add("Traffic Condition");

        myAdapter = new UserfulAdapter(this, data);
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new UserfulAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // If no installed app can handle the address, startActivity throws
                // ActivityNotFoundException, and nothing in this listener catches it.
                Uri url = Uri.parse(urlArr[position]);
                intent.setData(url);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is set before send so the screen-view hit carries "useful_links"; the
        // tracker keeps that name for any later hits as well.
        STApplication.getInstances().getDefaultTracker().setScreenName("useful_links");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
