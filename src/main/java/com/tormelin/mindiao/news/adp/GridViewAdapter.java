/*
 * Backs a drag-and-drop grid of column tiles and keeps three index-aligned lists in step: the
 * shown columns, their tab titles and their fragment entries, so every remove or move touches all
 * three at the same index. Removed columns go into a second list, and the owning activity is told
 * to refresh it. While a drag runs, the grid calls hideView or swapView to blank the cell being
 * moved, then showHideView once it ends. The isdrag flag decides whether delete icons appear.
 */
package com.tormelin.mindiao.news.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiao.news.aty.MainActivity;
import com.tormelin.mindiao.news.bean.FragmentBean;
import com.tormelin.mindiao.view.DragGridView;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter{
	private Context mContext;
	private List<ColumnBean> strList;
	private List<ColumnBean> strList1;
	
	private DragGridView gridView;
	private ArrayList<String> titles_test;
	private List<FragmentBean> mTabContents_test;
	
	/**
	 * Position whose title is blanked during a drag; -1 means no cell is hidden.
	 */
	private int hidePosition = -1;
	
	/**
	 * When true, delete icons are shown on every tile except the first two.
	 */
	private boolean isdrag=false;
	
	public GridViewAdapter(DragGridView gridView,Context mContext,
			List<ColumnBean> strList,List<ColumnBean> strList1,ArrayList<String> titles_test, List<FragmentBean> mTabContents_test) {
		super();
		this.mContext = mContext;
		this.strList = strList;
		this.strList1=strList1;
		this.gridView=gridView;
		this.titles_test=titles_test;
		this.mTabContents_test=mTabContents_test;
	}

	public void setIsDrag(boolean isdrag){
		this.isdrag=isdrag;
	}

	public boolean getIsDrag(){
		return isdrag;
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.grid_item_text);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.grid_item_remove);
			convertView.setTag(viewHolder);
		}else {
			viewHolder =(ViewHolder) convertView.getTag();
		}
		 
		viewHolder.title.setPadding(5, 10, 5, 10);
		viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.text_595656));
		// Only the title is hidden at hidePosition, so the cell keeps its slot in the grid as an
		// empty tile.
		if (position != hidePosition) {
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.title.setText(strList.get(position).getTitle());
		}else {
			viewHolder.title.setVisibility(View.GONE);
			viewHolder.title.setText("");
		}		
		
		if(isdrag){
			//为了定制功能部分第一个和第二个禁用掉 故删除按钮屏蔽
			if (position == 0||position == 1) {
				viewHolder.img.setVisibility(View.GONE);
			}else {
				viewHolder.img.setVisibility(View.VISIBLE);
			}
		}else{
			viewHolder.img.setVisibility(View.GONE);
		}
		// The listener is rebound on every getView call, so the position it captures is the one
		// from the latest bind; each notifyDataSetChanged rebinds all cells.
		viewHolder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Columns of type "-11" are dropped outright instead of going to the second list.
				// The title and fragment lists lose the same index so the three lists stay
				// aligned.
				if(!strList.get(position).getType().equals("-11")){
					strList1.add(strList.get(position));
				}
				strList.remove(position);
				mTabContents_test.remove(position);
				titles_test.remove(position);
				GridViewAdapter.this.notifyDataSetChanged();
				
				MainActivity.activity.notifyWdList();
				
			}
		});
		
		// The cell's view id is reset to its current adapter position on every bind.
		convertView.setId(position);
		return convertView;
	}
	private class ViewHolder {
		TextView title;
		ImageView img;
	}

	public void hideView(int pos) {
		hidePosition = pos;
		notifyDataSetChanged();
	}
	
	public void showHideView() {
		hidePosition = -1;
		notifyDataSetChanged();
	}
	
	/**
	 * Removes one index from all three parallel lists, without adding the column to the second
	 * list.
	 */
	public void removeView(int pos) {
		strList.remove(pos);
		titles_test.remove(pos);
		mTabContents_test.remove(pos);
		notifyDataSetChanged();
	}
	
	//交换视图 
	public void swapView(int draggedPos, int destPos) {
		// Insert-then-remove moves the dragged item so it lands at destPos. With [A,B,C,D,E],
		// moving 1 to 3 adds B at 4, giving [A,B,C,D,B,E], then removing index 1 gives
		// [A,C,D,B,E]. Moving 3 to 1 adds D at 1, giving [A,D,B,C,D,E], then removing index 4
		// gives [A,D,B,C,E]. Equal positions change nothing.
		if (draggedPos < destPos) {
			strList.add(destPos + 1, getItem(draggedPos));
			strList.remove(draggedPos);
			
			//对Fragment内容进行同步变动
			titles_test.add(destPos + 1 , titles_test.get(draggedPos)) ;
			titles_test.remove(draggedPos);
			
			mTabContents_test.add(destPos + 1 , mTabContents_test.get(draggedPos)) ;
			mTabContents_test.remove(draggedPos);	
			
		}else if (draggedPos > destPos) {
			strList.add(destPos, getItem(draggedPos));
			strList.remove(draggedPos + 1);
			
			//对Fragment内容进行同步变动
			titles_test.add(destPos,titles_test.get(draggedPos)) ;
			titles_test.remove(draggedPos + 1);
			
			mTabContents_test.add(destPos,mTabContents_test.get(draggedPos)) ;
			mTabContents_test.remove(draggedPos + 1);
		}
		// The moved item's title stays hidden at its new slot until showHideView is called.
		hidePosition = destPos;
		notifyDataSetChanged();
	}

}
