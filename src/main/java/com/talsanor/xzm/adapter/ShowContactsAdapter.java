/*
 * Fills a contacts list in which the first count rows are contacts who already joined and the
 * remaining rows are phone contacts who have not. Header rows show the size of each group.
 * getCount stays 0 until notifyData supplies the list and the two counts, and notifyDataChanged
 * only redraws. getView keeps one ViewHolder in a field, and the private helpers write into it, so
 * each helper acts on the row being bound at that moment. Tapping a follow button either sends a
 * confirmation request or runs a follow task. Each success path changes the User's follow status
 * and redraws, so that showFollowStatus picks up the new state.
 */
package com.talsanor.xzm.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.task.FollowUserTask;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.group.User;

import java.util.List;

public class ShowContactsAdapter extends BaseViewAdapter{

    private Context context;
    private List<User> users;
    /**
     * Holder of the row currently being bound. getView sets it, and the helpers read it instead of
     * taking it as a parameter.
     */
    private ViewHolder viewHolder;
    private Dialog dialog;
    /**
     * Number of leading rows that are joined contacts. A value of 0 makes every row render as an
     * unjoined phone contact.
     */
    private int count;
    /**
     * Only shown in the header of the unjoined section. It never decides positions.
     */
    private int otherCount;

    public ShowContactsAdapter(Context ctx) {
        super(ctx);
        context = ctx;
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = getInflaterView(R.layout.item_contacts);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvFollow.invalidate();
        viewHolder.llFollow.invalidate();

        final User u = (User) getItem(position);
         DownloadManager.getInstance().requestBitmap(u.getAvatar(), viewHolder.tvIcon, "_80.jpg");

        // A nonzero type disables taps, and only type 0 gets a listener. Setting a listener also
        // makes the view clickable again, so a recycled row that was disabled before becomes
        // tappable.
        if(UserInfoUtils.getFollowOrDeletePersonType(u.getFollowStatus()) != 0){
            viewHolder.tvFollow.setClickable(false);
        }else{
            viewHolder.tvFollow.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    confirmOrFollow(u, viewHolder.tvFollow, viewHolder.llFollow);
                    Logs.i("position", position + "----------");
                }
            });
        }

        if(count>0) {
            // The last joined row hides its separator because the unjoined header follows it. With
            // count 3, that row is position 2.
            if (position == count - 1) {
                viewHolder.belowLine.setVisibility(View.INVISIBLE);
            } else
            {
                viewHolder.belowLine.setVisibility(View.VISIBLE);
            }
        }else
        {
            viewHolder.belowLine.setVisibility(View.VISIBLE);
        }

        viewHolder.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListCommonMethod.getInstance().jumpToUserInfoActivity(u.getTalsanorID(), u.getmName(), u.getAvatar(), context);
            }
        });

        // With no joined contacts, every row uses the unjoined layout, and only position 0 carries
        // a header, which counts otherCount.
        if(count == 0){
            showUnJoinLayout(u);
            if(position == 0){
                viewHolder.llTitle.setVisibility(View.VISIBLE);
                viewHolder.tvTitleText.setText(context.getResources().getString(R.string.hint_contacts) + "( " + otherCount + " )");
            }else
            {
                viewHolder.llTitle.setVisibility(View.GONE);
            }
        }else
        {
            if(position == 0){
                viewHolder.llTitle.setVisibility(View.VISIBLE);
                viewHolder.tvTitleText.setText(context.getResources().getString(R.string.hint_contacts_joined) + "( " + count + " )");
            }else if(position == count){
                viewHolder.llTitle.setVisibility(View.VISIBLE);
                viewHolder.tvTitleText.setText(context.getResources().getString(R.string.hint_contacts) + "( " + otherCount + " )");
            }else
            {
                viewHolder.llTitle.setVisibility(View.GONE);
            }
            // Rows before count show the nickname, the phone name and the follow state. Later rows
            // show the invite layout instead.
            if(position < count) {
                viewHolder.tvName.setText(u.getNickName());
                viewHolder.tvContacts.setText(context.getString(R.string.phone_friend) +":"+ u.getmName());
                viewHolder.tvContacts.setVisibility(View.VISIBLE);
                viewHolder.tvInvite.setVisibility(View.GONE);
                showFollowStatus(u.getFollowStatus());
            }else
            {
                showUnJoinLayout(u);
            }
        }


        // The listener is bound on every row, but the invite view is visible only in the unjoined
        // layout.
        sendMessageToContacts(u);
        return convertView;
    }

    private void sendMessageToContacts(final User u){
        viewHolder.tvInvite.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // An smsto: URI sent with ACTION_SENDTO opens a messaging app addressed to the
                // contact's number, with the invite text prefilled as sms_body.
                Uri smsToUri = Uri.parse("smsto:" + u.getMobileNum());
                Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri );
                mIntent.putExtra("sms_body", context.getResources().getString(R.string.invite_content));
                context.startActivity(mIntent);
            }
        });
    }

    /**
     * Moves the phone name into the name line and hides both follow controls, so invite is the
     * only action left.
     */
    private void showUnJoinLayout(User u){
        viewHolder.tvContacts.setVisibility(View.GONE);
        viewHolder.tvName.setText(context.getString(R.string.phone_friend) +":"+ u.getmName());
        viewHolder.tvInvite.setVisibility(View.VISIBLE);
        viewHolder.tvFollow.setVisibility(View.GONE);
        viewHolder.llFollow.setVisibility(View.GONE);
    }

    private void confirmOrFollow(final User user, TextView tvFollow, LinearLayout llFollow){
        // A friendValidation of 1 requires a confirmation request. On success, status 5 makes the
        // row redraw in the waiting state. Failure changes nothing.
        if (user.getFriendValidation() == 1) {
            UserInfoUtils.startConfirm(context,user.getTalsanorID(), new UserInfoUtils.FollowConfirmAfter() {
                @Override
                public void onSuccess() {
                    user.setFollowStatus(5);
                    notifyDataSetChanged();
                }
                @Override
                public void OnFailure() {
                }
            });
        } else {
            startFollowTask(user, tvFollow, llFollow);
        }
    }

    private ViewHolder getViewHolder(View convertView) {
        viewHolder = new ViewHolder();

        viewHolder.tvIcon = (RoundAngleImageView) convertView.findViewById(R.id.tv_icon);
        viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.tvContacts = (TextView) convertView.findViewById(R.id.tv_contacts);
        viewHolder.tvFollow = (TextView) convertView.findViewById(R.id.tv_follow);
        viewHolder.llFollow = (LinearLayout) convertView.findViewById(R.id.ll_followed);
        viewHolder.belowLine = convertView.findViewById(R.id.below_line);
        viewHolder.layoutParent = (RelativeLayout) convertView.findViewById(R.id.layout_parent);
        viewHolder.llTitle = (LinearLayout) convertView.findViewById(R.id.ll_title);
        viewHolder.tvTitleText = (TextView) convertView.findViewById(R.id.tv_title_text);
        viewHolder.tvInvite = (TextView) convertView.findViewById(R.id.tv_invite);
        return viewHolder;
    }

    @Override
    public void notifyDataChanged(List<?> arrsList) {
        notifyDataSetChanged();
    }



    /**
     * Maps a follow status to the follow controls: 0 or 3 shows the add-friend button, 1 or 2
     * shows the followed indicator, 4 shows neither, and 5 shows the waiting state. Any other
     * value leaves the controls as the recycled row had them.
     */
    private void showFollowStatus(int followStatues){

        if(followStatues == 3 || followStatues == 0){
            viewHolder.tvFollow.setVisibility(View.VISIBLE);
            viewHolder.tvFollow.setBackgroundDrawable(
                    context.getResources().getDrawable(R.drawable.btn_download_game_blue));
            viewHolder.tvFollow.setText(context.getResources().getString(R.string.add_friend));
            viewHolder.tvFollow.setTextColor(context.getResources().getColor(R.color.white));

            viewHolder.llFollow.setVisibility(View.GONE);
        }else if(followStatues == 1 || followStatues == 2){
            viewHolder.tvFollow.setVisibility(View.GONE);
            viewHolder.llFollow.setVisibility(View.VISIBLE);
        }else if(followStatues == 4){
            viewHolder.tvFollow.setVisibility(View.GONE);
            viewHolder.llFollow.setVisibility(View.GONE);
        }else if(followStatues == 5){
            showConfirmView(viewHolder.tvFollow, viewHolder.llFollow);
        }
    }

    private void showConfirmView(TextView tvFollow, LinearLayout llFollow){

        tvFollow.setTextColor(context.getResources().getColor(R.color.white));
        tvFollow.setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.sign_qq_shape_light));
        // Turns off taps on the button while the request waits for confirmation.
        tvFollow.setClickable(false);
        tvFollow.setText(context.getResources().getString(R.string.wait_confirm));
        tvFollow.setVisibility(View.VISIBLE);
        llFollow.setVisibility(View.GONE);
    }

    private void startFollowTask(final User user, final TextView tvFollow, final LinearLayout llFollow){

        // A progress dialog covers the follow request, and both callbacks dismiss it. The field
        // holds only the latest dialog.
        dialog = DialogUtils.createDialog(context);
        dialog.show();
        FollowUserTask followTask = new FollowUserTask(context,
                user.getFollowStatus(), user.getTalsanorID(),
                new FollowUserTask.FollowPeopleCallBack() {
                    @Override
                    public void onSuccess() {
                        // Status 2 makes showFollowStatus show the followed indicator after the
                        // redraw.
                        user.setFollowStatus(2);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFail() {
                        dialog.dismiss();
                    }
                });
        followTask.execute();
    }

    /**
     * Expects joined contacts first in arrList. count is the size of that leading group, and
     * otherCount is shown in the second header.
     */
    public void notifyData(List<User> arrList, int count, int otherCount){
        users = arrList;
        this.count = count;
        this.otherCount = otherCount;
        notifyDataSetChanged();
    }

    class ViewHolder{
        private RoundAngleImageView tvIcon;
        private TextView tvName;
        private TextView tvContacts;
        private TextView tvFollow;
        private LinearLayout llFollow;
        private View belowLine;
        private RelativeLayout layoutParent;
        private LinearLayout llTitle;
        private TextView tvTitleText;

        private TextView tvInvite;
    }
}
