/*
 * Shows one news category as a pull-to-refresh page, with an image banner carousel on top and an
 * article list below, each filled first from the disk cache and then from the server. newInstance
 * packs the title, category id, department id and type into the arguments. onCreateView reads
 * them, builds per-category cache keys and binds the views through findID. onActivityCreated then
 * runs the cache loaders and the network requests in that order. Pull-down reloads the banner and
 * page 1, pull-up fetches the next page, and the page counter plus the arrayList/adp pair carry
 * list state between the async callbacks.
 */
package com.tormelin.mindiao.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.BannerBean;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.news.adp.NewMainAdp;
import com.tormelin.mindiao.util.CacheUtils;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.ListUtil;
import com.tormelin.mindiao.view.BannerFlowIndicator;
import com.tormelin.mindiao.view.SlideShowView;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VpSimpleFragment extends Fragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private ListView main_list;
	private View springfair_banner_parent,view,head;
	private SlideShowView banner_view;
	private BannerFlowIndicator banner_point;
	private String[] banner_img;
	private ArrayList<BannerBean> banerlist;
	/**
	 * Rows currently shown in the article list: replaced on the first load and on refresh,
	 * appended to on load-more.
	 */
	private ArrayList<MainBean> arrayList;
	private NewMainAdp adp;
	private PullToRefreshScrollView pullToRefreshScrollView;
	
	public static final String BUNDLE_TITLE = "title";
	public static final String BUNDLE_SORTID = "id";
	public static final String BUNDLE_TYPE = "type";
	/**
	 * The argument key for the department id is the string "0"; newInstance and onCreateView both
	 * go through this constant, so they agree.
	 */
	public static final String BUNDLE_PARTID = "0";
	private String mTitle = "DefaultValue";
	private String sortid = "0";
	private String type = "0";
	private String partid = "0";
	/**
	 * Disk cache keys; onCreateView suffixes them with category and department id, so sortid "12"
	 * and partid "3" give "main_baner_Json_12_3" and each tab caches separately. These defaults
	 * remain only when no arguments were set.
	 */
	private String MAINATY_BANER = "main_baner_Json";
	private String RELEASEATY_LIST = "releaseaty_list_json";
	/**
	 * Page last requested for the article list: pull-up raises it before sending, a failed
	 * load-more lowers it again, and a successful refresh sets it back to 1.
	 */
	private int page = 1;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle b = getArguments();// 得到的是一个bundle
		if (b != null) {
			mTitle = b.getString(BUNDLE_TITLE);
			sortid = b.getString(BUNDLE_SORTID);
			type = b.getString(BUNDLE_TYPE);
			partid = b.getString(BUNDLE_PARTID);
			MAINATY_BANER = "main_baner_Json"+"_"+sortid+"_"+partid;
			RELEASEATY_LIST = "releaseaty_list_json"+"_"+sortid+"_"+partid;
		}
		TextView tv = new TextView(getActivity());
		tv.setText(mTitle);
		tv.setGravity(Gravity.CENTER);

		// 需要判断下，如果是第一次加载，则创建view，如果不是，则直接重用。
		if (view == null) {
			view = inflater.inflate(R.layout.new_main_list, container, false);
		}
		findID(view);

		return view;
	}


	private void findID(View view) {
		springfair_banner_parent = view.findViewById(R.id.springfair_banner_parent);
		pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.main_scrollview);
		main_list = (ListView) view.findViewById(R.id.main_list);
		banner_view = (SlideShowView) view.findViewById(R.id.main_bannerView);
		banner_point = (BannerFlowIndicator) view.findViewById(R.id.main_banner_point);
		head = view.findViewById(R.id.main_head);
		// Type "0" shows the head section and any other type hides it; the banner loaders also
		// hide it when there are no banner images.
		if (type.equals("0")) {
			head.setVisibility(View.VISIBLE);
		} else {
			head.setVisibility(View.GONE);
		}
		// 获取实时分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		int widthPixels = dm.widthPixels;
		float density = dm.density;
		// 轮播区高度为屏幕宽度的 2/5
		ViewGroup.LayoutParams localLayoutParams = springfair_banner_parent
				.getLayoutParams();
		// Integer arithmetic, so a 1080-pixel-wide screen gives a 432-pixel banner area.
		localLayoutParams.height = (screenW * 2 / 5);
		springfair_banner_parent.setLayoutParams(localLayoutParams);
	}

	/**
	 * @param parent
	 *            要改变的View
	 * @param mW
	 *            参照的宽
	 * @param mH
	 *            参照的高
	 * @param d
	 *            密度
	 */
	public void changeViewSize(ViewGroup parent, int mW, int mH, float d) {
		// Walks the tree recursively: nested ViewGroups are descended into, every TextView gets
		// the size from adjustFontSize, and every ImageView becomes a square one ninth of mW wide
		// (720 gives 80 by 80); mH does not affect the result.
		int sum = adjustFontSize(mW, mH, d);
		for (int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			if (view instanceof ViewGroup) {
				changeViewSize((ViewGroup) view, mW, mH, d);
			} else if (view instanceof TextView) {
				((TextView) view).setTextSize(sum);
			} else if (view instanceof ImageView) {
				ViewGroup.LayoutParams localLayoutParams = view.getLayoutParams();
				localLayoutParams.height = (mW * 1 / 9);
				localLayoutParams.width = (mW * 1 / 9);
				view.setLayoutParams(localLayoutParams);
			}
		}
	}

	/** 计算字体实际大小 */
	public int adjustFontSize(int width, int height, float density) {
		// The size is width times a per-density factor over 320, truncated: density up to 1.0 uses
		// 7, above 1.0 and below 2.0 uses 6, from 2.0 to below 3.0 uses 5, and 3.0 or more uses 4.
		// Width 720 at density 2.0 gives 11.25, returned as 11; the starting 4 is always
		// overwritten and height is not read.
		int rate = 4;
		if (density <= 1.0) {
			rate = (int) (width * 7 / 320F);
		} else if (density >= 2.0 && density < 3.0) {
			rate = (int) (width * 5 / 320F);
		} else if (density < 2.0 && density > 1.0) {
			rate = (int) (width * 6 / 320F);
		} else {
			rate = (int) (width * 4 / 320F);
		}

		return rate;
	}

	public static VpSimpleFragment newInstance(String title, String id,
			String partid, String type) {
		// onCreateView reads these back with the same keys; the id parameter is stored as the
		// category id.
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_TITLE, title);
		bundle.putString(BUNDLE_SORTID, id);
		bundle.putString(BUNDLE_TYPE, type);
		bundle.putString(BUNDLE_PARTID, partid);
		VpSimpleFragment fragment = new VpSimpleFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Each cache loader runs before its request, so stored content appears at once and is
		// replaced when the response arrives. setScrollView comes first so the listener and labels
		// are in place, and all of these need the views bound by findID.
		setScrollView();// 设置下拉加载上拉刷新
		setCacheBanerData();// 先加载缓存数据
		setBanerData(1);// 再从服务器加载数据
		setCacheData();// 先加载缓存数据
		setData(1,partid,"1","0",sortid);// 再从服务器加载数据
		// Puts the scroll view back at the top once content is in place.
		pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	private void setScrollView() {
		// BOTH enables pull-down refresh and pull-up load-more; the (false, true) proxy sets the
		// labels only on the end loading layout, the footer.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.pull_to_refresh_footer_refreshing_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.pull_to_refresh_footer_release_label));
		pullToRefreshScrollView.setOnRefreshListener(this);
	}

	/** 从本地缓存加载数据 */
	private void setCacheBanerData() {
		Object object = CacheUtils.readCacheDataFromDisk(getActivity(),
				MAINATY_BANER);
		// With nothing cached, the banner stays as laid out until setBanerData gets a response.
		if (object != null) {
			String mainListJson = object.toString();
			try {
				banerlist = new ArrayList<BannerBean>();
				JSONObject jObject = new JSONObject(mainListJson);
				String array = jObject.optString("rows", "[]");
				JSONArray jsonArray = new JSONArray(array);
				banner_img = new String[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					BannerBean bean = new BannerBean();
					JSONObject object2 = jsonArray.getJSONObject(i);
					String link = object2.optString("Link", "");
					if (link.equals("")) {
						// A row without a Link is prefixed with Api.API, and the "~" is stripped
						// from its path, so "~/upload/a.jpg" becomes Api.API + "/upload/a.jpg".
						link = Api.API;
					}
					banner_img[i] = link+ object2.getString("RelativePath").replace("~", "");
					bean.setArticleID(object2.getString("ArticleID"));
					bean.setAnCalaaName(object2.getString("AnCalaaName"));
					bean.setBannerType(object2.getString("BannerType"));
					bean.setUrl(object2.getString("Url"));
					banerlist.add(bean);
				}
				banner_point.setSeletion(0);
				banner_view.initData(getActivity(), banner_img, banner_point,
						banerlist);
				banner_view.startCarousel();
				springfair_banner_parent.setVisibility(View.VISIBLE);
				// The section is made visible first, then hidden again together with the head when
				// the rows array is empty.
				if (banner_img.length == 0) {
					springfair_banner_parent.setVisibility(View.GONE);
					head.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				// A missing required field such as ArticleID throws and stops the parse before the
				// carousel is re-initialised.
				e.printStackTrace();
			}
		}
	}

	/** 从服务器获取轮播数据 */
	private void setBanerData(final int type) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = Api.API
				+ "/api/Article/GetBanner?Departmentid="+partid+"&top=100&order=ID&orderType=0";
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The response can arrive after the fragment is detached; without an
						// activity there is nothing to draw into or cache to.
						if (getActivity() == null) {
							return;
						}
						try {
							banerlist = new ArrayList<BannerBean>();
							JSONObject jObject = new JSONObject(arg0.result);
							// A response with no ID field, or with ID "5555", counts as success;
							// any other ID leaves the banner unchanged and is not cached.
							if (jObject.optString("ID", "5555").equals("5555")) {
								String array = jObject.optString("rows", "[]");
								JSONArray jsonArray = new JSONArray(array);
								banner_img = new String[jsonArray.length()];
								for (int i = 0; i < jsonArray.length(); i++) {
									BannerBean bean = new BannerBean();
									JSONObject object = jsonArray
											.getJSONObject(i);
									String link = object.optString("Link", "");
									if (link.equals("")) {
										link = Api.API;
									}
									banner_img[i] = link
											+ object.getString("RelativePath")
													.replace("~", "");
									bean.setArticleID(object
											.getString("ArticleID"));
									bean.setAnCalaaName(object
											.getString("AnCalaaName"));
									bean.setBannerType(object
											.getString("BannerType"));
									bean.setUrl(object.getString("Url"));
									banerlist.add(bean);
								}
								banner_point.setSeletion(0);
								banner_view.initData(getActivity(), banner_img,
										banner_point, banerlist);
								banner_view.startCarousel();
								springfair_banner_parent
										.setVisibility(View.VISIBLE);
								if (banner_img.length == 0) {
									springfair_banner_parent
											.setVisibility(View.GONE);
									head.setVisibility(View.GONE);
								}
								// Stored only after the check and the parse have passed, so a
								// rejected or malformed response is not written under this key.
								CacheUtils.cacheDataToDisk(getActivity(),
										arg0.result, MAINATY_BANER);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/** 从本地缓存加载数据 */
	private void setCacheData() {
		Object object = CacheUtils.readCacheDataFromDisk(getActivity(),
				RELEASEATY_LIST);
		if (object != null) {
			String mainListJson = object.toString();
			try {
				arrayList = new ArrayList<MainBean>();
				JSONObject mainList = new JSONObject(mainListJson);
				JSONArray array = mainList.getJSONArray("rows");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object2 = array.getJSONObject(i);
					MainBean bean = new MainBean();
					bean.setTitle(object2.getString("SystemName"));
					bean.setId(object2.getString("ID"));
					// Unlike the banner rows, the image prefix comes from a Link field on the
					// top-level object, not from each row.
					String link = mainList.optString("Link", "");
					if (link.equals("")) {
						link = Api.API;
					}
					bean.setImg(link + object2.getString("RelativePath").replace("~", ""));
					bean.setTime(object2.getString("SystemCreateDate"));
					bean.setContent(object2.getString("Remark"));
					bean.setAttention(object2.getString("Hits"));
					bean.setPraise(object2.getString("Zambia"));
					bean.setUrl(object2.getString("Url"));
					arrayList.add(bean);
				}
				// A new adapter for the cached rows; setData later replaces it or, on load-more,
				// notifies it.
				adp = new NewMainAdp(arrayList,getActivity());
				main_list.setAdapter(adp);
				ListUtil.setListViewHeightBasedOnChildren(main_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
/**
	 * 从服务器获取数据
	 * @param type ：1：caiche
	 * 				2：Refresh
	 * 				3：More
	 * @param partid
	 * @param pageIndex 页码
	 * @param orderid  排序：0：时间排序，1：热榜排序
	 * @param sort_id 分类ID
	 */
	private void setData(final int type,String partid,final String pageIndex,String orderid, final String sort_id) {
		// The type decides how the list is built: 1 (first load) and 2 (pull-down) start a fresh
		// list and a fresh adapter, 2 also resets page to 1, and 3 (pull-up) appends to the
		// current list. Fifteen rows per page are requested, with partid and sort_id in the query
		// string.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = Api.API + "/api/Article/GetList?Departmentid="+partid+"&pageSize=15&pageIndex="+pageIndex+"&orderBy="+orderid+"&classID="+sort_id;
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Undoes the increment made in onPullUpToRefresh, so the next pull-up asks
						// for the same page again; the refresh indicator is stopped either way.
						if (type == 3) {
							page -= 1;
						}
						pullToRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (getActivity() == null) {
							return;
						}
						 main_list.setFocusable(false);
						// Ends the refresh indicator before parsing, so it stops even when the
						// JSON is rejected or malformed.
						pullToRefreshScrollView.onRefreshComplete();
						if (type == 1) {
							arrayList = new ArrayList<MainBean>();	
						} else if (type==3) {
							// 加载更多时保留已有数据
							if (arrayList == null) {
								arrayList = new ArrayList<MainBean>();
							}
						} else if (type==2) {
							page = 1;
							arrayList = new ArrayList<MainBean>();	
						}
						try {
							JSONObject mainList = new JSONObject(arg0.result);
							if (mainList.optString("ID", "5555").equals("5555")) {
								JSONArray array = mainList.getJSONArray("rows");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object2 = array.getJSONObject(i);
									MainBean bean = new MainBean();
									bean.setTitle(object2.getString("SystemName"));
									bean.setId(object2.getString("ID"));
									String link = mainList.optString("Link", "");
									if (link.equals("")) {
										link = Api.API;
										}
									bean.setImg(link+ object2.getString("RelativePath").replace("~", ""));
									bean.setTime(object2.getString("SystemCreateDate"));
									bean.setContent(object2.getString("Remark"));
									bean.setAttention(object2.getString("Hits"));
									bean.setPraise(object2.getString("Zambia"));
									bean.setUrl(object2.getString("Url"));
									arrayList.add(bean);
								}
								// The cache holds only the latest accepted response, so after a
								// load-more it holds that page's rows, which setCacheData shows on
								// the next start.
								CacheUtils.cacheDataToDisk(getActivity(),arg0.result, RELEASEATY_LIST);
								if (type == 1) {
									adp = new NewMainAdp(arrayList,getActivity());
									main_list.setAdapter(adp);
								} else if (type==3) {
									// Pull-up appends rows to the list the current adapter already
									// holds; if no adapter exists yet, one is created here.
									if (adp == null) {
										adp = new NewMainAdp(arrayList,getActivity());
										main_list.setAdapter(adp);
									} else {
										adp.notifyDataSetChanged();
									}
								} else if (type==2) {
									adp = new NewMainAdp(arrayList,getActivity());
									main_list.setAdapter(adp);
								}
								ListUtil.setListViewHeightBasedOnChildren(main_list);
							} else {
								Toast.makeText(getActivity(), "获取数据失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A parse error is announced only on the first load; refresh and
							// load-more fail with just the log, and a failed load-more keeps its
							// raised page number.
							if (type == 1) {// 用户刚进入时，第一次加载失败提示
								Toast.makeText(getActivity(), "获取数据失败！", Toast.LENGTH_SHORT).show();
							}
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {// 刷新
		// Reloads banner and page 1 together; page returns to 1 only once the list response
		// succeeds.
		setBanerData(2);
		setData(2, partid, "1","0", sortid);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {// 加载
		// The page number goes up before the request and is rolled back if the request fails.
		page += 1;
		// page starts at 1, so the first pull-up requests page 2.
		setData(3, partid, page+"", "0", sortid);
	}

	
}
