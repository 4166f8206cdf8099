/*
 * Adapter for RHBean records: each row shows the record's phone and address, plus a status label
 * coloured by its type string. Types "0" and "1" share one label, and types "2" and "3" each have
 * their own. A tap opens FPRuHuInforAty with the record's fields and a chouyangID; for type "0"
 * that id is derived from the "MyID" counter in the "fpruhu" preferences. A long press on any row
 * except the first opens a confirmation dialog. Confirming deletes the record through MyDB, falls
 * back to a delete by MyID, and removes the row from the list only after one of those deletes
 * succeeds.
 */
package com.tormelin.mindiao.fp.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.tormelin.mindiao.fp.aty.FPRuHuInforAty;
import com.tormelin.mindiao.fp.bean.RHBean;
import com.tormelin.mindiao.fp.util.MyDB;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class FPRuHuAdp extends BaseAdapter {
	private ArrayList<RHBean> mainList;
	private Context context;
	
	/**
	 * Loaded only inside the click handler; nothing else in this adapter reads it.
	 */
	private SharedPreferences preferencesrh;
	

	public FPRuHuAdp(ArrayList<RHBean> mainList, Context context) {
		this.mainList = mainList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public RHBean getItem(int position) {
		return mainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.fp_ruhu_item, parent, false);
			holder = new ViewHolder();

			holder.fp_biao_item_name = (TextView) convertView.findViewById(R.id.fp_biao_item_name);
			holder.fp_biao_item_addr = (TextView) convertView.findViewById(R.id.fp_biao_item_addr);
			holder.fp_biao_item_type = (TextView) convertView.findViewById(R.id.fp_biao_item_type);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The phone value fills the view whose id is fp_biao_item_name.
		holder.fp_biao_item_name.setText(mainList.get(position).getPhone());
		holder.fp_biao_item_addr.setText(mainList.get(position).getAddr());
		// getType() must not be null. A type outside "0" to "3" sets neither text nor colour, so a
		// recycled row keeps the label of the item it showed before.
		if(mainList.get(position).getType().equals("0")){
			holder.fp_biao_item_type.setText("待采集");
			holder.fp_biao_item_type.setTextColor(context.getResources().getColor(R.color.fp_rh_type_1));
		}else if(mainList.get(position).getType().equals("1")){
			holder.fp_biao_item_type.setText("待采集");
			holder.fp_biao_item_type.setTextColor(context.getResources().getColor(R.color.fp_rh_type_1));
		}else if(mainList.get(position).getType().equals("2")){
			holder.fp_biao_item_type.setText("待上传");
			holder.fp_biao_item_type.setTextColor(context.getResources().getColor(R.color.fp_rh_type_2));
		}else if(mainList.get(position).getType().equals("3")){
			holder.fp_biao_item_type.setText("已完成");
			holder.fp_biao_item_type.setTextColor(context.getResources().getColor(R.color.fp_rh_type_3));
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FPRuHuInforAty.class);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            
	            String chouyangID = "";
	            if(mainList.get(position).getType().equals("0")){
	            	// 未采集的条目使用下一个本地编号
	            	preferencesrh = context.getSharedPreferences("fpruhu", Context.MODE_PRIVATE);
			  		// The counter is read here but never written back, so repeated taps on type
			  		// "0" rows get the same value. For example, a stored 4 gives chouyangID "5",
			  		// and no stored value gives "1".
			  		int cbmyid = preferencesrh.getInt("MyID", 0);
			  		cbmyid ++;
			  		
			  		chouyangID = cbmyid + "";
	            }else{
	            	
	            	// Rows of any other type reuse the MyID already stored on the record.
	            	chouyangID  = mainList.get(position).getMyID();
	            	
	            }
	            
				// All extras are read from mainList at tap time, so they describe whatever record
				// is at this position by then.
				intent.putExtra("chouyangID", chouyangID);
	            intent.putExtra("Addr", mainList.get(position).getAddr());
	            intent.putExtra("Phone", mainList.get(position).getPhone());
	            intent.putExtra("Type", mainList.get(position).getType());
	            intent.putExtra("Id", mainList.get(position).getId());
	            intent.putExtra("DepartmentID", mainList.get(position).getDepartmentID());
	            context.startActivity(intent);
				
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the press, so the click listener does not also open the
				// detail screen after the dialog appears.
				if(position != 0){
					dialogShow(position);
					return true;
				}
				// For the first row, returning false lets the normal click run after the long press as well.
				return false;
			}
		});

		return convertView;
	}
	
	/**
	 * position is the adapter index at the time of the long press, and confirming removes that
	 * same index from mainList.
	 */
	private void dialogShow(final int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.textview, null);
		TextView textview = (TextView) view.findViewById(R.id.textview);
    	// The prompt names the record by its phone value.
    	String name = mainList.get(position).getPhone();
    	textview.setText("是否要删除该(" + name +")！");
    	textview.setTextSize(18.0f);
    	textview.setPadding(0, 40, 0, 40);
    	textview.setTextColor(Color.RED);
    	CustomDialog customDialog = new CustomDialog.Builder(context)
		.setTitle("提示！")
		.setContentView(view)
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					MyDB.deleteRHBeanDB(context, mainList.get(position));
					
					// The row is removed only after the database delete returns, so a delete that
					// throws leaves the row visible.
					mainList.remove(position);
					notifyDataSetChanged();
	            	Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				} catch (DbException e) {
					// 按 MyID 再尝试删除
					try {
						// Reached only after the first delete threw DbException; on success the
						// list is updated the same way as above.
						MyDB.deleteRHBeanByMyIdDB(context, mainList.get(position));
						mainList.remove(position);
						notifyDataSetChanged();
						Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
					} catch (DbException e1) {
						// If both deletes fail, the row stays in the list and the user is asked to
						// retry.
						Toast.makeText(context, "删除失败，请重试！", Toast.LENGTH_SHORT).show();
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
				// The dialog is dismissed after every outcome: success, fallback success or
				// failure.
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		})
		.create();
    	customDialog.show();
	}

	private class ViewHolder {
		TextView fp_biao_item_name;
		TextView fp_biao_item_addr;
		TextView fp_biao_item_type;

	}
}
