/*
 * Shows, on a tablet, the direct child categories of a given category as a table. Each child gets
 * one row with its name, description, subcategory count, thread count and message count. loadData
 * stores the parent and the listener, then starts a GroupIDPicker with this view as its listener.
 * In pickerSuccess, all categories of the group are fetched through the Liferay message-board
 * category service, and the parent's children are picked out and counted. The listener gets that
 * list before the rows are built. pickerFail, an empty response, a service failure and a throw
 * when starting the request all end in loadCategoriesFail.
 */
package st.st.com.production.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v7.mbcategory.MBCategoryService;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import st.st.com.production.FeedbackActivity;
import st.st.com.production.IDPicker.GroupIDPicker;
import st.st.com.production.R;
import st.st.com.production.bean.CatrgoriesBean;
import st.st.com.production.utils.DpUtil;

public class FeedbackCategoriesTabletView extends RelativeLayout implements GroupIDPicker.GroupIDPickerListener{

    private static final String TAG = FeedbackCategoriesTabletView.class.getName();
    /**
     * Filled by ButterKnife in the two-argument constructor from the inflated
     * fragment_feedback_tablet layout; rows are added to it after each successful load.
     */
    @BindView(R.id.feedback_tablet_tablelayout)
    TableLayout mTableLayout;

    /**
     * Set by loadData and read only inside the picker and service callbacks, so loadData must run
     * before either of them can report.
     */
    private FeedbackCategoriesTabletListener mListener;
    /**
     * The category whose direct children become rows; its id is compared with each fetched
     * category's parent id.
     */
    private CatrgoriesBean mCatrgoriesBean;

    private Context mContext;
    /**
     * mContext is assigned by both constructors, so a view inflated from a layout has it too. The
     * row click listener starts activities through mContext.
     */
    public FeedbackCategoriesTabletView(Context context) {
        this(context,null);
        this.mContext=context;
    }

    public FeedbackCategoriesTabletView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        this.mContext=context;
        // Inflating with this view as root puts the layout's views inside this RelativeLayout, so
        // the bind on the next line can find the table there.
        View mainView = LayoutInflater.from(context).inflate(R.layout.fragment_feedback_tablet, this);
        ButterKnife.bind(this,mainView);
    }

    /**
     * Passes this view to the picker as its GroupIDPickerListener, whose pickerSuccess and
     * pickerFail are implemented below.
     */
    public void loadData(CatrgoriesBean catrgoriesBean,FeedbackCategoriesTabletListener listener){
        this.mListener=listener;
        this.mCatrgoriesBean=catrgoriesBean;
        GroupIDPicker groupIDPicker=new GroupIDPicker(this);
        groupIDPicker.loadGroupId();
    }

    @Override
    public void pickerSuccess(final long groupId) {
        // A new session made from the current one; the callback set on it receives the
        // getCategories response requested further down.
        final Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "get categories failure, groupId = "+groupId);
                e.printStackTrace();
                mListener.loadCategoriesFail(e.getMessage());
            }

            @Override
            public void onSuccess(JSONArray result) {
                // A null or empty array is reported as a failure with an empty message, even
                // though the request itself succeeded.
                if (result == null || result.length() == 0) {
                    Log.w(TAG, "get categories success, but no result, result = "+result);
                    mListener.loadCategoriesFail("");
                } else {
                    // direct children of the parent go to lists; the rest are grouped by their parent id
                    HashMap<String, List<String>> maps = new HashMap<String, List<String>>();
                    List<CatrgoriesBean> lists=new ArrayList<CatrgoriesBean>();
                    long parentId = mCatrgoriesBean.getCategoryId();
                    try {
                        for (int i = 0; i < result.length(); i++) {
                            // An element that is not a JSON object throws here, and the throw is
                            // caught after the loop.
                            JSONObject jsonObject = (JSONObject) result.get(i);
                            CatrgoriesBean catrgoriesBean = new CatrgoriesBean(jsonObject);
                            if(catrgoriesBean.getParentCategoryId()==parentId){
                                lists.add(catrgoriesBean);
                            }else {
                                long catrgoriesParentID = catrgoriesBean.getParentCategoryId();
                                long catrgoriesID = catrgoriesBean.getCategoryId();
                                String curParentID=""+catrgoriesParentID;
                                String curCategoryId=""+catrgoriesID;
                                // Categories that are not direct children are indexed by their
                                // parent id as a string; the loop below builds the same key from
                                // each row's own id, so a list's size is that row's number of
                                // subcategories.
                                List<String> categoryDatas=maps.get(curParentID);
                                if(categoryDatas==null){
                                    categoryDatas=new ArrayList<String>();
                                }
                                categoryDatas.add(curCategoryId);
                                maps.put(curParentID, categoryDatas);
                            }
                        }
                    } catch (Exception e) {
                        // A bad element ends the loop early, but the beans read before it are
                        // still counted and reported as a success.
                        Log.e(TAG, "Exception = "+e);
                        e.printStackTrace();
                    }
                    // For parent id 10 and fetched categories A (id 11, parent 10), B (id 12,
                    // parent 11) and C (id 13, parent 11), lists holds A and maps holds "11" with
                    // ["12","13"], so A gets count 2. A grandchild under B would be keyed "12" and
                    // would not add to A's count.
                    for(CatrgoriesBean catrgoriesBean:lists){
                        List<String> subMaps=maps.get(""+catrgoriesBean.getCategoryId());
                        catrgoriesBean.setSubCategoryCount(subMaps==null?0:subMaps.size());
                    }
                    // The listener is told before the rows exist; the new rows are appended after
                    // whatever the table already holds.
                    mListener.loadCategoriesSuccess(lists);
                    for(int i=0; i<lists.size(); i++){
                        mTableLayout.addView(getTableRow(lists.get(i)));
                    }
                }
            }
        });

        // The callback is set before this request because the answer is read only in onSuccess or
        // onFailure, never from the call's return value.
        MBCategoryService mbCategoryService = new MBCategoryService(session);
        try {
            mbCategoryService.getCategories(groupId);
        }catch (Exception e){
            Log.e(TAG, "Exception = "+e);
            e.printStackTrace();
            // A throw while starting the request reaches the listener here, with the exception's
            // message.
            mListener.loadCategoriesFail(e.getMessage());
        }
    }

    @Override
    public void pickerFail() {
        // Without a group id no request is made; the listener gets an empty message, the same as
        // for an empty result.
        mListener.loadCategoriesFail("");
    }

    /**
     * loadCategoriesFail receives an exception's message, or an empty string when the picker fails
     * or no categories come back.
     */
    public interface FeedbackCategoriesTabletListener{
        void loadCategoriesSuccess(List<CatrgoriesBean> catrgoriesBeen);
        void loadCategoriesFail(String message);
    }

    /**
     * Builds one row of four cells: a name-and-description column with weight 3, followed by the
     * subcategory, thread and message counts, which have no weight set.
     */
    private TableRow getTableRow(final CatrgoriesBean catrgoriesBean){
        TableRow tableRow=new TableRow(getContext());
        // The divider is drawn only between cells, because SHOW_DIVIDER_MIDDLE is set two lines
        // below.
        tableRow.setDividerDrawable(getResources().getDrawable(R.drawable.table_h_divider));
        tableRow.setOrientation(LinearLayout.HORIZONTAL);
        tableRow.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);

        LinearLayout linearLayout=new LinearLayout(getContext());
        // 8 dp of padding on every side, converted to pixels for the screen by DpUtil.
        linearLayout.setPadding(DpUtil.dip2px(getContext(),8),DpUtil.dip2px(getContext(),8),DpUtil.dip2px(getContext(),8),DpUtil.dip2px(getContext(),8));
        TableRow.LayoutParams params=new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight=3;
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView nameText=new TextView(getContext());
        nameText.setTextColor(getResources().getColorStateList(R.color.textDrak));
        // setTextSize with a single argument reads the value in scaled pixels, so size 20 follows
        // the user's font-size setting.
        nameText.setTextSize(20);
        nameText.setText(catrgoriesBean.getName());
        linearLayout.addView(nameText);
        TextView descriptionText=new TextView(getContext());
        descriptionText.setTextColor(getResources().getColorStateList(R.color.textLight));
        descriptionText.setTextSize(20);
        descriptionText.setText(catrgoriesBean.getDescription());
        linearLayout.addView(descriptionText);

        tableRow.addView(linearLayout,params);
        TextView categoriesText=new TextView(getContext());
        categoriesText.setPadding(DpUtil.dip2px(getContext(),8),DpUtil.dip2px(getContext(),8),DpUtil.dip2px(getContext(),8),DpUtil.dip2px(getContext(),8));
        categoriesText.setTextColor(getResources().getColorStateList(R.color.textDrak));
        categoriesText.setTextSize(20);
        // Concatenation with an empty string turns the count into text for setText.
        categoriesText.setText(""+catrgoriesBean.getSubCategoryCount());
        TableRow.LayoutParams categoriesParams=new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tableRow.addView(categoriesText,categoriesParams);

        TextView threadsText=new TextView(getContext());
        threadsText.setPadding(DpUtil.dip2px(getContext(),8),DpUtil.dip2px(getContext(),8),DpUtil.dip2px(getContext(),8),DpUtil.dip2px(getContext(),8));
        threadsText.setTextColor(getResources().getColorStateList(R.color.textDrak));
        threadsText.setTextSize(20);
        threadsText.setText(""+catrgoriesBean.getThreadCount());
        TableRow.LayoutParams threadsParams=new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tableRow.addView(threadsText,threadsParams);

        TextView postsText=new TextView(getContext());
        postsText.setPadding(DpUtil.dip2px(getContext(),8),DpUtil.dip2px(getContext(),8),DpUtil.dip2px(getContext(),8),DpUtil.dip2px(getContext(),8));
        postsText.setTextColor(getResources().getColorStateList(R.color.textDrak));
        postsText.setTextSize(20);
        postsText.setText(""+catrgoriesBean.getMessageCount());
        TableRow.LayoutParams postsParams=new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tableRow.addView(postsText,postsParams);

        // Tapping a row opens FeedbackActivity through mContext, passing the bean this row was
        // built from under the Catrgories extra.
        tableRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeedbackActivity.class);
                intent.putExtra("Catrgories", catrgoriesBean);
                mContext.startActivity(intent);
            }
        });
        return tableRow;
    }
}
