/*
 * Fills one page of the emoji panel: each cell shows an IconEntity image and reports taps to the
 * selection listener. EmojiPanelItemAdapter builds one per page, passing that page's slice of the
 * list, the pack index and the position of the slice's first item. On pack pages a tap loads the
 * emoji bitmap by path and stamps the entity with pack and number before notifying; the common
 * page passes the entity as it stands.
 */
package com.talsanor.xzm.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talsanor.waddr.R;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * @ClassName: EmojiItemAdapter
 * @Description: 显示表情适配器
 */
public class EmojiItemAdapter extends BaseViewAdapter
{
	private Context context;
	private List<?> arrsList;
	private MyEmojiView.OnEmojiSelectedListener onEmojiSelectedListener;
	private Holder holder;
	/**
	 * 0 means the fixed common page; any other value selects emojiKey[index - 1].
	 */
	private int index;
	/**
	 * Holds the full-list position of this page's first item; EmojiPanelItemAdapter passes page
	 * number times items per page.
	 */
	private int pageCount;
	
	public EmojiItemAdapter(Context context, MyEmojiView.OnEmojiSelectedListener onEmojiSelectedListener, List<?> arrsList, int index,int pagecount)
	{
		super(context);
		this.context = context;
		this.onEmojiSelectedListener = onEmojiSelectedListener;
		this.arrsList = arrsList;
		this.index = index;
		this.pageCount = pagecount;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return arrsList != null ? arrsList.size() : 0;
	}
	
	@Override
	public Object getItem(int position)
	{
		return arrsList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = getInflaterView(R.layout.emoji_item_layout);
			holder = getHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		// The cast requires the list to hold only IconEntity objects.
		final IconEntity iconEntity = (IconEntity) arrsList.get(position);
		
		String uri = null;
		uri = iconEntity.getEmojiPath();
		// A non-empty file path takes priority over a resource ID, and a resource ID of 0 sets no
		// image.
		if(!TextUtils.isEmpty(uri)){
			Picasso.with(context).load(new File(iconEntity.getEmojiPath())).into(holder.emojiView);
		}else{
			if(iconEntity.getRes() != 0){
				holder.emojiView.setImageResource(iconEntity.getRes());
			}
		}
		
		
		bindEmojiClickListener(holder.rlEmojiLayout, iconEntity, position);
		return convertView;
	}
	
	private void bindEmojiClickListener(RelativeLayout view, final IconEntity iconEntity, final int position)
	{
		view.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (onEmojiSelectedListener != null)
				{
					// The common page (index 0) sends the entity unchanged.
					if (index != 0)
					{
						String posStr ;
						int emojiNo = position + pageCount;
						// Pads to two digits, so item 3 in pack index 2 loads
						// "emoji/ilv_e_1_2/emoji_03.png". The number includes this page's offset.
						if(emojiNo <10) {
							posStr ="0"+emojiNo;
						}else {
							posStr = emojiNo+"";
						}
						String path = "emoji/" + EmojiData.emojiKey[index - 1] + "/" + "emoji_" + posStr + ".png";
						Bitmap bitmap = Utils.getSingleEmoji(context, path);
						iconEntity.setBitmap(bitmap);
						// The pack ID is zero-based, and the stored ID is the same full-list
						// number used in the file name.
						iconEntity.setPackageID(index - 1);
						iconEntity.setId(position + pageCount);
						
					}
					onEmojiSelectedListener.onSelect(iconEntity);
				}
			}
		});
	}
	
	private Holder getHolder(View convertView)
	{
		Holder holder = new Holder();
		holder.emojiView = (ImageView) convertView.findViewById(R.id.emojiView);
		holder.rlEmojiLayout = (RelativeLayout) convertView.findViewById(R.id.rl_emoji_layout);
		// Only pack pages get fixed square cells: a quarter of the screen width minus 10 dp,
		// matching the four columns EmojiPanelItemAdapter sets; the 25 top margin is in pixels.
		if (index != 0)
		{
			
			int width = Const.screenWidth / 4 - Utils.getDip(context, 10);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
			layoutParams.setMargins(0, 25, 0, 0);
			holder.emojiView.setLayoutParams(layoutParams);
		}
		return holder;
	}
	@Override
	public void notifyDataChanged(List<?> arrList)
	{
		
	}	
	
	/**
	 * Keeps a cell's two views so recycled rows skip findViewById.
	 */
	class Holder
	{
		private ImageView emojiView;
		private RelativeLayout rlEmojiLayout;
	}
	
}
