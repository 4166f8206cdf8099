/*
 * Backs the photo grid of MyFaBuAty. Each ImgBean is either the camera placeholder or a chosen
 * picture, and each cell is sized to a third of the screen width. Tapping the placeholder opens a
 * TakePhotoPopWin centred on the activity's main_view; that popup's buttons call back into
 * onClickListener, which forwards to MyFaBuAty.aty to take a photo or pick pictures. Long-pressing
 * a picture asks MyFaBuAty.aty to delete it. All work is delegated to that static activity
 * instance, so it must be set before any cell is touched.
 */
package com.tormelin.mindiao.fp.adp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormelin.mindiao.fp.aty.MyFaBuAty;
import com.tormelin.mindiao.fp.bean.ImgBean;
import com.tormelin.mindiao.fp.view.TakePhotoPopWin;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class FbImgGridAdp extends BaseAdapter{
	private ArrayList<ImgBean> list;
	private Context context;
	/**
	 * Holds the popup most recently opened from the camera cell; onClickListener checks it for
	 * null before dismissing it.
	 */
	private TakePhotoPopWin takePhotoPopWin;

	/**
	 * The context must be an Activity, because getView casts it to find main_view and to measure
	 * the display.
	 */
	public FbImgGridAdp(ArrayList<ImgBean> list, Context context) {
		this.list = list;
		System.out.println("list = "+list.size());
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ImgBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater=LayoutInflater.from(parent.getContext());
		// Every call inflates a new cell, so listeners and images are set on fresh views and
		// nothing stale carries over from recycling.
		convertView=mInflater.inflate(R.layout.submit_item,parent,false);
		ViewHolder holder=new ViewHolder();
		holder.submit_img=(ImageView) convertView.findViewById(R.id.submit_img);
		holder.submit_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		System.out.println("position===list="+list.size());
		System.out.println("position===="+position);
		// The camera placeholder shows a fixed icon and opens the source chooser instead of
		// showing a bitmap.
		if(list.get(position).getIscamera()){
			holder.submit_img.setImageResource(R.drawable.camera);
			holder.submit_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(list.get(position).getIscamera()){
						
						//实例化TakePhotoPopWin
						takePhotoPopWin = new TakePhotoPopWin(context, onClickListener);
						//显示窗口
						takePhotoPopWin.showAtLocation((View) ((Activity)context).findViewById(R.id.main_view), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
					}
				}
			});
		}
		else {
			// A picture entry with no bitmap yet is left with an empty image rather than failing.
			if(list.get(position).getImgbitmap()!=null)
				holder.submit_img.setImageBitmap(list.get(position).getImgbitmap());
			holder.submit_img.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					
					
					if(!list.get(position).getIscamera()){
						deleteImg(position);	
					}
					// Returning false leaves the long press unconsumed; the deletion has already
					// been requested by then.
					return false;
				}
			});
		}
		DisplayMetrics metric = new DisplayMetrics();  
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);  
		int width = metric.widthPixels;
		ViewGroup.LayoutParams layoutParams=convertView.getLayoutParams();
		// The cell height is a third of the screen width; on a 720-pixel-wide display that is
		// 720*1/3 = 240 pixels.
		layoutParams.height=width*1/3;
		convertView.setLayoutParams(layoutParams);

		return convertView;
	}
	private class ViewHolder{
		ImageView submit_img;
	}
	/**
	 * Shared with every popup this adapter creates, and dispatched on the id of the pressed popup
	 * button. The action runs first and the popup is then closed.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener(){
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.btn_take_photo:
				if (takePhotoPopWin!=null) {
					takePhoto();	
					takePhotoPopWin.dismiss();
				}
				break;
			case R.id.btn_pick_photo:
				if (takePhotoPopWin!=null) {
					pickPhotos();
					takePhotoPopWin.dismiss();
				}
				break;	
			default:
				break;
			}
		}
	};

	/** 长按删除第 position 张图片 */
	protected void deleteImg(int position) {
		MyFaBuAty.aty.deleteImg(position);
	}

	/**
	 * Delegates to the static MyFaBuAty instance, which owns the camera flow and adds the result
	 * to the list.
	 */
	protected void takePhoto() {
		MyFaBuAty.aty.mygetcamera();
	}

	protected void pickPhotos() {
		MyFaBuAty.aty.mygetPictures();
	}
}
