/*
 * Manages the splash media. A grid shows the rows of the adList table, and the menu picks an image
 * or a video from the gallery or opens a feedback e-mail. A picked item is resolved to a file path
 * and stored as a new adList row. It is also written to the "setting" preferences as "video" and
 * "type", which SplashActivity reads when it next starts, and then the grid is rebuilt.
 * MyAdAdapter's OnDelete callback also rebuilds the grid from the database.
 */
package com.galrolor.tennisscore;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class setAd extends AppCompatActivity {

    private GridView mGridView;
    /**
     * Rows behind the grid adapter. getAdapter appends to it, so the list is cleared before each
     * rebuild.
     */
    private final ArrayList<Map<String, String>> mData = new ArrayList<>();
    private MyDbHelper myDbHelper;
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;
    private String selectedItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myDbHelper=new MyDbHelper(this,"MyDatabase.db",null,5);
        // The result is set to OK up front, so whatever started this screen receives RESULT_OK
        // however the screen is left.
        setResult(RESULT_OK);
        // A launcher must be registered before the activity is started, which is why it is created
        // here rather than when a menu item is picked. The callback checks only whether an Intent
        // came back, not the result code.
        intentActivityResultLauncher=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getData()!=null) {
                Uri originUri=result.getData().getData();
                String uri=originUri.toString();
                // Null when the Uri cannot be resolved to a path; such a pick is not stored.
                String path = UriToPath.getRealPathFromUri(setAd.this,originUri);
                if (path==null) return;
                Log.i("test",path);
                SQLiteDatabase sqLiteDatabase=myDbHelper.getWritableDatabase();
                ContentValues contentValues=new ContentValues();
                if (uri.contains("video")||uri.contains("mp4")||uri.contains("avi")||uri.contains("3gp")){
                    contentValues.put("ad",path);
                    contentValues.put("type","1");
                    // Type 1 is the value SplashActivity plays as a video. Each stored pick
                    // replaces the previous splash choice in the preferences.
                    SharedPreferences.Editor editor=getSharedPreferences("setting",MODE_PRIVATE).edit();
                    editor.putString("video",path);
                    editor.putString("type","1");
                    editor.apply();
                    Log.i("test","is video");
                }else {
                    contentValues.put("ad",path);
                    contentValues.put("type","2");
                    SharedPreferences.Editor editor=getSharedPreferences("setting",MODE_PRIVATE).edit();
                    editor.putString("video",path);
                    editor.putString("type","2");
                    editor.apply();
                    Log.i("test","is photo");
                }
                Log.i("test",uri);
                sqLiteDatabase.insert("adList",null,contentValues);
                sqLiteDatabase.close();
                // Clearing first keeps getAdapter from appending the existing rows a second time.
                mData.clear();
                // mGridView is assigned later in onCreate. This callback only runs after a pick,
                // which needs the menu, so the grid exists by then.
                mGridView.setAdapter(getAdapter());
            }
        });



        setContentView(R.layout.activity_set_ad);
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.return_home);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        mGridView =findViewById(R.id.grid_view);
        mGridView.setAdapter(getAdapter());
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.icon_video) {
            upVideo();
        } else if (itemId == R.id.icon_photo) {
            upPhoto();
        } else if (itemId == R.id.icon_email) {
            sendEmail();
        }

        // Every menu click, matched or not, is reported as handled.
        return true;
    }

    private void upPhoto(){
        // ACTION_PICK with an image or video type opens a gallery picker, and its result arrives
        // in the launcher callback registered in onCreate.
        Intent intent=new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intentActivityResultLauncher.launch(intent);
    }
    private void upVideo(){
        Intent intent=new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        intentActivityResultLauncher.launch(intent);
    }
    private void sendEmail(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        Uri data = Uri.parse("mailto:feedback@scoreboard.example");
        intent.setData(data);
        intent.putExtra(Intent.EXTRA_SUBJECT, "About tennis scoreboard...");
        intent.putExtra(Intent.EXTRA_TEXT, "feedback:");
        startActivity(Intent.createChooser(intent, "To give feedback."));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.set_ad, menu);
        return true;
    }

    private MyAdAdapter getAdapter() {
        SQLiteDatabase sqLiteDatabase= myDbHelper.getReadableDatabase();
        // The single string ad,id,type becomes three columns in that order, with the newest ids
        // first. Each column is copied into the map under its own name.
        Cursor cursor=sqLiteDatabase.query("adList",new String[]{"ad,id,type"},null,null,null,null,"id DESC" ,null);

        cursor.moveToFirst();
        for(int j=0;j<cursor.getCount();j++){
            Map<String, String> map = new HashMap<>();
            map.put("ad", cursor.getString(0));
            map.put("id", cursor.getString(1));
            map.put("type", cursor.getString(2));
            mData.add(map);
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();

        MyAdAdapter adAdapter=new MyAdAdapter(mData, this,false);
        // After the adapter deletes an entry, the grid is rebuilt from the database; every
        // adapter built here gets this callback, so each delete rebuilds it.
        adAdapter.setCallBack(new MyAdAdapter.CallBack() {
            @Override
            public void OnDelete() {
                mData.clear();
                mGridView.setAdapter(getAdapter());
            }
        });
        return adAdapter;
    }

}
