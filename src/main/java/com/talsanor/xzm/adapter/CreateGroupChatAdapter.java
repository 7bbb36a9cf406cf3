/*
 * Lists QuickContent contacts grouped by letter. Each row has an optional avatar, a name, a badge
 * and a button styled as a checkbox. A row shows its letter header only where the letter differs
 * from the row before, and the checkbox background follows each entry's selected flag.
 * getPositionForSection answers SectionIndexer lookups by scanning the letters in list order. The
 * viewHolder field is shared between getView and setItemSelected, so setItemSelected acts on the
 * row bound most recently.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.home.QuickContent;

import java.util.List;

public class CreateGroupChatAdapter extends BaseViewAdapter implements SectionIndexer{

    /**
     * Holder of the row being bound. setItemSelected reads it, so getView must assign it first.
     */
    private ViewHolder viewHolder = null;
    private List<?> list;
    private Context mContext;

    public CreateGroupChatAdapter( Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void notifyDataChanged(List<?> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null root. The choice button is made visible and the description
            // hidden only once per inflated row, since every row uses this same layout.
            view = LayoutInflater.from(mContext).inflate(R.layout.quick_search_listitem, null);
            viewHolder.btnChoice = (ImageButton) view.findViewById(R.id.btn_choice);
            viewHolder.btnChoice.setVisibility(View.VISIBLE);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);

            viewHolder.ivAvatar = (RoundAngleImageView) view.findViewById(R.id.imgPortrait);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.imgSelected = (ImageView) view.findViewById(R.id.imgSelected);
            viewHolder.tvDesc = (TextView) view.findViewById(R.id.tv_description);
            viewHolder.tvDesc.setVisibility(View.GONE);
            viewHolder.ivSubImage = (ImageView) view.findViewById(R.id.iv_sub_user);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (list != null) {
            QuickContent mContent = (QuickContent) list.get(position);
            // The letter header shows at the first row and wherever the letter changes: letters A,
            // A, B give headers at positions 0 and 2. This relies on the list being ordered by
            // letter.
            if (position == 0) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getLetter());
            } else {
                String lastCatalog = ((QuickContent) list.get(position - 1)).getLetter();
                if (mContent.getLetter().equals(lastCatalog)) {
                    viewHolder.tvLetter.setVisibility(View.GONE);
                } else {
                    viewHolder.tvLetter.setVisibility(View.VISIBLE);
                    viewHolder.tvLetter.setText(mContent.getLetter());
                }
            }
            // The badge image shows only when getSys() returns 1.
            viewHolder.ivSubImage.setVisibility(mContent.getSys() == 1 ? View.VISIBLE : View.GONE);
            setItemSelected(mContent);
            viewHolder.tvName.setText(mContent.getName());
            // Rows without a cover hide the avatar view entirely.
            if (!TextUtils.isEmpty(mContent.getCover())) {
                viewHolder.ivAvatar.setVisibility(View.VISIBLE);
                (DownloadManager.getInstance()).requestBitmap(mContent.getCover(), viewHolder.ivAvatar,
                        "_150.jpg");
            } else {
                viewHolder.ivAvatar.setVisibility(View.GONE);
            }
            bindChoiceOnClickListener(viewHolder.btnChoice, mContent);
        }

        return view;
    }

    private void bindChoiceOnClickListener(View view, final QuickContent mContent) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }  
    
    /**
     * Sets the checkbox background on the shared viewHolder, so it must run after getView has
     * assigned that holder for this row.
     */
    private void setItemSelected(QuickContent mContent) {
        if (mContent.isSelected()) {
            viewHolder.btnChoice.setBackgroundResource(R.drawable.btn_checkbox_checked_blue);
        } else {
            viewHolder.btnChoice.setBackgroundResource(R.drawable.btn_checkbox_unchecked_gray);
        }
    }
    
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // '!' maps to the top of the list. For any other section, the scan uppercases each row's
        // first letter and returns the index after the first match: with rows a, b, b, section 'B'
        // gives 2. -1 means no row starts with that letter. Each letter must be non-empty, or
        // charAt(0) throws.
        if (section == '!') {
            return 0;
        } else {
            for (int i = 0; i < getCount(); i++) {
                QuickContent mContent = (QuickContent) list.get(i);
                String l = mContent.getLetter();
                char firstChar = l.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i + 1;
                }
            }
        }
        return -1;
    }

    class ViewHolder {
        ImageButton btnChoice;
        TextView tvLetter;
        RoundAngleImageView ivAvatar;
        TextView tvName;
        ImageView imgSelected;
        ImageView ivSubImage;
        TextView tvDesc;
    }

}
