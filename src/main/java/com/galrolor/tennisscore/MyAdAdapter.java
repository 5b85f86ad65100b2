/*
 * Lists ad images held as maps with "ad", "id" and "type" keys, loading each image with Glide.
 * Tapping an image opens a dialog that can delete the ad or select it. Delete removes the adList
 * row by id, clears the "video" entry in the "setting" preferences if it held this ad's URI, then
 * notifies the CallBack. Confirm stores the URI and type under "video" and "type". The adapter
 * does not remove the item from arrayList itself, so refreshing the list is left to the CallBack.
 */
package com.galrolor.tennisscore;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Map;

public class MyAdAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Map<String, String>> arrayList;
    private boolean showText2;
    /**
     * Optional; when null, a delete still happens but nothing is notified.
     */
    private CallBack callBack;


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void OnDelete();
    }

    public MyAdAdapter(ArrayList<Map<String, String>> arrayList, Context context, boolean showText2) {
        this.arrayList = arrayList;
        this.context = context;
        this.showText2 = showText2;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so it is not the adList id column.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // These values are captured here because the dialog handlers below use them after the row
        // is built.
        String adUri = arrayList.get(i).get("ad");
        String adId = arrayList.get(i).get("id");
        String adType = arrayList.get(i).get("type");
        view = LayoutInflater.from(context).inflate(R.layout.list_item_ad, null);
        ImageView imageView = view.findViewById(R.id.id_screen);
        Glide.with(context).load(adUri).into(imageView);
        imageView.setOnClickListener(view1 -> new AlertDialog.Builder(context,R.style.translucentDialog)
                .setMessage(R.string.select_ad)
                .setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Uses the file name and version 5 that the schema in MyDbHelper is
                        // created under; a higher version number would run onUpgrade, which drops
                        // every table.
                        MyDbHelper myDbHelper = new MyDbHelper(context, "MyDatabase.db", null, 5);
                        SQLiteDatabase dbRead = myDbHelper.getReadableDatabase();
                        dbRead.delete("adList", "id=?", new String[]{adId});
                        dbRead.close();
                        // Only clears the selection when the deleted ad is the one currently
                        // selected; the stored "type" is left unchanged.
                        if (adUri.equals(context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("video", ""))) {
                            SharedPreferences.Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
                            editor.putString("video", "");
                            editor.apply();
                        }
                        // Called after the row and preference are removed, so a listener that
                        // reloads from the database no longer sees this ad.
                        if (callBack != null) callBack.OnDelete();

                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
                        // Overwrites any earlier selection; apply writes in the background and
                        // returns no result.
                        editor.putString("video", adUri);
                        editor.putString("type", adType);
                        editor.apply();
                    }
                }).show());

        return view;
    }


}
