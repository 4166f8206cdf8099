/*
 * Lists entries as editable scoring rows, each showing an entry's name, work and image, five score
 * fields and a live total. Every keystroke in a score field is written back into the matching
 * DaJTBean in the shared list, and setall recomputes the row total from those beans. The list, not
 * the views, therefore holds the scores. Tapping a row's save text stores its five current scores
 * in the "dajiangtang" preferences under a key built from p_id and the entry ID.
 */
package com.tormelin.mindiao.news.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormelin.mindiao.news.bean.DaJTBean;
import com.tormelin.mindiao.util.InputFilterMinMax;
import com.tormelin.mindiaohuaxi.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DJTDFPAdp extends BaseAdapter {

	private ArrayList<DaJTBean> commentbeanlist;
	private Context context;
	/**
	 * Prefix of every preferences key written on save, joined to the entry ID with a dash.
	 */
	private String p_id;

	public DJTDFPAdp(ArrayList<DaJTBean> commentbeanlist, Context context,String p_id) {
		this.commentbeanlist = commentbeanlist;
		this.context = context;
		this.p_id=p_id;
	}

	@Override
	public int getCount() {
		return commentbeanlist.size();
	}

	@Override
	public DaJTBean getItem(int position) {
		return commentbeanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so each row gets
		// its own EditTexts and its own text watchers.
		View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.djt_df_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.djt_num = ((TextView) contentView.findViewById(R.id.djt_num));
		holder.name = ((TextView) contentView.findViewById(R.id.djt_name));
		holder.djt_des = ((TextView) contentView.findViewById(R.id.djt_des));
		holder.djt_toupiao_bc = ((TextView) contentView.findViewById(R.id.djt_toupiao_bc));
		holder.djt_all_fs = ((TextView) contentView.findViewById(R.id.djt_all_fs));
		holder.ztdf_num = ((EditText) contentView.findViewById(R.id.ztdf_num));
		holder.yydf_num = ((EditText) contentView.findViewById(R.id.yydf_num));
		holder.xxdf_num = ((EditText) contentView.findViewById(R.id.xxdf_num));
		holder.jqdf_num = ((EditText) contentView.findViewById(R.id.jqdf_num));
		holder.zhengtdf_num = ((EditText) contentView.findViewById(R.id.zhengtdf_num));
		
		holder.djt_img = ((ImageView) contentView.findViewById(R.id.djt_img));
		contentView.setTag(holder);
		
		// Shows the total from the bean's stored scores before any field is touched.
		setall(position,holder.djt_all_fs);
		
		// Fields are filled before the watchers are attached below, so this initial setText
		// neither writes back into the bean nor recomputes the total.
		holder.ztdf_num.setText(commentbeanlist.get(position).getScore1());
		holder.yydf_num.setText(commentbeanlist.get(position).getScore2());
		holder.xxdf_num.setText(commentbeanlist.get(position).getScore3());
		holder.jqdf_num.setText(commentbeanlist.get(position).getScore4());
		holder.zhengtdf_num.setText(commentbeanlist.get(position).getScore5());
		
		// Each field gets its own bound pair, and the upper bounds 30, 20, 10, 10 and 30 add up to
		// 100.
		holder.ztdf_num.setFilters(new InputFilter[]{new InputFilterMinMax("0", "30")});
		holder.yydf_num.setFilters(new InputFilter[]{new InputFilterMinMax("0", "20")});
		holder.xxdf_num.setFilters(new InputFilter[]{new InputFilterMinMax("0", "10")});
		holder.jqdf_num.setFilters(new InputFilter[]{new InputFilterMinMax("0", "10")});
		holder.zhengtdf_num.setFilters(new InputFilter[]{new InputFilterMinMax("0", "30")});
		
		// The type number picks which of the bean's five scores a field writes to, in the same
		// order as the fields were filled above.
		TextChangedListener(holder.ztdf_num, 1, position, holder.djt_all_fs);
		TextChangedListener(holder.yydf_num, 2, position, holder.djt_all_fs);
		TextChangedListener(holder.xxdf_num, 3, position, holder.djt_all_fs);
		TextChangedListener(holder.jqdf_num, 4, position, holder.djt_all_fs);
		TextChangedListener(holder.zhengtdf_num, 5, position, holder.djt_all_fs);
		
		holder.name.setText(commentbeanlist.get(position).getSystemName());
		holder.djt_des.setText(commentbeanlist.get(position).getWork());
		// Rows are numbered from 1, so position 0 shows "1".
		holder.djt_num.setText((position + 1) + "");
				
		holder.djt_toupiao_bc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sharedPreferences = context
								.getSharedPreferences("dajiangtang", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// Example: p_id "7" and entry ID "3" give key "7-3", and scores "25",
						// "18", "", "9", "30" give value "25-18--9-30", where the empty score
						// leaves two dashes side by side. Saving again for the same entry
						// overwrites the earlier value.
						String key = p_id + "-" + commentbeanlist.get(position).getID();
						String value = commentbeanlist.get(position).getScore1() + "-" + commentbeanlist.get(position).getScore2()+ "-"
								+ commentbeanlist.get(position).getScore3() + "-" + commentbeanlist.get(position).getScore4()+ "-"
								+ commentbeanlist.get(position).getScore5();
						editor.putString(key, value);
						// commit writes to storage synchronously before the toast is shown.
						editor.commit();
						Toast.makeText(context, "保存成功！", Toast.LENGTH_SHORT).show();
					}
				});

		Picasso.with(context).load(commentbeanlist.get(position).getRelativePath()).into(((ImageView) contentView.findViewById(R.id.djt_img)));
		
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		return contentView;

	}
	/**
	 * Attaches a watcher that copies a field's text into the bean at postion, using type 1 to 5 to
	 * pick the score setter, and then refreshes that row's total view. A type outside 1 to 5
	 * updates no score but still recomputes the total.
	 */
	private void TextChangedListener(final EditText edit,final int type,final int postion,final TextView textView){
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the cursor at the end of the text after each change.
				edit.setSelection(s.length());
				if(type==1){
					commentbeanlist.get(postion).setScore1(s.toString());
				}
				if(type==2){
					commentbeanlist.get(postion).setScore2(s.toString());
				}
				if(type==3){
					commentbeanlist.get(postion).setScore3(s.toString());
				}
				if(type==4){
					commentbeanlist.get(postion).setScore4(s.toString());
				}
				if(type==5){
					commentbeanlist.get(postion).setScore5(s.toString());
				}
				 setall(postion,textView);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Sums the five scores of the bean at postion and shows the sum, counting an empty score as 0.
	 * For example, "25", "", "9", "", "30" give 64. Any non-empty score is parsed with
	 * Integer.parseInt, so non-digit text throws NumberFormatException.
	 */
	private void setall(int postion,TextView textView){
		int all=0;
		if(!commentbeanlist.get(postion).getScore1().equals("")){
			all = all + Integer.parseInt(commentbeanlist.get(postion).getScore1());
		}
		if(!commentbeanlist.get(postion).getScore2().equals("")){
			all = all + Integer.parseInt(commentbeanlist.get(postion).getScore2());
		}
		if(!commentbeanlist.get(postion).getScore3().equals("")){
			all = all + Integer.parseInt(commentbeanlist.get(postion).getScore3());
		}
		if(!commentbeanlist.get(postion).getScore4().equals("")){
			all = all + Integer.parseInt(commentbeanlist.get(postion).getScore4());
		}
		if(!commentbeanlist.get(postion).getScore5().equals("")){
			all = all + Integer.parseInt(commentbeanlist.get(postion).getScore5());
		}
		
		textView.setText(all+"");
	}
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView djt_num;
		TextView name;
		TextView djt_des;
		TextView djt_toupiao_bc;
		TextView djt_all_fs;
		EditText ztdf_num;
		EditText yydf_num;
		EditText xxdf_num;
		EditText jqdf_num;
		EditText zhengtdf_num;
		ImageView djt_img;
	}
}
