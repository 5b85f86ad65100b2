/*
 * Shows saved match records from the scoreList table in a ListFragment, and lets the toolbar menu
 * rate the app, delete a record, open a feedback e-mail or show a share dialog. onCreate builds
 * the adapter from the database before the fragment is attached, and onStart wires up the row
 * click that fills selectedItem. clearData reads selectedItem after two confirmations, deletes the
 * matching rows and rebuilds the adapter, so a delete only removes anything after a row has been
 * clicked. mData is shared by every getAdapter call and has to be cleared before each rebuild.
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

public class ScoreList extends AppCompatActivity {
    /**
     * Backing rows for the list adapter. getAdapter appends to it and never clears it, so each
     * rebuild must clear it first or every row appears twice.
     */
    private final ArrayList<Map<String,String>> mData = new ArrayList<>();
    private ListFragment mList;
    /**
     * Text of the last clicked row's text2 view, or empty when nothing is chosen. clearData uses
     * it as the delete key and resets it afterwards.
     */
    private String selectedItem;
    private MyDbHelper myDbHelper;
    private ReviewManager reviewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(R.string.game_record);
        toolbar.setNavigationIcon(R.drawable.return_home);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        selectedItem = "";
        // The same database file name and version are used by UserList and setAd. Each getAdapter
        // call and each delete opens and closes its own connection from this helper.
        myDbHelper=new MyDbHelper(this,"MyDatabase.db",null,5);
        mList=new ListFragment();
        // The adapter is set before the fragment is committed, and ListFragment applies it once
        // its list view is created, so the rows are there when the fragment first shows.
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

        // Returning true for every id, including ones not matched above, marks each menu click as
        // handled.
        return true;
    }

    private void share() {
        // Shows the down_app layout in a dialog. Its only button is a confirm button with no
        // listener, so pressing it just closes the dialog.
        new AlertDialog.Builder(this,R.style.translucentDialog)
                .setView(View.inflate(this,R.layout.down_app,null))
                .setPositiveButton(R.string.confirm,null)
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
        // The ListFragment shows this text instead of rows when the adapter is empty, for example
        // on a fresh database.
        mList.setEmptyText(getResources().getString(R.string.no_items));
        ListView listView=mList.getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList.getListView().setOnItemClickListener((adapterView, view, i, l) -> {
            // Only the row's text2 text is kept, not its position. clearData therefore deletes by
            // that value, and every row whose scoreList column equals it is removed.
            selectedItem=((TextView)view.findViewById(android.R.id.text2)).getText().toString();
            Log.i("test",view.getId()+" view id"+adapterView.getId()+" "+i+" "+l);
        });

    }


    private MyAdapter getAdapter() {
        SQLiteDatabase sqLiteDatabase= myDbHelper.getReadableDatabase();
        // The single projection string holds four column names. SQLite reads it as part of the
        // select list, so the cursor's columns are title1, scoreList, screen and id in that order,
        // with the newest ids first.
        Cursor cursor=sqLiteDatabase.query("scoreList",new String[]{"title1,scoreList,screen,id"},null,null,null,null,"id DESC" ,null);

        // With zero rows, getCount is 0 and the loop never reads the cursor, so the result of
        // moveToFirst is not needed.
        cursor.moveToFirst();
        for(int j=0;j<cursor.getCount();j++){
            Map<String, String> map = new HashMap<>();
            // Columns 0 to 2 fill the keys title, text and screen. The id column is fetched but
            // never copied into the map.
            map.put("title", cursor.getString(0));
            map.put("text", cursor.getString(1));
            map.put("screen", cursor.getString(2));
            mData.add(map);
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        return new MyAdapter(mData,this,true);
    }

    public void clearData() {
        try {
            final EditText editText=new EditText(this);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.enter_pass)
                  .setView(editText)
                    .setPositiveButton(R.string.confirm,  (dialogInterface, i) -> {

                        // The entered text must match a fixed password before the confirming
                        // dialog opens. Any other text only shows an error toast.
                        if (editText.getText().toString().equals("6000")){
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                            // The title string is chosen by whether a row has been clicked since
                            // the last delete.
                            builder.setTitle(selectedItem.isEmpty()?R.string.cad:R.string.csd);
                            builder.setPositiveButton(getResources().getString(R.string.confirm),(dialogInterface1, i1) -> {
                                        SQLiteDatabase sqLiteDatabase = myDbHelper.getReadableDatabase();
                                        // With no row selected nothing is deleted, but the list is
                                        // still reloaded below.
                                        if (!selectedItem.isEmpty()) {
                                            sqLiteDatabase.delete("scoreList", "scoreList=?", new String[]{selectedItem});
                                        }
                                        sqLiteDatabase.close();
                                        // Clearing first stops getAdapter from appending the old
                                        // rows again. Setting a fresh adapter is what refreshes
                                        // the fragment.
                                        mData.clear();
                                        mList.setListAdapter(getAdapter());
                                        // Resetting the selection means the next delete needs a
                                        // new click.
                                        selectedItem="";});

                            builder.setNegativeButton(getResources().getString(R.string.cancel),null);
                            builder.show();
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
