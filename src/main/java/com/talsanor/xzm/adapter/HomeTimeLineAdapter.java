/*
 * Binds a list of SinglePostInfo timeline posts into rows of one shared item layout, showing or
 * hiding its sections by the content's post type (0, 2, 4, 5, 6 or 7) and by whether the post
 * quotes another one. getView reuses the row's cached InterestStreamHolder and copies the post's
 * group ID into a field. setGroupOthersItemPart then fills the header, the counters and the body
 * for that type, and attaches click listeners that open other screens through ListCommonMethod or
 * start like, follow and resend tasks. Every row shares one layout, so each branch must set the
 * visibility of every section it uses, because a recycled row still shows the previous post's
 * state.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.service.PostContentService;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.DownloadGameViewUtils;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.ProcessContentUtils;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.HorizontalListView;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.ContentCusInfo;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.Photo;
import com.talsanor.xzm.vo.Pk;
import com.talsanor.xzm.vo.PostContent;
import com.talsanor.xzm.vo.Quote;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.group.Content;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.Group;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds on BaseViewAdapter, which supplies getInflaterView and the one-argument notifyDataChanged
 * that this class overrides.
 */
public class HomeTimeLineAdapter extends BaseViewAdapter {

	/**
	 * Raw list whose elements getView casts to SinglePostInfo, so only lists of that type can be
	 * passed. A null list yields zero rows. The reference is stored as given, not copied, so
	 * removing a failed mood here also removes it from the caller's list.
	 */
	private List<?> arrList;
	/**
	 * Holder for the row being bound right now; each getView call overwrites it.
	 * setGroupOthersItemPart reads it instead of taking a parameter, so binding must finish before
	 * the next getView call.
	 */
	private InterestStreamHolder interestStreamHolder;
	/**
	 * Changed only by the two-argument notifyDataChanged; the one-argument version keeps whatever
	 * value was set last.
	 */
	private int failureState = 0; // 1 表示心情发送失败

	/**
	 * This is overwritten by every getView call and read by bindLikeClickListener when the row
	 * is bound.
	 */
	private long groupId;

	/**
	 * Written inside the recommend click handler just before the recommend screen opens, so it
	 * holds the title prefix of the last post whose recommend button was tapped.
	 */
	private String postName;
	
	private boolean isScrolled = false;

	/**
	 * Kept for Picasso loads, dialogs, string resources, starting the post service and the screen
	 * jumps in the listeners.
	 */
	private Context context;

	public HomeTimeLineAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public void setListScrolled(boolean isScrolled) {
		this.isScrolled = isScrolled;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view can be attached before any data
		// arrives.
		return arrList != null ? arrList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the post; the post is read from arrList
		// by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataChanged(List<?> arrList) {
		// Swaps in the new list and redraws every visible row; failureState is left untouched.
		this.arrList = arrList;
		notifyDataSetChanged();
	}

	/**
	 * Pass 1 as failureState to show the resend and delete bar on posts whose isSendingMood is
	 * true. Any other value shows the normal header for those posts.
	 */
	public void notifyDataChanged(List<?> arrList, int failureState) {
		this.arrList = arrList;
		this.failureState = failureState;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Child views are looked up only once, when the row is first inflated, and cached in the
		// tag; a recycled row gets its holder back from the tag.
		if (convertView == null) {
			convertView = getInflaterView(R.layout.home_rec_list_item);// 填充xml界面
			interestStreamHolder = getInterestStreamHolder(convertView);
			convertView.setTag(interestStreamHolder);
		} else {
			interestStreamHolder = (InterestStreamHolder) convertView.getTag();
		}

		final SinglePostInfo timeLine = (SinglePostInfo) arrList.get(position);
		// Must be set before setGroupOthersItemPart, because bindLikeClickListener copies this
		// field into its listener while the row is being bound.
		groupId = timeLine.getPostGroupID();

		// Any exception thrown while binding is printed and swallowed. The row is still returned,
		// holding whatever was set before the throw, so a bad post cannot stop the list from
		// drawing.
		try {
			setGroupOthersItemPart(timeLine, position, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * 不同相册共有的部分数据封装
	 * 
	 * @param timeLine
	 *            当前帖子对象
	 * @param position
	 *            当前帖子对象指在list中的位置
	 * @param convertView
	 *            视图
	 */
	private void setGroupOthersItemPart(final SinglePostInfo timeLine, int position, View convertView) throws Exception {
		// The body below is chosen by post type. Types other than 0, 2, 4, 5, 6 and 7 fall through
		// the switch with no case, so the body sections keep the visibility left by the recycled
		// row's last post.
		Content content = timeLine.getContent();
		final ContentCusInfo cus = timeLine.getCustomer();
		int type = timeLine.getContent().getPostType();
		String title = timeLine.getfTitle();
		// 心情发送失败时显示重发和删除按钮
		if (timeLine.isSendingMood() && failureState == 1) {
			// The resend and delete listeners are set again on every bind so they capture this
			// row's post and not the post of the recycled row's previous use.
			interestStreamHolder.reSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reSendMood(timeLine);
				}
			});
			interestStreamHolder.deleteMood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.startConfirm(R.string.delete_affirm,context, new DialogUtils.DialogClickListener() {
						@Override
						public void doPositive() {
							// Removes this post object from the adapter's list, which is also the
							// caller's list, and then redraws. Nothing is sent to the server.
							arrList.remove(timeLine);
							notifyDataSetChanged();
						}
						@Override
						public void doNegative() { }
					});
				}
			});
			// While the failure bar is shown, the time line and the editor badge are hidden.
			interestStreamHolder.tvTime.setVisibility(View.GONE);
			interestStreamHolder.ivSubImage.setVisibility(View.GONE);
			interestStreamHolder.llSendFailure.setVisibility(View.VISIBLE);
		} else {
			interestStreamHolder.llSendFailure.setVisibility(View.GONE);
			// showEditorRec may hide tvTime for editor-recommended posts. The setText below still
			// fills it, but the view stays hidden.
			showEditorRec(timeLine, interestStreamHolder.editorRec, interestStreamHolder.tvTime, interestStreamHolder.tvFollow);
			String model = "";
			if (!TextUtils.isEmpty(content.getModel())) {
				// The device model is added only when it is non-empty, so the line reads as the
				// relative time followed by the model text.
				model = " 来自 " + content.getModel();
			}
			interestStreamHolder.tvTime.setText(Utils.getRecentlyTime(timeLine.getTime(), System.currentTimeMillis(), context) + model);
			// The badge shows only when the customer's sys value is exactly 1.
			interestStreamHolder.ivSubImage.setVisibility(cus.getSys() == 1 ? View.VISIBLE : View.GONE);
		}
		if (!TextUtils.isEmpty(title)) {
			// The title text after its first space is appended after the escaped name. Example: "a
			// b c" gives name + " b c", and a title with no space gives the name only. When the
			// title is empty, the name is shown alone.
			interestStreamHolder.tvUserName.setText(Html.fromHtml("<font color='black'>" + TextUtils.htmlEncode(String.valueOf(cus.getName())) + "</font> " + (title.indexOf(" ") != -1 ? title.substring(title.indexOf(" "), title.length()) : "")));
		} else {
			// String.valueOf turns a null name into the text "null", and htmlEncode stops
			// characters such as < in a name from being parsed as markup.
			interestStreamHolder.tvUserName.setText(Html.fromHtml("<font color='black'>" + TextUtils.htmlEncode(String.valueOf(cus.getName())) + "</font>"));
		}
		// The avatar click binding also checks cus for null and sets no listener in that case.
		if (cus != null) {
			String avatar = cus.getAvatar();
			// The avatar value is a base path, and "_80.jpg" is appended to it. An empty value
			// shows the bundled portrait.
			if (TextUtils.isEmpty(avatar)) {
				// Cancelling the pending Picasso request matters on recycled rows: otherwise a
				// load started for an earlier post could finish later and replace the placeholder.
				Picasso.with(context).cancelRequest(interestStreamHolder.ivAvatarView);
				interestStreamHolder.ivAvatarView.setImageResource(R.drawable.icon_portrait_n_80);
			} else {
				Picasso.with(context).load(avatar + "_80.jpg").into(interestStreamHolder.ivAvatarView); 
			}
		}
		interestStreamHolder.ivAvatarView.setVisibility(View.VISIBLE);
		interestStreamHolder.headerLayout.setVisibility(View.VISIBLE);
		// An isLike value of 0 shows the highlighted icon. bindLikeClickListener only sends a like
		// when isLike is not 0, so 0 marks a post that is already liked.
		interestStreamHolder.ivLike.setImageResource(content.getIsLike() == 0 ? R.drawable.feed_btn_like_on : R.drawable.feed_btn_like);
		// A zero count shows a label string instead of "0". For example, 3 likes shows "3", while
		// 0 likes shows the zhan label.
		interestStreamHolder.tvLikeCount.setText(content.getLikeCount() != 0 ? content.getLikeCount() + "" : context.getString(R.string.zhan));
		interestStreamHolder.recommendCount.setText(content.getRecommendCount() != 0 ? content.getRecommendCount() + "" : context.getString(R.string.recommend));
		interestStreamHolder.tvCommentCount.setText(content.getCommentCount() != 0 ? content.getCommentCount() + "" : context.getString(R.string.reply));
		// Makes the count text view non-clickable, so the view itself does not consume taps.
		interestStreamHolder.tvCommentCount.setClickable(false);

		// Every listener is set again on each bind, because setOnClickListener keeps only the last
		// listener and a recycled row would otherwise act on its previous post.
		bindLikeClickListener(interestStreamHolder.llLike, interestStreamHolder.ivLike, interestStreamHolder.tvLikeCount, content);
		bindCommentClickListener(interestStreamHolder.llComment, timeLine);
		// For type 7 this whole-row listener is replaced further down by bindPKOnClickListener,
		// which is attached to the same layout.
		bindContentClickListener(interestStreamHolder.timeLineLayout, timeLine);
		bindAvatarClickListener(interestStreamHolder.ivAvatarView, cus);
		// The type is passed along so that a type 6 post opens the game recommendation screen
		// instead of the topic one.
		bindRecommendClickListener(timeLine, interestStreamHolder.llRecommend, interestStreamHolder.ivRecommend, interestStreamHolder.recommendCount,content, timeLine.getQuote(), timeLine.getGame(), type);
		switch (type) {
		// Types 0, 2 and 4 follow the same pattern. With a quote, the quoted text, photos, group
		// and the post's own text go into the quote layout. Without one, they go into the main
		// content layout.
		case 0:
			Quote quote = timeLine.getQuote();
			Group group = timeLine.getGroupItem();

			// content layout
			interestStreamHolder.recGameLayout.setVisibility(View.GONE);
			interestStreamHolder.recPKLayout.setVisibility(View.GONE);
			interestStreamHolder.llBottomLayout.setVisibility(View.VISIBLE);
			interestStreamHolder.rlQuoteRecGameLayout.setVisibility(View.GONE);
			interestStreamHolder.postGameLayout.setVisibility(View.GONE);
			
			// 设置评论内容 ,引用
			if (quote != null) {
				// The quoted post's text goes into tvQuoteView, and this post's own text goes into
				// tvQuoteDescription. Both are inside llQuoteLayout.
				setDescriptionText(interestStreamHolder.tvQuoteView, quote.getQuoteContent());
				interestStreamHolder.llQuoteLayout.setVisibility(View.VISIBLE);
				interestStreamHolder.llContentLayout.setVisibility(View.GONE);
				setPhotoView(timeLine, interestStreamHolder.quotPhotoImg, interestStreamHolder.quotPhotoImg2, interestStreamHolder.quotPhotoImg3, interestStreamHolder.singleQuotPhotoView, interestStreamHolder.llQuotePhotoLayout);
				// 设置描述内容
				String decript = timeLine.getContentText();
				setComeGroup(group, interestStreamHolder.tvQuoteComeGroup);
				setDescriptionText(interestStreamHolder.tvQuoteDescription, decript);
				// 绑定区分相册引用点赞等点击事件
				bindContentClickListener(interestStreamHolder.llQuoteLayout, timeLine);
				bindContentClickListener(interestStreamHolder.tvQuoteDescription, timeLine);
			 } else {
			// Non-quote path: the main content layout is shown and filled, and the quote layout is
			// hidden.
			interestStreamHolder.llContentLayout.setVisibility(View.VISIBLE);
			interestStreamHolder.llQuoteLayout.setVisibility(View.GONE);
			// 显示图像方法
			setPhotoView(timeLine, interestStreamHolder.photoImg, interestStreamHolder.photoImg2, interestStreamHolder.photoImg3, interestStreamHolder.singlePhotoView, interestStreamHolder.llPhotoLayout);
			String decript1 = timeLine.getContentText();
			setComeGroup(group, interestStreamHolder.tvComeGroup);
			setDescriptionText(interestStreamHolder.tvDescription, decript1);
			bindContentClickListener(interestStreamHolder.tvDescription, timeLine);
			}
			break;
		// Same as type 0, except that the main description and photo views are hidden first.
		// setDescriptionText and setPhotoView show them again in the non-quote branch.
		case 2:
			Quote quote2 = timeLine.getQuote();
			Group group2 = timeLine.getGroupItem();

			// content layout
			interestStreamHolder.recGameLayout.setVisibility(View.GONE);
			interestStreamHolder.recPKLayout.setVisibility(View.GONE);
			interestStreamHolder.tvDescription.setVisibility(View.GONE);
			interestStreamHolder.llPhotoLayout.setVisibility(View.GONE);
			interestStreamHolder.singlePhotoView.setVisibility(View.GONE);
			interestStreamHolder.llBottomLayout.setVisibility(View.VISIBLE);
			interestStreamHolder.rlQuoteRecGameLayout.setVisibility(View.GONE);
			interestStreamHolder.postGameLayout.setVisibility(View.GONE);

			// 设置评论内容,有引用
			if (quote2 != null) {
				setDescriptionText(interestStreamHolder.tvQuoteView, quote2.getQuoteContent());
				interestStreamHolder.llQuoteLayout.setVisibility(View.VISIBLE);
				interestStreamHolder.llContentLayout.setVisibility(View.GONE);
				// 显示图像方法
				setPhotoView(timeLine, interestStreamHolder.quotPhotoImg, interestStreamHolder.quotPhotoImg2, interestStreamHolder.quotPhotoImg3, interestStreamHolder.singleQuotPhotoView, interestStreamHolder.llQuotePhotoLayout);
				// 设置描述内容
				String decript = timeLine.getContentText();
				setComeGroup(group2, interestStreamHolder.tvQuoteComeGroup);
				setDescriptionText(interestStreamHolder.tvQuoteDescription, decript);
				// 绑定区分相册引用点赞等点击事件
				bindContentClickListener(interestStreamHolder.llQuoteLayout, timeLine);
				bindContentClickListener(interestStreamHolder.tvQuoteDescription, timeLine);
			} else {

				// 设置评论内容，无引用
				interestStreamHolder.llContentLayout.setVisibility(View.VISIBLE);
				interestStreamHolder.llQuoteLayout.setVisibility(View.GONE);

				// 显示图像方法
				setPhotoView(timeLine, interestStreamHolder.photoImg, interestStreamHolder.photoImg2, interestStreamHolder.photoImg3, interestStreamHolder.singlePhotoView, interestStreamHolder.llPhotoLayout);
				
				// 设置描述内容
				String decript1 = timeLine.getContentText();
				setComeGroup(group2, interestStreamHolder.tvComeGroup);
				setDescriptionText(interestStreamHolder.tvDescription, decript1);
				bindContentClickListener(interestStreamHolder.tvDescription, timeLine);
			}
			break;
		// Same binding as type 2, with the same reset of the description and photo views before
		// the branch.
		case 4:
			Quote quote4 = timeLine.getQuote();
			Group group4 = timeLine.getGroupItem();

			// content layout
			interestStreamHolder.recGameLayout.setVisibility(View.GONE);
			interestStreamHolder.recPKLayout.setVisibility(View.GONE);
			interestStreamHolder.tvDescription.setVisibility(View.GONE);
			interestStreamHolder.llPhotoLayout.setVisibility(View.GONE);
			interestStreamHolder.singlePhotoView.setVisibility(View.GONE);
			interestStreamHolder.llBottomLayout.setVisibility(View.VISIBLE);
			interestStreamHolder.rlQuoteRecGameLayout.setVisibility(View.GONE);
			interestStreamHolder.postGameLayout.setVisibility(View.GONE);

			if (quote4 != null) {

				setDescriptionText(interestStreamHolder.tvQuoteView, quote4.getQuoteContent());
				interestStreamHolder.llQuoteLayout.setVisibility(View.VISIBLE);
				interestStreamHolder.llContentLayout.setVisibility(View.GONE);

				// 设置图像内容 ,有引用
				setPhotoView(timeLine, interestStreamHolder.quotPhotoImg, interestStreamHolder.quotPhotoImg2, interestStreamHolder.quotPhotoImg3, interestStreamHolder.singleQuotPhotoView, interestStreamHolder.llQuotePhotoLayout);
				// 设置描述内容
				String decript = timeLine.getContentText();
				setComeGroup(group4, interestStreamHolder.tvQuoteComeGroup);
				setDescriptionText(interestStreamHolder.tvQuoteDescription, decript);
				// 绑定区分相册引用点赞等点击事件
				bindContentClickListener(interestStreamHolder.llQuoteLayout, timeLine);
				bindContentClickListener(interestStreamHolder.tvQuoteDescription, timeLine);
			} else {

				// 设置评论内容 ,无引用
				interestStreamHolder.llContentLayout.setVisibility(View.VISIBLE);
				interestStreamHolder.llQuoteLayout.setVisibility(View.GONE);

				// 设置图像内容,无引用
				setPhotoView(timeLine, interestStreamHolder.photoImg, interestStreamHolder.photoImg2, interestStreamHolder.photoImg3, interestStreamHolder.singlePhotoView, interestStreamHolder.llPhotoLayout);

				String decript4 = timeLine.getContentText();
				setComeGroup(group4, interestStreamHolder.tvComeGroup);
				setDescriptionText(interestStreamHolder.tvDescription, decript4);
				bindContentClickListener(interestStreamHolder.tvDescription, timeLine);
			}
			break;
		// Type 5 adds an attached game card. It appears only in the non-quote branch, and only
		// when the post carries a game.
		case 5:
			Quote quote5 = timeLine.getQuote();
			Group group5 = timeLine.getGroupItem();
			Game game5 = timeLine.getGame();

			interestStreamHolder.recGameLayout.setVisibility(View.GONE);
			interestStreamHolder.recPKLayout.setVisibility(View.GONE);
			interestStreamHolder.llBottomLayout.setVisibility(View.VISIBLE);
			interestStreamHolder.rlQuoteRecGameLayout.setVisibility(View.GONE);

			// 引用的地方
			if (quote5 != null) {

				setDescriptionText(interestStreamHolder.tvQuoteView, quote5.getQuoteContent());
				interestStreamHolder.llQuoteLayout.setVisibility(View.VISIBLE);
				interestStreamHolder.llContentLayout.setVisibility(View.GONE);
				// The attached game card is hidden whenever the post quotes another post.
				interestStreamHolder.postGameLayout.setVisibility(View.GONE);

				// 设置图像内容
				setPhotoView(timeLine, interestStreamHolder.quotPhotoImg, interestStreamHolder.quotPhotoImg2, interestStreamHolder.quotPhotoImg3, interestStreamHolder.singleQuotPhotoView, interestStreamHolder.llQuotePhotoLayout);

				// 设置描述内容
				String decript = timeLine.getContentText();
				
				setComeGroup(group5, interestStreamHolder.tvQuoteComeGroup);
				setDescriptionText(interestStreamHolder.tvQuoteDescription, decript);
				// 绑定区分相册引用点赞等点击事件
				bindContentClickListener(interestStreamHolder.tvQuoteView, timeLine);
				bindContentClickListener(interestStreamHolder.llQuoteLayout, timeLine);
				bindContentClickListener(interestStreamHolder.tvQuoteDescription, timeLine);
			} else {

				// 设置评论内容
				interestStreamHolder.llContentLayout.setVisibility(View.VISIBLE);
				interestStreamHolder.llQuoteLayout.setVisibility(View.GONE);

				setPhotoView(timeLine, interestStreamHolder.photoImg, interestStreamHolder.photoImg2, interestStreamHolder.photoImg3, interestStreamHolder.singlePhotoView, interestStreamHolder.llPhotoLayout);

				String decript = "";
				// Temporary posts get a bold HTML label in front of their text. The combined
				// string then goes through setDescriptionText like any other description.
				if (timeLine.getContent().isTemporaryData()) {
					decript = "<b style='font-size: 20px;'>你皂吗</b> " + timeLine.getContentText();
				} else {
					decript = timeLine.getContentText();
				}
				
				setComeGroup(group5, interestStreamHolder.tvComeGroup);
				setDescriptionText(interestStreamHolder.tvDescription, decript);
				bindContentClickListener(interestStreamHolder.tvDescription, timeLine);

				// The card is hidden when no game is attached, which clears a card left over from
				// the recycled row's earlier post.
				if (game5 != null) {
					interestStreamHolder.postGameLayout.setVisibility(View.VISIBLE);
					interestStreamHolder.tvPostGameTitle.setText(game5.getName());
					String gameContent = game5.getContent();

					setDescriptionText(interestStreamHolder.tvPostGameContent, gameContent);
					Picasso.with(context).load(game5.getLogo()).into(interestStreamHolder.ivPostGameIcon);
					// playOrDownload sets up the card's button for this game.
					DownloadGameViewUtils.playOrDownload(context, game5, interestStreamHolder.btnPostGameDownload);
					bindRecGameClickListener(interestStreamHolder.postGameLayout, game5);
				} else {
					interestStreamHolder.postGameLayout.setVisibility(View.GONE);
				}
			}
			break;
		// 推荐
		case 6:
			// Both branches call methods on game without a null check, so a type 6 post must carry
			// a game. A null game throws, and getView's catch leaves the row partly bound.
			Game game = timeLine.getGame();
			Quote quote6 = timeLine.getQuote();
			Group group6 = timeLine.getGroupItem();

			// The quote layout is hidden first and shown again only when a quote is present.
			interestStreamHolder.llQuoteLayout.setVisibility(View.GONE);
			interestStreamHolder.llBottomLayout.setVisibility(View.VISIBLE);
			interestStreamHolder.recPKLayout.setVisibility(View.GONE);
			interestStreamHolder.postGameLayout.setVisibility(View.GONE);

			if (quote6 != null) {
				interestStreamHolder.recGameLayout.setVisibility(View.GONE);
				interestStreamHolder.llQuoteLayout.setVisibility(View.VISIBLE);
				interestStreamHolder.llContentLayout.setVisibility(View.GONE);

				// A quoted recommendation shows the game card inside the quote block instead of
				// the standalone card.
				interestStreamHolder.rlQuoteRecGameLayout.setVisibility(View.VISIBLE);

				// 设置评论内容
				setDescriptionText(interestStreamHolder.tvQuoteView, quote6.getQuoteContent());
				// 设置图像内容
				setPhotoView(timeLine, interestStreamHolder.quotPhotoImg, interestStreamHolder.quotPhotoImg2, interestStreamHolder.quotPhotoImg3, interestStreamHolder.singleQuotPhotoView, interestStreamHolder.llQuotePhotoLayout);
				
				String decript = timeLine.getContentText();
				setDescriptionText(interestStreamHolder.tvQuoteDescription, decript);
				setComeGroup(group6, interestStreamHolder.tvQuoteComeGroup);
				
				 interestStreamHolder.tvQuoteGameTitle.setText(game.getName());
				 String gameContent = game.getContent();
				 setDescriptionText(interestStreamHolder.tvQuoteGameContent, gameContent);
				 Picasso.with(context).load(game.getLogo()).into(interestStreamHolder.ivQuoteGameIcon);
				 DownloadGameViewUtils.playOrDownload(context, game, interestStreamHolder.btnQuoteGameDownload);
			} else {
				// A plain recommendation shows the standalone game card with its own click
				// listener, next to the post's text and photos.
				interestStreamHolder.recGameLayout.setVisibility(View.VISIBLE);
				interestStreamHolder.tvGameTitle.setText(game.getName());
				interestStreamHolder.llContentLayout.setVisibility(View.VISIBLE);
				interestStreamHolder.rlQuoteRecGameLayout.setVisibility(View.GONE);

				String gameContent = game.getContent();

				setDescriptionText(interestStreamHolder.tvGameContent, gameContent);
				setComeGroup(group6, interestStreamHolder.tvComeGroup);
				
				setPhotoView(timeLine, interestStreamHolder.photoImg, interestStreamHolder.photoImg2, interestStreamHolder.photoImg3, interestStreamHolder.singlePhotoView, interestStreamHolder.llPhotoLayout);
				
				//显示游戏icon
				Picasso.with(context).load(game.getLogo()).into(interestStreamHolder.ivGameIcon);
				String decript1 = timeLine.getContentText();
				
				setDescriptionText(interestStreamHolder.tvDescription, decript1);
				DownloadGameViewUtils.playOrDownload(context, game, interestStreamHolder.btnGameDownload);
				bindRecGameClickListener(interestStreamHolder.recGameLayout, game);
			}
			break;
		// PK rows hide the like, comment and recommend bar. The content title fills the PK title,
		// and the game name fills the PK body.
		case 7: // pk游戏
			Game game7 = timeLine.getGame();
			Group group7 = timeLine.getGroupItem();

			interestStreamHolder.rlQuoteRecGameLayout.setVisibility(View.GONE);
			interestStreamHolder.llQuoteLayout.setVisibility(View.GONE);
			interestStreamHolder.recGameLayout.setVisibility(View.GONE);
			interestStreamHolder.recPKLayout.setVisibility(View.VISIBLE);
			interestStreamHolder.llBottomLayout.setVisibility(View.GONE);
			interestStreamHolder.tvPKTitle.setText(content.getTitle());
			interestStreamHolder.tvPKContent.setText(game7.getName());
			interestStreamHolder.tvDescription.setVisibility(View.GONE);
			interestStreamHolder.postGameLayout.setVisibility(View.GONE);

			// The logo loads only when it is non-empty; otherwise the icon keeps whatever image it
			// last showed.
			if (game7.getLogo() != null && !game7.getLogo().isEmpty()) {
				Picasso.with(context).load(game7.getLogo()).into(interestStreamHolder.ivGamePkIcon);
			}
			setComeGroup(group7, interestStreamHolder.tvComeGroup);
			setPhotoView(timeLine, interestStreamHolder.photoImg, interestStreamHolder.photoImg2, interestStreamHolder.photoImg3, interestStreamHolder.singlePhotoView, interestStreamHolder.llPhotoLayout);
			

			// The PK card and the whole row both open the PK screen. This replaces the content
			// listener bound earlier. When getPk() is null, taps do nothing.
			bindPKOnClickListener(interestStreamHolder.recPKLayout, timeLine.getPk(), content.getTitle());
			bindPKOnClickListener(interestStreamHolder.timeLineLayout, timeLine.getPk(), content.getTitle());

			// 活动参加人员
			interestStreamHolder.tvJoinTitle.setVisibility(View.GONE);
			interestStreamHolder.rlJoinUserLayout.setVisibility(View.GONE);
			break;

		}

	}

	/**
	 * 显示推荐信息
	 * 
	 * @param timeLine  贴子内容信息
	 * @param editorRec 推荐Layout
	 * @param time      显示时间view
	 * @param follow    显示follow类型等
	 */
	private void showEditorRec(final SinglePostInfo timeLine, LinearLayout editorRec, TextView time, final TextView follow) {
		// A non-zero editRecommend shows the editor recommendation layout in place of the time.
		// The follow button appears only when followStatus is 0. The early return skips the reset
		// at the end.
		if (timeLine.getEditRecommend() != 0) {
			time.setVisibility(View.GONE);
			editorRec.setVisibility(View.VISIBLE);
			if (timeLine.getCustomer().getFollowStatus() == 0) {//未关注
				follow.setVisibility(View.VISIBLE);
				follow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The follow task receives only the sys value, follow status and ID copied
						// from the post's customer.
						CustomerInfo cusInfo = new CustomerInfo();
						cusInfo.setSys(timeLine.getCustomer().getSys());
						cusInfo.setFollowStatus(timeLine.getCustomer().getFollowStatus());
						cusInfo.setTalsanorID(timeLine.getCustomer().getTalsanorID());
						UserInfoUtils.startFollowTask(context, cusInfo, new UserInfoUtils.FollowConfirmAfter() {
							@Override
							public void onSuccess() {
								follow.setVisibility(View.GONE);
								// Marks the customer as followed in memory, so the redraw hides
								// the button on every row that shares this customer object without
								// a reload.
								timeLine.getCustomer().setFollowStatus(1);
								notifyDataSetChanged();
							}
							@Override
							public void OnFailure() { }
						});
					}
				});
			} else {
				follow.setVisibility(View.GONE);
			}
			return;
		}
		// Non-recommended posts reset all three views. This matters for recycled rows that last
		// showed a recommended post.
		time.setVisibility(View.VISIBLE);
		editorRec.setVisibility(View.GONE);
		follow.setVisibility(View.GONE);
	}


	/**
	 * 重新发送心情
	 * 
	 * @param postInfo
	 *            发送内容对象的引用
	 */
	private void reSendMood(SinglePostInfo postInfo) {
		// Rebuilds the upload list from the failed post, with every entry using post type 5. With
		// no photos there is one text-only entry. With photos there is one entry per photo, and
		// only the first carries the text; for example, 3 photos give 3 entries, with the text on
		// entry 0.
		List<PostContent> postContents = new ArrayList<>();
		String content = postInfo.getContentText();
		if (postInfo.getPhotos() == null || postInfo.getPhotos().getPhotoItems() == null || postInfo.getPhotos().getPhotoItems().size() <= 0) {
			PostContent postContent = new PostContent();
			postContent.setPostType(5);
			postContent.setContent(content);
			postContents.add(postContent);
		} else {
			List<Photo> photos = postInfo.getPhotos().getPhotoItems();
			for (int i = 0; i < photos.size(); i++) {
				PostContent postContent = new PostContent();
				if (i == 0) {
					postContent.setContent(content);
				}
				postContent.setLocalPhotoPath(photos.get(i).getPath());
				postContent.setPhotoName(photos.get(i).getFileName());
				postContent.setPostType(5);
				postContents.add(postContent);
			}
		}
		// The extra keys must match the ones PostContentService reads. The list can be cast to
		// Serializable because ArrayList implements it.
		Intent serviceIntent = new Intent(context, PostContentService.class);
		serviceIntent.putExtra("key_content", content);
		serviceIntent.putExtra("key_postConents", (Serializable) postContents);
		context.startService(serviceIntent);
	}

	/**
	 * 设置来源小组 comeGroup：来源小组控件 group：描述的来源小组 如有小组显示出来，否则不显示
	 */
	private void setComeGroup(Group group, TextView comeGroup) {
		// With a group, the text becomes an HTML link carrying the group ID, with the group name
		// escaped. The LinkMovementMethod set in getInterestStreamHolder makes the link tappable.
		// Without a group, the text is also cleared so a recycled row does not keep the old link.
		if (group != null) {
			comeGroup.setVisibility(View.VISIBLE);
			comeGroup.setText(Html.fromHtml("来自小队: <a href='xiaozumi://group?groupID="+ group.getGroupID() + "'>" + TextUtils.htmlEncode(String.valueOf(group.getGroupName())) +"</a>"));
			LinkUtils.stripUnderlines(comeGroup);
		} else {
			comeGroup.setVisibility(View.GONE);
			comeGroup.setText("");
		}
	}

	/**
	 * 设置描述内容 tvDescView：描述内容控件 description：描述内容信息
	 */
	private void setDescriptionText(TextView tvDescView, String description) {
		// A null or empty description hides the view. Otherwise setEmojiView sets the text, and
		// stripUnderlines is applied after it.
		if (!TextUtils.isEmpty(description)) {
			UserInfoUtils.setEmojiView(description, tvDescView, context);
			tvDescView.setVisibility(View.VISIBLE);
			LinkUtils.stripUnderlines(tvDescView);
		} else {
			tvDescView.setVisibility(View.GONE);
		}

	}

	/**
	 * 评论点击事件
	 * @param view
	 * @param singleInfo
	 */
	private void bindCommentClickListener(View view, final SinglePostInfo singleInfo) {
		// The comment button opens the detail screen with true as the flag;
		// bindContentClickListener opens the same screen with false.
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(context, singleInfo, true);
				}
			});
		}
	}

	/**
	 * 点赞事件
	 * @param clickView     点击控件
	 * @param likeView      点赞图标控件
	 * @param likeCountView 点赞总数控件
	 * @param content       帖子内容
	 */
	private void bindLikeClickListener(View clickView, final ImageView likeView, final TextView likeCountView, final Content content) {
		final long rowGroupId = groupId;
		clickView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A like is sent only when isLike is not 0, so tapping an already-liked post does
				// nothing. The animation is shown before the task starts.
				if (content.getIsLike() != 0) {
					// 点赞接口
					DialogUtils.showWocaoAnim(context);
					// rowGroupId is the field's value when the row was bound. The callback
					// refreshes the whole list so the new count and icon are redrawn.
					ProcessContentUtils.addLikeTask(likeView, likeCountView, context, content, 0, rowGroupId,  new ProcessContentUtils.LikeCallBack() {
						@Override
						public void callBack() {
							notifyDataSetChanged();
						}
					});
				}
			}
		});
	}

	/**
	 * 推荐按钮点击事件
	 */
	private void bindRecommendClickListener(final SinglePostInfo timeLine,
			View view, ImageView ivRecommend, TextView tvRecommendCount,
			final Content content, final Quote quote, final Game game, final int type) {
		// Type 6 posts go straight to the game recommendation screen, passing the quote text or an
		// empty string. Other types gather the first photo's path (null when there are no photos),
		// the title prefix and the post fields, and open the topic recommendation screen.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//发布游戏的推荐
				if (type == 6) {
					ListCommonMethod.getInstance().jumpToPostRecommendGameActivity(context, game, content.getPostTalsanorID(), content.getPostID(),quote!=null? quote.getQuoteContent():"");
					return;
				}
				String imgPath = null;
				if (timeLine.getPhotos() != null) {
					List<Photo> photoList = timeLine.getPhotos().getPhotoItems();
					if (photoList != null && photoList.size() > 0) {
						// thumbnail image path
						imgPath = photoList.get(0).getPath(); 
					}
				}
				
				// postName is the title up to its last space. Example: "a b c" gives "a b". When
				// the title is null, has no space, or the space is at index 0, it is empty.
				String fTitle = timeLine.getfTitle();
				int index = fTitle != null ? fTitle.lastIndexOf(" ") : -1;
				if (index > 0) {
					postName = fTitle.substring(0, index);
				} else {
					postName = "";
				}
				//发布话题的推荐
				ListCommonMethod.getInstance().jumpToPostRecommendActivity(context, quote != null ? quote.getQuoteContent() : "", imgPath,	timeLine.getCustomer().getName(),timeLine.getContentText(),content.getPostTalsanorID(),  content.getPostID(), content.getPostType(), postName);
			}
		});
	}

	/**
	 * 设置图片显示，单图，2图，3图
	 * @param timeLine      当前帖子
	 * @param photoImg      图片组右边第1张图片
	 * @param photoImg2     图片组右边第2张图片
	 * @param photoImg3     图片组右边第3张图片
	 * @param singlePhotoView 单张图片
	 * @param photoLayout  图片布局
	 */
	private void setPhotoView(SinglePostInfo timeLine, CustomerImageView photoImg, CustomerImageView photoImg2, CustomerImageView photoImg3, CustomerImageView singlePhotoView, LinearLayout photoLayout) {
		
		// When getPhotos() is null, every photo view is hidden.
		if (timeLine.getPhotos() != null) {
			// One photo uses the large single view; two or more use the row of small slots. The
			// two-photo and three-photo all-empty checks below can then hide everything again.
			List<Photo> photoList = timeLine.getPhotos().getPhotoItems();// 图片List
			
			if (photoList != null && photoList.size() > 0) {
				// A single photo with an empty path hides both the single view and the slot row,
				// though its load and click binding still run.
				if (photoList.size() == 1) {
					Photo photo = photoList.get(0);
					//实现单图和组图的切换处理
					if (TextUtils.isEmpty(photo.getPath())) {
						singlePhotoView.setVisibility(View.GONE);
						photoLayout.setVisibility(View.GONE);
					} else {
						singlePhotoView.setVisibility(View.VISIBLE);
						photoLayout.setVisibility(View.GONE);
					}
					picassoImageView(singlePhotoView, photo, 1);
					bindImageClickListener(singlePhotoView, photoList, 0);
				} else {
					// The first photo goes into slot 1. Slots 2 and 3 start as INVISIBLE, which
					// keeps their space, and are filled only for exactly 2 or 3 photos. With 4 or
					// more photos, only slot 1 is shown.
					Photo photo = photoList.get(0);
					picassoImageView(photoImg, photo, 0);
					photoImg.setVisibility(View.VISIBLE);
					photoImg2.setVisibility(View.INVISIBLE);
					photoImg3.setVisibility(View.INVISIBLE);
					bindImageClickListener(photoImg, photoList, 0);
					bindImageClickListener(photoImg2, photoList, 1);
					if (photoList.size() == 2) {
						photo = photoList.get(1);
						picassoImageView(photoImg2, photo, 0);
						photoImg2.setVisibility(View.VISIBLE);
						photoImg3.setVisibility(View.INVISIBLE);
						bindImageClickListener(photoImg2, photoList, 1);	
					} else if (photoList.size() == 3) {
						photo = photoList.get(1);
						bindImageClickListener(photoImg2, photoList, 1);	
						picassoImageView(photoImg2, photo, 0);
						photo = photoList.get(2);
						picassoImageView(photoImg3, photo, 0);
						photoImg2.setVisibility(View.VISIBLE);
						photoImg3.setVisibility(View.VISIBLE);
						bindImageClickListener(photoImg3, photoList, 2);	
					}
					singlePhotoView.setVisibility(View.GONE);
					photoLayout.setVisibility(View.VISIBLE);
				}
				// When every path in a two-photo or three-photo list is empty, both photo areas
				// are hidden.
				if (photoList.size() == 2 
						&& photoList.get(0).getPath().equals("") && photoList.get(1).getPath().equals("")) {
					singlePhotoView.setVisibility(View.GONE);
					photoLayout.setVisibility(View.GONE);
				} else if (photoList.size() == 3 
						&& photoList.get(0).getPath().equals("") && photoList.get(1).getPath().equals("") 
						&& photoList.get(2).getPath().equals("") ) {
					singlePhotoView.setVisibility(View.GONE);
					photoLayout.setVisibility(View.GONE);
				}
			} else {
				// An empty photo list hides every photo view, just as a null photo container does.
				photoImg.setVisibility(View.GONE);
				photoImg2.setVisibility(View.GONE);
				photoImg3.setVisibility(View.GONE);
				photoLayout.setVisibility(View.GONE);
				singlePhotoView.setVisibility(View.GONE);
			}
		} else {
			photoImg.setVisibility(View.GONE);
			photoImg2.setVisibility(View.GONE);
			photoImg3.setVisibility(View.GONE);
			photoLayout.setVisibility(View.GONE);
			singlePhotoView.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定图片点击效果事件
	 * @param imageView 事件控件
	 * @param photoList 图片所有数据
	 * @param position  当前点击图片序列
	 */
	private void bindImageClickListener(View imageView, final List<Photo> photoList, final int position) {
		// Each tap opens the photo viewer with the whole list and the tapped index, so the viewer
		// can page through the other photos.
		if (imageView != null) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ListCommonMethod.getInstance().jumpToPostContentPhotoActivity(context, photoList, position, 0);
				}
			});
		}
	}

	
	/**
	 * The parameter name aside, this loads any photo view. An empty path sets a gray background
	 * and hides the view. Type 0 is a grid slot and type 1 is the single large view.
	 */
	private void picassoImageView(CustomerImageView photoImg2, Photo photo, int type) {
		String path = photo.getPath();
		if (TextUtils.isEmpty(path)) {
			photoImg2.setBackground(context.getResources().getDrawable(R.color.lighter_gray));
			photoImg2.setVisibility(View.GONE);
		} else {
			photoImg2.setVisibility(View.VISIBLE);
		}
		// type=0区分组图，1 区分单图
		if (type == 0) {
			// A path that starts with "http" (which includes https) is remote, and a size suffix
			// is appended to it: a remote path P loads P followed by 150.jpg. Any other path is
			// read as a local file and cropped to 200 by 200.
			if (path.startsWith("http")) {
				Picasso.with(context).load(photo.getPath() + "150.jpg").into(photoImg2);
			} else {
				Picasso.with(context).load(new File(photo.getPath())).resize(200, 200).centerCrop().into(photoImg2);
			}

		} else {
			// The single view loads the remote path plus 480.jpg, or the local file, and crops it
			// to a square as wide as Const.screenWidth.
			if (path.startsWith("http")) {
				Picasso.with(context).load(photo.getPath() + "480.jpg").resize(Const.screenWidth, Const.screenWidth).centerCrop().into(photoImg2);
			} else {
				Picasso.with(context).load(new File(photo.getPath())).resize(Const.screenWidth, Const.screenWidth).centerCrop().into(photoImg2);
			}

		}
	}


	private void bindAvatarClickListener(View avatarView,final ContentCusInfo cusInfo) {
		// When either argument is null, no listener is set, so the view keeps any listener from
		// its previous binding.
		if (avatarView != null && cusInfo != null) {
			avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ListCommonMethod.getInstance().jumpToUserInfoActivity(cusInfo.getTalsanorID(), cusInfo.getName(), cusInfo.getAvatar(), context);
				}
			});
		}
	}
	
	
	private void bindRecGameClickListener(View recGameLayout, final Game game) {
		if (recGameLayout != null || game != null) {
			recGameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the group manager screen for the game's group ID and name.
					ListCommonMethod.getInstance().jumpToGroupManagerActivity(context, game.getGroupID(), game.getGameName(),0);
				}
			});
		}
	}

	private void bindContentClickListener(View view,final SinglePostInfo timeLine) {
		// Replaces any listener the view already had, which is why the type 7 branch binds its PK
		// listener after this call.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(context, timeLine, false);
			}
		});
	}
	
	/**
	 * pk事件
	 * @param pkView     控件
	 * @param pk         pk内容
	 * @param title      pk的标题
	 */
	private void bindPKOnClickListener(View pkView,final Pk pk,final String title) {
		pkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null pk makes the tap do nothing rather than open the PK screen.
				if (pk != null) {
					ListCommonMethod.getInstance().jumpToPKGroupActivity(context, pk.getId(), pk.getGroupID(), pk.getGameName(), title);
				}
			}
		});
	}

	private InterestStreamHolder getInterestStreamHolder(View convertView) {
		// Assigns the field as well as returning it. getView calls this once, for each newly
		// inflated row.
		interestStreamHolder = new InterestStreamHolder();

		interestStreamHolder.editorRec = (LinearLayout) convertView.findViewById(R.id.ll_editor_rec);
		interestStreamHolder.timeLineLayout = (RelativeLayout) convertView.findViewById(R.id.time_line_layout);
		interestStreamHolder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_head_layout);
		interestStreamHolder.ivSubImage = (ImageView) convertView.findViewById(R.id.iv_sub_user);
		interestStreamHolder.tvUserName = (TextView) convertView.findViewById(R.id.iv_name);
		interestStreamHolder.ivAvatarView = (RoundAngleImageView) convertView.findViewById(R.id.iv_avatar);
		// Starts with the default portrait, so the avatar shows it until an image loads.
		interestStreamHolder.ivAvatarView.setImageResource(R.drawable.icon_portrait_n_80);
		interestStreamHolder.tvTime = (TextView) convertView.findViewById(R.id.iv_time);
		interestStreamHolder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
		// Text views that hold HTML links get LinkMovementMethod so the links respond to taps;
		// without it the anchors render but do nothing.
		interestStreamHolder.tvDescription.setMovementMethod(LinkMovementMethod.getInstance());

		 interestStreamHolder.recGameLayout = (LinearLayout)
		 convertView.findViewById(R.id.rl_recommend_game_layout);
		 interestStreamHolder.recPKLayout = (LinearLayout)
		 convertView.findViewById(R.id.rl_pk_layout);
		 interestStreamHolder.postGameLayout = (RelativeLayout)
		 convertView.findViewById(R.id.rl_post_game_layout);
		 interestStreamHolder.ivPostGameIcon = (RoundAngleImageView) convertView.findViewById(R.id.imgPostGameIcon);
		 interestStreamHolder.tvPostGameTitle = (TextView) convertView.findViewById(R.id.tv_post_game_title);
		 interestStreamHolder.tvPostGameContent = (TextView) convertView.findViewById(R.id.tv_post_game_content);
		 interestStreamHolder.tvPostGameContent.setMovementMethod(LinkMovementMethod.getInstance());
		 interestStreamHolder.btnPostGameDownload = (Button) convertView.findViewById(R.id.btn_post_download);
		 interestStreamHolder.ivGameIcon = (RoundAngleImageView) convertView.findViewById(R.id.imgGameIcon);
		 interestStreamHolder.tvGameTitle = (TextView) convertView.findViewById(R.id.tv_game_title);
		 interestStreamHolder.tvGameContent = (TextView) convertView.findViewById(R.id.tv_game_content);
		 interestStreamHolder.tvGameContent.setMovementMethod(LinkMovementMethod.getInstance());
		 interestStreamHolder.btnGameDownload = (Button) convertView.findViewById(R.id.btn_download);
		 
		 interestStreamHolder.ivGamePkIcon = (RoundAngleImageView) convertView.findViewById(R.id.imgGamePkIcon);
		 interestStreamHolder.tvPKTitle = (TextView) convertView.findViewById(R.id.tv_pk_title);
		 interestStreamHolder.tvPKContent = (TextView) convertView.findViewById(R.id.tv_pk_content);
		 interestStreamHolder.tvPKContent.setMovementMethod(LinkMovementMethod.getInstance());

		interestStreamHolder.tvLikeCount = (TextView) convertView.findViewById(R.id.tv_like_count);
		interestStreamHolder.tvCommentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
		interestStreamHolder.ivLike = (ImageView) convertView.findViewById(R.id.iv_like);
		interestStreamHolder.llPhotoLayout = (LinearLayout) convertView.findViewById(R.id.ll_photo_layout);
		interestStreamHolder.photoImg = (CustomerImageView) convertView.findViewById(R.id.photo_img);
		interestStreamHolder.photoImg2 = (CustomerImageView) convertView.findViewById(R.id.photo_img2);
		interestStreamHolder.photoImg3 = (CustomerImageView) convertView.findViewById(R.id.photo_img3);
		interestStreamHolder.singlePhotoView = (CustomerImageView) convertView.findViewById(R.id.iv_photo);
		interestStreamHolder.llComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
		interestStreamHolder.llRecommend = (LinearLayout) convertView.findViewById(R.id.ll_recommend);
		interestStreamHolder.ivRecommend = (ImageView) convertView.findViewById(R.id.iv_reco_icon);
		interestStreamHolder.recommendCount = (TextView) convertView.findViewById(R.id.tv_recommend_count);
		interestStreamHolder.llLike = (LinearLayout) convertView.findViewById(R.id.ll_like);
		interestStreamHolder.ivLike = (ImageView) convertView.findViewById(R.id.iv_like);

		interestStreamHolder.llBottomLayout = (LinearLayout) convertView.findViewById(R.id.rl_bottom_layout);
		interestStreamHolder.llContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_layout);

		interestStreamHolder.tvQuoteView = (TextView) convertView.findViewById(R.id.tv_quote_content);
		interestStreamHolder.tvQuoteView.setMovementMethod(LinkMovementMethod.getInstance());
		interestStreamHolder.llQuoteLayout = (RelativeLayout) convertView.findViewById(R.id.ll_quote_layout);
		interestStreamHolder.quotPhotoImg = (CustomerImageView) convertView.findViewById(R.id.quote_photo_img);
		interestStreamHolder.quotPhotoImg2 = (CustomerImageView) convertView.findViewById(R.id.quote_photo_img2);
		interestStreamHolder.quotPhotoImg3 = (CustomerImageView) convertView.findViewById(R.id.quote_photo_img3);
		interestStreamHolder.singleQuotPhotoView = (CustomerImageView) convertView.findViewById(R.id.iv_quote_photo);
		interestStreamHolder.llQuotePhotoLayout = (LinearLayout) convertView.findViewById(R.id.ll_quote_photo_layout);
		interestStreamHolder.tvQuoteDescription = (TextView) convertView.findViewById(R.id.tv_quote_description);
		interestStreamHolder.tvQuoteDescription.setMovementMethod(LinkMovementMethod.getInstance());

		interestStreamHolder.rlQuoteRecGameLayout = (RelativeLayout) convertView.findViewById(R.id.rl_quote_rec_game_layout);
		interestStreamHolder.ivQuoteGameIcon = (RoundAngleImageView) convertView.findViewById(R.id.imgRecGameIcon);
		interestStreamHolder.tvQuoteGameTitle = (TextView) convertView.findViewById(R.id.tv_rec_game_title);
		interestStreamHolder.tvQuoteGameContent = (TextView) convertView.findViewById(R.id.tv_rec_game_content);
		interestStreamHolder.tvQuoteGameContent.setMovementMethod(LinkMovementMethod.getInstance());
		interestStreamHolder.btnQuoteGameDownload = (Button) convertView.findViewById(R.id.btn_rec_download);
		interestStreamHolder.tvComeGroup = (TextView) convertView.findViewById(R.id.tv_come_group);
		interestStreamHolder.tvQuoteComeGroup = (TextView) convertView.findViewById(R.id.tv_quote_come_group);
		interestStreamHolder.tvComeGroup.setMovementMethod(LinkMovementMethod.getInstance());
		interestStreamHolder.tvQuoteComeGroup.setMovementMethod(LinkMovementMethod.getInstance());

		interestStreamHolder.tvFollow = (TextView) convertView.findViewById(R.id.tv_follow);
		// 重新发送按钮
		interestStreamHolder.reSend = (TextView) convertView.findViewById(R.id.resend);
		// 重新发送布局
		interestStreamHolder.llSendFailure = (LinearLayout) convertView.findViewById(R.id.ll_resend);
		// 删除心情按钮
		interestStreamHolder.deleteMood = (TextView) convertView.findViewById(R.id.tv_delete);
		//pk活动人数显示
		interestStreamHolder.rlJoinUserLayout = (RelativeLayout) convertView.findViewById(R.id.ll_layout_join_user);
		interestStreamHolder.tvJoinUsers = (TextView) convertView.findViewById(R.id.tv_join_users);
		interestStreamHolder.mHListView = (HorizontalListView) convertView.findViewById(R.id.h_list_view);
		interestStreamHolder.tvJoinTitle = (TextView) convertView.findViewById(R.id.tv_cha_title);
		
		return interestStreamHolder;
	}

	/**
	 * Caches the child views of one row so binding does not search the layout again. One instance
	 * lives in each inflated row's tag.
	 */
	final class InterestStreamHolder {
		//小编推荐相关
		LinearLayout editorRec;// 小编推荐布局
		RelativeLayout headerLayout;// 头部布局
		RoundAngleImageView ivAvatarView;// 用户头像
		ImageView ivSubImage;// 小编推荐用户角标
		TextView tvUserName;// 用户名
		TextView tvTime;// 时间显示
		TextView tvFollow;// 是否关注
		ImageView ivHotView;

		//显示帖子内容相关
		RelativeLayout timeLineLayout;// 时间轴
		TextView tvDescription;// 描述内容
		LinearLayout recPKLayout; // pk相关布局

		// 推荐游戏相关
		LinearLayout recGameLayout;// 推荐游戏布局
		RoundAngleImageView ivGameIcon;// 游戏图标
		TextView tvGameTitle;// 游戏标题
		TextView tvGameContent;// 游戏描述
		Button btnGameDownload;// 游戏下载按钮
		
		// 发布游戏相关
		RelativeLayout postGameLayout;// 发布游戏布局
		RoundAngleImageView ivPostGameIcon;// 游戏图标
		TextView tvPostGameTitle;// 游戏标题
		TextView tvPostGameContent;// 游戏描述
		Button btnPostGameDownload;// 游戏下载按钮

		// PK游戏相关
		RoundAngleImageView ivGamePkIcon;// pk游戏的Logo
		TextView tvPKTitle;// pk的标题
		TextView tvPKContent;

		//相册显示相关
		LinearLayout llPhotoLayout;// 图片布局
		CustomerImageView photoImg;// 图片
		CustomerImageView photoImg2;// 图片2
		CustomerImageView photoImg3;// 图片3
		CustomerImageView singlePhotoView;// 单张图片显示
		TextView tvComeGroup;// 来自那个group

		//引用相册
		RelativeLayout llQuoteLayout;
		CustomerImageView quotPhotoImg;
		CustomerImageView quotPhotoImg2;
		CustomerImageView quotPhotoImg3;
		CustomerImageView singleQuotPhotoView;//引用图片
		LinearLayout llQuotePhotoLayout;
		TextView tvQuoteComeGroup;
		TextView tvQuoteDescription;

		// 引用推荐游戏相关
		RelativeLayout rlQuoteRecGameLayout;// 推荐游戏布局
		RoundAngleImageView ivQuoteGameIcon;// 游戏图标
		TextView tvQuoteGameTitle;// 游戏标题
		TextView tvQuoteGameContent;// 游戏描述
		Button btnQuoteGameDownload;// 游戏下载按钮

		// 点赞，评论，推荐
		LinearLayout llBottomLayout;
		LinearLayout llLike;
		ImageView ivLike;
		LinearLayout llComment;
		LinearLayout llRecommend;
		ImageView ivRecommend;
		TextView tvLikeCount;
		TextView tvCommentCount;
		TextView recommendCount;

		//内容布局
		LinearLayout llContentLayout;
		TextView tvQuoteView;//引用内容

		TextView reSend; // 重发布
		TextView deleteMood; // 删除心情

		/**
		 * Shown only when a mood is flagged as sending and failureState is 1.
		 */
		LinearLayout llSendFailure;// 心情发送失败布局
		
		RelativeLayout rlJoinUserLayout;//参与pk的用户
		TextView tvJoinUsers;
		TextView tvJoinTitle;
		HorizontalListView mHListView;
	}
}
