/*
 * Lists daily tasks, each with a title, a description and a marker showing whether the task is
 * finished. notifyDataChanged replaces the list, and getView binds each DailyTask through the
 * shared holder field. A tap on a row opens the single-post screen for that task's post through
 * ListCommonMethod. undoOrDone must run after getView has set holder, because it reads that field
 * instead of taking the row's holder as an argument.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.DailyTask;

import java.util.List;

public class DailyTaskAdapter extends BaseViewAdapter {

    private List<?> commonInfo;
    private Context context;
    /**
     * Holder of the row currently being bound, shared by getView, undoOrDone and getViewHolder.
     */
    private ViewHolder holder;

    public DailyTaskAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void notifyDataChanged(List<?> commonInfo) {
        this.commonInfo = commonInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commonInfo != null ? commonInfo.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return commonInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflaterView(R.layout.item_daily_task);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getView is only reached for positions below a positive getCount, so the list is non-null
        // here.
        if (commonInfo.size() != 0) {
            final DailyTask task = (DailyTask) commonInfo.get(position);
            undoOrDone(task);
            UserInfoUtils.setHtmlText(task.getTitle(), holder.tvTitle);
            UserInfoUtils.setHtmlText(task.getDescription(), holder.tvContent);

            // The listener is replaced on every bind, so a recycled row always opens the post of
            // the task it now shows.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the task's post type, post id and poster id; the remaining arguments
                    // are the same for every task.
                    ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(context,
                            task.getPostType(), task.getPostID(), task.getPostTalsanorID(), 0L, 0L,
                            false, 0, 1);
                }
            });
        }
        return convertView;
    }

    private void undoOrDone(DailyTask task) {
        // 0 means the task is not finished yet
        if(task.getFinished() == 0){
          holder.arrow.setVisibility(View.VISIBLE);
          holder.done.setVisibility(View.GONE);
        }else{
          holder.done.setVisibility(View.VISIBLE);
          holder.arrow.setVisibility(View.GONE);
        }
    }

    private ViewHolder getViewHolder(View convertView) {
        holder = new ViewHolder();
        holder.tvContent = (TextView) convertView.findViewById(R.id.iv_content);

        holder.done = (LinearLayout) convertView.findViewById(R.id.ll_done);
        holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.item_daily_parent);
        // The arrow is kept as a plain View because only its visibility is ever changed.
        holder.arrow = convertView.findViewById(R.id.iv_right_arrow);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.iv_title);
        return holder;
    }

    class ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private RelativeLayout parentLayout;
        private LinearLayout done;
        private View arrow;
    }
}
