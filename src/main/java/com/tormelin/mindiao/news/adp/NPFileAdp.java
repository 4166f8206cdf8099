/*
 * Lists backup files by display name. When a row's download button is pressed, it asks a server
 * whether that file belongs to the region this device is registered to. The flow runs getData (a
 * GET check behind a blocking progress dialog), then showDialogAgain (user confirmation), then
 * dlfile. dlfile moves any same-named local file aside with a ".backup" suffix and streams the
 * download into a fixed folder on external storage while a dialog shows the percent. mainList and
 * filenamecuid are parallel: the first is displayed and the second names the file on the server.
 */
package com.tormelin.mindiao.news.adp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.util.DeviceInfo;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.Md5Util;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiaohuaxi.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NPFileAdp extends BaseAdapter {
    private ArrayList<String> mainList;
    /**
     * Server-side file names, index-aligned with mainList; a row reads both lists at the same
     * position.
     */
    private ArrayList<String> filenamecuid;
    private Context context;
    private String cuid;

    public NPFileAdp(ArrayList<String> mainList, ArrayList<String> filenamecuid, Context context, String cuid) {
        super();
        this.mainList = mainList;
        this.filenamecuid = filenamecuid;
        this.context = context;
        this.cuid=cuid;
    }

    @Override
    public int getCount() {
        return mainList.size();
    }

    @Override
    public String getItem(int position) {
        return mainList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // 根据视图的ID来填充视图
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.np_file_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.file_name = (TextView) convertView.findViewById(R.id.np_file_name);
            viewHolder.np_dl_btn = (TextView) convertView.findViewById(R.id.np_dl_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.file_name.setText(mainList.get(position));
        viewHolder.np_dl_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both names are read when the button is clicked, not when the row was bound.
                String file=Environment.getExternalStorageDirectory().getPath() + "/tjmdm/snp_00GJ/thtf_output/thtf3ac_huifu";
                String filename=mainList.get(position);
                String name=filenamecuid.get(position);
                getData(file,name,filename);
            }
        });
        return convertView;
    }
    /**
     * Shows a non-cancelable dialog while the check runs; every success or failure callback
     * dismisses it.
     */
    private void getData(final String file, final String name, final String filename) {
        final ProgressDialog mDialog = new ProgressDialog(context);
        mDialog.setCancelable(false);
        mDialog.setMessage("正在验证信息...");
        // The server id is the name with its last extension stripped, e.g. "abc.v1.zip" becomes
        // "abc.v1".
        String url = "http://203.0.113.10:17021/api/v1/file/" + name.substring(0, name.lastIndexOf("."));
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                mDialog.show();
                super.onStart();
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                mDialog.dismiss();
                Toast.makeText(context, "验证出错！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                mDialog.dismiss();

                try {
                    JSONObject object = new JSONObject(response.result);
                    // A missing "result" object throws JSONException, which lands in the catch
                    // below and shows the same toast as a network failure. A missing inner flag
                    // reads as false.
                    boolean Status = object.getJSONObject("result").optBoolean("result", false);
                    if (Status) {
                        String data = object.getJSONObject("result").optString("data");
                        // The region code saved in the "IMEI" preferences must equal the returned
                        // data exactly before the download is offered. Otherwise the toast names
                        // the region the file belongs to.
                        String regionCode=context.getSharedPreferences("IMEI",Context.MODE_PRIVATE).getString("regionCode", "");
                        if(data.equals(regionCode)){
                            showDialogAgain(file,name,filename);
                        }else{
                            Toast.makeText(context, "该备份数据包不是当前注册小区的备份数据，请重新注册PDA至：{"+data+"}后再恢复", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "您未获得下载权限！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "验证出错！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    private void showDialogAgain(final String file,final String name, final String filename) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.np_up_dialog,null);
        ((TextView)view.findViewById(R.id.np_up_dialog_text)).setText("即将下载云端备份包至本机，需要替换最旧的一个本地备份包");
        builder.setContentView(view);
        builder.setTitle("温馨提示");
        // The download starts only after the user confirms; cancel just closes the dialog.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dlfile(file,name,filename);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void dlfile(String file,String name,String filename) {
        // An empty result means no same-named file was found, so the target is built from the
        // folder and the name. Otherwise the existing file is renamed with ".backup" appended, and
        // the download writes to its old path.
        String newfilepath = getNewFilePath(file,filename);
        if (newfilepath.equals("")) {
            newfilepath = file + "/" + filename;
        } else {
            File renamedFile = new File(newfilepath);
            renamedFile.renameTo(new File(newfilepath + ".backup"));
         }
        DeviceInfo deviceInfo=DeviceInfo.newInstance(context);
        String imei= deviceInfo.getImei();
        
        // filecontent = IMEI前段 + MD5串 + IMEI后段，myid为随机的拆分位置
        int i=imei.length();
        // Math.random() stays below 1, so the split index runs from 0 to length - 1. For example,
        // a 15-character value with index 6 yields its first 6 characters, then the digest, then
        // its last 9.
        int randomEven=(int)(Math.random()*i);
        //imei加密规则：
        String i1=imei.substring(0, randomEven);
        String i2=imei.substring(randomEven);
        // The digest from Md5Util.md5 is placed between the two halves, and the split index is
        // sent alongside as myid.
        String i3=Md5Util.md5(Head.isOk(), false);
        String imei_time=i1+i3+i2;
        // The filename parameter carries the full server name with its extension, unlike the check
        // URL.
        String loadurl = "http://203.0.113.10:17023/filestore/v1/download/get?filecontent=" + imei_time + "&myid=" +randomEven+ "&filename=" + name;
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.download, null);
        final TextView textView_load = (TextView) view.findViewById(R.id.load_text);
        final ProgressBar bar_load = (ProgressBar) view.findViewById(R.id.load_bar);
        builder.setContentView(view);
        builder.setTitle("下载进度");
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        HttpUtils utils = new HttpUtils();
        final String pathh=newfilepath;
        // In xUtils the two false flags turn off resuming a partial file and auto-renaming the
        // target, so the bytes go to exactly pathh.
        utils.download(loadurl, pathh, false, false, new RequestCallBack<File>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // The long sizes are cast to int for the progress bar.
                bar_load.setMax((int) total);
                bar_load.setProgress((int) current);
                // The percent is current over total times 100, shown with two decimals: 512 of
                // 2048 bytes shows "25.00%".
                float percent = (1.0f * (float) (current) / (float) (total)) * 100;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String cache_str = decimalFormat.format(percent);
                textView_load.setText(cache_str + "%");
            }

            @Override
            public void onSuccess(ResponseInfo<File> response) {
                Toast.makeText(context, "备份包已下载完毕，请切换至农普调查软件中执行数据恢复操作！", Toast.LENGTH_LONG).show();
                dialog.dismiss(); //关闭dialog
            }
            @Override
            public void onFailure(HttpException exception, String message) {
                // On failure the dialog closes, but a file already renamed to ".backup" keeps that
                // name.
                dialog.dismiss();
                Toast.makeText(context, "下载失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Scans one level of the folder and returns the path of the entry whose name equals filename
     * exactly. It returns "" when the folder cannot be listed or holds no match.
     */
    private String getNewFilePath(String path, String filename) {
        File file = new File(path);
        File[] tempList = file.listFiles();
        String newPath = "";
        if (tempList == null) {
            newPath = "";
        } else {
            for (int i = 0; i < tempList.length; i++) {
                if (filename.equals(tempList[i].getName())) {
                    newPath = tempList[i].getPath();
                }
            }
        }
        return newPath;
    }

    private class ViewHolder {
        TextView file_name;
        TextView np_dl_btn;
    }

}
