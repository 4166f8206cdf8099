/*
 * Lists downloadable items by name and, when a row's button is tapped, downloads that item's URL
 * into a folder on external storage chosen by whether the item is an APK. getView binds each
 * recycled row and attaches a click listener that creates the folder and hands off to dlfile.
 * dlfile shows a non-cancelable progress dialog and starts an xUtils HttpUtils download. The
 * download callbacks update the dialog's bar and percentage text, then dismiss it; a finished APK
 * is handed to the system installer, and any other file is only saved. getFileName names the saved
 * file from the URL's last path segment.
 */
package com.tormelin.mindiao.news.adp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tormelin.mindiao.news.bean.XiaZaiBean;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiaohuaxi.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class NPXiaZaiAdp extends BaseAdapter {
    private Context context;
    /**
     * The adapter keeps this list reference and reads it directly in getCount, getItem and
     * getView, so changes to the list show only after the adapter is notified.
     */
    private List<XiaZaiBean> strList;

    public NPXiaZaiAdp(Context context, List<XiaZaiBean> strList) {
        this.context = context;
        this.strList = strList;
    }

    public int getCount() {
        return strList.size();
    }

    public XiaZaiBean getItem(int position) {
        return strList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's two child views, stored as the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView title;
        TextView btn;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder built; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.np_dl_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.np_dl_name);
            holder.btn = (TextView) convertView.findViewById(R.id.np_dl_btn);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        holder.title.setText(strList.get(position).getDlName());
        // The listener is replaced on every bind because recycled rows move between positions;
        // each listener captures the position it was bound for.
        holder.btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                boolean is_apk = strList.get(position).isApk();
                String file_path = null;
                // APKs and other files go to different folders under the external storage root.
                if (is_apk) {
                    file_path = Environment.getExternalStorageDirectory().getPath()
                            + "/tjmdm/snppx/app/";
                } else {
                    file_path = Environment.getExternalStorageDirectory().getPath()
                            + "/tjmdm/snp_00GJ/zd/";
                }
                File filedir = new File(file_path);
                // mkdirs creates any missing parent folders and returns false when the folder
                // already exists; the result is ignored, so repeated taps still go on to the
                // download.
                filedir.mkdirs();
                dlfile(is_apk, strList.get(position).getDlUrl(), file_path, strList.get(position).getDlName());
            }

        });
        // The row view's id is set to its list index.
        convertView.setId(position);
        return convertView;
    }

    /**
     * Builds the progress dialog from the download layout, titled 下载进度, then starts the download;
     * the dialog stays up until onSuccess or onFailure dismisses it.
     */
    private void dlfile(final Boolean isapk, String loadurl, String file, String name) {
        CustomDialog.Builder builder;
        Dialog dialog;
        builder = new CustomDialog.Builder(context);
        View customview = LayoutInflater.from(context).inflate(
                R.layout.download, null);
        final TextView textView_load = (TextView) customview
                .findViewById(R.id.load_text);
        final ProgressBar bar_load = (ProgressBar) customview
                .findViewById(R.id.load_bar);
        builder.setContentView(customview);
        builder.setTitle("下载进度");
        dialog=builder.create();
        dialog.show();
        // With cancel turned off, the back key cannot close the dialog while the transfer runs.
        dialog.setCancelable(false);
        HttpUtils httpUtils = new HttpUtils();
        // Fall back to the item name when the URL ends with "/"
        String getname = getFileName(loadurl);
        if (getname.equals(""))
            getname = name;
        // The target is the folder plus the derived name; the two false flags turn off xUtils'
        // resume and auto-rename options.
        httpUtils.download(loadurl, file
                + "/" + getname, false, false,
                new RequestCallBack<File>() {

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);

                        System.out.println("total==" + total);
                        System.out.println("current==" + current);
                        System.out.println("isUploading==" + isUploading);
                        // The bar's maximum is reset to the reported total on every update, so the
                        // bar tracks raw byte counts.
                        bar_load.setMax((int) total);
                        bar_load.setProgress((int) current);
                        // Percentage text, for example: current 512 of total 2048 gives 0.25,
                        // times 100 is 25, formatted as 25.00%.
                        float cache = (float) current / total;
                        float result = cache * 100;
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String cache_str = decimalFormat.format(result);
                        textView_load.setText(cache_str + "%");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> arg0) {
                        System.out.println("onSuccess=-------=" + arg0.result.getPath());
                        dialog.dismiss();
                        // Only APKs get a follow-up step: an ACTION_VIEW intent with the
                        // package-archive MIME type on the saved file's Uri opens the system
                        // installer, while other files are just left in their folder.
                        if (isapk) {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(arg0.result),
                                    "application/vnd.android.package-archive");
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        System.out.println("arg1=onFailure======" + arg1);
                        dialog.dismiss();
                        // The dialog is closed before the short download-failed toast appears.
                        Toast.makeText(context, "下载失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns everything after the last slash. For example, "a/b/c.apk" gives "c.apk", and a URL
     * ending in "/" gives "". With no slash, lastIndexOf is -1, so substring(0) returns the whole
     * string.
     */
    public static String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        String temp = pathandname.substring(start + 1);
        return temp;
    }

}
