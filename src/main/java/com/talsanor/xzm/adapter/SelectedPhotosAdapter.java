/*
 * Backs a photo picker grid in which position 0 is a camera tile and positions 1..n show list
 * entries at index position minus one. Tapping the camera tile creates an empty jpg under a
 * per-user thumbnail folder, hands its path to the ReceiveDataListener and starts the camera with
 * that file as output. Tapping a photo toggles its selected flag and its membership in
 * selectedList, capped at five, updates the count button label and redraws. Callers read or
 * replace selectedList through getSelectedImage and setSelectedImage.
 */
package com.talsanor.xzm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.util.CameraOrLibrary;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.PostContent;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectedPhotosAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Photos only; the camera tile is not in it. Null gives zero cells, camera tile included.
     */
    private List<PostContent> list;//存本地和相机头
    /**
     * Starts empty; setSelectedImage swaps the reference, after which taps add to and remove from
     * the caller's list.
     */
    private List<PostContent> selectedList;//存选中图片路径
    private FrameLayout.LayoutParams params;
    private Button count;
	private ReceiveDataListener listener;
	private File file;
    private ViewHolder holder;

    public SelectedPhotosAdapter(Activity context, Button count,ReceiveDataListener listener) {
        super();
        this.context = context;
        this.selectedList = new ArrayList<>();
        this.count = count;
		this.listener = listener;
    }

    public List<PostContent> getSelectedImage(){
    	return selectedList;
    }
    
    
    public void setSelectedImage(List<PostContent> selectedImage) {
    	this.selectedList = selectedImage;
	}

	public void notifyDataChanged(List<PostContent> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the camera tile at position 0: three photos give four cells.
        return list == null ? 0 : list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the camera tile and returns null; others map to list index position minus
        // one.
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_selected_photos, null);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == 0) {
            holder.llItemCamera.setVisibility(View.VISIBLE);//照相机
            holder.imageAddView.setVisibility(View.GONE);//添加
            holder.imageView.setVisibility(View.GONE);//图片
            // The camera cell returns here, so the photo binding below only runs for positions
            // from 1 up.
            bindCameraClickListener(holder.llItemCamera,position,listener);
            return convertView;
        }else{
            holder.llItemCamera.setVisibility(View.GONE);//照相机
            holder.imageAddView.setVisibility(View.GONE);//添加
            holder.imageView.setVisibility(View.VISIBLE);//图片
        }

        PostContent imageInfo = list.get(position - 1);

        if (imageInfo != null) {
            if (imageInfo.getLocalPhotoPath() != null) {
                // Picasso decodes the local file scaled to 200 by 200 and center-cropped; a photo
                // without a local path leaves the image view unchanged.
                Picasso.with(context).load(new File(imageInfo.getLocalPhotoPath())).resize(200, 200).centerCrop().into(holder.imageView);
            }
        }

        // The overlay follows the item's flag, so recycled cells show the right selection.
        holder.selected.setVisibility(imageInfo.isSelected() ? View.VISIBLE : View.GONE);

        bindImageOnItemClickListener(holder.parent, imageInfo, position);
        return convertView;

    }
    /**
	 * 获取本地文件路径
	 */
	private void bindCameraClickListener(LinearLayout cameraLayout,final int position,ReceiveDataListener listener) {
		// 调用乐照相机添加拍照
    	cameraLayout.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {
				if (position==0) {
					//生成随机的图片名
					String idPart = RandomFile.methodA(Customer.talsanorId);
					String timePart = RandomFile.methodA(System.currentTimeMillis());
					String fileName = idPart + timePart;
					//拼接保存地址(保存路径)
					String LOCAL_THUMBNAIL_URL = ServerHost.LOCAL_THUMBNAIL_PATH+Customer.talsanorId+"/";
					//写到本地文件夹
					//创建一个文件夹
					File file = new File(LOCAL_THUMBNAIL_URL);
					//创建图片路径
					File out = new File(file,fileName+".jpg");
					String fileName1 = out.getAbsolutePath();
					// The caller receives the absolute path before the camera starts, so it can
					// locate the image when the activity result comes back.
					listener.sendURL(fileName1);
					// If creating the file fails, the stack trace is printed and the camera is
					// still launched.
					if (!out.exists()) {
						try {
							out.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					Intent photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   
					// EXTRA_OUTPUT tells the camera app to write the full-size image to this file;
					// the result reaches the Activity under CameraOrLibrary.CAMERA.
					photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
					context.startActivityForResult(photoPickerIntent,CameraOrLibrary.CAMERA); 
				}
			}
		});  

	}

    private void bindImageOnItemClickListener(final FrameLayout view, final PostContent imageInfo, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    imageInfo.setSelected(false);
                    holder.selected.setVisibility(View.GONE);
                } else {
                    // holder here is the field, the cell bound most recently, not necessarily the
                    // tapped one; the notifyDataSetChanged at the end redraws every visible
                    // overlay from the isSelected flags.
                    if (!imageInfo.isSelected()) {
                        // More than four means five are already chosen: a sixth tap only shows the
                        // limit toast and leaves the photo unselected.
                        if (selectedList.size() > 4) {
                            holder.selected.setVisibility(View.GONE);
                            Toasts.toastMessage("最多只能选择5张", context);
                        } else {
                            holder.selected.setVisibility(View.VISIBLE);
                            imageInfo.setSelected(true);
                            selectedList.add(imageInfo);
                        }
                    } else {
                        holder.selected.setVisibility(View.GONE);
                        imageInfo.setSelected(false);
                        selectedList.remove(imageInfo);
                    }

                    // Label shows the running count out of five, for example 3/5 after three
                    // picks, and falls back to the plain text when none are selected.
                    if (selectedList.size() > 0) {
                        count.setText("选择(" + selectedList.size() + "/5) ");
                    } else {
                        count.setText("选择");
                    }

                    notifyDataSetChanged();
                }
            }
        });
    }

    private  ViewHolder getViewHolder(View convertView){
        holder = new ViewHolder();
        holder.llItemCamera = (LinearLayout) convertView.findViewById(R.id.ll_item_camera);
        holder.imageView = (ImageView) convertView.findViewById(R.id.item_album);
        holder.selected = (RelativeLayout) convertView.findViewById(R.id.item_selected);
        holder.parent = (FrameLayout) convertView.findViewById(R.id.parent);
        holder.imageAddView = (ImageView) convertView.findViewById(R.id.item_add);
        int dip = Utils.getDip(context,4);
        // Three square cells per row: screen width minus 4dp of spacing, split three ways. On a
        // 1080 px screen where 4dp is 12 px, each cell is (1080 - 12) / 3 = 356 px.
        int singleWidth= (Const.screenWidth - dip)/3;
        params = new FrameLayout.LayoutParams(singleWidth, singleWidth);
        holder.imageView.setLayoutParams(params);
        holder.selected.setLayoutParams(params);
        holder.imageAddView.setLayoutParams(params);//添加条目
        holder.llItemCamera.setLayoutParams(params);//照相机
        return holder;
    }

    class ViewHolder{
        private RelativeLayout selected;
        private ImageView imageView,imageAddView;
        private FrameLayout parent;
        private LinearLayout llItemCamera;
    }
    
    public interface  ReceiveDataListener{
    	
    	/**
    	 * Receives the absolute path of the file the camera will write to.
    	 */
    	void sendURL(String fileName1);
    	
    	
    }

}
