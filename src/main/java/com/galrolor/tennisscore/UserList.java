/*
 * Lists player entries from the userList table in a ListFragment, with the same toolbar menu as
 * the score list: rate, delete, feedback e-mail and share. Rows are read into mData, and a row
 * click stores the text of its text2 view in selectedItem. After a password check, the delete item
 * removes the userList rows whose id equals that text and then rebuilds the adapter. It reuses
 * ScoreList's layout and menu, but its subtitle, table, column-to-key mapping and adapter flag
 * differ, and a delete needs one confirmation rather than two.
 */
package com.galrolor.tennisscore;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserList extends AppCompatActivity {
    /**
     * Reused across rebuilds. getAdapter only appends, so the list is cleared before every reload.
     */
    private final ArrayList<Map<String,String>> mData = new ArrayList<>();
    private ListFragment mList;
    /**
     * Empty until a row is clicked. clearData matches it against the id column, so a click whose
     * text2 text is not an id deletes nothing.
     */
    private String selectedItem;
    private MyDbHelper myDbHelper;
    private ReviewManager reviewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.return_home);
        toolbar.setSubtitle(R.string.user_list);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        selectedItem = "";
        // Same database file name and version as ScoreList and setAd.
        myDbHelper=new MyDbHelper(this,"MyDatabase.db",null,5);
        mList=new ListFragment();
        mList.setListAdapter(getAdapter());


        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, mList)
                .commit();

        reviewManager = ReviewManagerFactory.create(this);
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.icon_rate) {
            showRateApp();
        } else if (itemId == R.id.icon_clear) {
            clearData();
        } else if (itemId == R.id.icon_email) {
            sendEmail();
        } else if (itemId == R.id.icon_share) {
            share();
        }

        // Every menu click, matched or not, is reported as handled.
        return true;
    }

    private void share() {
        // The dialog shows the down_app layout. Its confirm button has no listener and only closes
        // the dialog.
        new AlertDialog.Builder(this,R.style.translucentDialog)
                .setPositiveButton(R.string.confirm,null)
                .setView(View.inflate(this,R.layout.down_app,null))
                .show();
    }

    private void sendEmail(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        Uri data = Uri.parse("mailto:feedback@scoreboard.example");
        intent.setData(data);
        intent.putExtra(Intent.EXTRA_SUBJECT, "About tennis scoreboard...");
        intent.putExtra(Intent.EXTRA_TEXT, "feedback:");
        // ACTION_SENDTO with a mailto Uri narrows the chooser to e-mail apps, and the subject and
        // body come prefilled.
        startActivity(Intent.createChooser(intent, "To give feedback."));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.designer, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ListFragment shows this text in place of rows when the table is empty.
        mList.setEmptyText(getResources().getString(R.string.no_items));
        ListView listView=mList.getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList.getListView().setOnItemClickListener((adapterView, view, i, l) -> {
            // The row's text2 text becomes the delete key. The click position and row id are only
            // logged.
            selectedItem=((TextView)view.findViewById(android.R.id.text2)).getText().toString();
            Log.i("test",view.getId()+" view id"+adapterView.getId()+" "+i+" "+l);
        });

    }


    private MyAdapter getAdapter() {
        SQLiteDatabase sqLiteDatabase= myDbHelper.getReadableDatabase();
        // One string carrying three names goes into the select list as written. The cursor's
        // columns are user, photo and id in that order, with the newest ids first.
        Cursor cursor=sqLiteDatabase.query("userList",new String[]{"user,photo,id"},null,null,null,null,"id DESC" ,null);

        cursor.moveToFirst();
        for(int j=0;j<cursor.getCount();j++){
            Map<String, String> map = new HashMap<>();
            // Keys are filled out of column order: title gets user, text gets id and screen gets
            // photo. That is how each row's id reaches MyAdapter under the text key.
            map.put("title", cursor.getString(0));
            map.put("text", cursor.getString(2));
            map.put("screen", cursor.getString(1));
            mData.add(map);
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();

        return new MyAdapter(mData,this,false);
    }

    public void clearData() {
        try {
            final EditText editText=new EditText(this);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.enter_pass)
                    .setView(editText)
                    .setPositiveButton(R.string.confirm,  (dialogInterface, i) -> {
                        // A fixed password guards the delete. Unlike ScoreList there is no second
                        // confirmation, so the correct text deletes at once.
                        if (editText.getText().toString().equals("6000")){

                            SQLiteDatabase sqLiteDatabase = myDbHelper.getReadableDatabase();
                            // With nothing selected the list is only reloaded. Otherwise every row
                            // whose id equals the selection is removed.
                            if (!selectedItem.isEmpty()) {
                                sqLiteDatabase.delete("userList", "id=?", new String[]{selectedItem});
                            }
                            sqLiteDatabase.close();
                            // Clearing first stops getAdapter from appending the old rows again.
                            mData.clear();
                            mList.setListAdapter(getAdapter());
                            // The next delete needs a fresh click.
                            selectedItem="";

                        }else {
                            Toast.makeText(this,getString(R.string.password_err),Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    public void showRateApp() {

        // launchReviewFlow needs the ReviewInfo from a successful request, so a failed request
        // simply shows nothing.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            }
        });
    }
}
