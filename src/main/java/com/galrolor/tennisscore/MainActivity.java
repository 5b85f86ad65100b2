/*
 * Keeps score for a singles or doubles tennis match: a tap on either half of the screen gives a
 * point to the side drawn there, and all score, serve and ends state lives in this activity's
 * fields. toScore pushes a snapshot onto stack and adds the point; isWin and win then move on
 * through newGame, tiebreak, select66, newSet or newMatch, serve handles in-game serve and partner
 * moves, and invalidate redraws from the fields. swap only mirrors which side is drawn on the
 * left. State is saved to preferences in onStop and offered for resume by onCreate; finished or
 * stopped matches go to the scoreList table with a screenshot.
 */
package com.galrolor.tennisscore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * serve1 is true while side 1 serves; swap is true while side 2 is drawn on the left; isTwo
     * selects doubles; isNew is true while a match is running, so score taps count points instead
     * of opening the setup dialogs; canUndo only controls whether the undo button is visible.
     */
    private boolean serve1, swap, isTiebreak, isTwo, canUndo, isNew, isShowPhoto;
    /**
     * isTi enables a tiebreak at 6:6 outside the deciding set's choice, and noAd makes the fourth
     * point win the game. l_swap12 and l_swap34 record whether the last point's handling exchanged
     * a side's partners, so undo can exchange them back.
     */
    private boolean isTi, noAd, l_swap12, l_swap34;
    /**
     * score1 and score2 count points in the current game, tiebreak points included. games and sets
     * are the 1-based numbers of the current game and set, while games1, games2, sets1 and sets2
     * count games and sets won. A tiebreak is won by passing tiebreak_number with a 2-point lead,
     * so 6 means first to 7. colorL and colorR hold color resource IDs, not colour values.
     */
    private int score1, score2, sets, sets1, sets2, games, tiebreak_number, colorL, colorR;
    /**
     * bestOf is 1, 3 or 5, and bestOf / 2 + 1 sets win the match; select66 is the index picked in
     * the deciding-set 6:6 dialog.
     */
    private int games1, games2, bestOf, select66;
    /**
     * The serve1 value at the start of a tiebreak game; newSet gives the first serve of the next
     * set to the other side.
     */
    private boolean tiebreakFirstServe1;
    /**
     * True after win has finished a match, which makes undo ask for a code and delete the saved
     * record.
     */
    private boolean isOver = false;
    private TextView tv_score_left, tv_score_right, tv_game_score_left;
    private TextView tv_game_score_right, tv_game_name;
    private TextView tv_sets_left, tv_sets_right;
    private ImageButton ib_serve_left_top, ib_serve_left_bottom;
    /**
     * scoreList lists finished set scores with side 1's games first, scoreList2 the same sets with
     * side 2's games first, e.g. " 6:4 7:6(7:5)" and " 4:6 6:7(5:7)".
     */
    private String game_name, race, scoreList, scoreList2;
    private ImageButton ib_serve_right_top, ib_serve_right_bottom;
    /**
     * In doubles, the names sitting in the serving side's slot (player2 or player4) and the
     * receiving side's slot at the first point of game 1 (server1, receiver1) and of game 2
     * (server2, receiver2); newGame rotates the partners against these names.
     */
    private String server1, server2, receiver1, receiver2;
    private TextView tv_player_left_top, tv_player_left_bottom;
    private String player1, player2, player3, player4, referee;
    private TextView tv_player_right_top, tv_player_right_bottom;
    private ImageButton ib_undo, ib_start;
    private View layout_main;
    private SharedPreferences sharedPreferences;
    private ImageView ib_photo_left_top, ib_photo_left_bottom;
    private ImageView ib_photo_right_top, ib_photo_right_bottom;
    /**
     * Static, so the 600 ms gap enforced by canClick spans every clicked view.
     */
    private static long sLastClickTime;
    private MyDbHelper myDbHelper;
    /**
     * The player whose photo the picker result belongs to; a photo click sets it before the picker
     * opens.
     */
    private String up_user;
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;


    /**
     * One snapshot per scored point, taken before the point is added; undo pops them in reverse
     * order. The stack is not saved with the preferences, so undo history ends when the activity
     * is recreated.
     */
    private final Stack<Map<String, Object>> stack = new Stack<>();

    /**
     * Loads settings, wires every clickable view to onClick, then either offers to resume the
     * saved match or resets through initVar. The result launcher is registered here, while the
     * activity is being created, so that upPhoto can launch it later.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
        // Set before any restore, because the resume path can skip initVar, which would otherwise
        // set it.
        tiebreak_number = 6;
        setContentView(R.layout.main);

        // Asks for storage read and write when read is not granted; while read stays denied,
        // setPlayer hides the photo option and saveRecord skips the screenshot.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }
        // Version 5 of MyDatabase.db holds the userList table (player photos) and the scoreList
        // table (match records) used below.
        myDbHelper = new MyDbHelper(this, "MyDatabase.db", null, 5);
        layout_main = findViewById(R.id.id_main);

        // Stores the picked image's path for up_user, which the photo click set before launching
        // the picker. The path is inserted if the user has no photo yet; otherwise it replaces the
        // existing one. A pick that resolves to no path is not stored.
        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled pick returns no data and changes nothing.
            if (result.getData() != null) {
                Uri selectedImage = result.getData().getData();
                String picUri = UriToPath.getRealPathFromUri(this, selectedImage);
                if (picUri == null) return;

                if (getUserPhoto(up_user).isEmpty()) {
                    SQLiteDatabase db = myDbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("user", up_user);
                    values.put("photo", picUri);
                    db.insert("userList", null, values);
                    db.close();
                } else {
                    SQLiteDatabase db = myDbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("photo", picUri);
                    values.put("user", up_user);
                    db.update("userList", values, "user=?", new String[]{String.valueOf(up_user)});
                    db.close();
                }
                // Redraws so the new photo replaces the placeholder.
                invalidate();
            }
        });

        // The tips toast is shown on the first five launches only: the counter rises from 0 to 5
        // and then stops changing.
        int tip = sharedPreferences.getInt("tip", 0);
        if (tip < 5) {
            Toast.makeText(MainActivity.this, getResources().getString(R.string.tips), Toast.LENGTH_SHORT).show();
            sharedPreferences.edit().putInt("tip", tip + 1).apply();

        }
        // Match format settings as last saved by setPlayer and setGameName.
        bestOf = sharedPreferences.getInt("bestOf", 3);
        isTwo = sharedPreferences.getBoolean("isTwo", false);
        isTi = sharedPreferences.getBoolean("isTi", true);
        noAd = sharedPreferences.getBoolean("noAd", false);


        game_name = sharedPreferences.getString("gameName", "");
        race = sharedPreferences.getString("race", "");

        // Names default to string resources until setPlayer saves them; saveShared also writes
        // them, so the partner order reached mid-match is what comes back.
        player1 = sharedPreferences.getString("player1", getResources().getString(R.string.player1));
        player2 = sharedPreferences.getString("player2", getResources().getString(R.string.player2));
        player3 = sharedPreferences.getString("player3", getResources().getString(R.string.player3));
        player4 = sharedPreferences.getString("player4", getResources().getString(R.string.player4));
        game_name = sharedPreferences.getString("gameName", "");
        race = sharedPreferences.getString("race", "");
        referee = sharedPreferences.getString("referee", "");
        isShowPhoto = sharedPreferences.getBoolean("isShowPhoto", false);

        tv_score_left = findViewById(R.id.id_score_left);
        tv_score_right = findViewById(R.id.id_score_right);
        tv_score_left.setOnClickListener(this);
        tv_score_right.setOnClickListener(this);

        ib_serve_left_top = findViewById(R.id.id_serve_left);
        ib_serve_left_bottom = findViewById(R.id.id_serve_left_bottom);
        ib_serve_right_top = findViewById(R.id.id_serve_right);
        ib_serve_right_bottom = findViewById(R.id.id_serve_right_bottom);

        ib_serve_left_top.setOnClickListener(this);
        ib_serve_left_bottom.setOnClickListener(this);
        ib_serve_right_top.setOnClickListener(this);
        ib_serve_right_bottom.setOnClickListener(this);

        tv_player_left_top = findViewById(R.id.id_player_left_top);
        tv_player_left_bottom = findViewById(R.id.id_player_left_bottom);
        tv_player_right_top = findViewById(R.id.id_player_right_top);
        tv_player_right_bottom = findViewById(R.id.id_player_right_bottom);

        tv_player_left_top.setOnClickListener(this);
        tv_player_left_bottom.setOnClickListener(this);
        tv_player_right_top.setOnClickListener(this);
        tv_player_right_bottom.setOnClickListener(this);

        ib_undo = findViewById(R.id.id_undo);
        ib_undo.setOnClickListener(this);
        ib_start = findViewById(R.id.id_start);
        ib_start.setOnClickListener(this);

        findViewById(R.id.id_settings).setOnClickListener(this);
        findViewById(R.id.id_list).setOnClickListener(this);
        findViewById(R.id.id_logo).setOnLongClickListener(this);


        tv_game_score_left = findViewById(R.id.id_games_left);
        tv_game_score_right = findViewById(R.id.id_games_right);
        tv_sets_left = findViewById(R.id.id_sets_left);
        tv_sets_right = findViewById(R.id.id_sets_right);

        findViewById(R.id.id_set).setOnClickListener(this);
        ib_photo_left_top = findViewById(R.id.id_photo_left_top);
        ib_photo_left_top.setOnClickListener(this);
        ib_photo_left_bottom = findViewById(R.id.id_photo_left_bottom);
        ib_photo_left_bottom.setOnClickListener(this);
        ib_photo_right_top = findViewById(R.id.id_photo_right_top);
        ib_photo_right_top.setOnClickListener(this);
        ib_photo_right_bottom = findViewById(R.id.id_photo_right_bottom);
        ib_photo_right_bottom.setOnClickListener(this);


        isNew = sharedPreferences.getBoolean("isNew", false);

        // Resumes only if the last save marked a running match and was written less than 3,000,000
        // ms (50 minutes) ago. A missing time reads as 0, which fails the check.
        if (isNew && (System.currentTimeMillis() - sharedPreferences.getLong("time", 0)) < 3000000) {
            Log.i("test", "testtest1");
            // The match state comes back here; player names, bestOf, noAd and isTi were already
            // read above.
            score1 = sharedPreferences.getInt("score1", 0);
            score2 = sharedPreferences.getInt("score2", 0);
            sets = sharedPreferences.getInt("sets", 1);
            sets1 = sharedPreferences.getInt("sets1", 0);
            sets2 = sharedPreferences.getInt("sets2", 0);
            games = sharedPreferences.getInt("games", 1);
            games1 = sharedPreferences.getInt("games1", 0);
            games2 = sharedPreferences.getInt("games2", 0);
            serve1 = sharedPreferences.getBoolean("serve1", true);
            swap = sharedPreferences.getBoolean("swap", false);
            isTiebreak = sharedPreferences.getBoolean("isTiebreak", false);
            tiebreakFirstServe1 = sharedPreferences.getBoolean("tiebreakFirstServe1", false);
            server1 = sharedPreferences.getString("server1", "");
            server2 = sharedPreferences.getString("server2", "");
            receiver1 = sharedPreferences.getString("receiver1", "");
            receiver2 = sharedPreferences.getString("receiver2", "");
            scoreList = sharedPreferences.getString("scoreList", "");
            scoreList2 = sharedPreferences.getString("scoreList2", "");
            // Continue keeps the restored state; cancel discards it with initVar and leaves the
            // board waiting for a new setup.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.translucentDialog);
            builder.setTitle(R.string.continue_last_game);
            builder.setPositiveButton(R.string.continueB, null);

            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                initVar();
                isNew = false;
                invalidate();
            });

            builder.show();

            // Resuming at 6:6 in the deciding set before the format is chosen reopens the choice:
            // games stays 12 until the choice starts game 13. tiebreak_number is reloaded because
            // initVar is not run on this path.
            if (sets1 == bestOf / 2 && sets2 == bestOf / 2 && games1 == 6 && games2 == 6) {
                if (score1 == 0 && score2 == 0 && games == 12) select66();
                Log.i("test", "select 66" + score1 + " " + score2);
                tiebreak_number = sharedPreferences.getInt("tiebreak_number", 6);
            }

        } else {
            initVar();
            isNew = false;
        }
        // The stack is empty after a restart, so undo starts hidden.
        canUndo = false;

        tv_game_name = findViewById(R.id.id_game_name);
        tv_game_name.setText(game_name);

        // The digit.ttf font from assets is applied to the game and set counters only.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "digit.ttf");
        tv_game_score_left.setTypeface(typeface);
        tv_game_score_right.setTypeface(typeface);
        tv_sets_left.setTypeface(typeface);
        tv_sets_right.setTypeface(typeface);

        invalidate();
    }

    /**
     * Returns the photo path of the newest userList row for user (highest id), or "" when there is
     * none. The database is opened and closed on every call, and invalidate makes up to four calls
     * per redraw.
     */
    private String getUserPhoto(String user) {
        SQLiteDatabase db = myDbHelper.getReadableDatabase();
        Cursor cursor = db.query("userList", new String[]{"photo", "user"}, "user=?", new String[]{String.valueOf(user)}, null, null, "id DESC", null);
        String userPhoto = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            userPhoto = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return userPhoto;
    }


    /**
     * Rebuilds every label, marker and photo from the fields, so it must follow any state change.
     * Tiebreaks show raw point counts; regular games below four points use toTwo's 00/15/30/40.
     */
    private void invalidate() {

        setMainBackgroundColor();
        String getScore1;
        String getScore2;

        if (isTiebreak) {
            getScore1 = String.valueOf(score1);
            getScore2 = String.valueOf(score2);
        } else {
            // From four points on with advantage scoring, the side one point ahead shows "AD" and
            // the other a blank, and equal scores show 40 on both. Example: 5:4 gives "AD" and
            // blank, 4:4 gives 40 and 40.
            if (score2 >= 4 || score1 >= 4) {
                String ad1 = "";
                String ad2 = "";

                if (!noAd) {

                    if (score1 - score2 == 1) ad1 = "AD";
                    if (score2 - score1 == 1) ad2 = "AD";

                    getScore1 = ad1;
                    getScore2 = ad2;
                } else {
                    getScore1 = ad1;
                    getScore2 = ad2;
                }

                if (score2 == score1) {
                    getScore1 = "40";
                    getScore2 = "40";
                }
            } else {

                getScore1 = toTwo(score1);
                getScore2 = toTwo(score2);
            }
        }
        // Side 2's values go on the left while swap is true; games and sets use the same mapping.
        tv_score_left.setText(swap ? getScore2 : getScore1);
        tv_score_right.setText(swap ? getScore1 : getScore2);

        tv_game_score_left.setText(String.valueOf(swap ? games2 : games1));
        tv_game_score_right.setText(String.valueOf(swap ? games1 : games2));

        tv_sets_left.setText(String.valueOf(swap ? sets2 : sets1));
        tv_sets_right.setText(String.valueOf(swap ? sets1 : sets2));

        // True when the serving side is drawn on the left: side 1 serving while unswapped, or side
        // 2 serving while swapped.
        boolean serveOnLeft = (swap != serve1);
        // Serve markers react only before the first point of the match, where a tap in onClick
        // hands the first serve to the other side.
        ib_serve_left_top.setClickable(sets == 1 && games == 1 && score1 == 0 && score2 == 0);
        ib_serve_left_bottom.setClickable(sets == 1 && games == 1 && score1 == 0 && score2 == 0);
        ib_serve_right_top.setClickable(sets == 1 && games == 1 && score1 == 0 && score2 == 0);
        ib_serve_right_bottom.setClickable(sets == 1 && games == 1 && score1 == 0 && score2 == 0);

        // The marker alternates halves with the point total: a left server shows at the bottom on
        // even totals and at the top on odd ones, a right server the reverse. Example: at 0:0
        // (total 0) a left server's marker is at the bottom; after 15:0 (total 1) it is at the
        // top.
        ib_serve_left_top.setVisibility(serveOnLeft && isOdd(score1 + score2) ? View.VISIBLE : View.GONE);
        ib_serve_left_bottom.setVisibility(serveOnLeft && !isOdd(score1 + score2) ? View.VISIBLE : View.GONE);
        ib_serve_right_top.setVisibility(!serveOnLeft && !isOdd(score1 + score2) ? View.VISIBLE : View.GONE);
        ib_serve_right_bottom.setVisibility(!serveOnLeft && isOdd(score1 + score2) ? View.VISIBLE : View.GONE);

        if (!isShowPhoto) {
            ib_photo_right_top.setVisibility(View.GONE);
            ib_photo_left_top.setVisibility(View.GONE);
            ib_photo_left_bottom.setVisibility(View.GONE);
            ib_photo_right_bottom.setVisibility(View.GONE);
        }

        // Doubles labels: left top and bottom show side 1's player1 and player2, right top and
        // bottom show player4 and player3, with the sides exchanged under swap.
        if (isTwo) {
            tv_player_right_top.setVisibility(View.VISIBLE);
            tv_player_left_top.setVisibility(View.VISIBLE);
            tv_player_left_top.setText(swap ? player3 : player1);
            tv_player_left_bottom.setText(swap ? player4 : player2);
            tv_player_right_top.setText(swap ? player2 : player4);
            tv_player_right_bottom.setText(swap ? player1 : player3);

            if (isShowPhoto) {
                // Each cell's photo is looked up by the name currently shown in that cell, so
                // photos follow partner swaps.
                String path_lt = getUserPhoto(swap ? player3 : player1);
                Bitmap photo_lt = BitmapFactory.decodeFile(path_lt);
                String path_lb = getUserPhoto(swap ? player4 : player2);
                Bitmap photo_lb = BitmapFactory.decodeFile(path_lb);
                String path_rt = getUserPhoto(swap ? player2 : player4);
                Bitmap photo_rt = BitmapFactory.decodeFile(path_rt);
                String path_rb = getUserPhoto(swap ? player1 : player3);
                Bitmap photo_rb = BitmapFactory.decodeFile(path_rb);

                ib_photo_right_top.setVisibility(View.VISIBLE);
                ib_photo_left_top.setVisibility(View.VISIBLE);
                ib_photo_left_bottom.setVisibility(View.VISIBLE);
                ib_photo_right_bottom.setVisibility(View.VISIBLE);

                // The tag tells onClick whether to open the stored photo (true) or start the
                // picker (false); a stored path whose file no longer exists falls back to the
                // placeholder.
                if (!path_lt.isEmpty() && isHasUri(path_lt)) {
                    ib_photo_left_top.setImageBitmap(photo_lt);
                    ib_photo_left_top.setTag(true);
                } else {
                    ib_photo_left_top.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.up_photo));
                    ib_photo_left_top.setTag(false);
                }

                if (!path_lb.isEmpty() && isHasUri(path_lb)) {
                    ib_photo_left_bottom.setImageBitmap(photo_lb);
                    ib_photo_left_bottom.setTag(true);
                } else {
                    ib_photo_left_bottom.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.up_photo));
                    ib_photo_left_bottom.setTag(false);
                }

                if (!path_rt.isEmpty() && isHasUri(path_rt)) {
                    ib_photo_right_top.setImageBitmap(photo_rt);
                    ib_photo_right_top.setTag(true);
                } else {
                    ib_photo_right_top.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.up_photo));
                    ib_photo_right_top.setTag(false);
                }
                if (!path_rb.isEmpty() && isHasUri(path_rb)) {
                    ib_photo_right_bottom.setImageBitmap(photo_rb);
                    ib_photo_right_bottom.setTag(true);
                } else {
                    ib_photo_right_bottom.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.up_photo));
                    ib_photo_right_bottom.setTag(false);
                }
            }


            // At 0:0 of games 1 and 2 the labels are clickable, so the user can exchange partners
            // before toScore records the server and receiver for that game. The early return
            // repeats the undo and start button updates from the end of the method.
            if (score2 == 0 && score1 == 0 && (games == 1 || games == 2)) {
                tv_player_left_top.setClickable(true);
                tv_player_left_bottom.setClickable(true);
                tv_player_right_top.setClickable(true);
                tv_player_right_bottom.setClickable(true);
                ib_undo.setVisibility(canUndo ? View.VISIBLE : View.GONE);
                ib_start.setImageDrawable(ContextCompat.getDrawable(this, isNew ? R.drawable.stop : R.drawable.start));
                return;
            } else {
                tv_player_left_top.setClickable(false);
                tv_player_left_bottom.setClickable(false);
                tv_player_right_top.setClickable(false);
                tv_player_right_bottom.setClickable(false);

            }


        } else {

            // Singles uses only the bottom labels, with player1 and player2 as the two sides, and
            // these labels cannot be tapped to swap.
            tv_player_left_bottom.setText(swap ? player2 : player1);
            tv_player_right_bottom.setText(swap ? player1 : player2);
            tv_player_right_top.setVisibility(View.GONE);
            tv_player_left_top.setVisibility(View.GONE);
            tv_player_left_bottom.setClickable(false);
            tv_player_right_bottom.setClickable(false);


            // Singles shows only the bottom photos and loads them by path through setImageURI.
            if (isShowPhoto) {
                String path_lb = getUserPhoto(swap ? player2 : player1);
                String path_rb = getUserPhoto(swap ? player1 : player2);

                ib_photo_right_top.setVisibility(View.GONE);
                ib_photo_left_top.setVisibility(View.GONE);
                ib_photo_left_bottom.setVisibility(View.VISIBLE);
                ib_photo_right_bottom.setVisibility(View.VISIBLE);

                if (!path_lb.isEmpty() && isHasUri(path_lb)) {
                    ib_photo_left_bottom.setImageURI(Uri.parse(path_lb));
                    ib_photo_left_bottom.setTag(true);
                } else {
                    ib_photo_left_bottom.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.up_photo));
                    ib_photo_left_bottom.setTag(false);
                }


                if (!path_rb.isEmpty() && isHasUri(path_rb)) {
                    ib_photo_right_bottom.setImageURI(Uri.parse(path_rb));
                    ib_photo_right_bottom.setTag(true);
                } else {
                    ib_photo_right_bottom.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.up_photo));
                    ib_photo_right_bottom.setTag(false);
                }
            }
        }


        ib_undo.setVisibility(canUndo ? View.VISIBLE : View.GONE);
        ib_start.setImageDrawable(ContextCompat.getDrawable(this, isNew ? R.drawable.stop : R.drawable.start));
    }

    /**
     * True when a file exists at the given path string; used to skip stored photos whose files are
     * gone.
     */
    private boolean isHasUri(String uri) {
        File uriFile = new File(uri);
        return uriFile.exists();
    }

    /**
     * Paints the screen in two halves, split left and right in landscape and top and bottom in
     * portrait. Side 1's colour fills the first half unless swap moves it to the second.
     */
    private void setMainBackgroundColor() {

        final int orientation = getResources().getConfiguration().orientation;
        // Preferences hold color resource IDs, resolved with getColor at draw time; the defaults
        // are the IDs of myBlue and myGreen.
        colorL = sharedPreferences.getInt("color", R.color.myBlue);
        colorR = sharedPreferences.getInt("colorR", R.color.myGreen);

        // Each draw of this drawable uses the orientation captured above; a new drawable is built
        // on every invalidate.
        Drawable layout_BG = new Drawable() {

            @Override
            public void draw(Canvas canvas) {
                Rect r = getBounds();
                Paint paint = new Paint();
                paint.setColor(getResources().getColor(swap ? colorR : colorL));

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    canvas.drawRect(0, 0, (r.width() / 2f), r.height(), paint);
                } else {
                    canvas.drawRect(0, 0, r.width(), (r.height() / 2f), paint);
                }
                paint.setColor(getResources().getColor(swap ? colorL : colorR));

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    canvas.drawRect((r.width() / 2f), 0, r.width(), r.height(), paint);
                } else {
                    canvas.drawRect((0), (r.height() / 2f), r.width(), r.height(), paint);
                }
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(@Nullable ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                // Reports itself as translucent; setAlpha and setColorFilter have no effect.
                return PixelFormat.TRANSLUCENT;
            }
        };

        layout_main.setBackground(layout_BG);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Any click within 600 ms of the last accepted one is dropped with a toast.
        if (!canClick()) {
            Toast.makeText(MainActivity.this, getString(R.string.accidental), Toast.LENGTH_SHORT).show();
            return;
        }
        final int id = v.getId();
        // Without a running match, a score tap opens the setup dialogs instead of scoring.
        if (id == R.id.id_score_left || id == R.id.id_score_right) {
            if (!isNew) {
                Log.i("test", " ! is new");
                newMatch();
            } else {
                boolean isLeft = id == R.id.id_score_left;
                toScore(isLeft);
                Log.i("test", "  is new");
            }
        } else if (id == R.id.id_start) {
            // The start button ends a running match through stop, or opens the setup for a new
            // one.
            if (isNew) {
                stop();
            } else {
                setGameName();
            }
        } else if (id == R.id.id_settings) {
            startActivity(new Intent(this, UserList.class));

        } else if (id == R.id.id_serve_left || id == R.id.id_serve_right ||
                id == R.id.id_serve_left_bottom || id == R.id.id_serve_right_bottom) {
            // Hands the first serve to the other side; only reachable at 0:0 of the first game,
            // since invalidate makes these markers unclickable otherwise.
            serve1 = !serve1;
            invalidate();
        } else if (id == R.id.id_undo) {
            // After a finished match, undo needs the code entered. When it matches, the last point
            // is restored, the newest scoreList row (the record newMatch saved) is deleted, the
            // winner highlight is cleared, and undo's isNew reopens the match.
            if (isOver) {
                try {
                    final EditText editText = new EditText(MainActivity.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(R.string.enter_pass).setView(editText)
                            .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                if (editText.getText().toString().equals("6000")) {

                                    undo();

                                    SQLiteDatabase db = myDbHelper.getReadableDatabase();
                                    db.execSQL("delete from scoreList where id IN (SELECT id from scoreList order by id desc limit 1)");
                                    db.close();
                                    tv_score_left.setBackground(null);
                                    tv_score_right.setBackground(null);
                                    isOver = false;
                                } else {
                                    Toast.makeText(MainActivity.this, getString(R.string.password_err), Toast.LENGTH_SHORT).show();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                // During a match, undo only asks for confirmation.
                new AlertDialog.Builder(this, R.style.translucentDialog).setPositiveButton(R.string.confirm, (dialog, whichButton) -> undo()).setNegativeButton(R.string.cancel, null).setMessage(getResources().getString(R.string.undo)).show();

            }
        } else if (id == R.id.id_list) {
            startActivity(new Intent(this, ScoreList.class));
        } else if (id == R.id.id_player_left_top || id == R.id.id_player_left_bottom) {
            // A tap on a left label exchanges the partners of the side drawn on the left;
            // swapPlayer maps that to side 1 or side 2 through swap.
            swapPlayer(true);
        } else if (id == R.id.id_player_right_top || id == R.id.id_player_right_bottom) {
            swapPlayer(false);
        } else if (id == R.id.id_set) {
            showList();
        } else if (id == R.id.id_photo_left_top) {
            // up_user is taken from the label beside the photo, so the picker result is stored
            // under the name shown there.
            up_user = tv_player_left_top.getText().toString();
            // The tag set in invalidate chooses between viewing the stored photo and picking a new
            // one.
            if ((boolean) ib_photo_left_top.getTag()) {
                showPhoto(up_user);
            } else {
                upPhoto();
            }
        } else if (id == R.id.id_photo_left_bottom) {
            up_user = tv_player_left_bottom.getText().toString();
            if ((boolean) ib_photo_left_bottom.getTag()) {
                showPhoto(up_user);
            } else {
                upPhoto();
            }
        } else if (id == R.id.id_photo_right_top) {
            up_user = tv_player_right_top.getText().toString();
            if ((boolean) ib_photo_right_top.getTag()) {
                showPhoto(up_user);
            } else {
                upPhoto();
            }
        } else if (id == R.id.id_photo_right_bottom) {
            up_user = tv_player_right_bottom.getText().toString();
            if ((boolean) ib_photo_right_bottom.getTag()) {
                showPhoto(up_user);
            } else {
                upPhoto();
            }
        }
    }

    /**
     * Shows user's stored photo full size, with a close button and a button that starts the picker
     * for a replacement. The click that opened this already set up_user, so a replacement is
     * stored for the same player.
     */
    private void showPhoto(String user) {
        View view = View.inflate(this, R.layout.show_photo, null);
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this, R.style.translucent).setView(view).show();
        ImageButton id_close = view.findViewById(R.id.id_close);
        id_close.setOnClickListener(v -> dialog.cancel());
        ImageView id_iv_photo = view.findViewById(R.id.id_iv_photo);
        id_iv_photo.setImageURI(Uri.parse(getUserPhoto(user)));
        ImageButton id_up_photo = view.findViewById(R.id.id_up_photo);
        id_up_photo.setOnClickListener(v -> {
            upPhoto();
            dialog.cancel();
        });
    }

    private void upPhoto() {
        // The picked image comes back to the launcher registered in onCreate.
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        intentActivityResultLauncher.launch(intent);

    }

    /**
     * Shows finished sets with the left side's games first, because scoreList2 leads with side 2,
     * which is on the left under swap. Nothing appears before the first set ends.
     */
    private void showList() {
        if (!scoreList.isEmpty())
            new AlertDialog.Builder(MainActivity.this, R.style.translucentDialog).setMessage(swap ? scoreList2 : scoreList).show();
    }

    /**
     * Ends a running match early. The neutral button opens a new setup without saving; confirm
     * saves a record naming the checked side as winner, with any reason added after a colon, and
     * stops the match. If neither radio button is checked, side 2's name is used.
     */
    private void stop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.DialogTheme);
        builder.setTitle(getResources().getString(R.string.end_game));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setNeutralButton(R.string.ng, (dialog, which) -> newMatch());

        View view = View.inflate(MainActivity.this, R.layout.winner, null);
        RadioButton rb1 = view.findViewById(R.id.id_stop_player1);
        RadioButton rb2 = view.findViewById(R.id.id_stop_player2);
        EditText et = view.findViewById(R.id.id_reason);
        // Doubles labels use the "player1 player2" form so that saveRecord can match the winner
        // against side 1's name.
        if (isTwo) {
            rb1.setText(player1 + " " + player2);
            rb2.setText(player3 + " " + player4);
        } else {
            rb1.setText(player1);
            rb2.setText(player2);
        }
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
            saveRecord((rb1.isChecked()) ? rb1.getText().toString() : rb2.getText().toString(), (getResources().getString(R.string.stop_reason)
                    + (et.getText().toString().isEmpty() ? "" : ":" + et.getText().toString())));
            isNew = false;
            canUndo = false;
            invalidate();
        });
        builder.show();
    }

    /**
     * Exchanges the partners of the side drawn on the tapped half: left is side 1 unless swapped,
     * right is side 2 unless swapped. Snapshots keep no record of this exchange, so canUndo hides
     * the undo button until the next point.
     */
    private void swapPlayer(boolean isLeft) {
        canUndo = false;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.swap), Toast.LENGTH_SHORT).show();
        if (isLeft) {
            if (swap) swapP34();
            else {
                swapP12();
            }
        } else {
            if (swap) swapP12();
            else swapP34();
        }
        invalidate();
    }

    /**
     * Adds one point to the side drawn on the tapped half, after building a snapshot of the state
     * so that undo can return to it.
     */
    private void toScore(boolean isLeft) {
        Map<String, Object> map = new HashMap<>();
        map.put("score1", score1);
        map.put("score2", score2);
        map.put("games", games);
        map.put("games1", games1);
        map.put("games2", games2);
        map.put("sets", sets);
        map.put("sets1", sets1);
        map.put("sets2", sets2);
        map.put("serve1", serve1);
        map.put("swap", swap);
        map.put("isTiebreak", isTiebreak);
        map.put("scoreList", scoreList);
        map.put("scoreList2", scoreList2);

        // At the first point of games 1 and 2 in doubles, the player in the serving side's slot
        // (player2 for side 1, player4 for side 2) is recorded as server and the player in the
        // other side's slot as receiver; newGame later rotates partners against these names.
        if (isTwo) {
            if ((score1 == 0 && score2 == 0) && games == 1) {
                server1 = serve1 ? player2 : player4;
                receiver1 = serve1 ? player4 : player2;
            }
            if ((score1 == 0 && score2 == 0) && games == 2) {
                server2 = serve1 ? player2 : player4;
                receiver2 = serve1 ? player4 : player2;
            }
        }

        // Under swap, the left half belongs to side 2.
        if (swap) {
            if (isLeft) {
                score2++;
            } else score1++;
        } else {
            if (isLeft) {
                score1++;
            } else score2++;
        }

        canUndo = true;
        // No partner has moved for this point yet; whatever handles it below records its moves.
        l_swap12 = false;
        l_swap34 = false;
        // When the point ends the game, isWin moves on to the next game, set or match; otherwise
        // serve prepares the next point.
        if (!isWin()) serve();

        // The flags are stored after the point has been handled, so undo can reverse partner
        // exchanges made by serve or newGame.
        map.put("swap12", l_swap12);
        map.put("swap34", l_swap34);

        stack.push(map);
    }

    /**
     * Runs after a point that did not end the game. In a tiebreak the serve passes after the first
     * point and then after every two: it flips when the total is odd, e.g. after points 1, 3 and
     * 5.
     */
    private void serve() {
        l_swap12 = false;
        l_swap34 = false;
        if (isTiebreak) {
            if ((score1 + score2 + 1) % 2 == 0) serve1 = !serve1;
            // On even totals in a doubles tiebreak, the serving side's partners are exchanged and
            // the exchange is recorded for undo.
            if (isTwo && (score1 + score2) % 2 == 0) {
                if (serve1) {
                    swapP12();
                    l_swap12 = true;
                } else {
                    swapP34();
                    l_swap34 = true;
                }
            }

            // Ends change after every six tiebreak points (totals 6, 12 and so on); the
            // non-cancelable dialog holds back the redraw until it is confirmed.
            if ((score1 + score2) % 6 == 0) {
                swap = !swap;
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
                builder.setCancelable(false);
                builder.setTitle(R.string.ssp);
                builder.setPositiveButton(getResources().getString(R.string.continueB), (dialog, which) -> invalidate());
                builder.show();
            } else {
                invalidate();
            }
        }

        // In a regular doubles game, the serving side's partners are exchanged after every point,
        // and the exchange is recorded for undo.
        if (isTwo && !isTiebreak) {
            if (serve1) {
                swapP12();
                l_swap12 = true;
            } else {
                swapP34();
                l_swap34 = true;
            }

            invalidate();

        }
        if (!isTwo) {
            invalidate();
        }
    }

    /**
     * Pops the last snapshot and copies it back. Partner exchanges recorded in it are applied
     * again, which reverses them because each swap is its own inverse. isNew is set so that a
     * match ended by win resumes. With an empty stack, only the toast and the redraw happen.
     */
    private void undo() {

        Toast.makeText(MainActivity.this, getResources().getString(R.string.undo), Toast.LENGTH_SHORT).show();

        if (!stack.isEmpty()) {
            isNew = true;
            Map<String, Object> map = stack.pop();
            // Hides the button once no snapshot remains.
            if (stack.isEmpty()) {
                canUndo = false;
            }

            score1 = (int) map.get("score1");
            score2 = (int) map.get("score2");
            games = (int) map.get("games");
            games1 = (int) map.get("games1");
            games2 = (int) map.get("games2");
            sets = (int) map.get("sets");
            sets1 = (int) map.get("sets1");
            sets2 = (int) map.get("sets2");
            serve1 = (boolean) map.get("serve1");
            swap = (boolean) map.get("swap");
            isTiebreak = (boolean) map.get("isTiebreak");
            scoreList = (String) map.get("scoreList");
            scoreList2 = (String) map.get("scoreList2");
            if ((boolean) map.get("swap12"))
                swapP12();
            if ((boolean) map.get("swap34"))
                swapP34();

        }

        invalidate();

    }

    /**
     * Decides whether the point just added ends the game; if so, counts the game for the winner
     * and passes on to win. Tiebreak: pass tiebreak_number with a 2-point lead, so with 6, 7:5 and
     * 8:6 win but 7:6 does not. No-ad: the fourth point wins, e.g. 4:3. Otherwise four points with
     * a 2-point lead: 4:2 wins, 4:3 is advantage.
     */
    private boolean isWin() {
        if (isTiebreak) {
            if (score1 > tiebreak_number && (score1 - score2) > 1) {
                games1++;
                // Doubles winners are named "player1 player2" or "player3 player4" in their
                // current order.
                win(isTwo ? player1 + " " + player2 : player1);
                return true;
            } else if (score2 > tiebreak_number && (score2 - score1) > 1) {
                games2++;
                win(isTwo ? player3 + " " + player4 : player2);
                return true;
            }
        } else {
            if (noAd) {
                if (score1 > 3) {
                    games1++;
                    win(isTwo ? player1 + " " + player2 : player1);
                    return true;
                } else if (score2 > 3) {
                    games2++;
                    win(isTwo ? player3 + " " + player4 : player2);
                    return true;
                }
            } else {
                if (score1 > 3 && (score1 - score2) > 1) {
                    games1++;
                    win(isTwo ? player1 + " " + player2 : player1);
                    return true;
                } else if (score2 > 3 && (score2 - score1) > 1) {
                    games2++;
                    win(isTwo ? player3 + " " + player4 : player2);
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * winner is the winning side's display name. It is shown in the dialogs and compared by
     * saveRecord to find the loser. A set is won at 6 or more games with a 2-game lead, or by the
     * tiebreak winner (whose game is already counted, so 7:6).
     */
    private void win(String winner) {

        // A set ends at 6 or more games with a 2-game lead, or after any tiebreak: 6:4 and 7:5 end
        // it, 6:5 does not.
        if ((games1 > 5 && (games1 - games2 > 1)) || (games2 > 5 && (games2 - games1 > 1)) || isTiebreak) {
            // After a tiebreak, the side with more games takes the set; the tiebreak game is
            // already counted, so that is the side with 7.
            if (isTiebreak) {
                if (games1 > games2) {
                    sets1++;
                } else {
                    sets2++;
                }
            } else {
                if (games1 > 5 && (games1 - games2) > 1)
                    sets1++;
                if (games2 > 5 && (games2 - games1) > 1)
                    sets2++;
            }
            // A match is won at bestOf / 2 + 1 sets: 1 in best of one, 2 in best of three, 3 in
            // best of five. The set's score is appended to both lists first so the saved record
            // includes it, e.g. " 7:6(7:4)".
            if (sets1 == bestOf / 2 + 1 || sets2 == bestOf / 2 + 1) {
                scoreList += " " + games1 + ":" + games2;
                if (isTiebreak) scoreList += "(" + score1 + ":" + score2 + ")";
                scoreList2 += " " + games2 + ":" + games1;
                if (isTiebreak) scoreList2 += "(" + score2 + ":" + score1 + ")";
                newMatch(winner);
            }
            // newMatch leaves the set counts unchanged, so only one of these two blocks runs.
            if (sets1 < (bestOf / 2 + 1) && sets2 < (bestOf / 2 + 1)) {
                scoreList += " " + games1 + ":" + games2;
                if (isTiebreak) scoreList += "(" + score1 + ":" + score2 + ")";
                scoreList2 += " " + games2 + ":" + games1;
                if (isTiebreak) scoreList2 += "(" + score2 + ":" + score1 + ")";
                newSet(winner);
            }
        } else if (sets1 == bestOf / 2 && sets2 == bestOf / 2 && games1 == 6 && games2 == 6) {
            // In the deciding set (e.g. 1:1 in best of three), 6:6 asks how to continue; select66
            // is reset to match the dialog's preselected first item.
            select66 = 0;
            select66();
        } else if (games1 == 6 && games2 == 6 && isTi) {
            // Outside the deciding set, 6:6 goes to a tiebreak when one is enabled; without one,
            // the set continues until a side leads by two games.
            tiebreak();
        } else newGame(winner);
    }

    /**
     * Choice 0 is a tiebreak to 7 (tiebreak_number 6), 1 is a tiebreak to 10 (tiebreak_number 9),
     * 2 plays on without a tiebreak. Choices 0 and 1 are written to preferences, and onCreate
     * reads them back when resuming at 6:6. Points are cleared before the dialog appears; the
     * choice's newGame moves are added to the snapshot of the point that led here.
     */
    private void select66() {
        score1 = 0;
        score2 = 0;
        new AlertDialog.Builder(MainActivity.this, R.style.translucentDialog).setTitle(R.string.select66).setPositiveButton(R.string.confirm, (dialog, which) -> {
            if (select66 == 0) {
                isTiebreak = true;
                tiebreak_number = 6;
                sharedPreferences.edit().putInt("tiebreak_number", tiebreak_number).apply();
                newGame();
                invalidate();
            } else if (select66 == 1) {
                isTiebreak = true;
                tiebreak_number = 9;
                sharedPreferences.edit().putInt("tiebreak_number", tiebreak_number).apply();
                newGame();
                invalidate();
            } else {
                // newGame switches ends after odd game numbers, so the ends-change dialog is shown
                // and the redraw waits for its button.
                if (isOdd(games)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.DialogTheme);
                    builder.setCancelable(false);
                    builder.setPositiveButton(getResources().getString(R.string.continueB), (dialog1, which1) -> invalidate());
                    builder.setMessage(getResources().getString(R.string.ssp));
                    builder.show();
                    newGame();
                } else {
                    newGame();
                    invalidate();
                }
            }
            // newGame moved partners after toScore took the point's snapshot, so undo is told.
            if (!stack.isEmpty()) {
                stack.peek().put("swap12", l_swap12);
                stack.peek().put("swap34", l_swap34);
            }
        }).setSingleChoiceItems(new String[]{getString(R.string.tiebreak), getString(R.string.tiebreak10), getString(R.string.long_game)}, 0, (dialog, which) -> select66 = which).show();
    }

    /**
     * Clears points and starts the next game: ends change after each odd-numbered game (after
     * games 1, 3, 5 and so on) and the serve passes to the other side. Doubles partner moves start
     * from game 3.
     */
    private void newGame() {
        l_swap12 = false;
        l_swap34 = false;
        score1 = score2 = 0;
        if (isOdd(games)) {

            swap = !swap;
        }

        games++;
        serve1 = !serve1;
        // Set before any tiebreak point is played, so newSet knows which side opened the tiebreak.
        if (isTiebreak) tiebreakFirstServe1 = serve1;
        // Odd games are served by the side that served game 1, and its two players alternate:
        // server1 serves games 1, 5 and 9, the partner games 3, 7 and 11. The serving slot is
        // player2 or player4, so partners are exchanged when the wrong one sits there, and the
        // receiving side is put back with receiver1 in its slot.
        if (isTwo && games > 2) {
            if (isOdd(games)) {
                if (serve1) {
                    if (player2.equals(server1)) {
                        // server1 is in the serving slot: the partner moves in for games 3, 7 and
                        // 11, where (games + 1) % 4 == 0.
                        if ((games + 1) % 4 == 0) {
                            swapP12();
                            l_swap12 = true;
                        }
                    } else if ((games - 1) % 4 == 0) {
                        // The partner is in the serving slot: server1 moves back for games 5, 9
                        // and 13, where (games - 1) % 4 == 0.
                        swapP12();
                        l_swap12 = true;

                    }
                    // The receiving side gets receiver1 back into the player4 slot.
                    if (!receiver1.equals(player4)) {
                        swapP34();
                        l_swap34 = true;
                    }
                } else {
                    if (player4.equals(server1)) {
                        if ((games + 1) % 4 == 0) {
                            swapP34();
                            l_swap34 = true;
                        }
                    } else if ((games - 1) % 4 == 0) {
                        swapP34();
                        l_swap34 = true;
                    }
                    if (!receiver1.equals(player2)) {
                        swapP12();
                        l_swap12 = true;
                    }
                }
            } else {
                // Even games use server2 and receiver2 the same way: the partner serves games 4, 8
                // and 12 (games % 4 == 0), and server2 serves games 6 and 10 ((games - 2) % 4 ==
                // 0).
                if (serve1) {
                    if (player2.equals(server2)) {
                        if (games % 4 == 0) {
                            swapP12();
                            l_swap12 = true;
                        }
                    } else if ((games - 2) % 4 == 0) {
                        swapP12();
                        l_swap12 = true;
                    }
                    if (!receiver2.equals(player4)) {
                        swapP34();
                        l_swap34 = true;
                    }
                } else {
                    if (player4.equals(server2)) {
                        if (games % 4 == 0) {
                            swapP34();
                            l_swap34 = true;

                        }
                    } else if ((games - 2) % 4 == 0) {
                        swapP34();
                        l_swap34 = true;
                    }
                    if (!receiver2.equals(player2)) {
                        swapP12();
                        l_swap12 = true;
                    }
                }
            }
        }
    }

    /**
     * Announces the game winner. The ends-change note appears when games is odd, the same test
     * newGame applies before it increments the number. The redraw waits for the dialog's button.
     */
    private void newGame(String winner) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.game_v) + winner);
        builder.setPositiveButton(getResources().getString(R.string.continueB), (dialog, which) -> invalidate());
        if (isOdd(games)) builder.setMessage(getResources().getString(R.string.ssp));
        builder.show();
        newGame();
    }

    /**
     * Announces the 6:6 tiebreak. isTiebreak is set before newGame so that newGame records
     * tiebreakFirstServe1 and the following points are scored by tiebreak rules.
     */
    private void tiebreak() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setCancelable(false);
        builder.setTitle("6:6 " + getResources().getString(R.string.tiebreak));
        builder.setPositiveButton(getResources().getString(R.string.continueB), (dialog, which) -> invalidate());
        builder.show();
        isTiebreak = true;
        newGame();
    }

    /**
     * Starts the next set. After a tiebreak, the side that did not serve the tiebreak's first
     * point serves first; otherwise the serve simply passes. Ends change when the finished set had
     * an odd number of games, e.g. 6:3 (9 games) but not 6:4 (10). newGame does not run at the end
     * of a set, so this is the only ends change there.
     */
    private void newSet(String winner) {
        l_swap12 = false;
        l_swap34 = false;
        if (isTiebreak) {
            serve1 = !tiebreakFirstServe1;
            isTiebreak = false;
        } else {
            serve1 = !serve1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.set_v) + winner);

        if (isOdd(games1 + games2)) {
            builder.setMessage(getResources().getString(R.string.ssp));
            swap = !swap;
        }
        builder.setPositiveButton(getResources().getString(R.string.continueB), (dialog, which) -> invalidate());
        builder.show();
        // The counters are reset after the dialog is built; the redraw happens when its button is
        // pressed.
        score1 = score2 = 0;
        sets++;

        games1 = games2 = 0;
        games = 1;

    }

    /**
     * Highlights the winner's score cell on whichever side it is drawn. The redraw runs before
     * saveRecord so its screenshot shows the final score. isNew false makes the next score tap open
     * a new setup.
     */
    private void newMatch(String winner) {
        if (isTiebreak) isTiebreak = false;
        if (swap ? sets2 > sets1 : sets1 > sets2)
            tv_score_left.setBackground(AppCompatResources.getDrawable(this, R.drawable.winner1));
        else tv_score_right.setBackground(AppCompatResources.getDrawable(this, R.drawable.winner1));
        invalidate();
        saveRecord(winner);
        isOver = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setCancelable(false);
        // The title shows the set score with the larger count first.
        builder.setTitle(Math.max(sets1, sets2) + " : " + Math.min(sets1, sets2));
        builder.setMessage(winner + getResources().getString(R.string.wtg));
        builder.setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> invalidate());
        builder.show();
        isNew = false;
    }

    /**
     * Opens the setup chain: setGameName, then setPlayer, then initVar.
     */
    private void newMatch() {
        Log.i("test", " new Match");
        setGameName();
    }

    /**
     * Second setup step: player names, photos, best-of, no-ad and tiebreak. Name fields left empty
     * keep the current names, which are shown as hints. Confirming saves the settings and resets
     * the match with initVar.
     */
    private void setPlayer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.translucentDialog);
        View view = View.inflate(MainActivity.this, isTwo ? R.layout.new_doubles : R.layout.new_single, null);
        EditText et_player1 = view.findViewById(R.id.id_player1);
        EditText et_player2 = view.findViewById(R.id.id_player2);
        EditText et_player3 = view.findViewById(R.id.id_player3);
        EditText et_player4 = view.findViewById(R.id.id_player4);
        et_player1.setHint(player1);
        et_player2.setHint(player2);
        et_player3.setHint(player3);
        et_player4.setHint(player4);
        CheckBox cb_show_photo = view.findViewById(R.id.id_show_photo);
        cb_show_photo.setChecked(isShowPhoto);
        // The photo option is hidden while storage read permission is not granted.
        if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
            cb_show_photo.setVisibility(View.GONE);
        }
        RadioGroup rg_best_of = view.findViewById(R.id.id_best_of);
        // Any stored bestOf other than 1 or 5 preselects best of three.
        rg_best_of.check(bestOf == 1 ? R.id.id_one_set : bestOf == 5 ? R.id.id_five_set : R.id.id_three_set);
        CheckBox no_ad = view.findViewById(R.id.id_no_ad);
        CheckBox tie_break = view.findViewById(R.id.id_tiebreak);
        no_ad.setChecked(noAd);
        tie_break.setChecked(isTi);
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.start), (dialog, which) -> {
            isShowPhoto = cb_show_photo.isChecked();

            int bestOfChoice = rg_best_of.getCheckedRadioButtonId();
            if (bestOfChoice == R.id.id_one_set) bestOf = 1;
            else if (bestOfChoice == R.id.id_three_set) bestOf = 3;
            else if (bestOfChoice == R.id.id_five_set) bestOf = 5;

            noAd = no_ad.isChecked();
            isTi = tie_break.isChecked();

            // Clears the winner highlight left from the last match.
            tv_score_left.setBackground(null);
            tv_score_right.setBackground(null);

            player1 = et_player1.getText().toString().isEmpty() ? player1 : et_player1.getText().toString();
            player2 = et_player2.getText().toString().isEmpty() ? player2 : et_player2.getText().toString();

            // Names 3 and 4 are read only in doubles.
            if (isTwo) {

                player3 = et_player3.getText().toString().isEmpty() ? player3 : et_player3.getText().toString();
                player4 = et_player4.getText().toString().isEmpty() ? player4 : et_player4.getText().toString();

            }
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("player1", player1);
            editor.putString("player2", player2);
            editor.putString("player3", player3);
            editor.putString("player4", player4);
            editor.putInt("bestOf", bestOf);
            editor.putBoolean("noAd", noAd);
            editor.putBoolean("isTi", isTi);
            editor.putBoolean("isShowPhoto", isShowPhoto);

            editor.apply();
            initVar();
            invalidate();
        });
        builder.show();
    }

    /**
     * First setup step: event name, schedule, referee, and singles or doubles. Fields left empty
     * keep their current values; confirming saves them and opens setPlayer.
     */
    private void setGameName() {
        Log.i("test", " set game name");
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.translucentDialog);
        View view = View.inflate(MainActivity.this, R.layout.game_name, null);
        EditText et_game_name = view.findViewById(R.id.id_game_name);
        EditText et_game_race = view.findViewById(R.id.id_race_schedule);
        EditText et_game_referee = view.findViewById(R.id.id_referee);
        et_game_name.setHint(game_name);
        et_game_race.setHint(race);
        et_game_referee.setHint(referee);
        RadioButton rb_single = view.findViewById(R.id.id_single);
        RadioButton rb_double = view.findViewById(R.id.id_double);
        if (isTwo) {
            rb_double.setChecked(true);
        } else {
            rb_single.setChecked(true);
        }
        builder.setPositiveButton(R.string.next, (dialog, which) -> {
            game_name = et_game_name.getText().toString().isEmpty() ? game_name : et_game_name.getText().toString();
            race = et_game_race.getText().toString().isEmpty() ? race : et_game_race.getText().toString();
            referee = et_game_referee.getText().toString().isEmpty() ? referee : et_game_referee.getText().toString();
            isTwo = rb_double.isChecked();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("gameName", game_name);
            editor.putString("race", race);
            editor.putString("referee", referee);
            editor.putBoolean("isTwo", isTwo);
            editor.apply();
            tv_game_name.setText(game_name);
            setPlayer();
        });
        builder.setView(view).show();
    }

    /**
     * Resets the match: side 1 serves first and is drawn on the left, no tiebreak is running,
     * tiebreak_number returns to first-to-7, and the undo history and recorded servers are
     * cleared. isNew is set, so score taps count points from here on.
     */
    private void initVar() {
        tiebreak_number = 6;
        isNew = true;
        isOver = false;
        canUndo = false;
        games1 = games2 = 0;
        sets1 = sets2 = 0;
        score1 = score2 = 0;
        games = 1;
        sets = 1;
        serve1 = true;
        tiebreakFirstServe1 = false;
        isTiebreak = false;
        swap = false;
        scoreList = scoreList2 = "";
        receiver1 = receiver2 = "";
        server1 = server2 = "";
        if (!stack.isEmpty()) {
            stack.clear();
        }
    }

    /**
     * Writes the live match state to preferences with the current time; onCreate offers to resume
     * from it within 50 minutes when isNew was true. The undo stack is not written.
     */
    public void saveShared() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("score1", score1);
        editor.putInt("score2", score2);
        editor.putInt("sets", sets);
        editor.putInt("sets1", sets1);
        editor.putInt("sets2", sets2);
        editor.putInt("games", games);
        editor.putInt("games1", games1);
        editor.putInt("games2", games2);
        editor.putBoolean("serve1", serve1);
        editor.putBoolean("swap", swap);
        editor.putBoolean("isTiebreak", isTiebreak);
        editor.putBoolean("tiebreakFirstServe1", tiebreakFirstServe1);
        editor.putBoolean("isNew", isNew);
        // The players' current places, which the doubles serve rotation has moved.
        editor.putString("player1", player1);
        editor.putString("player2", player2);
        editor.putString("player3", player3);
        editor.putString("player4", player4);
        editor.putString("server1", server1);
        editor.putString("server2", server2);
        editor.putString("receiver1", receiver1);
        editor.putString("receiver2", receiver2);
        editor.putString("scoreList", scoreList);
        editor.putString("scoreList2", scoreList2);
        editor.putLong("time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Accepts a click only if at least 600 ms have passed since the last accepted one; rejected
     * clicks do not move the timestamp. Example: accepted at 1000 ms, a click at 1500 is rejected
     * and one at 1650 is accepted.
     */
    public static boolean canClick() {
        long nowTime = System.currentTimeMillis();
        long timeD = nowTime - sLastClickTime;
        if (timeD < 600) {
            return false;
        }
        sLastClickTime = nowTime;
        return true;
    }

    /**
     * Record for a match won on court, with no stop reason.
     */
    private void saveRecord(String winner) {
        saveRecord(winner, "");
    }

    /**
     * The loser is found by comparing winner with side 1's name. This works because win and stop
     * pass names built in the same "player1 player2" form. The screenshot URI stays "" without
     * read permission.
     */
    private void saveRecord(String winner, String stopReason) {
        SQLiteDatabase db = myDbHelper.getWritableDatabase();

        String screen_pic_uri = "";
        if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED) {
            // The screenshot is of the whole scoreboard view, stored through MediaStore.
            screen_pic_uri = saveImage29(getBitmapFromView(layout_main));
        }
        ContentValues values = new ContentValues();
        String player_1 = isTwo ? player1 + " " + player2 : player1;
        String player_2 = isTwo ? player3 + " " + player4 : player2;
        // Any winner that does not equal side 1's name makes side 1 the loser.
        String player_loser = winner.equals(player_1) ? player_2 : player_1;
        values.put("screen", screen_pic_uri);
        // Title: the set score with the larger count first, then the winner, the wonVS text and
        // the loser; sets of 1:2 give a title that starts with "2:1 ".
        values.put("title1", Math.max(sets1, sets2) + ":" + Math.min(sets1, sets2) + " " + winner + " " + getResources().getString(R.string.wonVS) + " " + player_loser);
        // Details: the set scores from the side with more sets (scoreList2 when the counts are
        // equal, as after an early stop), " | " only if scoreList is not empty, then the time,
        // stop reason, event name, schedule and, if a referee is set, the referee label and name.
        values.put("scoreList", (sets1 > sets2 ? scoreList : scoreList2) + (scoreList.isEmpty() ? "" : " | ") + getNowTime() + " " + stopReason + " " + game_name + " " + race + " " + (referee.isEmpty() ? "" : getString(R.string.referee) + referee));

        db.insert("scoreList", null, values);
        db.close();

    }

    /**
     * Current local time, formatted as yyyy-MM-dd HH:mm in the device's default locale.
     */
    public static String getNowTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        //得到日期
        Date date = new Date();
        return formatter.format(date);
    }

    /**
     * Tennis calls for 0 to 3 points (00, 15, 30, 40); larger counts are returned as plain digits.
     */
    private String toTwo(int s) {
        if (s == 0) {
            return "00";
        } else if (s == 1) {
            return "15";
        } else if (s == 2) {
            return "30";
        } else if (s == 3) {
            return "40";
        } else {
            return String.valueOf(s);
        }
    }

    /**
     * Tests the lowest bit, so negative odd numbers such as -1 also count as odd.
     */
    private boolean isOdd(int s) {
        return ((s & 1) == 1);
    }

    /**
     * Exchanges side 1's two names. Applying it twice restores the order, which undo relies on.
     */
    private void swapP12() {
        final String sp = player1;
        player1 = player2;
        player2 = sp;
    }

    /**
     * The same exchange for side 2's two names.
     */
    private void swapP34() {
        final String sp = player3;
        player3 = player4;
        player4 = sp;
    }

    /**
     * Saves the running match whenever the activity stops, for onCreate's resume offer.
     */
    @Override
    protected void onStop() {
        super.onStop();
        saveShared();
    }

    /**
     * Inserts an empty MediaStore image entry, writes the bitmap into it as JPEG at quality 90,
     * and returns the entry's URI string for saveRecord.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public String saveImage29(Bitmap bitmap) {

        Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());

        //使用Uri打开文件流
        try (OutputStream os = getContentResolver().openOutputStream(imageUri, "rw")) {

            //向文件流中写入图片
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);

            if (result) {
                Log.e("保存成功", "success" + imageUri);
            } else {
                Log.e("保存失败", "fail");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The URI string is returned whether or not compress reported success.
        return imageUri.toString();
    }


    /**
     * Draws view into an ARGB_8888 bitmap of its current size: it lays the view out at that size,
     * draws it, then requests a fresh layout.
     */
    public Bitmap getBitmapFromView(View view) {

        //创建一个和给定的视图大小相同的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        //将视图的内容绘制在画布上
        view.layout(0, 0, view.getWidth(), view.getHeight());
        Log.d("ss", "combineImages: width: " + view.getWidth());
        Log.d("ss", "combineImages: height: " + view.getHeight());
        view.draw(canvas);
        view.requestLayout();
        return bitmap;
    }


    /**
     * A long press on the logo asks for the code and opens setAd when the entered text matches.
     * Returning false reports the long press as not consumed.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.id_logo) {
            try {
                final EditText editText = new EditText(MainActivity.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.enter_pass).setView(editText).setPositiveButton(R.string.confirm, (dialog, which) -> {
                    if (editText.getText().toString().equals("6000")) {
                        startActivity(new Intent(this, setAd.class));
                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.password_err), Toast.LENGTH_SHORT).show();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }


        }
        return false;
    }
}
