/*
 * Shows the province statistics home screen as a ViewPager of column tabs, and opens an edit panel
 * where tabs can be reordered, added from a pool, or replaced by a picked department. On start,
 * the tab list last saved in SharedPreferences is rebuilt at once. The column list and the
 * department tree are then parsed first from disk cache and again from network replies. initDatas
 * either builds the default tabs or, once an order has been saved, only refreshes the pool of
 * columns not shown. list2, titles and mTabContents describe the committed tabs; titles_test and
 * mTabContents_test are staging copies that the panel changes, notifypaxu copies back and
 * noBackpaxu discards. list3 holds the list2 snapshot used for that rollback, and onPause writes
 * list2 back for the next launch.
 */
package com.tormelin.mindiao.news.aty;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.SearchAty;
import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.news.adapters.ArrayWheelAdapter;
import com.tormelin.mindiao.news.adp.FragmentViewPagerAdapter;
import com.tormelin.mindiao.news.adp.GridViewAdapter;
import com.tormelin.mindiao.news.adp.WdListAdp;
import com.tormelin.mindiao.news.bean.FragmentBean;
import com.tormelin.mindiao.news.fragment.ShuJuChaXunFragment;
import com.tormelin.mindiao.news.fragment.VpSimpleFragment;
import com.tormelin.mindiao.news.fragment.YueBaoAty;
import com.tormelin.mindiao.news.fragment.ZhiboListNewAty;
import com.tormelin.mindiao.news.widget.OnWheelChangedListener;
import com.tormelin.mindiao.news.widget.WheelView;
import com.tormelin.mindiao.util.CacheUtils;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.ShortCut;
import com.tormelin.mindiao.view.BounceScrollView;
import com.tormelin.mindiao.view.DragGridView;
import com.tormelin.mindiao.view.ViewPagerIndicator;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全省统计
 */
public class MainActivity extends FragmentActivity implements OnClickListener, OnWheelChangedListener {
    /**
     * ViewPager
     */
    private ViewPager mViewPager;
    /**
     * 存储Tab页面的集合
     **/
    private List<FragmentBean> mTabContents = new ArrayList<FragmentBean>();
    /**
     * Staged pages edited while the panel is open; notifypaxu copies it into mTabContents and
     * noBackpaxu resets it from there.
     */
    private List<FragmentBean> mTabContents_test = new ArrayList<FragmentBean>();
    /**
     * 适配器
     **/
    private PagerAdapter mAdapter;
    /**
     * ViewPagerIndicator
     **/
    private ViewPagerIndicator mIndicator;
    private BounceScrollView mScrollView;
    private ImageView mImageView;
    private ImageView main_menu;
    private View main_search;
    /**
     * Holds the most recently created instance; it is set in onCreate after the views are found.
     */
    public static MainActivity activity = null;
    private PopupWindow popupWindow;
    /**
     * Static so that the static isWdShow can test it; it is replaced by a new panel each time
     * initStatisticsPwd runs.
     */
    private static PopupWindow statistics_pwd;
    private View populview;
    private TextView cancle;
    private LayoutInflater inflater;
    private TextView select;
    private TextView pop_titles;
    /**
     * The city wheel lists citiesMap; the area wheel lists the areasMap entry for the chosen city.
     */
    private WheelView cityView, areaView;
    private ArrayList<ColumnBean> list1;
    private String[] citiesMap;
    private Map<String, String[]> areasMap;
    /**
     * Kept parallel to citiesMap: index i of parent_list, child_list and citiesMap describe the
     * same city, which the select handler relies on.
     */
    private ArrayList<QuestionBean> parent_list;
    private ArrayList<ArrayList<QuestionBean>> child_list;
    private String titlecity;
    private String titleid;
    private String parentcity;
    private String parentid;
    private String childcity;
    private String childid;
    /**
     * 网档弹窗显示位置的锚点view
     */
    private View head;

    /**
     * Each return to the foreground resets the stored shortcut_num in the "shortcut" preferences
     * to 0 and calls ShortCut.sendBadgeNumber, before the superclass call.
     */
    @Override
    protected void onResume() {
        SharedPreferences preferences_shortcut = getSharedPreferences("shortcut", Context.MODE_PRIVATE);
        preferences_shortcut.edit().putInt("shortcut_num", 0).commit();
        ShortCut.sendBadgeNumber(this, "");
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_vp_indicator);

        // Must run before the saved-order branch below, because setdata binds mViewPager and
        // mIndicator found here.
        initView();
        activity = this;// 在这里对static属性进行赋值

        // A saved tab list is turned into pages immediately, before any network reply. A saved
        // "[]" (what listToJosn writes for an empty list) is non-empty text, so setdata runs with
        // no tabs and haspaixu stays false.
        preferences = getSharedPreferences("mysort_new1", Context.MODE_PRIVATE);
        String str = preferences.getString("str", "");
        if (!str.equals("")) {
            list2 = getlistfromdb(str);
            setdata();
            if (list2.size() != 0) {
                // haspaixu marks that a non-empty saved order exists; it later makes initDatas
                // keep list2 and rebuild only list4.
                haspaixu = true;
            }
        }
        // Cached data is parsed before the requests are sent, so the cached values stay in place
        // until a reply arrives, and also if the request fails, since both onFailure handlers do
        // nothing.
        setListener();
        setCachePart();
        setPart();
        // The cached column list is replayed only when an order was saved; without one, the
        // default tabs are first built when setSort's reply arrives.
        if (haspaixu) {
            setCacheSort();
        }
        setSort();
    }

    /**
     * Also inflates the department picker layout once and finds its buttons and wheels inside it,
     * so they exist before showpartwd first wraps that view in a PopupWindow.
     */
    private void initView() {
        mScrollView = (BounceScrollView) findViewById(R.id.id_scrollview);
        mViewPager = (ViewPager) findViewById(R.id.id_vp);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
        mImageView = (ImageView) findViewById(R.id.id_rotat_imageView);
        main_menu = (ImageView) findViewById(R.id.new_main_menu);
        main_search = findViewById(R.id.new_main_search);
        head = findViewById(R.id.head);
        inflater = LayoutInflater.from(this);
        populview = inflater.inflate(R.layout.new_part_popul_layout, null);
        cancle = (TextView) populview.findViewById(R.id.cancle);
        select = (TextView) populview.findViewById(R.id.select);
        pop_titles = (TextView) populview.findViewById(R.id.pop_titles);
        cityView = (WheelView) populview.findViewById(R.id.city_view);
        areaView = (WheelView) populview.findViewById(R.id.area_view);
        areaView.setBackgroundResource(R.drawable.wheel_bg);
        cityView.setBackgroundResource(R.drawable.wheel_bg);
    }

    /**
     * One handler serves the menu, search, rotate icon and the picker's two buttons; onClick tells
     * them apart by view id.
     */
    private void setListener() {
        main_menu.setOnClickListener(this);
        main_search.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        cancle.setOnClickListener(this);
        select.setOnClickListener(this);
    }

    /**
     * Turns the JSON array that onPause saved back into columns, reading the same keys listToJosn
     * writes; missing keys become empty strings. On malformed text the trace is printed and the
     * entries parsed so far are returned. For example, if element 2 is not an object, elements 0
     * and 1 are kept.
     */
    private ArrayList<ColumnBean> getlistfromdb(String str) {
        ArrayList<ColumnBean> list = new ArrayList<ColumnBean>();
        try {
            JSONArray array = new JSONArray(str);
            ColumnBean bean;
            JSONObject object;
            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);
                bean = new ColumnBean();
                bean.setId(object.optString("id", ""));
                bean.setIscheck(object.optString("Ischeck", ""));
                bean.setP_id(object.optString("Pid", ""));
                bean.setTitle(object.optString("Title", ""));
                bean.setType(object.optString("Type", ""));

                list.add(bean);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return list;
    }

    /**
     * 排序
     */
    private void initDatas() {
        // Builds the tab and pool lists from list1, the columns just parsed by forchild. Both
        // branches end with a department placeholder (id "-11") in list4. With a saved order,
        // list2 is kept and only list4 is rebuilt. Otherwise the default tabs are built and shown
        // through setdata.
        boolean haspart = false;
        int i;
        for (i = 0; i < list4.size(); i++) {
            if (list4.get(i).getId().equals("-11")) {
                haspart = true;
            }
        }
        // The placeholder is added only when missing, so calling initDatas for both the cached and
        // the network list does not duplicate it.
        if (!haspart) {// 查找部门
            ColumnBean beanpart1 = new ColumnBean();
            beanpart1.setId("-11");
            beanpart1.setIscheck("1");
            beanpart1.setTitle("部门");
            list4.add(beanpart1);
        }

        // Saved-order branch: list4 is rebuilt from scratch with the placeholder first. The
        // panel's lower list treats row 0 as the department picker entry.
        if (haspaixu) {// 已经排序保存过
            list4.clear();
            boolean haszhibo = false;
            for (i = 0; i < list2.size(); i++) {
                if (list2.get(i).getType().equals("2")) {
                    haszhibo = true;
                }
            }
            ColumnBean bean2;
            ColumnBean beanpart;
            ColumnBean bean;

            beanpart = new ColumnBean();
            beanpart.setId("-11");
            beanpart.setIscheck("1");
            beanpart.setTitle("部门");
            list4.add(beanpart);

            // The live column is put in the pool only when no tab of type "2" exists, so it can
            // always be re-added.
            if (!haszhibo) {// 缓存里面没有直播频道，就手动添加
                bean2 = new ColumnBean();
                bean2.setId("0");
                bean2.setP_id("0");
                bean2.setType("2");
                bean2.setTitle("直播");
                list4.add(bean2);
            }
            // A column counts as shown only when both its id and title match a tab. Pool columns
            // get type "1", so addViewPage stages a plain VpSimpleFragment for them.
            for (int j = 0; j < list1.size(); j++) {
                String id = list1.get(j).getId();
                String name = list1.get(j).getTitle();
                boolean b = false;
                for (i = 0; i < list2.size(); i++) {
                    if (id.equals(list2.get(i).getId()) && name.equals(list2.get(i).getTitle())) {
                        b = true;
                    }
                }
                if (!b) {
                    bean = list1.get(j);
                    bean.setP_id("1");
                    bean.setType("1");
                    list4.add(bean);
                }
            }
            // Returns without touching the pager, so a saved order is never replaced by the
            // server's list.
            return;
        }
        // Default branch: the committed and staged page lists, list2 and titles are cleared before
        // the fixed tabs are appended.
        mTabContents.clear();
        mTabContents_test.clear();
        list2.clear();
        titles.clear();

        // Fixed tab order: 数据发布 (type "0"), 数据解读, 直播 (type "2"), 统计月报 (type "yb"), 统计要闻, then the
        // server columns, then 数据查询 (type "cx").
        ColumnBean bean1 = new ColumnBean();
        bean1.setId("3");
        bean1.setP_id("15");
        bean1.setType("0");
        bean1.setTitle("数据发布");
        list2.add(bean1);// 默认频道

        ColumnBean bean11 = new ColumnBean();
        bean11.setId("4");
        bean11.setP_id("15");
        bean11.setType("1");
        bean11.setTitle("数据解读");
        list2.add(bean11);// 默认频道

        ColumnBean bean2 = new ColumnBean();
        bean2.setId("0");
        bean2.setP_id("0");
        bean2.setType("2");
        bean2.setTitle("直播");
        list2.add(bean2);// 直播

        ColumnBean bean3;

        bean3 = new ColumnBean();
        bean3.setId("0");
        bean3.setP_id("0");
        bean3.setType("yb");
        bean3.setTitle("统计月报");
        list2.add(bean3);

        ColumnBean bean12 = new ColumnBean();
        bean12.setId("5");
        bean12.setP_id("15");
        bean12.setType("1");
        bean12.setTitle("统计要闻");
        list2.add(bean12);// 默认频道

        // Column id "7" is kept off the tabs and offered in list4 instead, and is added only once
        // across repeated calls.
        boolean hasshierwu = false;
        ColumnBean bean;
        for (i = 0; i < list4.size(); i++) {
            String id = list4.get(i).getId();
            if (id.equals("7")) {
                hasshierwu = true;
            }
        }
        // Each server column is changed in place to parent id "1" and type "1", so the same object
        // is then shared by list1 and list2 (or list4).
        for (i = 0; i < list1.size(); i++) {
            bean = list1.get(i);
            bean.setP_id("1");
            bean.setType("1");
            if (!list1.get(i).getId().equals("7")) { // 去掉视而无闻
                list2.add(bean);
            } else {
                if (!hasshierwu) {
                    list4.add(bean);
                }
            }
        }

        ColumnBean bean13;
        bean13 = new ColumnBean();
        bean13.setId("4");
        bean13.setP_id("1");
        bean13.setType("cx");
        bean13.setTitle("数据查询");
        list2.add(bean13);

        // After this, list1 mirrors the full default tab list rather than the raw server columns.
        list1.clear();
        for (i = 0; i < list2.size(); i++) {
            list1.add(list2.get(i));
        }
        setdata();
    }

    /**
     * For each column in list2, appends a title and a page chosen by type, numbers the pages by
     * position, copies both lists into the staging copies, and binds a new adapter and the
     * indicator at page 0. It never clears its targets, so callers must start from empty lists.
     */
    private void setdata() {
        int i;
        ColumnBean bean;
        for (i = 0; i < list2.size(); i++) {
            bean = list2.get(i);
            titles.add(bean.getTitle());

            // Types "0" and "1" give a VpSimpleFragment for the column id with "15", differing in
            // the first argument and the last flag. "-001" uses fixed arguments, and "-11" passes
            // "-1" plus the department id. "2", "yb" and "cx" give the pages for the 直播, 统计月报 and
            // 数据查询 tabs.
            if (bean.getType().equals("0")) {
                VpSimpleFragment fragment1 = VpSimpleFragment.newInstance("数据发布", bean.getId(), "15", "0");
                FragmentBean fgbean1 = new FragmentBean();
                fgbean1.setFragment(fragment1);
                mTabContents.add(fgbean1);
            } else if (bean.getType().equals("-001")) {
                VpSimpleFragment fragment1 = VpSimpleFragment.newInstance("贵州省统计局", "2", "1", "0");
                FragmentBean fgbean1 = new FragmentBean();
                fgbean1.setFragment(fragment1);
                mTabContents.add(fgbean1);
            } else if (bean.getType().equals("1")) {
                VpSimpleFragment fragment = VpSimpleFragment.newInstance(bean.getTitle(), bean.getId(), "15", "1");
                FragmentBean fgbean = new FragmentBean();
                fgbean.setFragment(fragment);
                mTabContents.add(fgbean);
            } else if (bean.getType().equals("2")) {
                ZhiboListNewAty fragment2 = new ZhiboListNewAty();
                FragmentBean fgbean2 = new FragmentBean();
                fgbean2.setFragment(fragment2);
                mTabContents.add(fgbean2);
            } else if (bean.getType().equals("-11")) {
                VpSimpleFragment fragment1 = VpSimpleFragment.newInstance(bean.getTitle(), "-1", bean.getId(), "0");

                FragmentBean fgbean1 = new FragmentBean();
                fgbean1.setFragment(fragment1);
                mTabContents.add(fgbean1);
            } else if (bean.getType().equals("yb")) {
                YueBaoAty fragment2 = new YueBaoAty();
                FragmentBean fgbean2 = new FragmentBean();
                fgbean2.setFragment(fragment2);
                mTabContents.add(fgbean2);
            } else if (bean.getType().equals("cx")) {
                ShuJuChaXunFragment fragment2 = new ShuJuChaXunFragment();
                FragmentBean fgbean2 = new FragmentBean();
                fgbean2.setFragment(fragment2);
                mTabContents.add(fgbean2);
            }
        }
        // Page ids follow position; for example, the fifth page gets id 4. The staging lists start
        // equal to the committed ones.
        for (i = 0; i < mTabContents.size(); i++) {
            mTabContents.get(i).setId(i);
            mTabContents_test.add(mTabContents.get(i));
        }
        for (i = 0; i < titles.size(); i++) {
            titles_test.add(titles.get(i));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        mAdapter = new FragmentViewPagerAdapter(fragmentManager, mTabContents);
        mIndicator.setTabItemTitles(titles);
        mViewPager.setAdapter(mAdapter);
        // The indicator gets the scroll view and list2, and starts on page 0.
        mIndicator.setViewPager(mViewPager, mScrollView, 0, list2);
    }

    /**
     * Rebuilds the department picker data from the reply setPart last cached, with no effect when
     * nothing is cached. Children whose name contains 大方县 are skipped here. Both this and
     * setPart's handler assign parent_list, child_list, citiesMap and areasMap, so whichever runs
     * last decides what the picker shows.
     */
    private void setCachePart() {
        Object obj = CacheUtils.readCacheDataFromDisk(this, RELEASEATY_PART);

        if (obj != null) {
            String string = obj.toString();
            JSONArray array1;
            JSONArray array2;

            try {
                array1 = new JSONArray(string);
                parent_list = new ArrayList<QuestionBean>();
                child_list = new ArrayList<ArrayList<QuestionBean>>();
                JSONObject jObject1;
                JSONObject jObject2;
                JSONObject jObject3;
                QuestionBean pBean;
                QuestionBean cBean;
                int i, j;
                // Only the second level becomes wheel entries: each top-level node's children are
                // the cities, and a city's own children are its areas.
                for (i = 0; i < array1.length(); i++) {
                    jObject1 = array1.getJSONObject(i);
                    titlecity = jObject1.getString("text");
                    titleid = jObject1.getString("id");
                    pBean = new QuestionBean();

                    array2 = jObject1.getJSONArray("children");
                    for (j = 0; j < array2.length(); j++) {
                        jObject2 = array2.getJSONObject(j);
                        parentcity = jObject2.getString("text");
                        parentid = jObject2.getString("id");
                        pBean = new QuestionBean();

                        String parentcity1;
                        // City labels lose 统计局; for example, "X统计局" is shown as "X" while its id
                        // is kept.
                        if (parentcity.contains("统计局")) {
                            parentcity1 = parentcity.replace("统计局", "");
                        } else {
                            parentcity1 = parentcity;
                        }
                        pBean.setTitle(parentcity1);
                        pBean.setId(jObject2.getString("id"));
                        parent_list.add(pBean);
                        JSONArray array3;
                        // A city without a children key is treated as an empty array rather than
                        // throwing.
                        String child_str = jObject2.optString("children", "");
                        if (child_str.equals("")) {
                            child_str = "[]";
                        }
                        array3 = new JSONArray(child_str);
                        ArrayList<QuestionBean> listchild = new ArrayList<QuestionBean>();

                        // Each area list starts with the city itself under its full name and id,
                        // so area 0 selects the city's own department. For example, children A and
                        // B give ["X统计局", A, B].
                        QuestionBean bean = new QuestionBean();
                        bean.setTitle(parentcity);
                        bean.setId(parentid);
                        listchild.add(bean);

                        for (int k = 0; k < array3.length(); k++) {
                            jObject3 = array3.getJSONObject(k);
                            childcity = jObject3.getString("text");
                            childid = jObject3.getString("id");

                            cBean = new QuestionBean();
                            cBean.setTitle(childcity);
                            cBean.setId(childid);
                            if (!childcity.contains("大方县")) {
                                listchild.add(cBean);
                            }
                        }
                        child_list.add(listchild);
                    }

                }
                // citiesMap keeps parent order so a wheel index maps straight back into
                // parent_list and child_list. areasMap is keyed by the same trimmed title, so two
                // cities with one title share one entry, and the later one wins.
                citiesMap = new String[parent_list.size()];
                areasMap = new HashMap<String, String[]>();
                for (i = 0; i < parent_list.size(); i++) {
                    citiesMap[i] = parent_list.get(i).getTitle().trim();
                    String[] areaArr = new String[child_list.get(i).size()];
                    for (j = 0; j < areaArr.length; j++) {
                        areaArr[j] = child_list.get(i).get(j).getTitle();
                    }
                    areasMap.put(parent_list.get(i).getTitle().trim(), areaArr);
                }
            } catch (JSONException e1) {

                e1.printStackTrace();

            }
        }
    }

    /**
     * Requests the department tree by POST with no body parameters. The raw reply is cached under
     * RELEASEATY_PART before it is parsed, so setCachePart reads exactly this text on the next
     * launch.
     */
    private void setPart() {
        HttpUtils httpUtils = new HttpUtils();
        String url = Api.API + "/api/AuthorityDepartment/List?isSelect=1";
        RequestParams params = new RequestParams();
        httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Object object_t = responseInfo.result;
                CacheUtils.cacheDataToDisk(MainActivity.this, object_t, RELEASEATY_PART);

                JSONArray array1;
                JSONArray array2;

                try {
                    // Same tree walk as setCachePart, except that every third-level child is kept.
                    array1 = new JSONArray(responseInfo.result);
                    parent_list = new ArrayList<QuestionBean>();
                    child_list = new ArrayList<ArrayList<QuestionBean>>();
                    JSONObject jObject1;
                    JSONObject jObject2;
                    JSONObject jObject3;
                    QuestionBean pBean;
                    QuestionBean cBean;
                    int i, j;
                    for (i = 0; i < array1.length(); i++) {
                        jObject1 = array1.getJSONObject(i);
                        titlecity = jObject1.getString("text");
                        titleid = jObject1.getString("id");

                        array2 = jObject1.getJSONArray("children");
                        for (j = 0; j < array2.length(); j++) {
                            jObject2 = array2.getJSONObject(j);
                            parentcity = jObject2.getString("text");
                            parentid = jObject2.getString("id");
                            pBean = new QuestionBean();

                            String parentcity1;
                            if (parentcity.contains("统计局")) {
                                parentcity1 = parentcity.replace("统计局", "");
                            } else {
                                parentcity1 = parentcity;
                            }
                            pBean.setTitle(parentcity1);
                            pBean.setId(jObject2.getString("id"));
                            parent_list.add(pBean);

                            JSONArray array3;
                            String child_str = jObject2.optString("children", "");
                            if (child_str.equals("")) {
                                child_str = "[]";
                            }
                            array3 = new JSONArray(child_str);
                            ArrayList<QuestionBean> listchild = new ArrayList<QuestionBean>();

                            QuestionBean bean = new QuestionBean();
                            bean.setTitle(parentcity);
                            bean.setId(parentid);
                            listchild.add(bean);

                            for (int k = 0; k < array3.length(); k++) {
                                jObject3 = array3.getJSONObject(k);
                                childcity = jObject3.getString("text");
                                childid = jObject3.getString("id");

                                cBean = new QuestionBean();
                                cBean.setTitle(childcity);
                                cBean.setId(childid);
                                listchild.add(cBean);
                            }
                            child_list.add(listchild);
                        }
                    }
                    citiesMap = new String[parent_list.size()];
                    areasMap = new HashMap<String, String[]>();
                    for (i = 0; i < parent_list.size(); i++) {
                        citiesMap[i] = parent_list.get(i).getTitle().trim();
                        String[] areaArr = new String[child_list.get(i).size()];
                        for (j = 0; j < areaArr.length; j++) {
                            areaArr[j] = child_list.get(i).get(j).getTitle();
                        }
                        areasMap.put(parent_list.get(i).getTitle().trim(), areaArr);
                    }
                } catch (JSONException e1) {

                    e1.printStackTrace();

                }
            }
        });
    }

    /**
     * 缓存排序
     */
    private void setCacheSort() {
        // Replays the column reply setSort last cached. It is used only when its "ID" is absent or
        // "5555"; then "rows" is flattened by forchild into a fresh list1, and initDatas rebuilds
        // the lists.
        Object obj = CacheUtils.readCacheDataFromDisk(this, MainActivity_SORT);

        if (obj != null) {
            String string = obj.toString();
            JSONObject object;
            try {
                object = new JSONObject(string);
                String e = object.optString("ID", "5555");
                if (e.equals("5555")) {
                    list1 = new ArrayList<ColumnBean>();
                    String array_str = object.getString("rows");
                    forchild(array_str);
                    if (list1.size() != 0) {
                        // Only the first column is marked "0"; the others keep the "1" that
                        // forchild set. The size check covers an empty rows array.
                        list1.get(0).setIscheck("0");
                    }
                    initDatas();
                }

            } catch (JSONException e) {

                e.printStackTrace();

            }
        }
    }

    /**
     * Fetches the column tree by POST, sending Head.isOk() as the isok body parameter. The reply
     * is cached only after it passes the ID check, so a reply carrying another ID never replaces
     * the cache.
     */
    private void setSort() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String url = Api.API + "/api/Article/GetClassList?classID=-1";
        params.addBodyParameter("isok", Head.isOk());
        httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("result分类========" + responseInfo.result);
                JSONObject object;
                try {
                    object = new JSONObject(responseInfo.result);
                    // optString falls back to "5555", so a reply without an "ID" key is accepted
                    // the same way.
                    String e = object.optString("ID", "5555");
                    if (e.equals("5555")) {
                        Object object_t = responseInfo.result;
                        CacheUtils.cacheDataToDisk(MainActivity.this, object_t, MainActivity_SORT);
                        list1 = new ArrayList<ColumnBean>();
                        String array_str = object.getString("rows");
                        forchild(array_str);
                        if (list1.size() != 0) {
                            list1.get(0).setIscheck("0");
                        }
                        initDatas();

                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                }

            }

        });
    }

    /**
     * Walks a JSON column tree depth-first and appends to list1 every node except id "1" and ids
     * 2, 3, 4, 5, 7 and 12 (3, 4 and 5 match fixed default tabs). Each added column gets Ischeck
     * "1" and its SystemName as title. optString returns a nested array as its text, which is
     * parsed recursively, so nodes under a skipped node are still visited. A JSONException ends
     * only the current level; columns already appended stay.
     */
    private void forchild(String str) {
        try {
            JSONArray array = new JSONArray(str);
            JSONObject object;
            ColumnBean bean;
            String child;
            for (int i = 0; i < array.length(); i++) {
                object = new JSONObject(array.getString(i));
                bean = new ColumnBean();
                if (!object.getString("ID").equals("1")) {
                    String id = object.getString("ID");
                    if (id.equals("3") || id.equals("4") || id.equals("5") || id.equals("2") || id.equals("7")
                            || id.equals("12")) {// 去掉默认频道及不显示的栏目
                    } else {
                        bean.setId(object.getString("ID"));
                        bean.setIscheck("1");
                        bean.setTitle(object.getString("SystemName"));
                        list1.add(bean);
                    }
                }
                child = object.optString("children", "");
                if (!child.equals("")) {
                    forchild(child);
                }
            }
        } catch (JSONException e1) {

            e1.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.new_main_menu:
            // Delegates to the static TabhostAty.aty instance, which must already exist.
            TabhostAty.aty.setshowMenu();
            break;
        case R.id.new_main_search:
            Intent intent = new Intent(this, SearchAty.class);
            startActivity(intent);
            break;
        case R.id.id_rotat_imageView:
            // The edit panel drops down from the header view.
            initStatisticsPwd(head);
            break;
        case R.id.select:
            // Confirms the picked department. The wheel indices address child_list directly, which
            // works because each area array was built from child_list in the same order.
            isdianjidrag = true;
            int cityIndex = cityView.getCurrentItem();
            String citiesName = citiesMap[cityIndex];
            int areaIndex = areaView.getCurrentItem();
            String s = areasMap.get(citiesName)[areaIndex];

            QuestionBean questionBean = child_list.get(cityIndex).get(areaIndex);
            // The department becomes a type "-11" column whose id and parent id are both the
            // department id.
            ColumnBean bean = new ColumnBean();
            bean.setId(questionBean.getId());
            bean.setP_id(questionBean.getId());
            bean.setType("-11");
            bean.setTitle(questionBean.getTitle());

            // Only one department tab is kept: the last "-11" column is removed from list2 and, at
            // the same index, from the staged pages and titles. This requires those three lists to
            // stay aligned by index.
            int removeposition = -1;
            boolean hasremove = false;
            for (int i = 0; i < list2.size(); i++) {
                if (list2.get(i).getType().equals("-11")) {
                    hasremove = true;
                    removeposition = i;
                }
            }
            if (hasremove) {
                list2.remove(removeposition);
                mTabContents_test.remove(removeposition);
                titles_test.remove(removeposition);
            }
            isdianjidrag = true;
            list2.add(bean);
            // The page is staged first; notifypaxu then commits the staging lists to the pager and
            // snapshots list2 into list3, so a later rollback keeps the new department tab.
            addViewPage(bean);
            gridAdp.notifyDataSetChanged();
            notifypaxu();
            notifyWdList();
            popupWindow.dismiss();
            break;
        case R.id.cancle:
            popupWindow.dismiss();
            break;
        }
    }

    /**
     * Both adapters are created by initStatisticsPwd; the select handler and notifyWdList are
     * reached only after it has run.
     */
    private GridViewAdapter gridAdp;
    private WdListAdp listAdp;
    /**
     * Keys under which CacheUtils stores the raw column and department replies.
     */
    private String MainActivity_SORT = "main_sort_Json";
    private String RELEASEATY_PART = "releaseaty_part_json";
    /**
     * Columns currently shown as tabs, in page order; saved by onPause and read back by
     * getlistfromdb.
     */
    private ArrayList<ColumnBean> list2 = new ArrayList<ColumnBean>();
    /**
     * Copy of list2 taken when the panel opens and after every commit; noBackpaxu restores list2
     * from it.
     */
    private ArrayList<ColumnBean> list3 = new ArrayList<ColumnBean>();
    /**
     * Columns offered for adding in the panel's lower list, with the department placeholder
     * expected at row 0.
     */
    private ArrayList<ColumnBean> list4 = new ArrayList<ColumnBean>();
    /**
     * titles holds the committed tab titles and titles_test the staged ones; they are kept
     * index-aligned with mTabContents and mTabContents_test.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> titles_test = new ArrayList<String>();
    /**
     * The "mysort_new1" preferences; set in onCreate and written in onPause.
     */
    private SharedPreferences preferences;

    private boolean ispaixu = false;// 网档排序中间变量，记录是否在拖动排序
    private boolean haspaixu = false;// 判断是否保存过排序

    /**
     * Set by any edit made in the panel, which tells noBackpaxu to restore list2 from list3 and
     * return to the first page.
     */
    private boolean isdianjidrag = false;
    private LinearLayout lin;

    /**
     * Opens the full-screen column editor below the anchor. Both flags are reset and list2 is
     * snapshotted into list3 first. The upper DragGridView shows list2 and the lower ListView
     * shows list4; both adapters share the same list and staging objects, so a change made through
     * one appears in the other after a refresh.
     */
    private void initStatisticsPwd(View view) {
        ispaixu = false;
        isdianjidrag = false;
        list3.clear();
        int i;
        for (i = 0; i < list2.size(); i++) {
            list3.add(list2.get(i));
        }
        for (i = 0; i < list2.size(); i++) {
            // Drops from list4 every column whose id and type match a shown tab, so the lower list
            // offers only columns not on the pager. Entries that share an id (the live tab and the
            // monthly report both use "0") are told apart by type.
            Iterator<ColumnBean> it = list4.iterator();
            while (it.hasNext()) {
                String id = list2.get(i).getId();
                ColumnBean item = it.next();
                String id1 = item.getId();

                if (id.equals(id1) && list2.get(i).getType().equals(item.getType())) {
                    it.remove();
                }
            }
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.new_tab1_wd, null);

        final DragGridView gridView = (DragGridView) contentView.findViewById(R.id.gridview);
        ListView wd_listview = (ListView) contentView.findViewById(R.id.wd_listview);
        final TextView textname = (TextView) contentView.findViewById(R.id.s_w_paixutext);
        final TextView textname1 = (TextView) contentView.findViewById(R.id.s_w_paixutext1);
        ImageView shousuo = (ImageView) contentView.findViewById(R.id.s_w_shousuo);
        final View more = contentView.findViewById(R.id.s_w_shousuo_more);

        List<Integer> integers = new ArrayList<Integer>();
        integers.add(0);
        integers.add(1);
        gridView.setIsDragPos(integers);

        // A match-parent popup that is neither focusable nor closed by outside touches; it closes
        // only through the handlers below or hideWd.
        statistics_pwd = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ColorDrawable cd = new ColorDrawable(0xffffff);
        statistics_pwd.setBackgroundDrawable(cd);
        statistics_pwd.showAsDropDown(view);
        statistics_pwd.setOutsideTouchable(false);
        statistics_pwd.setFocusable(false);
        statistics_pwd.update();

        gridAdp = new GridViewAdapter(gridView, this, list2, list4, titles_test, mTabContents_test);
        listAdp = new WdListAdp(gridView, this, list2, list4, titles_test, mTabContents_test);
        wd_listview.setAdapter(listAdp);
        gridView.setAdapter(gridAdp);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While drag mode is on, a tap does not switch pages. Otherwise the grid position
                // is used directly as the page index and the panel closes.
                if (!gridAdp.getIsDrag()) {
                    mViewPager.setCurrentItem(position);
                    statistics_pwd.dismiss();
                }
            }
        });
        wd_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 opens the department picker instead of becoming a tab. Other rows move the
                // column from list4 to the end of list2 and list3 and stage its page. The list4
                // removal comes last because position indexes list4.
                if (position == 0) {
                    showpartwd();
                } else {
                    addViewPage(list4.get(position));
                    list2.add(list4.get(position));
                    list3.add(list4.get(position));
                    list4.remove(position);
                    gridAdp.notifyDataSetChanged();
                    listAdp.notifyDataSetChanged();
                    notifypaxu();
                }
            }
        });

        // 拖动排序
        textname.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Any toggle counts as an edit. Leaving drag mode commits the new order through
                // notifypaxu; entering it only relabels the texts and hides the more control.
                isdianjidrag = true;
                if (ispaixu) {
                    gridAdp.setIsDrag(false);
                    gridView.setIsDrag(0);
                    textname.setText("删除排序");
                    textname1.setText("切换频道");
                    more.setVisibility(View.VISIBLE);
                    gridAdp.notifyDataSetChanged();
                    notifypaxu();
                    ispaixu = false;
                } else {
                    gridView.setIsDrag(1);
                    gridAdp.setIsDrag(true);// 删除现有频道
                    textname.setText("完成");
                    textname1.setText("长按拖动排序");
                    more.setVisibility(View.GONE);
                    gridAdp.notifyDataSetChanged();
                    ispaixu = true;
                }
            }
        });
        // 收缩
        shousuo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Collapsing rolls back: uncommitted staging is discarded and, after an edit,
                // list2 is restored from list3.
                statistics_pwd.dismiss();
                noBackpaxu();
            }
        });
    }

    /**
     * Redraws the lower list; listAdp exists only after initStatisticsPwd has run.
     */
    public void notifyWdList() {
        listAdp.notifyDataSetChanged();
    }

    /**
     * Stages one page and title for the column at the end of titles_test and mTabContents_test,
     * choosing the fragment by type as setdata does; nothing reaches the pager until notifypaxu.
     * For type "0", the column's own title and last flag "1" are passed here, where setdata passes
     * 数据发布 and "0".
     */
    private void addViewPage(ColumnBean bean) {
        titles_test.add(bean.getTitle());
        if (bean.getType().equals("0")) {
            VpSimpleFragment fragment = VpSimpleFragment.newInstance(bean.getTitle(), bean.getId(), "15", "1");
            FragmentBean fgbean = new FragmentBean();
            fgbean.setFragment(fragment);
            mTabContents_test.add(fgbean);
        } else if (bean.getType().equals("-001")) {
            VpSimpleFragment fragment1 = VpSimpleFragment.newInstance("贵州省统计局", "2", "1", "0");
            FragmentBean fgbean1 = new FragmentBean();
            fgbean1.setFragment(fragment1);
            mTabContents_test.add(fgbean1);
        } else if (bean.getType().equals("1")) {
            VpSimpleFragment fragment = VpSimpleFragment.newInstance(bean.getTitle(), bean.getId(), "15", "1");
            FragmentBean fgbean = new FragmentBean();
            fgbean.setFragment(fragment);
            mTabContents_test.add(fgbean);
        } else if (bean.getType().equals("2")) {
            ZhiboListNewAty fragment2 = new ZhiboListNewAty();
            FragmentBean fgbean2 = new FragmentBean();
            fgbean2.setFragment(fragment2);
            mTabContents_test.add(fgbean2);
        } else if (bean.getType().equals("-11")) {
            VpSimpleFragment fragment1 = VpSimpleFragment.newInstance(bean.getTitle(), "-1", bean.getId(), "0");

            FragmentBean fgbean1 = new FragmentBean();
            fgbean1.setFragment(fragment1);
            mTabContents_test.add(fgbean1);
        } else if (bean.getType().equals("yb")) {
            YueBaoAty fragment2 = new YueBaoAty();
            FragmentBean fgbean2 = new FragmentBean();
            fgbean2.setFragment(fragment2);
            mTabContents_test.add(fgbean2);
        } else if (bean.getType().equals("cx")) {
            ShuJuChaXunFragment fragment2 = new ShuJuChaXunFragment();
            FragmentBean fgbean2 = new FragmentBean();
            fgbean2.setFragment(fragment2);
            mTabContents_test.add(fgbean2);
        }
    }

    /**
     * Commits staging: titles and mTabContents are replaced by their staging copies and the pager
     * adapter is notified. list3 is re-snapshotted from list2, and the indicator is rebound to
     * list2 at the position it reports as current.
     */
    private void notifypaxu() {
        titles.clear();
        int i;
        for (i = 0; i < titles_test.size(); i++) {
            titles.add(titles_test.get(i));
        }
        mIndicator.setTabItemTitles(titles);

        mTabContents.clear();
        for (i = 0; i < mTabContents_test.size(); i++) {
            mTabContents.add(mTabContents_test.get(i));
        }
        mAdapter.notifyDataSetChanged();

        list3.clear();
        for (i = 0; i < list2.size(); i++) {
            list3.add(list2.get(i));
        }
        int nposition = mIndicator.getNposition();
        mIndicator.setViewPager(mViewPager, mScrollView, nposition, list2);
    }

    /**
     * Rolls back: the staging copies are reset from the committed titles and pages. After an edit,
     * list2 is reset from list3 (the last commit, or its state when the panel opened) and the
     * pager returns to page 0.
     */
    private void noBackpaxu() {
        titles_test.clear();
        int i;
        for (i = 0; i < titles.size(); i++) {
            titles_test.add(titles.get(i));
        }
        mTabContents_test.clear();
        for (i = 0; i < mTabContents.size(); i++) {
            mTabContents_test.add(mTabContents.get(i));
        }
        if (isdianjidrag) {
            list2.clear();
            for (i = 0; i < list3.size(); i++) {
                list2.add(list3.get(i));
            }
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Static check on the shared panel field; returns false before any panel has been created.
     */
    public static boolean isWdShow() {
        if (statistics_pwd != null && statistics_pwd.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Closes the panel from outside and rolls back like the collapse button; it does nothing when
     * the panel isn't showing.
     */
    public void hideWd() {
        if (statistics_pwd != null && statistics_pwd.isShowing()) {
            statistics_pwd.dismiss();
            noBackpaxu();
        }
    }

    /**
     * Persists list2 on every pause under "str", which onCreate reads back; commit writes
     * synchronously. preferences is assigned in onCreate.
     */
    @Override
    protected void onPause() {
        String str = listToJosn(list2);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("str", str);
        editor.commit();
        super.onPause();
    }

    /**
     * List转Json
     *
     * @param list ( List对象 )
     * @return String ( 表示JSON的String对象 )
     */
    private String listToJosn(List<ColumnBean> list) {

        // Writes each column with the keys getlistfromdb reads. An empty list gives "[]", and a
        // JSONException also falls back to "[]". JSONObject.put removes a key whose value is null,
        // so a null field is read back as an empty string.
        String personInfos = "[]";
        try {
            // 创建Json拼串对象数组
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();

            // 获取List大小
            int count = list.size();

            // 开始拼串
            for (int i = 0; i < count; i++) {
                JSONObject tmpObj = new JSONObject();
                tmpObj.put("id", list.get(i).getId());
                tmpObj.put("Ischeck", list.get(i).getIscheck());
                tmpObj.put("Pid", list.get(i).getP_id());
                tmpObj.put("Title", list.get(i).getTitle());
                tmpObj.put("Type", list.get(i).getType());
                jsonArray.put(tmpObj);
            }
            personInfos = jsonArray.toString();

            jsonObject.put("personInfos", personInfos);
        } catch (JSONException ex) {
            personInfos = "[]";
            ex.printStackTrace();
        }
        return personInfos;
    }

    /**
     * 设置地方
     */
    private void setPartwindow() {
        // Fills the city wheel from citiesMap and the area wheel with the areas of the city
        // wheel's current item, read before both wheels are reset to item 0, with seven rows
        // visible. A changing listener is added on every call.
        cityView.setViewAdapter(new ArrayWheelAdapter<String>(this, citiesMap));
        areaView.setViewAdapter(new ArrayWheelAdapter<String>(this, areasMap.get(citiesMap[cityView.getCurrentItem()])));
        cityView.setCurrentItem(0);
        areaView.setCurrentItem(0);
        cityView.setVisibleItems(7);
        areaView.setVisibleItems(7);
        cityView.addChangingListener(this);
        areaView.addChangingListener(this);
    }

    /**
     * Only city changes reload the area wheel; the area index is read when select is tapped.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == cityView) {
            updateArea();
        }
    }

    /**
     * Looks the areas up by city name, which matches because citiesMap and areasMap use the same
     * trimmed titles. The area selection resets to 0 so the index stays inside the new array.
     */
    private void updateArea() {
        int cityIndex = cityView.getCurrentItem();
        String currentName = citiesMap[cityIndex];
        String[] areas = areasMap.get(currentName);
        areaView.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        areaView.setCurrentItem(0);
    }

    private void showpartwd() {

        // The picker needs department data from cache or network; until some is loaded, the tap is
        // ignored.
        if (citiesMap == null || citiesMap.length == 0) {
            return;
        }
        setPartwindow();
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Full screen width at the bottom of the main layout. Being focusable with a background
        // and outside touch enabled, it closes on a tap outside.
        popupWindow = new PopupWindow(populview, width, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x20000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }
}
