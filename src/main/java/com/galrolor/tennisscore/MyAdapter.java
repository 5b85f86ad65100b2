/*
 * Builds rows for a list of records, each a map with "title", "text" and "screen" keys: title and
 * text fill the two text views, and "screen" is parsed as an image URI. The image is shown only
 * when READ_EXTERNAL_STORAGE is granted. In that case, tapping it opens a translucent dialog with
 * the full image and a close button, and the dialog's upload button is hidden. Without the
 * permission, the image view is removed from the layout.
 */
package com.galrolor.tennisscore;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Map;

public class MyAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Map<String, String>> arrayList;
    private boolean showText2;

    public MyAdapter(ArrayList<Map<String, String>> arrayList, Context context, boolean showText2) {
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
        // The position doubles as the id; there is no separate key in the map.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.list_item_layout, null);
        AppCompatTextView text1 = view.findViewById(android.R.id.text1);
        AppCompatTextView text2 = view.findViewById(android.R.id.text2);
        ImageView imageView = view.findViewById(R.id.id_screen);
        text1.setText(arrayList.get(i).get("title"));
        text2.setText(arrayList.get(i).get("text"));
        // INVISIBLE rather than GONE keeps the space text2 takes in the layout.
        if (!showText2) text2.setVisibility(View.INVISIBLE);
        // Checked on every getView call, so a permission granted later takes effect as rows are
        // rebuilt.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            imageView.setImageURI(Uri.parse(arrayList.get(i).get("screen")));
            imageView.setOnClickListener(view1 -> {
                View v = View.inflate(context, R.layout.show_photo, null);
                AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.translucent).setView(v).show();
                ImageButton btCancel = v.findViewById(R.id.id_close);
                btCancel.setOnClickListener(view2 -> alertDialog.cancel());
                ImageView ivImage = v.findViewById(R.id.id_iv_photo);
                // The URI is parsed again from the map when the image is tapped, not reused from
                // the row's image view.
                ivImage.setImageURI(Uri.parse(arrayList.get(i).get("screen")));
                ImageButton upPhoto = v.findViewById(R.id.id_up_photo);
                // The show_photo layout's upload button is hidden, leaving only the image and the
                // close button.
                upPhoto.setVisibility(View.GONE);
            });
        } else {
            imageView.setVisibility(View.GONE);
        }

        return view;
    }


}
