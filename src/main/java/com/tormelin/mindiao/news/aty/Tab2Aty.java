/*
 * The apps tab: a grid of modules built from fixed title and type arrays, where tapping a cell
 * maps the module's type to an activity. The management popup edits the same list2 the grid shows,
 * together with list4 of removed modules. Tapping a removed title moves it back to the end of
 * list2. titles4 mirrors list4 for the plain list and must be rebuilt by notifyWdList after every
 * change to list4. When the popup closes, sort mode is reset and the main grid is redrawn from
 * list2.
 */
package com.tormelin.mindiao.news.aty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormelin.mindiao.aty.JinDuAty;
import com.tormelin.mindiao.aty.KeShiHuaMainListAty;
import com.tormelin.mindiao.aty.LiangHuiListAty;
import com.tormelin.mindiao.aty.QuestionAty;
import com.tormelin.mindiao.aty.SideStatisticsAty;
import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiao.fp.aty.FuPinAty;
import com.tormelin.mindiao.news.adp.GridViewTab2MainAdp;
import com.tormelin.mindiao.news.adp.GridViewTab2WdAdp;
import com.tormelin.mindiao.view.DragTab2GridView;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用（第二个标签页）：各模块的网格，按类型打开模块；管理面板可删除、恢复、拖动排序（前两个固定）
 */
public class Tab2Aty extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate so other classes can reach this screen statically; it points at the most
	 * recently created instance.
	 */
	public static Tab2Aty activity;
	private GridView tab2_gd;
	private GridViewTab2MainAdp mainAdp;
	/** 显示的模块 */
	private List<ColumnBean> list2 = new ArrayList<ColumnBean>();
	/** 删除的模块（管理面板的列表） */
	private List<ColumnBean> list4 = new ArrayList<ColumnBean>();
	private List<String> titles4 = new ArrayList<String>();
	private ArrayAdapter<String> listAdp;
	private GridViewTab2WdAdp gridAdp;
	private PopupWindow wd_pwd;
	/**
	 * Sort mode flag, toggled by the popup's sort button and set back to false when the popup
	 * closes.
	 */
	private boolean ispaixu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tab2);
		activity = this;
		tab2_gd = (GridView) findViewById(R.id.tab2_gd);
		findViewById(R.id.new_main_menu).setOnClickListener(this);
		findViewById(R.id.new_tab2_guanlli).setOnClickListener(this);
		// titles and types are parallel arrays, and each bean gets the same string as both id and
		// type. There is no type "2".
		String[] titles = { "问卷调查", "省直统计", "进度查询", "可视化大赛", "两会专题", "扶贫", "农普", "大讲堂", "黔南政务" };
		String[] types = { "1", "3", "4", "5", "6", "7", "8", "9", "10" };
		for (int i = 0; i < titles.length; i++) {
			ColumnBean bean = new ColumnBean();
			bean.setId(types[i]);
			bean.setTitle(titles[i]);
			bean.setType(types[i]);
			list2.add(bean);
		}
		mainAdp = new GridViewTab2MainAdp(this, list2, this);
		tab2_gd.setAdapter(mainAdp);
		tab2_gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes list2, so it tracks the grid order after the popup reorders
				// or restores modules.
				open(list2.get(position).getType());
			}
		});
	}

	/** 按模块类型打开对应界面 */
	private void open(String type) {
		Class<?> cls = null;
		if (type.equals("1")) {
			// Only the questionnaire module calls the adapter's sethidenum before opening.
			mainAdp.sethidenum();
			cls = QuestionAty.class;
		} else if (type.equals("3")) {
			cls = SideStatisticsAty.class;
		} else if (type.equals("4")) {
			cls = JinDuAty.class;
		} else if (type.equals("5")) {
			cls = KeShiHuaMainListAty.class;
		} else if (type.equals("6")) {
			cls = LiangHuiListAty.class;
		} else if (type.equals("7")) {
			cls = FuPinAty.class;
		} else if (type.equals("8")) {
			cls = NongPuAty.class;
		} else if (type.equals("9")) {
			cls = DaXueTangAty.class;
		} else if (type.equals("10")) {
			cls = QianNanZWAty.class;
		}
		// A type with no match opens nothing.
		if (cls != null) {
			startActivity(new Intent(this, cls));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.new_main_menu) {
			// Opens or closes the sliding menu owned by TabhostAty through its static instance,
			// which must already exist.
			TabhostAty.aty.setshowMenu();
		}
		if (v.getId() == R.id.new_tab2_guanlli) {
			showWd(v);
		}
	}

	/** 管理面板 */
	private void showWd(View v) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.new_tab2_wd, null);
		final DragTab2GridView gridView = (DragTab2GridView) contentView.findViewById(R.id.gridview);
		ListView wd_listview = (ListView) contentView.findViewById(R.id.wd_listview);
		final TextView textname = (TextView) contentView.findViewById(R.id.s_w_paixutext);
		List<Integer> integers = new ArrayList<Integer>();
		// 前两个固定
		integers.add(0);
		integers.add(1);
		gridView.setIsDragPos(integers);
		// The adapter gets the live list2 and list4, so its deletes and moves change the main
		// grid's data directly. The main grid is only redrawn when the popup closes.
		gridAdp = new GridViewTab2WdAdp(gridView, this, list2, list4);
		gridView.setAdapter(gridAdp);
		listAdp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles4);
		wd_listview.setAdapter(listAdp);
		// Fills titles4 from list4 right away, since an earlier popup may already have moved
		// modules into list4.
		notifyWdList();
		wd_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 恢复删除的模块
				list2.add(list4.remove(position));
				// list4.remove(position) picks the right bean only because titles4 is kept in the
				// same order as list4.
				gridAdp.notifyDataSetChanged();
				notifyWdList();
			}
		});
		textname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ispaixu = !ispaixu;
				// The drag grid takes 1 for sorting and 0 for normal, while the adapter takes the
				// same state as a boolean.
				gridView.setIsDrag(ispaixu ? 1 : 0);
				gridAdp.setIsDrag(ispaixu);
				textname.setText(ispaixu ? "完成" : "删除排序");
				gridAdp.notifyDataSetChanged();
			}
		});
		contentView.findViewById(R.id.s_w_shousuo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				wd_pwd.dismiss();
			}
		});
		// A new popup, grid adapter and list adapter are built each time the panel opens.
		wd_pwd = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wd_pwd.setBackgroundDrawable(new ColorDrawable(0xffffff));
		wd_pwd.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Only the flag is reset here; the closed popup's drag grid and adapter are
				// discarded with it.
				ispaixu = false;
				mainAdp.notifyDataSetChanged();
			}
		});
		wd_pwd.showAsDropDown(v);
	}

	/** 删除或恢复模块后刷新面板的列表 */
	public void notifyWdList() {
		// Clears the titles and refills them in list4 order, keeping titles4 aligned by index with
		// list4 for the restore handler.
		titles4.clear();
		for (ColumnBean bean : list4) {
			titles4.add(bean.getTitle());
		}
		// Needs listAdp, which exists only after showWd has run at least once.
		listAdp.notifyDataSetChanged();
	}
}
