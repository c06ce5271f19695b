/*
 * Lists people, showing each person's full name, an optional job title and an email address. The
 * holder keeps the bean it last bound. A tap on the row starts PeopleDetailsActivity and passes
 * that bean as the "peopleDetail" extra. A null list gives zero rows.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import st.st.com.production.PeopleDetailsActivity;
import st.st.com.production.R;
import st.st.com.production.bean.PeopleUserBean;

public class PeopleFinderUserAdapter extends RecyclerView.Adapter<PeopleFinderUserAdapter.PeopleFinderUserHolder> {
    private List<PeopleUserBean> mDatas;
    private Context mContext;

    public PeopleFinderUserAdapter(Context context, List<PeopleUserBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public PeopleFinderUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.people_finder_user_item, parent, false);
        return new PeopleFinderUserHolder(v);
    }

    @Override
    public void onBindViewHolder(PeopleFinderUserHolder holder, int position) {
        holder.bindData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    public class PeopleFinderUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mNameText;
        private TextView mEmailText;
        private TextView mJobTitleText;
        private View mJobTitleView;
        private PeopleUserBean mPeopleUserBean;

        public PeopleFinderUserHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mNameText = itemView.findViewById(R.id.people_finder_user_item_text_name);
            mJobTitleView = itemView.findViewById(R.id.people_finder_user_item_layout_job);
            mJobTitleText = itemView.findViewById(R.id.people_finder_user_item_text_job);
            mEmailText = itemView.findViewById(R.id.people_finder_user_item_text_email);
        }

        public void bindData(PeopleUserBean peopleUserBean) {
            mPeopleUserBean = peopleUserBean;
            // String concatenation writes any null name part as the text "null", and replaceAll
            // removes every occurrence of it. For example, first "A", middle null and last "B"
            // give "A null B", which becomes "A  B" with two spaces.
            String name = peopleUserBean.getFirstName() + " " + peopleUserBean.getMiddleName() + " " + peopleUserBean.getLastName();
            if (!TextUtils.isEmpty(name)) {
                name = name.replaceAll("null", "");
            }
            mNameText.setText(name);
            // The job title row is hidden when the title is empty or is the literal text "null".
            // Its text is also cleared, so a recycled row does not keep an earlier title.
            if (TextUtils.isEmpty(peopleUserBean.getJobTitle()) || "null".equals(peopleUserBean.getJobTitle())) {
                mJobTitleView.setVisibility(View.GONE);
                mJobTitleText.setText("");
            } else {
                mJobTitleView.setVisibility(View.VISIBLE);
                mJobTitleText.setText(peopleUserBean.getJobTitle());
            }
            mEmailText.setText(peopleUserBean.getEmailAddress());
        }


        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, PeopleDetailsActivity.class);
            intent.putExtra("peopleDetail", mPeopleUserBean);
            mContext.startActivity(intent);
        }
    }
}
