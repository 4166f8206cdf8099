/*
 * Fills a three-column grid of feature tiles, each showing a title and an icon chosen from the
 * column's type string. Every tile's height is set to a third of the screen width. Tiles of type
 * "1" also carry a numeric badge read from a static count on TabhostAty. sethidenum clears that
 * badge and calls TabhostAty to reset its own count. One BadgeView is shared by the whole adapter,
 * so the badge stays on the first button it was attached to.
 */
package com.tormelin.mindiao.news.adp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiao.news.aty.TabhostAty;
import com.tormelin.mindiao.view.BadgeView;
import com.tormelin.mindiaohuaxi.R;

import java.util.List;

public class GridViewTab2MainAdp extends BaseAdapter{
	private Context context;
	private List<ColumnBean> strList;
	private Activity activity;
	/**
	 * Created lazily by remind and kept for the adapter's lifetime; it stays null until a type "1"
	 * tile is bound while the count is non-empty.
	 */
	private BadgeView badge1;
	
	public GridViewTab2MainAdp(Context context, List<ColumnBean> strList,Activity activity) {
		super();
		this.context = context;
		this.strList = strList;
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return strList.size();
	}
	
	@Override
	public ColumnBean getItem(int position) {
		return strList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		 if (convertView == null) {
			 //根据视图的ID来填充视图
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_tab2_gdmainitem, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.text);
			viewHolder.img=(ImageView) convertView.findViewById(R.id.img);
			viewHolder.bt=(Button) convertView.findViewById(R.id.bt);
			convertView.setTag(viewHolder);
		}else {
			viewHolder =(ViewHolder) convertView.getTag();
		}

		
		// Columns 0 and 1 of each row share the left background and column 2 uses the right one;
		// e.g. position 7 gives 7 % 3 = 1, the left background.
		if(position%3==0){
			convertView.setBackgroundResource(R.drawable.tabtwo_gdbg_l1);
		}
		if(position%3==1){
			convertView.setBackgroundResource(R.drawable.tabtwo_gdbg_l1);
		}
		if(position%3==2){
			convertView.setBackgroundResource(R.drawable.tabtwo_gdbg_r1);
		}

		// Reads the display width in pixels from the activity's window on every bind.
		DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 宽度（PX）
        ViewGroup.LayoutParams layoutparamas = convertView.getLayoutParams();
        // Integer math sets the height to a third of the width, truncated: 1080 px gives 360 and
        // 1000 px gives 333.
        layoutparamas.height =width*1/3;
        convertView.setLayoutParams(layoutparamas);
        
        
        
        	viewHolder.title.setText(strList.get(position).getTitle());
        	// Types are matched as exact strings; a type outside the listed values sets no icon
        	// here.
        	if(strList.get(position).getType().equals("1")){
        		// The badge is only drawn when the shared count is non-empty.
        		if(!TabhostAty.num.equals("")){
        			remind(viewHolder.bt,TabhostAty.num);
        		}
        		viewHolder.img.setImageResource(R.drawable.new_wenjuan);
        	}
        	
        	if(strList.get(position).getType().equals("7")){
        		viewHolder.img.setImageResource(R.drawable.new_fupin);
        	}
        	
        	if(strList.get(position).getType().equals("3")){
        		viewHolder.img.setImageResource(R.drawable.new_shengzhi);
        	}
        	
        	if(strList.get(position).getType().equals("4")){
        		viewHolder.img.setImageResource(R.drawable.new_jindu);
        	}
        	
        	if(strList.get(position).getType().equals("5")){
        		viewHolder.img.setImageResource(R.drawable.new_keshihua);
        	}
        	
        	if(strList.get(position).getType().equals("6")){
        		viewHolder.img.setImageResource(R.drawable.new_lianghui);
        	}
        	if(strList.get(position).getType().equals("8")){
        		viewHolder.img.setImageResource(R.drawable.nongpu);
        	}
        	if(strList.get(position).getType().equals("9")){
        		viewHolder.img.setImageResource(R.drawable.dajiangtang);
        	}
        	if(strList.get(position).getType().equals("10")){
        		viewHolder.img.setImageResource(R.drawable.qn_zw);
        	}
		return convertView;
	}
	
	
	private class ViewHolder {
		Button bt;
		TextView title;
		ImageView img;
	}
	/**
	 * Reuses badge1 once it exists, so later calls only change its text and styling while it stays
	 * attached to the view passed on the first call. Position, colours, size and margins are fixed
	 * values.
	 */
	private void remind(final View v,String number){
		System.out.println("v========");
		if(badge1==null){
			badge1 = new BadgeView(context, v);  
		}
        badge1.setText(number);
        badge1.setBadgePosition(2);
        badge1.setTextColor(Color.WHITE);
        badge1.setBadgeBackgroundColor(Color.RED);
        badge1.setTextSize(12.0F);
        badge1.setBadgeMargin(43,13);
        badge1.show();
    }
	
	
	/**
	 * Hides the badge if one was created, then always calls setnum and hidenum on the TabhostAty
	 * instance held in its static aty field, which must be non-null by then.
	 */
	public void sethidenum(){
		if(badge1!=null){
			badge1.hide();
		}
		TabhostAty.aty.setnum();
		TabhostAty.aty.hidenum();
	}
}
