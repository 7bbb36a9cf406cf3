/*
 * Shows up to six avatars in a row, taken from a list of QuickContent entries and using each
 * entry's cover image. notifyDataChanged swaps the list, getCount caps the count, and getView asks
 * DownloadManager to load the cover into the recycled image view.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.home.QuickContent;

import java.util.List;

public class CreateChatUserAdapter extends BaseViewAdapter {

    private List<?> cusList;
    private Context context;
    private ViewHolder holder;

    public CreateChatUserAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void notifyDataChanged(List<?> arrsList) {
        this.cusList = arrsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is capped at six: 10 entries give 6 cells, 4 entries give 4, and a null list
        // gives none.
        return cusList != null ? cusList.size() > 6 ? 6 : cusList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflaterView(R.layout.item_chat_choice_user_list_item);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Entries beyond the sixth are never bound, because getCount stops at six.
        QuickContent quickContent = (QuickContent) cusList.get(position);
        (DownloadManager.getInstance()).requestBitmap(quickContent.getCover(), holder.avatarView,
                "_80.jpg");

        return convertView;
    }

    private ViewHolder getViewHolder(View convertView) {
        holder = new ViewHolder();
        holder.avatarView = (RoundAngleImageView) convertView.findViewById(R.id.iv_user_avatar);
        // The cast requires the avatar to sit in a LinearLayout inside
        // item_chat_choice_user_list_item; any other params type throws a ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.avatarView
                .getLayoutParams();
        // The right margin is written into the avatar's existing params object and set to the
        // item_cell dimension, which spaces the avatars apart.
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.item_cell);
        return holder;
    }

    class ViewHolder {
        RoundAngleImageView avatarView;
    }

}
