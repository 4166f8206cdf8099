/*
 * Runs the home screen: it attaches a left sliding menu, sizes the banner and tab row from the
 * screen width, and fills four data sets (department tree, article categories, banner slides,
 * article list). Each set is drawn first from a disk cache so the screen has content at once, then
 * fetched again with xUtils HttpUtils, and the response replaces both the screen and the cache.
 * The fields part_id, time_id, sort_id and page decide what every article request asks for; the
 * popups, pull-to-refresh and onResume change them and refetch. A version check runs at start and
 * can lead to an APK download and install.
 */
package com.tormelin.mindiao.aty;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.igexin.sdk.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.MyService.WebsocketService;
import com.tormelin.mindiao.adp.GridAdp;
import com.tormelin.mindiao.adp.MainAdp;
import com.tormelin.mindiao.adp.PartAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.api.ConstantSMS;
import com.tormelin.mindiao.bean.BannerBean;
import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.fp.aty.FuPinAty;
import com.tormelin.mindiao.util.CacheUtils;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.ListUtil;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiao.view.BannerFlowIndicator;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiao.view.SlideShowView;
import com.tormelin.mindiaohuaxi.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mindiaohuaxi
 * @ClassName: MainAty 
 * @Description: 首页
 */
public class MainAty extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private ImageView main_menu, user_image;
	private View main_search, main_tab_survey, main_tab;
	private ListView main_list;
	private View main_collect;
	private SlideShowView banner_view;
	private BannerFlowIndicator banner_point;
	/**
	 * Built in step with banner_img: index i of both describes the same slide, and both are
	 * replaced together on every banner parse.
	 */
	private ArrayList<BannerBean> banerlist;
	private TextView user_name;
	private View exit, advice, setting;
	private SlidingMenu menu;
	private String[] banner_img;
	private View springfair_banner_parent;
	private SharedPreferences preferences, preferences_part,
			preferences_part1;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ProgressDialog mDialog;
	/**
	 * Page index of the article list. Pull-up raises it before the request, a failed pull-up
	 * lowers it again, and any reload of type 1 or 2 resets it to 1.
	 */
	private int page = 1;
	/**
	 * Article rows behind the adapter. A type 3 load appends to this same list; type 1 and 2
	 * replace it.
	 */
	private ArrayList<MainBean> arrayList;
	private MainAdp adp;
	private ExpandableListView expandableListView;
	private LinearLayout part_view, time_view;
	private TextView time, release_part;
	private PopupWindow time_pwd, part_pwd;
	/**
	 * Flat category list built by forchild, in depth-first order. The entry whose ischeck is "0"
	 * is the one drawn as selected in the category grid.
	 */
	private ArrayList<ColumnBean> list1;
	private View main_tab_statistics, main_tab_side_statistics,
			main_tab_popular_will;
	/**
	 * part_id is the department sent as Departmentid; time_id is sent as orderBy and is only ever
	 * set to "0" or "1" by the time popup.
	 */
	private String part_id = "0", time_id = "0";
	/**
	 * Sent as classID. It stays 2 until a category list is parsed, then takes the id of the first
	 * category.
	 */
	private int sort_id = 2;
	/**
	 * Static handle to the running home activity, assigned in onCreate.
	 */
	public static MainAty aty;
	/**
	 * Scratch values written by the department-tree parse loops; they hold the last entry seen and
	 * are not read elsewhere here.
	 */
	private String titlecity, titleid, parentcity, parentid, childcity, childid;
	/**
	 * Groups for the department popup, in step with parent_list by index. A top-level group holds
	 * an empty list; a second-level group's list starts with that department itself, under its
	 * full name, followed by its own children.
	 */
	private ArrayList<ArrayList<QuestionBean>> child_list;
	private ArrayList<QuestionBean> parent_list;
	/**
	 * Cache keys passed to CacheUtils. Each cached loader reads back what the matching network
	 * loader wrote under the same key.
	 */
	private String MAINATY_SORT = "main_sort_Json";
	private String MAINATY_BANER = "main_baner_Json";
	private String RELEASEATY_PART = "releaseaty_part_json";
	private String RELEASEATY_LIST = "releaseaty_list_json";
	/**
	 * When true, onResume refetches all four data sets and repeats the version check, then clears
	 * the flag.
	 */
	private boolean isfinish = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume so a login or logout done in another screen shows up here. A
		// sex value of "10" picks the girl avatar and anything else, including empty, picks the
		// boy avatar.
		user_name.setText(preferences.getString("name", ""));

		if (preferences.getString("sex", "").equals("10")) {
			user_image.setImageResource(R.drawable.girl);
		} else {
			user_image.setImageResource(R.drawable.boy);
		}

		// A code of 1 in the shared ConstantSMS holder makes the page reload for the department
		// saved in the "part" prefs. The code is set back to 0 at the end of this method, so one
		// signal causes only one reload.
		if (ConstantSMS.newIntent().getCode() == 1) {
			part_id = preferences_part.getString("id", "1");
			release_part.setText(preferences_part.getString("name", "贵州省统计局"));
			setData(1, part_id, "1", time_id, sort_id);
			setBanerData(1);
		}

		if (isfinish) {
			Syste.out().println("重新加载...........");
			if (preferences.getString("IsSafe", "-1").equals("1")) {
				Intent intent9 = new Intent(MainAty.this, WebsocketService.class);
			}

			setPart();
			setSort();
			setBanerData(1);
			setData(1, part_id, "1", time_id, sort_id);
			newsapk();

			isfinish = false;
		}
		ConstantSMS.newIntent().setCode(0);

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.main);
		// init must run before findID, because findID registers the banner with the sliding menu
		// as an ignored view.
		init();
		findID();
		aty = this;
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		preferences_part = getSharedPreferences("part", MODE_PRIVATE);
		preferences_part1 = getSharedPreferences("part1", MODE_PRIVATE);
		// The starting department comes from the "part" prefs first, then from "part1" (written
		// when the user picks from the department popup), and falls back to id "1" with the
		// default name when neither has an id.
		String my_part_id = preferences_part.getString("id", "-1");
		if (preferences.getString("IsSafe", "-1").equals("1")) {
			Intent intent9 = new Intent(this, WebsocketService.class);
		}
		if (my_part_id.equals("-1")) {
			String my_part_id1 = preferences_part1.getString("id", "-1");
			if (my_part_id1.equals("-1")) {
				part_id = "1";
				release_part.setText("贵州省统计局");
			} else {
				part_id = my_part_id1;
				release_part.setText(preferences_part1.getString("name", "贵州省统计局"));
			}
		} else {
			part_id = my_part_id;
			release_part.setText(preferences_part.getString("name", "贵州省统计局"));
		}

		// Shared loading dialog. It cannot be cancelled, so a type 1 load blocks input until a
		// callback dismisses it.
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setMessage("数据加载...");

		// Each cached loader runs before its network loader. The cache gives an immediate screen,
		// and the later network callback overwrites it.
		setScrollView();
		setListener();
		setCachePart();
		setPart();
		setCacheSort();
		setSort();
		setCacheBanerData();
		setBanerData(1);
		setCacheData();
		setData(1, part_id, "1", time_id, sort_id);

		newsapk();

		// Scrolls the pull-to-refresh content back to the top after the lists have been filled.
		pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);

		// Push registration only happens for a logged-in user, and the alias bound is the stored
		// user id.
		if (!preferences.getString("name", "").equals("")) {
			PushManager.getInstance().initialize(getApplicationContext());
			PushManager.getInstance().bindAlias(this,
					preferences.getString("id", ""));
		}

	}

	/**
	 * Posts the installed versionCode and offers an update only when the server reports a larger
	 * VersionValue. For example, installed 5 and server 6 opens the dialog; server 5 or a missing
	 * value (optInt gives 0) does nothing. Every failure is silent.
	 */
	private void newsapk() {
		HttpUtils handUtils = new HttpUtils();
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			final int version = info.versionCode;
			String url = Api.API + "/api/AppVersion/GetVersion";
			RequestParams params = new RequestParams();
			params.addBodyParameter("VersionValue", version + "");
			params.addBodyParameter("isok", Head.isOk());
			handUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// Also closes the shared loading dialog in case a data load left it
							// open.
							mDialog.dismiss();
							System.out.println("arg0------" + arg0.result);
							try {
								JSONObject object = new JSONObject(arg0.result);
								JSONObject object2 = object.getJSONObject("Nodes");
								JSONObject ID = object2.getJSONObject("ID");
								// A RealValue of "-1" in the ID node skips the whole comparison.
								if (!ID.getString("RealValue").equals("-1")) {
									int v = object2
											.getJSONObject("VersionValue").optInt(
													"RealValue",0);
									int ver = Integer.parseInt(ID
											.getString("RealValue"));
									if (v > version) {
										String str = object2
												.getJSONObject(
														"VersionDescription")
												.getString("RealValue");
										String url = object2.getJSONObject(
												"VersionUrl").getString(
												"RealValue");
										String name = object2.getJSONObject(
												"VersionName").getString(
												"RealValue");
										newsDialod(str, url, name);
									}

								}

							} catch (JSONException e1) {
							}

						}
					});
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the server's update text. Choosing update builds the APK path from the version name:
	 * on mounted external storage it goes under the tongjiju folder, otherwise under the app's
	 * cache directory, then the download starts.
	 */
	private void newsDialod(String str, final String url, final String name) {
		CustomDialog.Builder builder = new CustomDialog.Builder(MainAty.this);

		TextView textView = new TextView(MainAty.this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setTextSize(18);
		textView.setPadding(20, 20, 20, 20);
		textView.setGravity(Gravity.CENTER);
		textView.setText(str);

		builder.setContentView(textView);
		builder.setTitle("版本更新");
		builder.setPositiveButton("更新",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String filePath;
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							filePath = Environment.getExternalStorageDirectory()
									.getPath()
									+ "/tongjiju/贵州统计发布"
									+ name
									+ ".apk";
						} else {
							filePath = getCacheDir().getAbsolutePath()
									+ "/贵州统计发布" + name + ".apk";
						}
						download(url, filePath);

					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		Dialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Shows a non-cancellable progress dialog while HttpUtils writes the APK to the given path.
	 * The two false flags turn off resume and automatic renaming in xUtils.
	 */
	private void download(final String loadurl, String file) {
		CustomDialog.Builder builder = new CustomDialog.Builder(MainAty.this);
		View view = LayoutInflater.from(MainAty.this).inflate(R.layout.download,
				null);
		final TextView textView_load = (TextView) view
				.findViewById(R.id.load_text);
		final ProgressBar bar_load = (ProgressBar) view
				.findViewById(R.id.load_bar);
		builder.setContentView(view);
		builder.setTitle("下载进度");
		final Dialog dialog = builder.create();
		dialog.show();
		dialog.setCancelable(false);
		HttpUtils handUtils = new HttpUtils();
		handUtils.download(loadurl, file, false, false,
				new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						System.out.println("total==" + total);
						System.out.println("current==" + current);
						System.out.println("isUploading==" + isUploading);

						// The long byte counts are cast to int, and the bar's maximum is reset on
						// every callback.
						bar_load.setMax((int) total);
						bar_load.setProgress((int) current);

						// Percent with two decimals; for example current 512 of total 2048 gives
						// 25.00%. With a total of 0 the float division yields NaN or Infinity
						// instead of throwing.
						float f = (float) current / total * 100;
						DecimalFormat decimalFormat = new DecimalFormat(
								"0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
						String cache_str = decimalFormat.format(f);
						textView_load.setText(cache_str + "%");

					}

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// Hands the finished file to the system package installer through a file
						// Uri.
						intent.setDataAndType(Uri.fromFile(arg0.result),
								"application/vnd.android.package-archive");
						startActivity(intent);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
						System.out.println("arg1===" + arg1);
						// When the download fails, the same URL is offered for opening in a
						// browser.
						newsWebView(loadurl);
					}
				});
	}

	/**
	 * A fallback prompt: confirming sends a VIEW intent for the download URL, which the system
	 * passes to a browser or another app that handles it.
	 */
	private void newsWebView(final String loadurl) {
		CustomDialog.Builder builder = new CustomDialog.Builder(MainAty.this);
		TextView textView = new android.widget.TextView(MainAty.this);
		textView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setTextSize(18);
		textView.setPadding(20, 20, 20, 20);
		textView.setGravity(Gravity.CENTER);
		textView.setText("系统更新失败，请尝试浏览器更新！");

		builder.setContentView(textView);
		builder.setTitle("提示");

		builder.setPositiveButton("更新",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse(loadurl));
						startActivity(intent);
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Rebuilds list1 and sort_id from the cached category response, with the same rules as the
	 * network path in setSort. Nothing changes when there is no cache or the ID field is present
	 * but not "5555".
	 */
	private void setCacheSort() {
		Object obj = CacheUtils.readCacheDataFromDisk(this, MAINATY_SORT);
		if (obj != null) {
			String str = obj.toString();
			try {
				JSONObject object1 = new JSONObject(str);
				// An absent ID counts as the "5555" case, so a response without the field is still
				// parsed.
				String id = object1.optString("ID", "5555");
				if (id.equals("5555")) {
					list1 = new ArrayList<ColumnBean>();
					String array_str = object1.getString("rows");
					forchild(array_str);
					if (list1.size() != 0) {
						list1.get(0).setIscheck("0");
						sort_id = Integer.parseInt(list1.get(0).getId());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the category tree. The response is cached only when its ID check passes, and the
	 * first flattened category becomes the active sort_id.
	 */
	private void setSort() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = Api.API + "/api/Article/GetClassList";
		url += "?classID=-1";

		params.addBodyParameter("isok", Head.isOk());

		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject object1 = new JSONObject(arg0.result);
							String id = object1.optString("ID", "5555");
							if (id.equals("5555")) {
								Object obj = arg0.result;
								CacheUtils.cacheDataToDisk(MainAty.this, obj,
										MAINATY_SORT);

								list1 = new ArrayList<ColumnBean>();
								String array_str = object1.getString("rows");
								forchild(array_str);
								if (list1.size() != 0) {
									list1.get(0).setIscheck("0");
									sort_id = Integer.parseInt(list1.get(0)
											.getId());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Recursively flattens the category tree into list1 in depth-first order. Entries with ID "1"
	 * are left out but their children are still visited; for example [{ID 1, children [{ID 2},{ID
	 * 3}]}] gives [2, 3].
	 */
	private void forchild(String str) {
		try {
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++) {
				String array_str = array.getString(i);
				JSONObject object = new JSONObject(array_str);
				ColumnBean bBean = new ColumnBean();
				// A missing ID or SystemName throws here. The catch below ends only this level's
				// loop, so the remaining siblings are dropped while the levels above carry on.
				if (!object.getString("ID").equals("1")) {
					bBean.setId(object.getString("ID"));
					bBean.setIscheck("1");
					bBean.setTitle(object.getString("SystemName"));
					list1.add(bBean);
				}

				// An empty or missing children value stops the recursion for this branch.
				String array1_str = object.optString("children", "");
				if (!array1_str.equals("")) {
					forchild(array1_str);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setScrollView() {
		// Both pull directions are on: pulling down calls onPullDownToRefresh and pulling up calls
		// onPullUpToRefresh. Only the end (pull-up) loading layout gets the custom footer labels.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
		pullToRefreshScrollView
				.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						getString(R.string.pull_to_refresh_footer_refreshing_label));
		pullToRefreshScrollView
				.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.pull_to_refresh_footer_release_label));

		pullToRefreshScrollView.setOnRefreshListener(this);
	}

	/**
	 * Fills the article list from the cached response without the ID check the network path
	 * applies. A cached row missing any field throws and leaves the list unset.
	 */
	private void setCacheData() {
		Object obj = CacheUtils.readCacheDataFromDisk(this, RELEASEATY_LIST);
		if (obj != null) {
			String str = obj.toString();
			try {
				arrayList = new ArrayList<MainBean>();
				JSONObject object = new JSONObject(str);
				JSONArray array = object.getJSONArray("rows");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object2 = array.getJSONObject(i);
					MainBean bean = new MainBean();
					bean.setTitle(object2.getString("SystemName"));
					bean.setId(object2.getString("ID"));
					String RelativePath = object2
							.getString("RelativePath");
					// Removes the "~" from the server path before prefixing the API base; for
					// example "~/upload/a.jpg" becomes Api.API + "/upload/a.jpg".
					RelativePath = RelativePath.replace("~", "");
					bean.setImg(Api.API + RelativePath);
					bean.setTime(object2.getString("SystemCreateDate"));
					bean.setContent(object2.getString("Remark"));
					bean.setAttention(object2.getString("Hits"));
					bean.setPraise(object2.getString("Zambia"));

					arrayList.add(bean);
				}

				adp = new MainAdp(arrayList, this);
				main_list.setAdapter(adp);

				// The list height is recomputed after every adapter change here and in setData.
				ListUtil.setListViewHeightBasedOnChildren(main_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Rebuilds the department popup lists from the cached tree, with the same rules as setPart.
	 */
	private void setCachePart() {
		Object obj = CacheUtils.readCacheDataFromDisk(this, RELEASEATY_PART);
		if (obj != null) {
			String str = obj.toString();
			try {
				JSONArray array1 = new JSONArray(str);
				parent_list = new ArrayList<QuestionBean>();
				child_list = new ArrayList<ArrayList<QuestionBean>>();
				for (int i = 0; i < array1.length(); i++) {
					JSONObject jObject1 = array1.getJSONObject(i);
					titlecity = jObject1.getString("text");
					titleid = jObject1.getString("id");

					QuestionBean tBean = new QuestionBean();

					// Only top-level entries whose text contains the bureau name become a group,
					// and that group has an empty child list so indices stay aligned.
					if (titlecity.contains("统计局")) {
						tBean.setTitle(titlecity);
						tBean.setId(titleid);
						parent_list.add(tBean);
						child_list.add(new ArrayList<QuestionBean>());
					}

					// Every top-level entry must have a children array; a missing one throws and
					// stops the parse, leaving the lists partly built.
					JSONArray array2 = jObject1.getJSONArray("children");
					for (int j = 0; j < array2.length(); j++) {
						JSONObject jObject2 = array2.getJSONObject(j);
						parentcity = jObject2.getString("text");
						parentid = jObject2.getString("id");

						QuestionBean pBean = new QuestionBean();

						String parentcity1;
						// The group title drops the bureau name, while the first child (added
						// below) keeps the full text, so picking it shows the full name.
						if (parentcity.contains("统计局")) {
							parentcity1 = parentcity.replace("统计局", "");
						} else {
							parentcity1 = parentcity;
						}
						pBean.setTitle(parentcity1);
						pBean.setId(jObject2.getString("id"));
						parent_list.add(pBean);

						String array3_str = jObject2.optString("children", "");
						// Third-level children are optional; an empty or missing value is treated
						// as an empty array.
						if (array3_str.equals("")) {
							array3_str = "[]";
						}

						JSONArray array3 = new JSONArray(array3_str);
						ArrayList<QuestionBean> listchild = new ArrayList<QuestionBean>();

						QuestionBean bean = new QuestionBean();
						bean.setTitle(parentcity);
						bean.setId(parentid);
						listchild.add(bean);

						for (int k = 0; k < array3.length(); k++) {
							JSONObject jObject3 = array3.getJSONObject(k);
							childcity = jObject3.getString("text");
							childid = jObject3.getString("id");
							QuestionBean cBean = new QuestionBean();
							cBean.setTitle(childcity);
							cBean.setId(childid);
							listchild.add(cBean);
						}
						child_list.add(listchild);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the department tree and rebuilds parent_list and child_list. The raw response is
	 * cached before parsing, so a response that fails to parse still replaces the cache.
	 */
	private void setPart() {
		HttpUtils utils = new HttpUtils();
		String url = Api.API + "/api/AuthorityDepartment/List";
		url += "?isSelect=1";

		RequestParams params = new RequestParams();
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Object obj = arg0.result;
						CacheUtils.cacheDataToDisk(MainAty.this, obj,
								RELEASEATY_PART);

						try {
							JSONArray array1 = new JSONArray(arg0.result);
							parent_list = new ArrayList<QuestionBean>();
							child_list = new ArrayList<ArrayList<QuestionBean>>();
							for (int i = 0; i < array1.length(); i++) {
								JSONObject jObject1 = array1.getJSONObject(i);
								titlecity = jObject1.getString("text");
								titleid = jObject1.getString("id");

								QuestionBean tBean = new QuestionBean();

								if (titlecity.contains("统计局")) {
									tBean.setTitle(titlecity);
									tBean.setId(titleid);
									parent_list.add(tBean);
									child_list
											.add(new ArrayList<QuestionBean>());
								}

								JSONArray array2 = jObject1
										.getJSONArray("children");
								for (int j = 0; j < array2.length(); j++) {
									JSONObject jObject2 = array2
											.getJSONObject(j);
									parentcity = jObject2.getString("text");
									parentid = jObject2.getString("id");

									QuestionBean pBean = new QuestionBean();

									String parentcity1;
									if (parentcity.contains("统计局")) {
										parentcity1 = parentcity.replace("统计局",
												"");
									} else {
										parentcity1 = parentcity;
									}
									pBean.setTitle(parentcity1);
									pBean.setId(jObject2.getString("id"));
									parent_list.add(pBean);

									String array3_str = jObject2.optString(
											"children", "");
									if (array3_str.equals("")) {
										array3_str = "[]";
									}

									JSONArray array3 = new JSONArray(
											array3_str);
									ArrayList<QuestionBean> listchild = new ArrayList<QuestionBean>();

									QuestionBean bean = new QuestionBean();
									bean.setTitle(parentcity);
									bean.setId(parentid);
									listchild.add(bean);

									for (int k = 0; k < array3.length(); k++) {
										JSONObject jObject3 = array3
												.getJSONObject(k);
										childcity = jObject3.getString("text");
										childid = jObject3.getString("id");
										QuestionBean cBean = new QuestionBean();
										cBean.setTitle(childcity);
										cBean.setId(childid);
										listchild.add(cBean);
									}
									child_list.add(listchild);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Restores the banner from cache: it fills the parallel slide arrays, restarts the indicator
	 * at 0 and hides the banner area when there are no slides.
	 */
	private void setCacheBanerData() {
		Object obj = CacheUtils.readCacheDataFromDisk(this, MAINATY_BANER);
		if (obj != null) {
			String str = obj.toString();
			try {
				banerlist = new ArrayList<BannerBean>();
				JSONObject object1 = new JSONObject(str);
				String str2 = object1.optString("rows", "[]");
				JSONArray array = new JSONArray(str2);
				banner_img = new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					BannerBean bean = new BannerBean();
					JSONObject object = array.getJSONObject(i);
					String RelativePath = object.getString("RelativePath");
					RelativePath = RelativePath.replace("~", "");

					banner_img[i] = Api.API + RelativePath;
					bean.setArticleID(object.getString("ArticleID"));
					bean.setAnCalaaName(object.getString("AnCalaaName"));
					bean.setBannerType(object.getString("BannerType"));

					banerlist.add(bean);
				}

				banner_point.setSeletion(0);
				banner_view.initData(MainAty.this, banner_img, banner_point,
						banerlist);

				// 0 is View.VISIBLE; the area is shown first and hidden again just below when
				// there are no slides.
				springfair_banner_parent.setVisibility(0);

				if (banner_img.length == 0) {
					springfair_banner_parent.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A left menu opened by dragging from the screen edge (TOUCHMODE_MARGIN) that slides the
	 * content over and fades at 0.35.
	 */
	private void init() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.left);

	}

	/**
	 * Looks up the views, sets the default time label, and sizes the banner and tab row from the
	 * screen width.
	 */
	private void findID() {

		springfair_banner_parent = findViewById(R.id.springfair_banner_parent);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.main_scrollview);
		main_menu = (ImageView) findViewById(R.id.main_menu);
		user_image = (ImageView) findViewById(R.id.setting_user_image);
		main_search = findViewById(R.id.main_search);
		main_tab_survey = findViewById(R.id.main_tab_survey);
		main_tab_statistics = findViewById(R.id.main_tab_statistics);
		main_list = (ListView) findViewById(R.id.main_list);
		banner_view = (SlideShowView) findViewById(R.id.main_bannerView);
		banner_point = (BannerFlowIndicator) findViewById(R.id.main_banner_point);
		main_tab = findViewById(R.id.main_tab);
		exit = findViewById(R.id.exit);
		advice = findViewById(R.id.advice);
		setting = findViewById(R.id.setting);
		main_collect = findViewById(R.id.main_collect);
		user_name = (TextView) findViewById(R.id.user_name);
		part_view = (LinearLayout) findViewById(R.id.ll_all_part);
		time_view = (LinearLayout) findViewById(R.id.ll_time);
		release_part = (TextView) findViewById(R.id.release_part);
		time = (TextView) findViewById(R.id.time);
		main_tab_side_statistics = findViewById(R.id.main_tab_side_statistics);
		main_tab_popular_will = findViewById(R.id.main_tab_popular_will);
		
		time.setText("升序");
		// 所有需要滑动的控件在我想设置为忽略,就可执行到该方法，也可以单独设置每个需要忽略的控件
		menu.addIgnoredView(banner_view);

		// 获取屏幕宽度
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.widthPixels;
		float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）

		ViewGroup.LayoutParams params = springfair_banner_parent.getLayoutParams();
		// The banner height is two fifths of the screen width; for example 1080 px wide gives 432
		// px.
		params.height = width * 2 / 5;

		// This changes main_tab's own LayoutParams object in place, so the quarter-width height
		// (270 px on a 1080 px screen) applies to the tab row at its next layout.
		ViewGroup.LayoutParams params1 = main_tab.getLayoutParams();
		params1.height = width * 1 / 4;

		springfair_banner_parent.setLayoutParams(params1);
		springfair_banner_parent.setLayoutParams(params);
		// The screen width is passed for both size arguments.
		changeViewSize((ViewGroup) main_tab, width, height, density);

	}

	/**
	 * Walks the view tree recursively. Every TextView (including subclasses such as Button) gets
	 * the computed size in sp, and every ImageView becomes a square one ninth of the screen width,
	 * for example 120 px on a 1080 px screen.
	 */
	public void changeViewSize(ViewGroup viewGroup, int screenWidth,
			int screenHeight, float density) {
		int font_size = adjustFontSize(screenWidth, screenHeight, density);
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View v = viewGroup.getChildAt(i);
			if (v instanceof ViewGroup) {
				changeViewSize((ViewGroup) v, screenWidth, screenHeight,
						density);
			} else {
				if (v instanceof TextView) {
					((TextView) v).setTextSize(font_size);
				} else if (v instanceof ImageView) {
					ViewGroup.LayoutParams params = v.getLayoutParams();
					params.height = screenWidth * 1 / 9;
					params.width = screenWidth * 1 / 9;
					v.setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * Picks a text size per 320 px of width by density band: up to 1 gives 7, between 1 and 2
	 * gives 6, from 2 up to 3 gives 5, and 3 or more gives 4. For example a 1080 px width at
	 * density 3 gives (int)(4 × 1080 / 320) = 13.
	 */
	public int adjustFontSize(int screenWidth, int screenHeight, float density) {
		if (density <= 1) {
			return (int) (7F * screenWidth / 320F);
		} else if (density >= 2 && density < 3) {
			return (int) (5F * screenWidth / 320F);
		} else if (density < 2 && density > 1) {
			return (int) (6F * screenWidth / 320F);
		} else {
			return (int) (4F * screenWidth / 320F);
		}
	}

	/**
	 * One listener, this activity, serves all clickable views; onClick tells them apart by id.
	 */
	private void setListener() {
		main_menu.setOnClickListener(this);
		user_image.setOnClickListener(this);
		main_search.setOnClickListener(this);
		main_tab_survey.setOnClickListener(this);
		exit.setOnClickListener(this);
		advice.setOnClickListener(this);
		setting.setOnClickListener(this);
		part_view.setOnClickListener(this);
		time_view.setOnClickListener(this);
		main_tab_statistics.setOnClickListener(this);
		main_tab_side_statistics.setOnClickListener(this);
		main_tab_popular_will.setOnClickListener(this);
		main_collect.setOnClickListener(this);
	}

	/**
	 * Loads the banner for the current part_id. Type 1 shows the shared loading dialog at start,
	 * but these callbacks never close it; setData's or newsapk's callbacks do.
	 */
	private void setBanerData(final int type) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = Api.API + "/api/Article/GetBanner";
		// part_id is read when the URL is built, so a later change does not affect a request
		// already sent.
		url += "?Departmentid=" + part_id + "&top=100&order=ID&orderType=0";
		params.addBodyParameter("isok", Head.isOk());
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						if (type == 1) {
							if (!mDialog.isShowing()) {
								mDialog.show();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Syste.out().println("onFailure===" + arg0);
						Syste.out().println("onFailure===" + arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Syste.out().println("onSuccess===" + arg0.result);
						try {
							banerlist = new ArrayList<BannerBean>();
							JSONObject object1 = new JSONObject(arg0.result);
							String id = object1.optString("ID", "5555");
							if (id.equals("5555")) {
								String str = object1.optString("rows", "[]");
								JSONArray array = new JSONArray(str);
								banner_img = new String[array.length()];
								for (int i = 0; i < array.length(); i++) {
									BannerBean bean = new BannerBean();
									JSONObject object = array.getJSONObject(i);
									String RelativePath = object
											.getString("RelativePath");
									RelativePath = RelativePath.replace("~", "");

									banner_img[i] = Api.API + RelativePath;
									bean.setArticleID(object
											.getString("ArticleID"));
									bean.setAnCalaaName(object
											.getString("AnCalaaName"));
									bean.setBannerType(object
											.getString("BannerType"));

									banerlist.add(bean);
								}

								banner_point.setSeletion(0);
								banner_view.initData(MainAty.this, banner_img,
										banner_point, banerlist);

								springfair_banner_parent.setVisibility(0);

								if (banner_img.length == 0) {
									springfair_banner_parent
											.setVisibility(View.GONE);
								}

								// The response is cached only when there is no saved home
								// department, or when the requested department is the saved one,
								// so the cache always describes the home department.
								String my_part_id = preferences_part.getString(
										"id", "-1");
								if (my_part_id.equals("-1")) {
									Object obj = arg0.result;
									CacheUtils.cacheDataToDisk(MainAty.this,
											obj, MAINATY_BANER);
								} else {
									if (part_id.equals(my_part_id)) {
										Object obj = arg0.result;
										CacheUtils.cacheDataToDisk(MainAty.this,
												obj, MAINATY_BANER);
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Requests 15 articles for a department, page, order and category. Type 1 is a full reload
	 * behind the loading dialog, type 2 is a pull-down refresh that restarts at page 1, and type 3
	 * appends the next page.
	 */
	private void setData(final int type, final String id, String pageIndex,
			String OrderId, int SortId) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = Api.API + "/api/Article/GetList";
		url += "?Departmentid=" + id + "&pageSize=15&pageIndex=" + pageIndex
				+ "&orderBy=" + OrderId + "&classID=" + SortId;
		params.addBodyParameter("isok", Head.isOk());
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (type == 1) {
							if (!mDialog.isShowing()) {
								mDialog.show();
							}
						}
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (type == 1) {
							mDialog.dismiss();
							Toast.makeText(MainAty.this, "获取数据失败！",
									Toast.LENGTH_SHORT).show();
						} else {
							// A failed pull-up rolls back the page increment made in
							// onPullUpToRefresh, so the next pull asks for the same page again.
							if (type == 3) {
								page -= 1;
							}
							pullToRefreshScrollView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						main_list.setFocusable(false);
						if (type == 1) {
							mDialog.dismiss();
							page = 1;
							arrayList = new ArrayList<MainBean>();
						} else {
							pullToRefreshScrollView.onRefreshComplete();
							if (type == 2) {
								page = 1;
								arrayList = new ArrayList<MainBean>();
							}
							// Covers a type 3 load that arrives before any list has been built.
							if (arrayList == null) {
								arrayList = new ArrayList<MainBean>();
							}
						}
						try {
							JSONObject object = new JSONObject(arg0.result);
							String code = object.optString("ID", "5555");
							if (code.equals("5555")) {
								JSONArray array = object.getJSONArray("rows");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object2 = array.getJSONObject(i);
									MainBean bean = new MainBean();
									bean.setTitle(object2
											.getString("SystemName"));
									bean.setId(object2.getString("ID"));
									String RelativePath = object2
											.getString("RelativePath");
									RelativePath = RelativePath.replace("~", "");
									bean.setImg(Api.API + RelativePath);
									bean.setTime(object2
											.getString("SystemCreateDate"));
									bean.setContent(object2.getString("Remark"));
									bean.setAttention(object2.getString("Hits"));
									bean.setPraise(object2.getString("Zambia"));

									arrayList.add(bean);
								}

								String my_part_id = preferences_part.getString(
										"id", "-1");
								if (my_part_id.equals("-1")) {
									Object obj = arg0.result;
									CacheUtils.cacheDataToDisk(MainAty.this,
											obj, RELEASEATY_LIST);
								} else {
									// Caching follows the same home-department rule as the banner,
									// but compares the id argument of this request instead of the
									// current field.
									if (id.equals(my_part_id)) {
										Object obj = arg0.result;
										CacheUtils.cacheDataToDisk(MainAty.this,
												obj, RELEASEATY_LIST);
									}
								}

								if (type == 1) {
									adp = new MainAdp(arrayList, MainAty.this);
									main_list.setAdapter(adp);
									Toast.makeText(MainAty.this, "获取数据成功！",
											Toast.LENGTH_SHORT).show();
								} else if (type == 3 && adp != null) {
									adp.notifyDataSetChanged();
								} else {
									adp = new MainAdp(arrayList, MainAty.this);
									main_list.setAdapter(adp);
								}
								ListUtil.setListViewHeightBasedOnChildren(main_list);
							} else {
								Toast.makeText(MainAty.this, "获取数据失败！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A parse error raises a toast only for type 1; for refreshes the
							// footer was already completed above.
							if (type == 1) {
								Toast.makeText(MainAty.this, "获取数据失败！",
										Toast.LENGTH_SHORT).show();
							}
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * A chain of separate ifs on the view id. Survey, collection and the avatar all check the
	 * stored name to decide whether the user is logged in.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.main_menu) {
			menu.showMenu();
		}
		if (id == R.id.setting_user_image) {
			if (preferences.getString("name", "").equals("")) {
				Intent intent2 = new Intent(MainAty.this, LoginAty.class);
				// The "id" extra (1 from the avatar, 2 from the survey tab) tells LoginAty where
				// it was opened from.
				intent2.putExtra("id", 1);
				startActivity(intent2);

			} else {
				Intent intent3 = new Intent(MainAty.this, UserInforAty.class);
				startActivity(intent3);
			}
		}
		if (id == R.id.main_search) {
			Intent intent = new Intent(MainAty.this, SearchAty.class);
			startActivity(intent);
		}
		if (id == R.id.main_tab_survey) {
			if (!preferences.getString("name", "").equals("")) {
				Intent intent = new Intent(MainAty.this, QuestionAty.class);
				startActivity(intent);
			} else {
				Intent intent2 = new Intent(MainAty.this, LoginAty.class);
				intent2.putExtra("id", 2);
				startActivity(intent2);
			}
		}
		if (id == R.id.exit) {
			// Logout clears the name, id, sex and code in the login prefs. The department prefs
			// are kept.
			if (!preferences.getString("name", "").equals("")) {
				Toast.makeText(MainAty.this, "退出登录！", Toast.LENGTH_SHORT).show();
				user_name.setText("");

				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("name", "");
				editor.putString("id", "");
				editor.putString("sex", "");
				editor.putString("code", "");
				editor.commit();
			}
		}
		if (id == R.id.advice) {
			Intent intent = new Intent(MainAty.this, AdviceAty.class);
			startActivity(intent);
		}
		if (id == R.id.setting) {
			Intent intent = new Intent(MainAty.this, SettingAty.class);
			startActivity(intent);
		}
		if (id == R.id.main_collect) {
			if (preferences.getString("name", "").equals("")) {
				Toast.makeText(MainAty.this, "请先登录！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(MainAty.this, MyCollectAty.class);
				startActivity(intent);
			}
		}
		if (id == R.id.ll_all_part) {
			initPartPwd(v);
		}
		if (id == R.id.ll_time) {
			initTimePwd(time_view);
		}
		if (id == R.id.main_tab_statistics) {
			initStatisticsPwd(v);
		}
		if (id == R.id.main_tab_popular_will) {
			Intent intent = new Intent(MainAty.this, FuPinAty.class);
			startActivity(intent);
		}
		if (id == R.id.main_tab_side_statistics) {
			Intent intent = new Intent(MainAty.this, SideStatisticsAty.class);
			startActivity(intent);
		}
	}

	/**
	 * Builds a new category grid popup on every tap. Picking an item marks only that position as
	 * checked, makes its id the active sort_id and reloads page 1.
	 */
	private void initStatisticsPwd(View v) {

		View view1 = LayoutInflater.from(this).inflate(R.layout.gridview, null);
		final GridView gridView = (GridView) view1.findViewById(R.id.gridview);

		final PopupWindow statistics_pwd = new PopupWindow(view1,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The zero alpha makes the background fully transparent; a background drawable is what
		// lets an outside touch close the popup.
		ColorDrawable cd = new ColorDrawable(0x000000);
		statistics_pwd.setBackgroundDrawable(cd);
		statistics_pwd.showAsDropDown(v);
		statistics_pwd.setOutsideTouchable(true);

		statistics_pwd.setFocusable(true); // 加上这两句，点击弹出窗口外部，弹出窗口会消失
		statistics_pwd.update();

		final GridAdp gridAdp = new GridAdp(list1, this);
		gridView.setAdapter(gridAdp);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				sort_id = Integer.parseInt(list1.get(arg2).getId());
				if (statistics_pwd.isShowing()) {
					statistics_pwd.dismiss();
				}

				for (int i = 0; i < list1.size(); i++) {
					if (arg2 == i) {
						list1.get(i).setIscheck("0");
					} else {
						list1.get(i).setIscheck("1");
					}
				}

				gridAdp.notifyDataSetChanged();

				setData(1, part_id, "1", time_id, sort_id);
			}
		});

	}

	/**
	 * Shows a half-width square department popup. A child pick and a tap on group 0 both set
	 * part_id, reload the list and banner, update the label and save the choice to "part1", which
	 * onCreate reads at the next start.
	 */
	private void initPartPwd(View view) {

		View view2 = LayoutInflater.from(MainAty.this).inflate(R.layout.alloffice,
				null);
		expandableListView = (ExpandableListView) view2
				.findViewById(R.id.part_list);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();

		part_pwd = new PopupWindow(view2, width / 2, width / 2);
		ColorDrawable cd = new ColorDrawable(0x000000);
		part_pwd.setBackgroundDrawable(cd);
		part_pwd.showAsDropDown(view);
		part_pwd.setOutsideTouchable(true);

		part_pwd.setFocusable(true); // 加上这两句，点击弹出窗口外部，弹出窗口会消失
		part_pwd.update();

		final PartAdp adp = new PartAdp(child_list, parent_list);

		expandableListView.setAdapter(adp);

		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView arg0,
							View arg1, int arg2, int arg3, long arg4) {
						// arg2 is the group index and arg3 the child index; position 0 of each
						// second-level group is the department itself.
						String idString = child_list.get(arg2).get(arg3)
								.getId();
						part_id = idString;

						setData(1, idString, "1", time_id, sort_id);
						setBanerData(1);

						release_part.setText(child_list.get(arg2).get(arg3)
								.getTitle());
						
						SharedPreferences.Editor editor = preferences_part1.edit();
						editor.putString("id", part_id);
						editor.putString("name", child_list.get(arg2).get(arg3)
								.getTitle());
						editor.commit();

						if (part_pwd.isShowing()) {
							part_pwd.dismiss();
						}
						return false;
					}
				});

		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView arg0,
							View arg1, int arg2, long arg3) {
						// Only the first group is selectable as a whole. Other groups return
						// false, so the list's default expand and collapse handling runs for them.
						if (arg2 == 0) {
							part_id = parent_list.get(arg2).getId();

							setData(1, part_id, "1", time_id, sort_id);
							setBanerData(1);

							release_part.setText(parent_list.get(arg2)
									.getTitle());
							
							SharedPreferences.Editor editor = preferences_part1.edit();
							editor.putString("id", part_id);
							editor.putString("name", parent_list.get(arg2)
									.getTitle());
							editor.commit();

							if (part_pwd.isShowing()) {
								part_pwd.dismiss();
							}
						}
						return false;
					}

				});
	}

	/**
	 * Two-option sort popup. A choice reloads page 1 only when its label differs from the label
	 * shown now, so picking the current order again just closes the popup.
	 */
	private void initTimePwd(View view) {

		View view2 = LayoutInflater.from(MainAty.this)
				.inflate(R.layout.time, null);

		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();

		time_pwd = new PopupWindow(view2, width / 2 - 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable cd = new ColorDrawable(0x000000);
		time_pwd.setBackgroundDrawable(cd);
		time_pwd.showAsDropDown(view);
		time_pwd.setOutsideTouchable(true);

		time_pwd.setFocusable(true); // 加上这两句，点击弹出窗口外部，弹出窗口会消失
		time_pwd.update();

		final TextView up = (TextView) view2.findViewById(R.id.up);
		final TextView down = (TextView) view2.findViewById(R.id.down);
		up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!up.getText().toString().equals(time.getText().toString())) {
					// The up option maps to orderBy "0" and the down option to "1".
					time_id = "0";
					setData(1, part_id, "1", time_id, sort_id);
				}

				time.setText(up.getText().toString());

				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
				}
			}
		});
		down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!down.getText().toString().equals(time.getText().toString())) {
					time_id = "1";
					setData(1, part_id, "1", time_id, sort_id);
				}

				time.setText(down.getText().toString());
				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
					time_pwd.dismiss();
				}
			}
		});

	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down refreshes the banner silently (type 2) and restarts the list at page 1.
		setBanerData(2);
		setData(2, part_id, "1", time_id, sort_id);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The page is raised before the request; setData's failure path lowers it again, and on
		// success the new rows are appended.
		page++;
		setData(3, part_id, page + "", time_id, sort_id);
	}

	/**
	 * Exposes the department groups for other screens. Both lists are null until a cached or
	 * network tree has been parsed.
	 */
	public ArrayList<ArrayList<QuestionBean>> getChildList() {
		return child_list;
	}

	public ArrayList<QuestionBean> getParentList() {
		return parent_list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
