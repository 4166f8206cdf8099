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

import com.tormelin.mindiao.fp.aty.FuPinJIinChengQuestion1Aty;
import com.tormelin.mindiao.fp.aty.FuPinQuestionTuiJin1Aty;
import com.tormelin.mindiao.fp.bean.ImgBean;
import com.tormelin.mindiao.fp.view.TakePhotoPopWin;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 调查表单的图片格：相机格打开拍照弹窗，结果交给宿主的 requestCode；长按删除。
 * which 为宿主：1 为户进程调查 FuPinJIinChengQuestion1Aty，2 为村推进调查 FuPinQuestionTuiJin1Aty。
 */
public class SubmitImgAdp extends BaseAdapter{
	private ArrayList<ImgBean> list;
	private Context context;
	private TakePhotoPopWin takePhotoPopWin;
	private int captureCode;
	private int imgCode;
	private int which;

	public SubmitImgAdp(ArrayList<ImgBean> list, Context context, int captureCode, int imgCode, int which) {
		this.list = list;
		this.context = context;
		this.captureCode = captureCode;
		this.imgCode = imgCode;
		this.which = which;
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
		convertView=mInflater.inflate(R.layout.submit_item,parent,false);
		ViewHolder holder=new ViewHolder();
		holder.submit_img=(ImageView) convertView.findViewById(R.id.submit_img);
		holder.submit_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		if(list.get(position).getIscamera()){
			holder.submit_img.setImageResource(R.drawable.camera);
			holder.submit_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(list.get(position).getIscamera()){
						takePhotoPopWin = new TakePhotoPopWin(context, onClickListener);
						//显示窗口
						takePhotoPopWin.showAtLocation((View) ((Activity)context).findViewById(R.id.main_view), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
					}
				}
			});
		}
		else {
			// A null bitmap leaves the layout's default image in place.
			if(list.get(position).getImgbitmap()!=null)
				holder.submit_img.setImageBitmap(list.get(position).getImgbitmap());
			holder.submit_img.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if(which==1){
						FuPinJIinChengQuestion1Aty.aty.deleteImg(position, captureCode);
					}else{
						FuPinQuestionTuiJin1Aty.aty.deleteImg(position);
					}
					return true;
				}
			});
		}
		DisplayMetrics metric = new DisplayMetrics();  
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);  
		int width = metric.widthPixels;
		ViewGroup.LayoutParams layoutParams=convertView.getLayoutParams();
		layoutParams.height=width*1/3;
		convertView.setLayoutParams(layoutParams);

		return convertView;
	}
	private class ViewHolder{
		ImageView submit_img;
	}
	private View.OnClickListener onClickListener = new View.OnClickListener(){
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.btn_take_photo:
				if (takePhotoPopWin!=null) {
					if(which==1){
						FuPinJIinChengQuestion1Aty.aty.mygetcamera(captureCode);
					}else{
						FuPinQuestionTuiJin1Aty.aty.mygetcamera(captureCode);
					}	
					takePhotoPopWin.dismiss();
				}
				break;
			case R.id.btn_pick_photo:
				if (takePhotoPopWin!=null) {
					if(which==1){
						FuPinJIinChengQuestion1Aty.aty.mygetPictures(imgCode);
					}else{
						FuPinQuestionTuiJin1Aty.aty.mygetPictures(imgCode);
					}
					takePhotoPopWin.dismiss();
				}
				break;	
			default:
				break;
			}
		}
	};
}
