/*
 * Shows news items held as JSON objects, binding the "news_title" field and a formatted
 * "news_release_date" into each row. Each row holder records its position at bind time and, on a
 * click, passes the view and that position to the listener set through setOnItemClickListener.
 * getTime turns the date part before "T" into text such as day, English month name and year, using
 * getMonthInEn for the month.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.R;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<JSONObject> mdata;

    public NewsAdapter(Context context, List<JSONObject> news) {
        mContext = context;
        mdata = news;

    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_item, viewGroup, false);
        // The ViewHolder constructor runs after this call and sets itself as the click listener on
        // the same view, replacing this one, so clicks reach the holder's onClick.
        v.setOnClickListener(this);

        return new ViewHolder(v);
    }

    /**
     * Returns null for empty input or when the part before "T" does not parse as yyyyMMdd. For
     * example, "20180305T10:00" parses "20180305" and produces "05 March 2018".
     */
    public String getTime(String time) {


        String result = null;
        if (!TextUtils.isEmpty(time)) {
            String splite[] = time.split("T");
            if (splite != null && splite.length != 0) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "yyyyMMdd");
                    Date date = simpleDateFormat.parse(splite[0]);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    String day = calendar.get(calendar.DAY_OF_MONTH) + "";
                    // Pads one-digit days with a leading zero so the day is always two characters
                    // long.
                    if (calendar.get(calendar.DAY_OF_MONTH) < 10) {
                        day = "0" + calendar.get(calendar.DAY_OF_MONTH);
                    }
                    // Calendar.MONTH is zero-based and is handed unchanged to getMonthInEn, whose
                    // switch uses the matching Calendar constants.
                    result = day + " " + getMonthInEn(calendar.get(calendar.MONTH)) + " " + calendar.get(calendar.YEAR);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        return result;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        JSONObject item = mdata.get(position);
        viewHolder.bindData(position, item);
    }


    @Override
    public int getItemCount() {
        return mdata == null ? 0 : mdata.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
        }
    }

    /**
     * This stays null until setOnItemClickListener is called, and the holder checks it before use.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTitleTextView;
        public TextView time;
        private int mPosition;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            mTitleTextView = v.findViewById(R.id.title);
            time = v.findViewById(R.id.time);


        }

        /**
         * getString throws when a key is missing, which skips the rest of the bind. If
         * "news_title" is absent, neither text view is updated and a recycled row keeps its
         * previous text.
         */
        public void bindData(int position, JSONObject jsonObject) {
            mPosition = position;

            try {

                String title = jsonObject.getString("news_title");
                mTitleTextView.setText(title);

                String times = getTime(jsonObject.getString("news_release_date"));
                time.setText(times);


                mPosition = position;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onClick(View view) {
            if (NewsAdapter.this.mOnItemClickListener != null) {
                NewsAdapter.this.mOnItemClickListener.onItemClick(view, mPosition);
            }

        }
    }

    /**
     * Maps a Calendar.MONTH value from 0 to 11 to its English name, for example Calendar.MARCH to
     * "March"; any other value returns null.
     */
    private static String getMonthInEn(int i) {
        String month = null;
        switch (i) {
            case Calendar.JANUARY:
                month = "January";
                break;
            case Calendar.FEBRUARY:
                month = "February";
                break;
            case Calendar.MARCH:
                month = "March";
                break;
            case Calendar.APRIL:
                month = "April";
                break;
            case Calendar.MAY:
                month = "May";
                break;
            case Calendar.JUNE:
                month = "June";
                break;
            case Calendar.JULY:
                month = "July";
                break;
            case Calendar.AUGUST:
                month = "August";
                break;
            case Calendar.SEPTEMBER:
                month = "September";
                break;
            case Calendar.OCTOBER:
                month = "October";
                break;
            case Calendar.NOVEMBER:
                month = "November";
                break;
            case Calendar.DECEMBER:
                month = "December";
                break;
        }
        return month;
    }
}
