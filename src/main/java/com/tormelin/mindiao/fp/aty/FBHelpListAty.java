/*
 * Shows a paged list of entries fetched from the server by POST, filtered by a type code chosen in
 * a drop-down popup. The fields page and current_type are shared state: getdata sends both, and
 * its success callback uses them to drop late responses, to clear the list on page 1, to advance
 * page and to append parsed FbBean items to list_data, which the adapter displays. Pulling down
 * resets page to 1, pulling up asks for the stored next page, and picking a filter resets page and
 * type and reloads with the progress dialog. Calls with type 1 use the blocking dialog; calls with
 * type 2 end the pull-to-refresh animation instead.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.fp.adp.FblistAdp;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.fp.bean.FbBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBHelpListAty extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private ListView fb_list;
	private ArrayList<FbBean> list_data;
	private FblistAdp adapter;
	private ProgressDialog mDialog;
	/**
	 * One-based index of the next page to request; it advances only after a response with Status
	 * "1".
	 */
	private int page;

	// 加载刷新相关
	private PullToRefreshScrollView pullToRefreshScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabulist);

		fb_list = (ListView) findViewById(R.id.fb_list);
		title_bg = findViewById(R.id.title_bg);
		fp_list_menu = (ImageView) findViewById(R.id.fp_list_menu);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.fp_main_scrollview);
		// page and current_type must be set before getdata(1) below reads them; "0" is the
		// unfiltered code that the popup highlights as the "all" option.
		page = 1;
		current_type = "0";
		fp_list_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initTimePwd(fp_list_menu);
			}
		});

		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		list_data = new ArrayList<FbBean>();
		// The adapter holds this same list_data instance, so the callback changes it in place and
		// then calls notifyDataSetChanged.
		adapter = new FblistAdp(list_data, FBHelpListAty.this);
		fb_list.setAdapter(adapter);
		getdata(1);
		setScrollView();
	}

	private void setScrollView() {

		// BOTH enables pull-down refresh and pull-up load-more; only the footer (end) labels are
		// customised here.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						getString(R.string.pull_to_refresh_footer_refreshing_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.pull_to_refresh_footer_release_label));

		pullToRefreshScrollView.setOnRefreshListener(this);
	}

	/**
	 * 获取数据 type:1显示加载框 2下拉刷新或上拉加载
	 * 
	 * @param type
	 */
	private void getdata(final int type) {
		HttpUtils httpUtils = new HttpUtils();
		String UserID = getSharedPreferences("loginfp", MODE_PRIVATE).getString("id", "");
		String url = Api.APInew + "/api/FpArticle/GetList";
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("UserID", UserID);
		rp.addBodyParameter("PageSize", "10");
		// The server pages in fixed blocks of 10, indexed by page.
		rp.addBodyParameter("PageIndex", page + "");
		rp.addBodyParameter("Type", current_type);
		rp.addBodyParameter("isok", Head.isOk());
		// The page and type this request was sent for, so a late response can be recognised.
		final int reqPage = page;
		final String reqType = current_type;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				if (type == 1) {
					mDialog.setMessage("正在获取数据...");
					mDialog.show();

				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure page is left unchanged, so the next pull-up or retry asks for the
				// same page again.
				if (type == 1) {
					mDialog.dismiss();
					toastString("获取数据失败！");
				} else {
					pullToRefreshScrollView.onRefreshComplete();
				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (type == 1) {
					mDialog.dismiss();
				} else {
					pullToRefreshScrollView.onRefreshComplete();
				}
				System.out.println("arg0==" + arg0.result);
				// Drops a late response. Example: a pull-up is sent with page 2, then the user
				// picks type "42", which sets page to 1 and sends a new request; when the page-2
				// reply arrives, reqPage 2 != page 1, so it is ignored. The dialog or refresh
				// indicator above is still closed first.
				if (reqPage != page || !reqType.equals(current_type)) {
					return;
				}

				try {
					JSONObject obj = new JSONObject(arg0.result);
					String Status = obj.optString("Status", "");
					if (Status.equals("1")) {
						// Page 1 means a fresh load (first open, pull-down or filter change), so
						// old items are replaced; later pages are appended.
						if (page == 1) {
							list_data.clear();
						}
						// After the first successful load page becomes 2, so the next pull-up
						// requests PageIndex 2.
						page++;
						toastString("获取数据成功！");
						// 获取数据
						JSONArray array = obj.getJSONArray("Data");
						// Missing fields become empty strings through optString rather than
						// failing the parse.
						for (int i = 0; i < array.length(); i++) {
							JSONObject temp = array.getJSONObject(i);
							String ID = temp.optString("ID", "");
							String SystemName = temp.optString("SystemName", "");
							String SystemCreateDate = temp.optString(
									"SystemCreateDate", "");
							String Addr = temp.optString("Addr", "");
							String UserName = temp.optString("UserName", "");
							String Phone = temp.optString("Phone", "");

							FbBean bean = new FbBean();
							bean.setAddr(Addr);
							bean.setID(ID);
							bean.setPhone(Phone);
							bean.setSystemCreateDate(SystemCreateDate);
							bean.setSystemName(SystemName);
							bean.setUserName(UserName);
							list_data.add(bean);

						}
						adapter.notifyDataSetChanged();
					} else {
						toastString("获取数据失败！");
					}

				} catch (JSONException e) {
					toastString("获取数据失败！");
					e.printStackTrace();
				}
			}
		});

	}

	private View title_bg;// 筛选标题布局
	private ImageView fp_list_menu;// 筛选按钮
	private PopupWindow time_pwd;// 筛选
	/**
	 * Type code sent as the Type parameter: "0" for all, "42" to "45" for the four filter options
	 * in the popup.
	 */
	private String current_type;

	/**
	 * 初始化类型筛选弹窗
	 */
	private void initTimePwd(View parent) {
		// A new popup and content view are built on every menu click.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.fp_type, null);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// The popup is one third of the screen width, less 3 pixels; its height wraps the options.
		time_pwd = new PopupWindow(contentView, width / 3 - 3,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击外部关闭
		ColorDrawable cd = new ColorDrawable(0);
		// A non-null, transparent background together with outside-touchable lets a tap outside
		// the popup dismiss it.
		time_pwd.setBackgroundDrawable(cd);
		time_pwd.showAsDropDown(parent);
		time_pwd.setOutsideTouchable(true);
		time_pwd.setFocusable(true);
		time_pwd.update();
		contentView.findViewById(R.id.fp_ppwind).setBackgroundResource(
				R.drawable.fp_xiala);
		View fp_typeall_p = contentView.findViewById(R.id.fp_typeall_p);

		final TextView fp_typeall = (TextView) contentView
				.findViewById(R.id.fp_typeall);
		final TextView fp_type1 = (TextView) contentView
				.findViewById(R.id.fp_type1);
		final TextView fp_type2 = (TextView) contentView
				.findViewById(R.id.fp_type2);
		final TextView fp_type3 = (TextView) contentView
				.findViewById(R.id.fp_type3);
		final TextView fp_type4 = (TextView) contentView
				.findViewById(R.id.fp_type4);

		fp_typeall_p.setVisibility(View.VISIBLE);

		// These checks highlight the one option matching current_type; with any other code none is
		// highlighted.
		if (current_type.equals("0")) {
			setYesBg(fp_typeall);
			setNoBg(fp_type1);
			setNoBg(fp_type2);
			setNoBg(fp_type3);
			setNoBg(fp_type4);
		}
		if (current_type.equals("42")) {
			setNoBg(fp_typeall);
			setYesBg(fp_type1);
			setNoBg(fp_type2);
			setNoBg(fp_type3);
			setNoBg(fp_type4);
		}
		if (current_type.equals("43")) {
			setNoBg(fp_typeall);
			setNoBg(fp_type1);
			setYesBg(fp_type2);
			setNoBg(fp_type3);
			setNoBg(fp_type4);
		}
		if (current_type.equals("44")) {
			setNoBg(fp_typeall);
			setNoBg(fp_type1);
			setNoBg(fp_type2);
			setYesBg(fp_type3);
			setNoBg(fp_type4);
		}
		if (current_type.equals("45")) {
			setNoBg(fp_typeall);
			setNoBg(fp_type1);
			setNoBg(fp_type2);
			setNoBg(fp_type3);
			setYesBg(fp_type4);
		}

		// Each option resets page to 1 before calling getdata, so the reply clears the list and
		// also passes the late-response check.
		fp_typeall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				current_type = "0";
				page = 1;
				getdata(1);
				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
				}

			}
		});
		fp_type1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				current_type = "42";
				page = 1;
				getdata(1);
				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
				}

			}
		});
		fp_type2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				current_type = "43";
				page = 1;
				getdata(1);
				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
					time_pwd.dismiss();
				}

			}
		});
		fp_type3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				current_type = "44";
				page = 1;
				getdata(1);
				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
					time_pwd.dismiss();
				}

			}
		});
		fp_type4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				current_type = "45";
				page = 1;
				getdata(1);
				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
					time_pwd.dismiss();
				}

			}
		});

	}

	/**
	 * Selected style: theme colour background with white text.
	 */
	private void setYesBg(TextView v) {
		v.setBackgroundResource(R.color.fp_lan);
		v.setTextColor(Color.parseColor("#FFFFFF"));
	}

	/**
	 * Unselected style: plain background with black text.
	 */
	private void setNoBg(TextView v) {
		v.setBackgroundResource(R.color.rd_selected_no);
		v.setTextColor(Color.parseColor("#000000"));
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Resetting page makes the reply replace the list rather than append to it.
		page = 1;
		getdata(2);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// page is not reset, so this asks for the page stored after the last successful load.
		getdata(2);
	}
}
