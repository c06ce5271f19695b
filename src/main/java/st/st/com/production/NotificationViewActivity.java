/*
 * Shows notifications stored in the local DAO session, newest first, and saves their count to
 * shared preferences each time the list is rebuilt. Tapping an item's details fills a pop-up with
 * the title and HTML body in a WebView and slides it up over a blurred capture of the screen. The
 * close button or Back slides it down again. Pull-to-refresh reloads from the database, and the
 * clear-all menu asks for confirmation before deleting every stored notification.
 */
package st.st.com.production;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.liferay.mobile.screens.context.LiferayServerContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import st.st.com.production.adapter.NotificationAdapter;
import st.st.com.production.app.STApplication;
import st.st.com.production.bean.AnnouncementBean;
import st.st.com.production.bean.NotifyBean;
import st.st.com.production.blurutil.UtilAnim;
import st.st.com.production.blurutil.UtilBitmap;
import st.st.com.production.blurutil.UtilScreenCapture;
import st.st.com.production.utils.ScreenUtil;
import st.st.com.production.widget.BackRemindDialog;

public class NotificationViewActivity extends BaseToolBarActivity {
    @BindView(R.id.new_message_view_image_bg)
    ImageView mBlurImage;
    @BindView(R.id.new_message_view_layout_window)
    View mWindowLayout;
    @BindView(R.id.new_message_view_text_title)
    TextView mMoreTitleText;
    @BindView(R.id.new_message_view_text_content)
    WebView mContentText;
    @BindView(R.id.new_message_view_layout_line)
    View mLineView;

    private RecyclerView mRecyclerView;
    private NotificationAdapter myAdapter;
    @BindView(R.id.srl)
    SwipeRefreshLayout mRefreshLayout;

    private BackRemindDialog sureDialog;


    /**
     * Only a starting value. onCreate overwrites it with the pop-up's real height, and a fifth of
     * that height is the distance the show and hide animations move.
     */
    private int mWindowHeight=100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_message_view);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, R.id.toolbar_title,"Notifications");

        // The cookie lookup only logs whether the WebView cookie store holds a cookie for the
        // server; nothing else depends on it.
        LiferayServerContext.getAuthHeaders();
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(LiferayServerContext.getServer());
        if (cookie != null) {
            Log.i("Noti", "cookie present");
        }else {
            Log.i("Noti", "cookie empty ");
        }

        mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setBackgroundColor(Color.parseColor("#9ad6d6d6"));

        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);
        // The cast needs the pop-up's parent to be a RelativeLayout; otherwise a
        // ClassCastException is thrown here.
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)mWindowLayout.getLayoutParams();
        // On a 1080x1920 screen the pop-up becomes 864 by 1152 pixels, so mWindowHeight is 1152
        // and the animations move it 230 pixels.
        params.width=width * 4 / 5;
        params.height=height * 3 / 5;
        mWindowHeight=params.height;
        mWindowLayout.setLayoutParams(params);

        mRefreshLayout.setOnRefreshListener(refreshListener);

        showNotifyData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        STApplication.getInstances().getDefaultTracker().setScreenName("notifications");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }


    private SwipeRefreshLayout.OnRefreshListener refreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The reload is a synchronous database read, so the spinner can be turned off straight
            // after it.
            showNotifyData();
            mRefreshLayout.setRefreshing(false);
        }
    };


    private void showNotifyData(){
        // A new adapter is built on every call instead of updating the old one, so the list always
        // shows the table as it is now.
        List<NotifyBean> datas=search();
        myAdapter = new NotificationAdapter(this,datas,listener);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);

        // The separator line is shown only when there is at least one notification.
        if(datas==null||datas.size()==0) {
            mLineView.setVisibility(View.INVISIBLE);
        }else {
            mLineView.setVisibility(View.VISIBLE);
        }
        //更新数据
        SharedPreferences sPreferences = getSharedPreferences("st_sha", MODE_PRIVATE);
        SharedPreferences.Editor editor=sPreferences.edit();
        editor.putInt("notification_num",datas==null?0:datas.size());
        // commit writes synchronously, so the stored count is up to date before this method
        // returns.
        editor.commit();
    }




    private NotificationAdapter.NotificationListener listener =new NotificationAdapter.NotificationListener() {
        @Override
        public void showMoreDetail(AnnouncementBean bean) {
            mMoreTitleText.setText(bean.getTitle());
            // replace fixed pixel widths with full width
            String compileStr="";
            // Splitting on "width" and rejoining with it replaces any fixed pixel width that
            // follows a colon. For example, 'style="width: 600px;height:20px"' splits into
            // 'style="' and ': 600px;height:20px"'. The second piece becomes ':100%;height:20px"',
            // which gives 'style="width:100%;height:20px"'. An attribute such as width="600" has
            // no leading colon and is kept as is.
            String[] items=bean.getContent().split("width");
            for (int i=0;i<items.length;i++) {
                String itemStr;
                if(items[i].contains("px")&&items[i].startsWith(":")){
                    itemStr=items[i].replaceFirst("^:\\s*[\\d.]+px", ":100%");
                }else {
                    itemStr=items[i];
                }
                compileStr+=itemStr;
                if(i!=items.length-1){
                    compileStr+="width";
                }
            }
            String contentStr=compileStr;
            Log.i("Noti", "showMoreDetail: "+contentStr);
            // The server address is the base URL, so relative links and images in the body resolve
            // against it.
            mContentText.loadDataWithBaseURL(LiferayServerContext.getServer(), contentStr, "text/html", "UTF-8", null);

            // The screen is captured before the pop-up is shown, then blurred with radius 5 and a
            // dark tint. If the capture gives nothing, the backdrop is just the tint colour.
            Bitmap bitmap= UtilScreenCapture.getDrawing(NotificationViewActivity.this);
            if(bitmap!=null) {
                mBlurImage.setImageBitmap(bitmap);
                UtilBitmap.blurImageView(NotificationViewActivity.this,mBlurImage, 5f, 0x77000000);
            }else {
                mBlurImage.setBackgroundColor(0x77000000);
            }

            UtilAnim.showToUp(mWindowLayout,mBlurImage,mWindowHeight/5);
        }
    };

    @OnClick(R.id.new_message_view_layout_close)
    public void closeBlurAction() {
        UtilAnim.hideToDown(mWindowLayout,mBlurImage,mWindowHeight/5);
    }

    @Override
    public void onBackPressed() {
        // While the blurred backdrop is visible, Back closes the pop-up instead of leaving the
        // screen.
        if(mBlurImage.getVisibility()==View.VISIBLE){
            closeBlurAction();
        }else {
            super.onBackPressed();
        }
    }



    private void showSureDialog(){
        // The dialog is built once and reused on later taps.
        if(sureDialog==null){
            sureDialog=new BackRemindDialog(this, new BackRemindDialog.BackRemindListener() {
                @Override
                public void firstAction() {
                    // Rows are deleted from the table and the list and line are hidden. The
                    // adapter keeps its old items until showNotifyData runs again.
                    deleteAll();
                    mRecyclerView.setVisibility(View.GONE);
                    mLineView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void secondAction() {

                }
            });
            sureDialog.updateMessage("Are you sure to clear all the notifications？");
        }
        sureDialog.show();
    }

    @OnClick(R.id.new_message_text_menu)
    public void clearAllAction() {
        showSureDialog();
    }



    private void insert() {
        NotifyBean testBean = new NotifyBean();
        testBean.setTime(new Date().getTime());
        testBean.setTitle("测试标题");
        testBean.setBody("测试内容");
        STApplication.getInstances().getDaoSession().getNotifyBeanDao().insert(testBean);
    }

    private void deleteAll(){
        STApplication.getInstances().getDaoSession().getNotifyBeanDao().deleteAll();
    }

    // newest notifications first
    private List<NotifyBean> search(){
        List<NotifyBean> datas=STApplication.getInstances().getDaoSession().getNotifyBeanDao().loadAll();
        List<NotifyBean> curDatas=new ArrayList<>();
        if(datas==null){
            datas=new ArrayList<>();
        }
        for (NotifyBean notifyBean:datas){
            // Inserting each row at index 0 reverses the loaded order, so [A, B, C] becomes [C, B,
            // A].
            curDatas.add(0,notifyBean);
        }
        return  curDatas;
    }

}
