/*
 * Fetches a news feed in XML over HTTP, converts it to JSON, keeps the articles whose release date
 * passes TimeUtil.inYearDate, and lists them in a RecyclerView. Tapping an article opens
 * NewsItemActivity with that article's news_link. The request runs on an OkHttp background thread,
 * and every change to the shared data list and the adapter is posted back to the UI thread. A
 * loading indicator is shown in onCreate and dismissed on either success or failure.
 */
package st.st.com.production;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import st.st.com.production.adapter.NewsAdapter;
import st.st.com.production.app.STApplication;
import st.st.com.production.urlactivity.NewsItemActivity;
import st.st.com.production.utils.DpUtil;
import st.st.com.production.utils.TimeUtil;
import st.st.com.production.view.RecyclerViewItemDecoration;

public class NewViewActivity extends BaseToolBarActivity {

    private RecyclerView mRecyclerView;
    private NewsAdapter myAdapter;
    /**
     * Backing list handed by reference to NewsAdapter. It starts empty and is filled only on the
     * UI thread, so the adapter must be notified after each change.
     */
    private List<JSONObject> data = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_the_news);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, R.id.toolbar_title, "In The News");
        showWait(getString(R.string.loading));

        mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(0, getResources().getColor(R.color.bg), DpUtil.dip2px(this, 4), 0, 0));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        // The request starts before the adapter exists. This works because the success path
        // reaches myAdapter only through runOnUiThread, and that runnable cannot run until
        // onCreate has returned on the main thread.
        getnewlist();

        myAdapter = new NewsAdapter(this, data);
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(NewViewActivity.this, NewsItemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "News Details");
                try {
                    // If the article has no news_link, the exception is only printed and
                    // NewsItemActivity is still started, just without a url extra.
                    bundle.putString("url",data.get(position).getString("news_link"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtras(bundle);
                NewViewActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the front, the tracker gets the screen name and a
        // screen-view hit, so coming back from an article counts as a new view.
        STApplication.getInstances().getDefaultTracker().setScreenName("in_the_news");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void getnewlist() {
        final OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url("http://www.news-portal.example/rest/latest_news").build();
        final Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once; exactly one of onFailure or onResponse is called later on a
        // background thread.
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissWait();
                        showToast(getString(R.string.loading_url_fail));
                    }
                });
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // The whole body is read as one string. The feed is expected to have a
                // newsReleases root holding newsArticle elements.
                String xmlString = response.body().string();
                JSONObject feed = null;
                try {
                    feed = XML.toJSONObject(xmlString);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(response.request(), new IOException(e));
                    return;
                }
                try {
                    final List<JSONObject> news = new ArrayList<>();
                    // A feed without newsReleases, or an article without news_release_date, throws
                    // JSONException and ends in onFailure, so no partial list is shown.
                    JSONObject releases = feed.getJSONObject("newsReleases");
                    // a single article comes as an object, not as an array
                    JSONArray jsonArray = releases.optJSONArray("newsArticle");
                    if (jsonArray == null) {
                        jsonArray = new JSONArray().put(releases.getJSONObject("newsArticle"));
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String thisTime = ((JSONObject)jsonArray.get(i)).getString("news_release_date");
                        // keep only the date part of the timestamp
                        int TIndex = thisTime.indexOf("T");
                        if (TIndex > 0) {
                            thisTime = thisTime.substring(0, TIndex);
                        }
                        if (TimeUtil.inYearDate(thisTime)) {
                            news.add((JSONObject)jsonArray.get(i));
                        }
                    }
                    System.out.println("obj==" + String.valueOf(news));
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Results are appended rather than replacing what is already there, so
                            // each successful call adds to the list.
                            data.addAll(news);
                            dismissWait();
                            myAdapter.notifyDataSetChanged();
                        }
                    });

                    synchronized (Thread.currentThread()) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(response.request(), new IOException(e));
                }
            }
        });
    }
}
