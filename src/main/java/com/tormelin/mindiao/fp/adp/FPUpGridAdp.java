/*
 * Adapts a list of ImgBean entries into grid cells that show a picture and its caption, with each
 * cell sized to a quarter of the screen width. getView builds every cell from the list at the
 * given position. Tapping a cell whose entry is not marked as uploaded reopens that image's dialog
 * on ShangbaoAty.Aty, passing the position so the dialog can refer back to this slot. The adapter
 * reads the caller's list directly, so changes to that list show up after the grid is refreshed.
 */
package com.tormelin.mindiao.fp.adp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.fp.aty.ShangbaoAty;
import com.tormelin.mindiao.fp.bean.ImgBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class FPUpGridAdp extends BaseAdapter {
	private ArrayList<ImgBean> list;
	private Context context;

	/**
	 * The list must be non-null, because its size is read immediately. The context must be an
	 * Activity, because getView casts it to one to measure the screen.
	 */
	public FPUpGridAdp(ArrayList<ImgBean> list, Context context) {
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
		// A fresh row is inflated on every call and convertView is ignored, so the ViewHolder is
		// only used as a local grouping and is never stored as a tag.
		LayoutInflater mInflater=LayoutInflater.from(parent.getContext());
		convertView=mInflater.inflate(R.layout.fp_shangbao_submit_item, parent,false);
		ViewHolder holder=new ViewHolder();
		holder.submit_img=(ImageView) convertView.findViewById(R.id.submit_img);
		holder.submit_img_name=(TextView) convertView.findViewById(R.id.submit_img_name);
		holder.submit_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Entries marked as uploaded get a blank caption and no bitmap. Other entries show their
		// stored bitmap and info text.
		if(list.get(position).getIsUP()){
			holder.submit_img_name.setText("");
		}
		else {
			holder.submit_img.setImageBitmap(list.get(position).getImgbitmap());
			holder.submit_img_name.setText(list.get(position).getInfor());
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only entries that are not marked as uploaded react to a tap; for uploaded ones
				// the tap does nothing.
				if(!list.get(position).getIsUP()){
					ShangbaoAty.Aty.showImgDialogAgain(list.get(position).getImgbitmap(), list.get(position).getImgpath(),"2", list.get(position).getInfor(),position);
				}
			}
		});
		
		DisplayMetrics metric = new DisplayMetrics();  
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);  
		int width = metric.widthPixels;
		ViewGroup.LayoutParams layoutParams=convertView.getLayoutParams();
		// The cell height is a quarter of the display width in pixels. For example, a
		// 1080-pixel-wide screen gives 1080*1/4 = 270 pixels.
		layoutParams.height=width*1/4;
		convertView.setLayoutParams(layoutParams);
		
		return convertView;
	}
	private class ViewHolder{
		ImageView submit_img;
		TextView submit_img_name;
	}

}
