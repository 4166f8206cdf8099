/*
 * Lists questionnaires in question_list_item rows and routes a tap on each row's attend button by
 * that item's state. getView picks both icons from IsAsk and ResultIsOpen, and the click handler
 * repeats the same tests after first checking isIsceshi. An unanswered item opens QuestionInforAty
 * with its details and the type given to the constructor. An answered item opens QuestionDZAty
 * only when its results are open; otherwise it shows a thank-you toast.
 */
package com.tormelin.mindiao.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormelin.mindiao.aty.QuestionInforAty;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.news.aty.QuestionDZAty;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class QuestionAdp extends BaseAdapter {

	private ArrayList<QuestionBean> questionList;
	private Context context;
	/**
	 * Passed on unchanged to QuestionInforAty as the "type" extra.
	 */
	private String type;

	public QuestionAdp(ArrayList<QuestionBean> questionList, Context context,String type) {
		this.questionList = questionList;
		this.context = context;
		this.type=type;
	}

	@Override
	public int getCount() {
		return questionList.size();
	}

	@Override
	public QuestionBean getItem(int position) {
		return questionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_list_item, parent,false);
			holder=new ViewHolder();
			holder.title=(TextView) convertView.findViewById(R.id.question_list_title);
			holder.time=(TextView) convertView.findViewById(R.id.question_list_time);
			holder.attend=(ImageView) convertView.findViewById(R.id.question_list_attend);
			holder.isanswer=(ImageView) convertView.findViewById(R.id.question_list_isanswer);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Any IsAsk value other than the string "0" counts as answered. ResultIsOpen is compared
		// with the exact text "true", so "True" or "1" count as closed. Both getters must return
		// non-null strings here.
		if(!questionList.get(position).getIsAsk().equals("0")){
			//当前状态为参与
			holder.isanswer.setImageResource(R.drawable.questionnaire);
			if(questionList.get(position).getResultIsOpen().equals("true")){
				holder.attend.setImageResource(R.drawable.chakan);
			}else{
				holder.attend.setImageResource(R.drawable.wancheng);
			}
		}else{
			//当前状态为答题
			holder.isanswer.setImageResource(R.drawable.gray_questionnaire);
			holder.attend.setImageResource(R.drawable.participation_but);
		}
		holder.title.setText(questionList.get(position).getTitle());
		holder.time.setText(questionList.get(position).getTime());
		// The handler is set on every bind so that it always uses this row's position, even in a
		// recycled view.
		holder.attend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An ended questionnaire is blocked first, whatever its answered state.
				if (questionList.get(position).isIsceshi()){
					Toast.makeText(context, "该问卷调查已经结束，感谢您的参与！", Toast.LENGTH_SHORT).show();
				}else {
					 if(!questionList.get(position).getIsAsk().equals("0")){
						if(questionList.get(position).getResultIsOpen().equals("true")){
							Intent intent=new Intent(context, QuestionDZAty.class);
							intent.putExtra("url", questionList.get(position).getLink());
							intent.putExtra("id", questionList.get(position).getId());
							context.startActivity(intent);
						}else{
							Toast.makeText(context, "谢谢您的参与！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Intent intent=new Intent(context, QuestionInforAty.class);
						intent.putExtra("id", questionList.get(position).getId());
						// The row index is sent along with the id, so QuestionInforAty receives
						// the item's position in this list.
						intent.putExtra("position", position);
						intent.putExtra("type", type);
						intent.putExtra("resultIsOpen", questionList.get(position).getResultIsOpen());
						intent.putExtra("IsRemark",questionList.get(position).getIsRemark());
						intent.putExtra("Link",questionList.get(position).getLink());
						intent.putExtra("AskLink", questionList.get(position).getAskLink());
						
						context.startActivity(intent);
					} 
				}
			}
		});
		
		return convertView;
	}

	private class ViewHolder{
		TextView title;
		TextView time;
		ImageView attend;
		ImageView isanswer;
	}
}
