/*
 * Lists the replies to one parent comment, each row showing the author's avatar and name,
 * emoji-rendered text, an optional attached photo and how long ago it was posted. The reply list,
 * the parent comment and a type value are all fixed in the constructor. Tapping the avatar opens
 * the author's profile. Tapping the photo opens a single-image viewer. Tapping the text or the
 * reply area forwards the parent, the tapped reply, the type and the whole list to the callback,
 * if one has been set.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.ui.ViewSingleImageActivity;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.vo.Comments;
import com.talsanor.xzm.vo.CustomerInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 回复评论列表适配器
 */
public class ReplyCommentsAdapter extends BaseViewAdapter {
    /**
     * Elements are cast to Comments in getView, and the whole list is cast to List<Comments> when
     * a tap is forwarded, so only Comments objects may be stored.
     */
    private List<?> arrList;
    private ViewHolder viewHolder;
    private Context context;
    private Comments parentComment;
    /**
     * Value passed unchanged to the callback together with each tapped reply.
     */
    private int type = 0;

    /**
     * Receives reply taps; while it is null, taps on the text and reply area do nothing.
     */
    private ASingleCommentAdapter.CommentListenerCallBack listenerCallBack;

    public ReplyCommentsAdapter(Context context, Comments parentComment, int type , List<?> arrList) {
        super(context);
        this.context = context;
        this.parentComment = parentComment;
        this.type = type;
        this.arrList = arrList;
        this.notifyDataSetChanged();

    }


    @Override
    public void notifyDataChanged(List<?> arrList) {

    }

    public ASingleCommentAdapter.CommentListenerCallBack getListenerCallBack() {
        return listenerCallBack;
    }

    public void setListenerCallBack(ASingleCommentAdapter.CommentListenerCallBack listenerCallBack) {
        this.listenerCallBack = listenerCallBack;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows.
        return arrList != null ? arrList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflaterView(R.layout.item_single_post_reply);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each entry must be a Comments whose getContent() is non-null, because its text is read
        // below without a null check.
        final Comments tmp = (Comments) arrList.get(position);
        CustomerInfo cusInfo = tmp.getCustomer();

        // When the customer is null, the default avatar and an empty nickname are shown.
        if (cusInfo != null) {
            // Avatar URLs get "_80.jpg" appended, so a base path p is requested as p_80.jpg;
            // without an avatar the bundled portrait is shown instead.
            if (!TextUtils.isEmpty(cusInfo.getAvatar())) {
                Picasso.with(UIApplication.context)
                        .load(cusInfo.getAvatar() + "_80.jpg")
                        .into(viewHolder.iv_photo);
            } else {
                viewHolder.iv_photo
                        .setImageResource(R.drawable.icon_portrait_n_60);
            }

            viewHolder.tv_nickname.setText(cusInfo.getName());
        } else {
            // Cancelling any pending Picasso load for this recycled image view stops an earlier
            // row's avatar from arriving after the default portrait is set.
            Picasso.with(UIApplication.context).cancelRequest(viewHolder.iv_photo);
            viewHolder.iv_photo
                    .setImageResource(R.drawable.icon_portrait_n_60);
            viewHolder.tv_nickname.setText("");
        }

        setCommentImgDisplay(tmp, viewHolder.ivComment);

        // Empty text clears tv_content.
        if (!TextUtils.isEmpty(tmp.getContent().getText())) {
            UserInfoUtils.setEmojiView(tmp.getContent().getText(), viewHolder.tv_content, context);
        } else {
            // Cleared explicitly so a recycled row does not keep the previous reply's text.
            viewHolder.tv_content.setText("");
        }

        LinkUtils.stripUnderlines(viewHolder.tv_content);

        // Age is measured against the device clock at bind time, so the same row can show a
        // different label each time it is redrawn.
        String time = Utils.getRecentlyTime(tmp.getCreateDt(),
                System.currentTimeMillis(), context);

        viewHolder.tv_time.setText(time);
        // Listeners are rebound on every call so a recycled row acts on the reply it currently
        // shows; with a null customer the avatar tap returns without doing anything.
        bindViewAvatarListener(cusInfo, viewHolder.iv_photo);
        //回复空间
        bindCommentListener(tmp, viewHolder.tv_commentItems);
        //点击回复内容，跳到点击的回复页面
        bindCommentListener(tmp, viewHolder.tv_content);

        return convertView;
    }

    private void setCommentImgDisplay(Comments comment, ImageView ivComment) {
        // A photo is shown only when the content has non-null text and a non-null, non-empty photo
        // path; otherwise the view is hidden, so a recycled row does not display the previous
        // reply's photo.
        if (comment.getContent().getText() != null && comment.getContent().getPhotoPath() != null && !"".equals(comment.getContent().getPhotoPath())) {
            // Paths already ending in .jpg are requested with an empty suffix argument, and any
            // other path is requested with "150.jpg" as the third argument.
            if (comment.getContent().getPhotoPath().endsWith(".jpg")) {
                DownloadManager.getInstance().requestBitmap(
                        comment.getContent().getPhotoPath(),
                        ivComment, "");
            } else {
                DownloadManager.getInstance().requestBitmap(
                        comment.getContent().getPhotoPath(),
                        ivComment, "150.jpg");
            }
            bindPhotoSmallListener(ivComment, comment, 0);
            ivComment.setVisibility(View.VISIBLE);
        } else {
            ivComment.setVisibility(View.GONE);
        }
    }

    private void bindViewAvatarListener(final CustomerInfo comment,
                                        final View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 头像点击
                    if (comment == null) {
                        // This listener is also attached for rows without a customer, so this
                        // check stops such taps here.
                        return;
                    }
                    ListCommonMethod.getInstance().jumpToUserInfoActivity(
                            comment.getTalsanorID(),
                            comment.getNickName(), comment.avatar, context);
                }
            });
        }
    }

    private void bindPhotoSmallListener(View view, final Comments comment,
                                        final int pos) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context,
                            ViewSingleImageActivity.class);
                    // Without a photo path the viewer is started with no image extras; with one,
                    // it receives the path and type 1.
                    if (comment.getContent().getPhotoPath() != null) {
                        intent.putExtra("key_imagePath", comment
                                .getContent().getPhotoPath());
                        intent.putExtra("key_type", 1);
                    }
                    context.startActivity(intent);
                }
            });
        }
    }

    private void bindCommentListener(final Comments comment, final View commentItem) {
        // Nothing is bound when either the comment or the view is null.
        if (comment != null && commentItem != null) {
            commentItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    //点击回复内容，跳到点击的回复页面
                    if (listenerCallBack != null){

                        // Passes this adapter's own list object, cast without a check to
                        // List<Comments>, along with the parent comment, the tapped reply and the
                        // type.
                        listenerCallBack.onBind(parentComment,comment,type,(List<Comments>) arrList);
                    }
                }
            });
        }
    }

    private ViewHolder getViewHolder(View convertView) {
        viewHolder = new ViewHolder();
        viewHolder.iv_photo = (ImageView) convertView
                .findViewById(R.id.iv_photo);
        viewHolder.tv_content = (TextView) convertView
                .findViewById(R.id.tv_content);
        // LinkMovementMethod lets links inside the content respond to taps; it is set once per
        // inflated row rather than on each bind.
        viewHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        viewHolder.tv_nickname = (TextView) convertView
                .findViewById(R.id.tv_nickname);
        viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        viewHolder.tv_commentItems = (TextView) convertView
                .findViewById(R.id.comment_item);
        // The iv_comment view is cast to CustomerImageView, so the layout must declare it with
        // that class.
        viewHolder.ivComment = (CustomerImageView) convertView
                .findViewById(R.id.iv_comment);

        return viewHolder;
    }

    class ViewHolder {
        /**
         * 头像
         */
        private ImageView iv_photo;
        private CustomerImageView ivComment;
        /**
         * 内容
         */
        private TextView tv_content;
        /**
         * 用户昵称
         */
        private TextView tv_nickname, tv_time;
        /**
         * 回复项
         */
        private TextView tv_commentItems;
    }

}
