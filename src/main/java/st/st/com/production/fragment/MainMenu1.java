/*
 * Shows a three-column grid of nine menu tiles and, in the background, counts the articles in a
 * news feed so the adapter can show that number. onCreateView builds the grid and then queues an
 * HTTP request without waiting for it. When the reply arrives, newsArticles turns its XML into a
 * JSONArray, and the length of that array is passed to the adapter on the UI thread. A network
 * failure or a parse error leaves the count as the adapter already has it.
 */
package st.st.com.production.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import st.st.com.production.R;
import st.st.com.production.adapter.MenuAdapter;
import st.st.com.production.controler.ItemControl;

public class MainMenu1 extends Fragment {

    /**
     * Listed in the same order as name, nine entries each; both arrays go to the adapter together.
     */
    private int[] imageRes = new int[]{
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

    private String[] name = new String[]{
            ItemControl.ITEM_LEADER,
            ItemControl.ITEM_ANNOUNCEMENTS,
            ItemControl.ITEM_NEWS,
            ItemControl.ITEM_EVENT,
            ItemControl.ITEM_ESERVICE,
            ItemControl.ITEM_FEEDBACK,
            ItemControl.ITEM_LEARNING,
            ItemControl.ITEM_POLICY_HUB,
            ItemControl.ITEM_BRAND_HARMONISATION
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_man_menu, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.main_menu_recycler);
        // Three columns, so the nine tiles fill three full rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Final so the callback below can reach it; the last argument is 0 here and 1 in
        // MainMenu2.
        final MenuAdapter menuAdapter = new MenuAdapter(getContext(), imageRes, name, 0);
        recyclerView.setAdapter(menuAdapter);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url("http://www.corp.example/rest/latest_news").build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue runs the request on OkHttp's worker thread, so onCreateView returns before any
        // reply arrives.
        call.enqueue(new Callback() {
            // Left empty: a network error skips the update, and the adapter keeps its current
            // count.
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Runs on the worker thread; the body can be read only once, so it is kept in xml.
                final String xml = response.body().string();
                try {
                    // The response is XML with a newsReleases root holding newsArticle elements.
                    final JSONArray jsonArray = newsArticles(xml);
                    // getActivity() is null once the fragment has been detached, for example after
                    // the user has left the screen before the reply came; the update is then
                    // dropped.
                    if (getActivity() != null) {
                        // The adapter feeds a RecyclerView, so it is changed only on the UI
                        // thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                menuAdapter.updateNewsNumber(jsonArray.length());
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Malformed XML ends here; the count is left unchanged.
                    e.printStackTrace();
                }
            }
        });
        return v;
    }

    /**
     * The feed's newsArticle elements as a list. The conversion gives an object rather than an
     * array for exactly one newsArticle, and an empty string for none, so both are made a list.
     */
    public static JSONArray newsArticles(String xml) throws JSONException {
        // optJSONObject gives null when the root is missing or is not an object, and the next line
        // turns that into an empty list.
        JSONObject newsReleases = XML.toJSONObject(xml).optJSONObject("newsReleases");
        Object articles = newsReleases == null ? null : newsReleases.opt("newsArticle");
        // Trace: two articles give an array of length 2; one article gives an object, which the
        // next step wraps into a new array of length 1; none give an empty string, which is
        // neither type, so the result is an empty array.
        JSONArray jsonArray = articles instanceof JSONArray ? (JSONArray) articles : new JSONArray();
        if (articles instanceof JSONObject) {
            jsonArray.put(articles);
        }
        return jsonArray;
    }
}
