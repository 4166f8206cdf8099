/*
 * Binds article rows from a list of MainBean into the new_main_list_item layout, showing picture,
 * title, content, time, praise count and attention count. Tapping a row opens ArticleAty with
 * title, time, source and id extras; unlike NewMainAdp, no url extra is passed. Tapping the praise
 * icon runs subPraise, which needs a logged-in id from the "login" preferences, skips articles
 * this user already praised, and otherwise POSTs the praise. A reply of "1" raises the stored
 * count, records the article in the user's praise preferences and refreshes the rows.
 */
package com.tormelin.mindiao.news.adp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.ArticleAty;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewNpMainAdp extends BaseAdapter {
    private Context context;
    /**
     * The constructor stores the caller's list itself; subPraise changes praise counts in its
     * MainBean objects in place.
     */
    private ArrayList<MainBean> mainList;

    public NewNpMainAdp(ArrayList<MainBean> mainList, Context context) {
        this.mainList = mainList;
        this.context = context;
    }

    public int getCount() {
        return mainList.size();
    }

    public MainBean getItem(int position) {
        return mainList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Row child views, cached in the row's tag so a recycled row is bound without new lookups.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView content;
        TextView time;
        ImageView praise_img;
        TextView praise;
        TextView attention;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated only when none is recycled; a recycled row brings its holder
        // along in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_main_list_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.main_list_head_img);
            holder.title = (TextView) convertView.findViewById(R.id.main_list_title);
            holder.content = (TextView) convertView.findViewById(R.id.main_list_content);
            holder.time = (TextView) convertView.findViewById(R.id.main_list_time);
            holder.praise_img = (ImageView) convertView.findViewById(R.id.main_list_praise_img);
            holder.praise = (TextView) convertView.findViewById(R.id.main_list_praise);
            holder.attention = (TextView) convertView.findViewById(R.id.main_list_attention);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row loads its picture through Picasso; there is no check that hides the image
        // view.
        Picasso.with(context).load(mainList.get(position).getImg()).into(holder.imageView);
        holder.title.setText(mainList.get(position).getTitle());
        holder.content.setText(mainList.get(position).getContent());
        holder.time.setText(mainList.get(position).getTime());
        holder.praise.setText(mainList.get(position).getPraise());
        holder.attention.setText(mainList.get(position).getAttention());
        // The click handlers are set again on each bind because a recycled row may now show a
        // different position.
        holder.praise_img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                subPraise(mainList.get(position).getId(), position);

            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The extras are taken from the tapped row's MainBean when the tap happens, not
                // when the row was bound.
                Intent intent = new Intent(context, ArticleAty.class);
                intent.putExtra("title", mainList.get(position).getTitle());
                intent.putExtra("time", mainList.get(position).getTime());
                intent.putExtra("source", mainList.get(position).getSource());
                intent.putExtra("id", mainList.get(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Checks login, then the per-user praised flag, then sends the POST. The article is marked as
     * praised only after the server confirms, so a failure can be retried.
     */
    private void subPraise(final String id, final int position) {
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        final String my_id = sp.getString("id", "");
        // With no stored user id, a toast asks the user to log in first and no request is made.
        if (my_id.equals("")) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
        } else {
            // Per-user record of articles already praised
            final SharedPreferences preferences = context.getSharedPreferences("praise_article_" + my_id, Context.MODE_PRIVATE);
            String praise = preferences.getString(id, "");
            // A value of "1" under the article id means this user already praised it, so only a
            // toast is shown.
            if (praise.equals("1")) {
                Toast.makeText(context, "您已经点赞过该文章了！", Toast.LENGTH_SHORT).show();
            } else {
                String url = Api.API + "/api/Article/UpdateZambia/" + id;
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                // The request body carries just the isok parameter from Head.isOk().
                params.addBodyParameter("isok", Head.isOk());
                final ProgressDialog mDialog = new ProgressDialog(context);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog cannot be cancelled by the user; only the failure or
                        // success callback closes it.
                        mDialog.setCancelable(false);
                        mDialog.setMessage("正在提交点赞...");
                        mDialog.show();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        mDialog.dismiss();
                        Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mDialog.dismiss();
                        String response = responseInfo.result;
                        // Any reply other than exactly "1" is treated as failure, with a toast and
                        // no count change.
                        if (response.equals("1")) {
                            // Praise is stored as text, so it is trimmed, parsed, incremented and
                            // stored back as text: "12" becomes "13".
                            String praise_str = mainList.get(position).getPraise().trim();
                            int praise_num = Integer.parseInt(praise_str);
                            praise_num++;
                            mainList.get(position).setPraise(praise_num + "");
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(id, "1");
                            // commit saves the praised flag synchronously before the refresh and
                            // the success toast.
                            editor.commit();
                            // Refreshing rebinds the rows so the new count appears.
                            NewNpMainAdp.this.notifyDataSetChanged();
                            Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Only forwards to BaseAdapter; subPraise calls it through NewNpMainAdp.this.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
