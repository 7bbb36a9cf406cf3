/*
 * Shows the members of one group chat in a grid and handles adding members, removing them and
 * switching delete mode. getCount and getView divide the positions into member cells, an add cell
 * and, for the creator only, a kick cell. The click listeners are attached again on every getView;
 * they either flip isDel through resetDelStatus or open the member picker. A tap on a remove badge
 * sends a removal request through GroupChatReq, and a "200" reply sends a message to the handler
 * given to the constructor. createTalsanorID must be set before the grid is drawn, because both
 * the cell count and the kick cell depend on it.
 */
package com.talsanor.xzm.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.exception.ILoveGameException;
import com.talsanor.xzm.network.newapi.impl.GroupChatReq;
import com.talsanor.xzm.network.newapi.impl.RequestCallback;
import com.talsanor.xzm.ui.chat.MyGroupChatActivity;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.groupchat.BaseResp;
import com.talsanor.xzm.vo.groupchat.Members;

import java.util.List;

/**
 * Grid of group chat members followed by action cells. An add cell always follows the members, and
 * a kick cell follows it only when the current user (Customer.talsanorId) created the group. isDel
 * switches delete mode, which shows remove badges on members.
 */
public class ChatPersonGridAdapter extends BaseViewAdapter {

    private List<?> list;
    private Activity activity;
    /**
     * Flag for delete mode. Only resetDelStatus changes it, and every bind reads it to decide
     * whether remove badges show.
     */
    private boolean isDel = false;
    private long groupChatID;
    private ViewHolder viewHolder;
    private Dialog mDialog;
    private Handler mHandler;
    /**
     * Id of the group creator, compared with Customer.talsanorId to decide whether the kick cell
     * exists. It stays 0 until setCreateTalsanorID is called.
     */
    private int createTalsanorID;

    public ChatPersonGridAdapter(Activity activity, long groupChatID, Handler mHandler) {
        super(activity);
        this.activity = activity;
        this.groupChatID = groupChatID;
        this.mHandler = mHandler;
        // Fills Const.screenWidth, which getViewHolder reads when it sizes the avatars.
        Const.initScreenDisplayMetrics(activity);
    }
    
    public void setCreateTalsanorID(int createTalsanorID) {
        this.createTalsanorID = createTalsanorID;
    }
    @Override
    public void notifyDataChanged(List<?> arrsList) {
        this.list = arrsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with 5 members, the creator gets 7 cells (positions 0-4 members, 5 add, 6 kick)
        // and any other user gets 6. A null list gives no cells in either case.
        if(createTalsanorID==Customer.talsanorId)
            return list != null ? list.size() + 2 : 0;
        else
            return list != null ? list.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflaterView(R.layout.item_group_chat_grid);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Positions below list.size() are members. The list is non-null whenever getCount has
        // reported cells.
        if (position < list.size()) {
            final Members member = (Members) list.get(position);
            (DownloadManager.getInstance()).requestBitmap(member.getAvatar(), viewHolder.avata, "_150.jpg");
            viewHolder.tvName.setText(member.getNickName());
            viewHolder.tvName.setVisibility(View.VISIBLE);
            viewHolder.ivAdd.setVisibility(View.GONE);
            viewHolder.avata.setVisibility(View.VISIBLE);
            // In delete mode every member except the current user gets a remove badge, so the
            // current user's own cell never shows one.
            if (isDel) {
                if (member.getTalsanorID()!=Customer.talsanorId) {
                  viewHolder.ivRemove.setVisibility(View.VISIBLE);
                } else {
                  viewHolder.ivRemove.setVisibility(View.GONE);
                }
            } else {
                viewHolder.ivRemove.setVisibility(View.GONE);
            }
            // The listener is attached on each bind because a recycled view may still hold a
            // listener that captured another row's member.
            bindRemovePersonClickListener(viewHolder.ivRemove, position, member);
        } else if (position == list.size()) {
            viewHolder.ivAdd.setVisibility(View.VISIBLE);
            viewHolder.ivAdd.setImageResource(R.drawable.btn_chat_group_add);
            viewHolder.tvName.setVisibility(View.INVISIBLE);
            viewHolder.avata.setVisibility(View.GONE);
            viewHolder.ivRemove.setVisibility(View.GONE);
        } else {
            // Positions past the add cell exist only for the creator's kick cell. The non-creator
            // branch only hides every view in the cell.
            viewHolder.ivRemove.setVisibility(View.GONE);
            if(createTalsanorID==Customer.talsanorId){
              viewHolder.ivAdd.setImageResource(R.drawable.btn_chat_group_kick);
              viewHolder.tvName.setVisibility(View.INVISIBLE);
              viewHolder.avata.setVisibility(View.GONE);
              viewHolder.ivAdd.setVisibility(View.VISIBLE);
            }else{
              viewHolder.ivAdd.setVisibility(View.GONE);
              viewHolder.tvName.setVisibility(View.INVISIBLE);
              viewHolder.avata.setVisibility(View.GONE);
            }
            
        }
        // Both listeners are attached to every cell, including views that are hidden; a GONE view
        // receives no clicks.
        bindPersonAvatarClickListener(viewHolder.avata, position);
        bindAddOrDelClickListener(viewHolder.ivAdd, position);
        return convertView;
    }

    /**
     * Tapping a member avatar only leaves delete mode; outside delete mode the tap does nothing.
     */
    private void bindPersonAvatarClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDel) {
                    resetDelStatus();
                }

            }
        });

    }

    private void bindRemovePersonClickListener(View view, final int position, final Members member) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < list.size()) {
                    // The id is wrapped as a bracketed list of one, so member 42 is sent as
                    // "[42]".
                    removeGroupChatPerson("["+member.getTalsanorID()+"]");
                }

            }
        });
    }

    private void bindAddOrDelClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The add cell leaves delete mode if it is on, and otherwise opens the member
                // picker for this group. Any other position that reaches this listener is the kick
                // cell, which toggles delete mode.
                if (position == list.size()) {
                    if (isDel) {
                        resetDelStatus();
                    } else {
                        ListCommonMethod.getInstance().jumpToChoicePersonActivity(activity, 1,
                                groupChatID, 101);
                    }
                } else {
                    resetDelStatus();
                }

            }
        });
    }

    /**
     * Flips the mode and redraws all cells, so the badges appear or disappear together.
     */
    private void resetDelStatus() {
        isDel = !isDel;
        notifyDataSetChanged();
    }

    private ViewHolder getViewHolder(View convertView) {
        viewHolder = new ViewHolder();
        viewHolder.avata = (RoundAngleImageView) convertView.findViewById(R.id.avatar);
        viewHolder.ivAdd = (CustomerImageView) convertView.findViewById(R.id.iv_add);
        viewHolder.ivRemove = (CustomerImageView) convertView.findViewById(R.id.iv_del);
        viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        // Avatars are square, with a side of a quarter of the screen width minus
        // Utils.getDip(activity, 30). For example, a 1080-pixel screen and a getDip result of 90
        // give 270 - 90 = 180 pixels per side.
        int width=Const.screenWidth / 4 - Utils.getDip(activity, 30);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        viewHolder.avata.setLayoutParams(params);
        return viewHolder;
    }

    class ViewHolder {
        private RoundAngleImageView avata;
        private CustomerImageView ivAdd;
        private TextView tvName;
        private CustomerImageView ivRemove;
    }
    
    private void removeGroupChatPerson(String userIds) {
        // A progress dialog covers the request and is cancelled in both callbacks, on success and
        // on exception.
        mDialog = DialogUtils.createDialog(activity);
        mDialog.show();
        GroupChatReq.removeGroupChatPerson(groupChatID,userIds, new RequestCallback<BaseResp>() {
            @Override
            public void onException(ILoveGameException iloveGameException) {
                Logs.d("onException:","-----");
                DialogUtils.cancelDialog(mDialog);
            }

              @Override
              public void done(BaseResp resp) {
                  DialogUtils.cancelDialog(mDialog);
                  Logs.i("done:", resp+"-----");
                  // Only a "200" code counts as success. It sets MyGroupChatActivity.isDeal and
                  // sends message 3 to the handler given at construction.
                  if (resp != null && resp.getCode().equals("200")) {
                      MyGroupChatActivity.isDeal = true;
                      mHandler.obtainMessage(3).sendToTarget();
                  }
              }

          });
    }

}
