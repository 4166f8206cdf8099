/*
 * Shows a live speech list that polls every two seconds for speeches newer than the largest ID
 * seen and loads older history below the smallest ID. onCreateView resets the ID markers and reads
 * the arguments, and onActivityCreated builds the lists and adapter and starts the timer that
 * drives getdata. The fields shared by all methods are mainList1 (newest batch), mainList2
 * (everything shown so far), mainListall (the adapter's list) and the string IDs zb_fy_id and
 * zb_infor_id_min. The first poll response starts a history request through getdataLS, which
 * pulling the list also triggers.
 */
package com.tormelin.mindiao.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.ZhiboFyAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ZhiBoinforBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiboFayanAty extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private ZhiboFyAdp adp;
	private PullToRefreshListView zb_infor_list;

	/**
	 * mainListall backs the adapter; mainList1 holds the latest batch and mainList2 the
	 * accumulated rows that setlistview merges with it.
	 */
	private ArrayList<ZhiBoinforBean> mainListall, mainList1, mainList2;

	private String zb_fy_id;// 最大发言id
	private String zb_infor_id_min;// 最小的id、
	private String zb_Status;
	/**
	 * Stays 1 until a poll or history response succeeds, then becomes 2; while it is 1, every poll
	 * response also requests history.
	 */
	private int new_type;
	/**
	 * Lets only one history request run at a time; it is cleared on both success and failure.
	 */
	private boolean loadingLS;

	private String my_fy_id;

	private ProgressDialog mDialog;
	private static ZhiboFayanAty cachedInstance;

	private String id;
	private String infor;

	/**
	 * Returns the cached fragment, creating one without arguments on first use; the overload below
	 * always replaces the cache with a new instance.
	 */
	public static ZhiboFayanAty newInstance() {
		if (cachedInstance == null) {
			cachedInstance = new ZhiboFayanAty();
		}
		return cachedInstance;
	}

	public static ZhiboFayanAty newInstance(String id, String infor,
			String zb_status) {
		cachedInstance = new ZhiboFayanAty();
		Bundle bundle = new Bundle();
		bundle.putString("ID", id);
		bundle.putString("infor", infor);
		bundle.putString("zb_Status", zb_status);
		cachedInstance.setArguments(bundle);
		return cachedInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zb_fayan, container, false);
		// IDs are kept as decimal strings, and "0" means no smallest ID is known yet.
		zb_infor_id_min = "0";
		my_fy_id = "-1";
		new_type = 1;// 1 until the first successful load
		zb_fy_id = "0";

		mDialog = new ProgressDialog(getActivity());
		mDialog.setCancelable(false);
		mDialog.setMessage("正在提交发言...");

		zb_infor_list = (PullToRefreshListView) view
				.findViewById(R.id.zb_infor_list);
		setScrollView();

		// Each argument falls back to null when the fragment was created without a bundle.
		id = getArguments() != null ? getArguments().getString("ID") : null;
		zb_Status = getArguments() != null ? getArguments().getString(
				"zb_Status") : null;
		infor = getArguments() != null ? getArguments().getString("infor")
				: null;
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mainListall = new ArrayList<ZhiBoinforBean>();
		mainList1 = new ArrayList<ZhiBoinforBean>();
		mainList2 = new ArrayList<ZhiBoinforBean>();
		adp = new ZhiboFyAdp(mainListall, getActivity());

		zb_infor_list.setAdapter(adp);

		// The first poll runs 1 ms after scheduling and then every 2000 ms on a daemon Timer; any
		// earlier timer is cancelled first so a second call does not leave two pollers running.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				getdata();
			}
		};
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(true);
		timer.schedule(task, 1, 2000);

	}

	private Timer timer;

	@Override
	public void onDestroy() {
		// The timer is only created in onActivityCreated, so that method must have run before
		// this.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Requests speeches after zb_fy_id for the parent id; a failure does nothing, and the next
	 * tick sends the same request again.
	 */
	private void getdata() {

		String url = Api.API + "/api/TLive/GetTLiveSpeak";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams param = new RequestParams();

		System.out.println("zb_fy_id==" + zb_fy_id);
		param.addBodyParameter("parentID", id);
		param.addBodyParameter("ID", zb_fy_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, param,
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
						System.out.println("arg0=fy=" + arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							String status = json.optString("Status", "");
							if (status.equals("1")) {
								mainList1.clear();
								JSONArray data = json.getJSONArray("Data");
								for (int i = 0; i < data.length(); i++) {
									JSONObject datai = data.getJSONObject(i);
									ZhiBoinforBean bean = new ZhiBoinforBean();

									bean.setID(datai.optString("ID", ""));
									bean.setSystemCreateDate(datai.optString(
											"SystemCreateDate", ""));
									bean.setContent(datai.optString(
											"SystemName", ""));
									bean.setRelativePath(datai.optString(
											"Phone", ""));

									// Skips any speech whose ID is already in mainListall, so
									// repeated polls and the user's own posted speech are not
									// added twice.
									boolean isOK = true;
									for (int j = 0; j < mainListall.size(); j++) {
										System.out
												.println("mainListall.get(i).getID()==========="
														+ mainListall.get(j)
																.getID());
										if (mainListall.get(j).getID()
												.equals(bean.getID())) {
											isOK = false;
										}
									}

									if (isOK) {
										mainList1.add(bean);
									}
								}

								// zb_fy_id becomes the largest new ID, e.g. "10" with new IDs 12
								// and 11 becomes "12"; IDs must be integer strings because they go
								// through Integer.parseInt.
								String max_id = zb_fy_id;
								for (int i = 0; i < mainList1.size(); i++) {
									int max_id1 = Integer.parseInt(max_id);
									int new_id = Integer.parseInt(mainList1
											.get(i).getID());
									if (new_id > max_id1) {
										max_id = new_id + "";
									}
								}
								zb_fy_id = max_id;

								// Only the first successful poll seeds the smallest ID, which
								// getdataLS then sends as its ID parameter; a "0" is replaced by
								// the first ID seen.
								if (new_type == 1) {
									for (int i = 0; i < mainList1.size(); i++) {
										int zb_min_id = Integer
												.parseInt(zb_infor_id_min);
										int new_id = Integer.parseInt(mainList1
												.get(i).getID());
										if (zb_min_id == 0) {
											zb_infor_id_min = new_id + "";
										} else {
											if (new_id < zb_min_id) {
												zb_infor_id_min = new_id + "";
											}
										}
									}
								}
								// firstLoad is taken before new_type changes, so this path starts
								// history only on the first successful poll.
								boolean firstLoad = new_type == 1;
								new_type = 2;

								setlistview();
								if (firstLoad) {
									getdataLS();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Reached with new_type still 1 only when Status was not "1" or parsing
						// failed, so history is still requested before any success.
						if (new_type == 1) {
							getdataLS();
						}
					}
				});
	}

	/**
	 * Requests earlier speeches by sending zb_infor_id_min; rows go to both mainListall and
	 * mainList2, so they stay below the newest batch, and the minimum is lowered to the smallest
	 * ID held.
	 */
	private void getdataLS() {
		if (loadingLS) {
			return;
		}
		loadingLS = true;

		String url = Api.API + "/api/TLive/GetTLiveHGSpeak";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams param = new RequestParams();

		param.addBodyParameter("parentID", id);
		param.addBodyParameter("ID", zb_infor_id_min);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, param,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						loadingLS = false;
						zb_infor_list.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("arg0=fy====onSuccess====="
								+ arg0.result);
						loadingLS = false;
						zb_infor_list.onRefreshComplete();
						try {
							JSONObject json = new JSONObject(arg0.result);
							String status = json.optString("Status", "");
							if (status.equals("1")) {
								JSONArray data = json.getJSONArray("Data");
								for (int i = 0; i < data.length(); i++) {
									JSONObject datai = data.getJSONObject(i);
									ZhiBoinforBean bean = new ZhiBoinforBean();

									bean.setID(datai.optString("ID", ""));
									bean.setSystemCreateDate(datai.optString(
											"SystemCreateDate", ""));
									bean.setContent(datai.optString(
											"SystemName", ""));
									bean.setRelativePath(datai.optString(
											"Phone", ""));

									mainListall.add(bean);
									mainList2.add(bean);
								}

								// Scans all of mainList2, not only the new rows; e.g. a minimum of
								// "20" with rows 15 and 18 becomes "15".
								for (int i = 0; i < mainList2.size(); i++) {
									int zb_min_id = Integer
											.parseInt(zb_infor_id_min);
									int new_id = Integer.parseInt(mainList2
											.get(i).getID());
									if (zb_min_id == 0) {
										zb_infor_id_min = new_id + "";
									} else {
										if (new_id < zb_min_id) {
											zb_infor_id_min = new_id + "";
										}
									}
								}
								new_type = 2;
								adp.notifyDataSetChanged();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Shows the user's own posted speech at once as the only new row above the rest, stores its ID
	 * in my_fy_id and lowers the minimum if needed.
	 */
	public void setlistbean(ZhiBoinforBean bean) {
		my_fy_id = bean.getID();

		int zb_min_id = Integer.parseInt(zb_infor_id_min);
		int new_id = Integer.parseInt(bean.getID());
		if (zb_min_id == 0) {
			zb_infor_id_min = new_id + "";
		} else {
			if (new_id < zb_min_id) {
				zb_infor_id_min = new_id + "";
			}
		}

		mainList1.clear();
		mainList1.add(bean);
		setlistview();

	}

	/**
	 * Rebuilds the shown list as the new batch followed by the earlier rows, then copies the
	 * result into mainList2 so the next merge starts from it; mainListall is refilled in place,
	 * keeping the list the adapter was built with.
	 */
	private void setlistview() {
		mainListall.clear();
		for (int i = 0; i < mainList1.size(); i++) {
			mainListall.add(mainList1.get(i));
		}
		for (int i = 0; i < mainList2.size(); i++) {
			mainListall.add(mainList2.get(i));
		}
		mainList2.clear();
		for (int i = 0; i < mainListall.size(); i++) {
			mainList2.add(mainListall.get(i));
		}
		adp.notifyDataSetChanged();
	}

	/**
	 * Only pulling from the end is enabled, with footer labels from string resources.
	 */
	private void setScrollView() {
		zb_infor_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		zb_infor_list.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_footer_pull_label));
		zb_infor_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_footer_refreshing_label));
		zb_infor_list.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_footer_release_label));
		zb_infor_list.setOnRefreshListener(this);
	}

	/**
	 * Both pull callbacks load older speeches, and the request guard ignores a pull while one is
	 * running.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
		getdataLS();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		getdataLS();
	}

}
