/*
 * Lets the user pick one category from a list handed in through the "list_category" intent extra.
 * The list sits in a bottom panel behind a mask view. pickerCategroy shows both and slides the
 * panel up, and onBackPressed hides them again before it will close the screen. A row tap or the
 * none action records the choice in mCurBean and writes its name, or a blank, to mCategroyText. It
 * then calls onBackPressed to dismiss the panel. Each resume reports a screen view named
 * "add_category" to the application's analytics tracker.
 */
package st.st.com.production;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;

import java.util.List;

import st.st.com.production.adapter.NewMessageAdapter;
import st.st.com.production.app.STApplication;
import st.st.com.production.bean.CatrgoriesBean;
import st.st.com.production.utils.DpUtil;
import st.st.com.production.utils.ScreenUtil;

public class NewCategoryActivity extends BaseToolBarActivity implements NewMessageAdapter.NewMessageListener {
    @BindView(R.id.new_category_layout_mask)
    View mMaskView;
    @BindView(R.id.news_category_layout_categories)
    View mBottomView;
    @BindView(R.id.news_category_recycler_categories)
    RecyclerView mRecyclerView;
    @BindView(R.id.new_category_text_categroization)
    TextView mCategroyText;

    /**
     * Holds the last row tapped in the list; the none action resets it to null.
     */
    private CatrgoriesBean mCurBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, R.id.toolbar_title, "Add Category");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A missing or empty extra leaves the list with no adapter at all.
        List<CatrgoriesBean> datas = getIntent().getParcelableArrayListExtra("list_category");
        if (datas != null && datas.size() != 0) {
            addDataToRecycler(datas);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        STApplication.getInstances().getDefaultTracker().setScreenName("add_category");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onBackPressed() {
        // A visible mask means the picker is open. The panel goes INVISIBLE rather than GONE, so
        // it keeps its laid-out height for the next slide-in.
        if (mMaskView.getVisibility() == View.VISIBLE) {
            mMaskView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.new_category_layout_categroization)
    public void pickerCategroy() {
        mMaskView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.VISIBLE);
        // Starts the panel shifted down by its own height and moves it to its resting place in 500
        // ms. With a 600 px panel, translationY runs from 600 to 0.
        ObjectAnimator downAni = ObjectAnimator.ofFloat(mBottomView, "translationY", mBottomView.getHeight(),
                0);
        downAni.setDuration(500);
        downAni.start();
    }

    @OnClick(R.id.news_category_categories_none)
    public void addNewCategoriesAction() {
        mCurBean = null;
        mCategroyText.setText("");
        // Closes the panel through the back logic. If the panel were already hidden, this call
        // would finish the activity instead.
        onBackPressed();
    }

    private void addDataToRecycler(List<CatrgoriesBean> datas) {
        NewMessageAdapter adapter = new NewMessageAdapter(datas, this);
        mRecyclerView.setAdapter(adapter);

        // Estimates the list height as 50 dp per row and caps it at 60% of the screen. Example: 30
        // rows at density 2 give 3000 px; on a 1920 px screen the cap is 1152 px, so the height is
        // set to 1152. The cast requires the list's parent to be a LinearLayout.
        int totalHeight = datas.size() * DpUtil.dip2px(this, 50);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        if (totalHeight > screenHeight * 0.6f) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) mRecyclerView
                            .getLayoutParams();
            params.height = (int)(screenHeight * 0.6f);
            mRecyclerView.setLayoutParams(params);
        }

    }

    /**
     * Receives the row chosen through the listener handed to NewMessageAdapter. bean must not be
     * null because its name is read.
     */
    @Override
    public void itemClick(CatrgoriesBean bean) {
        mCurBean = bean;
        mCategroyText.setText(bean.getName());
        onBackPressed();
    }
}
