/*
 * Shows the default department and the cache size, lets the user clear the cache, and lets the
 * user pick a new default department. The department tree comes from JSON cached on disk under
 * "releaseaty_part_json". The choice is stored in the private "part" preferences under "id" and
 * "name", which is also where onCreate reads the displayed name from. Picking a department
 * flattens the cached tree into two parallel lists, then opens a dialog whose rows index into both
 * lists.
 */
package com.tormelin.mindiao.aty;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.mindiao.adp.WindowListAdp;
import com.tormelin.mindiao.api.ConstantSMS;
import com.tormelin.mindiao.util.CacheUtils;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiaohuaxi.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置：默认部门（首页返回时按它重新加载）、缓存大小与清除
 */
public class SettingAty extends BaseActivity implements View.OnClickListener {
	private TextView part_name, clean_num;
	private SharedPreferences preferences_part;
	/**
	 * Kept as a field so the row listener can dismiss the dialog it sits in.
	 */
	private Dialog dialog;
	/**
	 * Parallel lists filled in the same order by addPart, so index n of part_ids belongs to index
	 * n of part_names. Both are rebuilt on every department click.
	 */
	private ArrayList<String> part_ids, part_names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		preferences_part = getSharedPreferences("part", MODE_PRIVATE);
		part_name = (TextView) findViewById(R.id.part_name);
		clean_num = (TextView) findViewById(R.id.clean_num);
		// Falls back to a built-in name when nothing has been chosen yet. Only the name is read
		// here, not the id.
		part_name.setText(preferences_part.getString("name", "贵州省统计局"));
		setCacheSize();
		findViewById(R.id.part).setOnClickListener(this);
		findViewById(R.id.clean).setOnClickListener(this);
	}

	/**
	 * Formats the value from CacheUtils with two decimals and an M suffix; for example 3.456 shows
	 * as 3.46M.
	 */
	private void setCacheSize() {
		clean_num.setText(new DecimalFormat("0.00").format(CacheUtils.getCacheSize(this)) + "M");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.clean) {
			CacheUtils.clearAllCache(this);
			// Re-read after clearing so the label shows the remaining size instead of the old one.
			setCacheSize();
			toastString("清除缓存成功！");
		}
		if (id == R.id.part) {
			// 部门列表取自首页缓存的部门数据
			part_ids = new ArrayList<String>();
			part_names = new ArrayList<String>();
			// Null when nothing has been cached yet. It is then parsed as an empty array, which
			// leads to the no-data toast.
			Object obj = CacheUtils.readCacheDataFromDisk(this, "releaseaty_part_json");
			try {
				addPart(new JSONArray(obj == null ? "[]" : obj.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (part_ids.size() == 0) {
				toastString("暂无部门数据！");
			} else {
				showPart();
			}
		}
	}

	/**
	 * Flattens the tree depth first, each parent before its children. For [{A, children:[{B}]},
	 * {C}] the order is A, B, C. Every node needs string fields id and text. children is optional,
	 * and an absent one recurses into an empty array.
	 */
	private void addPart(JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			part_ids.add(object.getString("id"));
			part_names.add(object.getString("text"));
			addPart(object.optJSONArray("children") == null ? new JSONArray() : object.getJSONArray("children"));
		}
	}

	private void showPart() {
		View view = LayoutInflater.from(this).inflate(R.layout.windowlist, null);
		ListView listView = (ListView) view.findViewById(R.id.window_list);
		listView.setAdapter(new WindowListAdp(part_names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes both lists because the adapter was built from
				// part_names in the same order as part_ids.
				SharedPreferences.Editor editor = preferences_part.edit();
				editor.putString("id", part_ids.get(position));
				editor.putString("name", part_names.get(position));
				// commit writes synchronously, so the new id and name are stored before the label
				// and flag below change.
				editor.commit();
				// Sets code 1 on the shared ConstantSMS object of the main api package, marking
				// that the department changed.
				ConstantSMS.newIntent().setCode(1);
				part_name.setText(part_names.get(position));
				dialog.dismiss();
			}
		});
		// Created after the listener is set, but before any row can be tapped, so dialog is
		// assigned by the time onItemClick runs.
		dialog = new CustomDialog.Builder(this).setTitle("选择默认部门").setContentView(view).create();
		dialog.show();
	}
}
