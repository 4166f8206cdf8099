/*
 * Lists ColumnBean titles and routes a tap to a screen chosen first by the adapter-wide type and
 * then by the column's own type. With type "3", every row opens DaJiangTangGLAty. Otherwise the
 * column type picks DaJiangTangATClistAty, DaJiangTangAty, a notice that the activity has ended,
 * or nothing. Rows are recycled through convertView with a ViewHolder tag.
 */
package com.tormelin.mindiao.news.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiao.news.aty.DaJiangTangATClistAty;
import com.tormelin.mindiao.news.aty.DaJiangTangAty;
import com.tormelin.mindiao.news.aty.DaJiangTangGLAty;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class DaJiangTangListAdp extends BaseAdapter {

	private ArrayList<ColumnBean> commentbeanlist;
	private Context context;
	/**
	 * Set once for the whole list. It is passed on as the "type" extra and, when it is "3",
	 * overrides the per-column routing.
	 */
	private String type;

	public DaJiangTangListAdp(ArrayList<ColumnBean> commentbeanlist, Context context,String type) {
		this.commentbeanlist = commentbeanlist;
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return commentbeanlist.size();
	}

	@Override
	public ColumnBean getItem(int position) {
		return commentbeanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.djt_list_item, parent, false);
			holder = new ViewHolder();
			holder.name = ((TextView) convertView.findViewById(R.id.djt_name));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String namestr = "";
		holder.name.setText(namestr + commentbeanlist.get(position).getTitle());
		// Set again on each bind so that the click uses the row's current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// type must not be null here, because equals is called on it.
					if(type.equals("3")){
						Intent intent = new Intent(context, DaJiangTangGLAty.class);
						intent.putExtra("type",type);
						intent.putExtra("name",commentbeanlist.get(position).getTitle());
						intent.putExtra("id",commentbeanlist.get(position).getId());
						context.startActivity(intent);
					}else{
						// The four checks are separate ifs rather than else-ifs, but a string
						// equals at most one of "-1", "27", "26" and "28", so at most one branch
						// runs. Any other column type does nothing on tap.
						if(commentbeanlist.get(position).getType().equals("-1")){
							// This screen receives only the id, without type or name.
							Intent intent = new Intent(context, DaJiangTangATClistAty.class);
							intent.putExtra("id",commentbeanlist.get(position).getId());
							context.startActivity(intent);
						}if(commentbeanlist.get(position).getType().equals("27")){
							// Types "27" and "26" start the same screen with the same three
							// extras.
							Intent intent = new Intent(context, DaJiangTangAty.class);
							intent.putExtra("type",type);
							intent.putExtra("name",commentbeanlist.get(position).getTitle());
							intent.putExtra("id",commentbeanlist.get(position).getId());
							context.startActivity(intent);
						}if(commentbeanlist.get(position).getType().equals("26")){
							Intent intent = new Intent(context, DaJiangTangAty.class);
							intent.putExtra("type",type);
							intent.putExtra("name",commentbeanlist.get(position).getTitle());
							intent.putExtra("id",commentbeanlist.get(position).getId());
							context.startActivity(intent);
						}if(commentbeanlist.get(position).getType().equals("28")){
							Toast.makeText(context, "活动已经结束！", Toast.LENGTH_SHORT).show();
						}
					}
				
			}
		});
		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView name;
	}
}
