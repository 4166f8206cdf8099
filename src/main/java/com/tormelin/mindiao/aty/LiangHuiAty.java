/*
 * Shows a paged list of items for the year passed in the "type" extra, with a category grid above
 * it that filters the list. onCreate starts two independent POST requests. setSort fetches and
 * flattens the category tree into list1 for the grid, and setDate fetches one page of items for
 * the current sort_id into list. sort_id is shared: a grid tap overwrites it and reloads page 1.
 * Pull-down reloads page 1, and pull-up requests the page held in page. page, list and adp must
 * stay in step so that appending keeps working.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.tormelin.mindiao.adp.LHfenleiAdp;
import com.tormelin.mindiao.adp.LiangHuiZiLiaoAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiangHuiAty extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {
    private TextView title;
    private ArrayList<MainBean> list;
    private String type_str;
    private GridView gridView;
    private ArrayList<ColumnBean> list1;
    private View title_bg;
    private ListView listView;
    private PullToRefreshScrollView scrollView;
    /**
     * Index of the next page to fetch; each successful page-1 load resets it to 2, and each
     * appended page increments it.
     */
    private int page=2;
    private LiangHuiZiLiaoAdp adp;
    private ProgressDialog dialog;
    private SharedPreferences preferences;
    /**
     * Category id sent as Classid; "3" by default, "7" for 2017, then whatever grid item was last
     * tapped.
     */
    private String sort_id="3";
    private View lianghuilsearch;
    private View lianghuilanmu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lianghuiziliao);
        gridView=(GridView)findViewById(R.id.lh_gridview);
        title=(TextView)findViewById(R.id.title);
        scrollView=(PullToRefreshScrollView) findViewById(R.id.jindu_scrollView);
        preferences=getSharedPreferences("login",Context.MODE_PRIVATE);
        listView=(ListView)findViewById(R.id.jindu_grid);
        title_bg=findViewById(R.id.title_bg);
        title_bg.setBackgroundResource(R.drawable.title_bg);
        lianghuilsearch=findViewById(R.id.lianghuilsearch);
        lianghuilanmu=findViewById(R.id.lianghuilanmu);
        lianghuilanmu.setVisibility(View.GONE);
        // The "type" extra is required here; LiangHuiListAty sends "2016" or "2017", and any other
        // value keeps the default columns and sort_id.
        type_str=getIntent().getExtras().getString("type");
        if(type_str.equals("2017")){
        gridView.setNumColumns(2);
        sort_id="7";

        }

        title.setText("两会资料");
        dialog=new ProgressDialog(LiangHuiAty.this);
        dialog.setCancelable(false);
        dialog.setMessage("数据加载...");

        // Both requests run at once, so the first grid item is marked selected while the first
        // list load still uses the sort_id set just above.
        setSort();
        setScrollView();
        setDate(1,1);
        lianghuilsearch.setOnClickListener(this);
    }

    private void setScrollView() {
        // BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh); only the
        // footer labels are customised.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
        scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_footer_refreshing_label));
        scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_footer_release_label));
        scrollView.setOnRefreshListener(this);
    }

    // type: 1 = first load, 2 = pull-down refresh, 3 = load next page
    private void setDate(final int type,int Page) {
        // Sent as the URL's type parameter: "5" for 2017, otherwise "4".
        String mytype="4";
        if(type_str.equals("2016")){
            mytype="4";
        }
        if(type_str.equals("2017")){
            mytype="5";
        }
        // Example for a first 2017 load:
        // GetList?Classid=7&pageIndex=1&pageSize=10&orderBy=1&type=5.
        String url=  Api.API+"/api/ViewBS/GetList?Classid="+sort_id+"&pageIndex="+Page+"&pageSize="+10+"&orderBy=1"+"&type="+mytype;

        Syste.out().println(url);
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("isok", Head.isOk());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The blocking dialog is shown only for type 1; pulls rely on the pull-to-refresh
                // indicator instead.
                if(type==1){
                    dialog.show();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if(type==1){
                    Toast.makeText(LiangHuiAty.this, "加载数据失败！", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }else{
                    scrollView.onRefreshComplete();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                // Both indicators are stopped before parsing, so neither stays up if the body
                // turns out to be invalid.
                scrollView.onRefreshComplete();
                dialog.dismiss();
                String string=arg0.result;
                Syste.out().println("string==="+string);

                try {
                    JSONObject obj=new JSONObject(string);

                    // A response counts as success when it has no ID field or its ID equals
                    // "5555"; any other ID shows the failure toast.
                    if(obj.optString("ID","5555").equals("5555")){

                        // Types 1 and 2 start a new list and reset page to 2, because page 1 is
                        // what they just fetched. Type 3 appends to the existing list and moves
                        // page on: after a first load page is 2, a pull-up fetches page 2 and
                        // leaves page at 3.
                        if(type==1){
                            page=2;
                            list =new ArrayList<MainBean>() ;
                        }else if(type==2){
                            page=2;
                            list =new ArrayList<MainBean>() ;
                        }else{
                            page=page+1;

                        }
                        String string1=obj.optString("total","0");
                        String string2=obj.optString("rows", "[]");

                        JSONArray array=new JSONArray(string2);
                        for(int i=0;i<array.length();i++){
                            JSONObject object=array.getJSONObject(i);

                            MainBean bean=new MainBean();
                            // getString throws when a key is missing, which aborts the rest of the
                            // loop and lands in the catch below.
                            bean.setTitle(object.getString("SystemName"));
                            bean.setId(object.getString("ID"));
                            // The server path has its "~" removed and is prefixed with the API
                            // base, e.g. "~/up/a.jpg" becomes Api.API + "/up/a.jpg".
                            bean.setImg(Api.API+object.getString("RelativePath").replace("~", ""));
                            bean.setAttention(object.getString("Hits"));
                            bean.setPraise(object.getString("Zambia"));
                            list.add(bean);
                        }
                        // Types 1 and 2 bind a fresh adapter over the new list. Type 3 only
                        // notifies, because the existing adp already wraps the same list object
                        // that was just appended to.
                        if(type==1){
                            adp=new LiangHuiZiLiaoAdp(list, LiangHuiAty.this, LiangHuiAty.this);
                            listView.setAdapter(adp);

                        }else if(type==2){
                            adp=new LiangHuiZiLiaoAdp(list, LiangHuiAty.this, LiangHuiAty.this);
                            listView.setAdapter(adp);

                        }else{
                            adp.notifyDataSetChanged();
                        }
                    }else{
                        Toast.makeText(LiangHuiAty.this, "加载数据失败！", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors show a toast only on a first load; pull requests fail silently
                    // apart from the stack trace.
                    if(type==1){
                        Toast.makeText(LiangHuiAty.this, "加载数据失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

    }
    /**
     * Binds the category grid to list1. The adapter is a local captured by the listener, separate
     * from the list adapter field adp.
     */
    private void initStatisticsPwd() {
        final LHfenleiAdp adp=new LHfenleiAdp(list1, LiangHuiAty.this);
        gridView.setAdapter(adp);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping marks only the tapped category as checked ("1") and all others "0", then
                // reloads page 1 with the dialog, as on first entry.
                sort_id=list1.get(position).getId();
                for(int j=0;j<list1.size();j++){
                    if(position==j){
                        list1.get(j).setIscheck("1");
                    }else{
                        list1.get(j).setIscheck("0");
                    }
                }
                adp.notifyDataSetChanged();
                setDate(1,1);
            }
        });
    }


    private void setSort() {
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        // The category tree is always requested for classID=3, whichever year is shown.
        String url=  Api.API+"/api/ViewBS/GetClassList?classID=3";
        params.addBodyParameter("isok", Head.isOk());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Syste.out().println("arg0=="+arg0.result);
                try {
                    JSONObject obj=new JSONObject(arg0.result);
                    if(obj.optString("ID","5555").equals("5555")){
                        String string=arg0.result;
                        // list1 is rebuilt from scratch, filled depth-first by forchild, and its
                        // first entry is preselected when it is non-empty.
                        list1=new ArrayList<ColumnBean>();
                        String child=obj.getString("rows");
                        forchild(child);
                        if(list1.size()!=0){
                            list1.get(0).setIscheck("1");

                        }
                        initStatisticsPwd();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        });
    }

    // Flattens the category tree into list1, skipping ID "1"
    private void forchild(String child) {
        try {
            JSONArray array=new JSONArray(child);
            for(int i=0;i<array.length();i++){
                JSONObject obj1=new JSONObject(array.getString(i));

                if(!obj1.getString("ID").equals("1")){
                    ColumnBean bean=new ColumnBean();
                    bean.setId(obj1.getString("ID"));
                    bean.setIscheck("0");
                    bean.setTitle(obj1.getString("SystemName"));
                    if(type_str.equals("2017")){
                        // For 2017 the node with ID "4" is left out, but its children are still
                        // visited below.
                        if(!bean.getId().equals("4")){
                            list1.add(bean);
                        }
                    }else{
                        list1.add(bean);
                    }
                    // A missing or empty "children" value ends the recursion for this node.
                    String child1=obj1.optString("children","");
                    if(!child1.equals("")){
                        forchild(child1);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        setDate(2,1);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Appends the next page; this relies on list and adp having been created by an earlier
        // successful load.
        setDate(3,page);

    }

    @Override
    public void onClick(View arg0) {
        if(arg0.getId()==R.id.lianghuilsearch){
            Intent intent=new Intent(LiangHuiAty.this,LiangHuiSearchAty.class);
            // Passes the same year on so the search screen queries the same set.
            intent.putExtra("type",type_str);
            startActivity(intent);


        }
    }

}
