/*
 * Checks the record and player screens that the board's list and settings buttons open. Rows
 * arrive either through stopMatch, which plays a setup and a stop on the board, or through insert,
 * which writes straight to the database; open() taps a board button and starts the activity it
 * asked for, and list() reaches the ListFragment in R.id.container. clear() uses the menu's clear
 * item with a password, and tests then check dialog titles, toasts and list counts.
 */
package com.galrolor.tennisscore;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.galrolor.tennisscore.Robo.dialog;
import static com.galrolor.tennisscore.Robo.press;
import static com.galrolor.tennisscore.Robo.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreListTest {

    /**
     * Each call builds a new board, so a screen opened from it reads the database as it is now.
     */
    private MainActivity board() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sets up a match with the default players on the board and stops it with a reason. */
    private void stopMatch(MainActivity board, String reason) throws Exception {
        // Start with no match opens setup, and two confirms accept its defaults; start during the
        // match opens the stop dialog. With no winner picked, the record names Player 2 as winner,
        // as the first test asserts.
        tap(board, R.id.id_start);
        press(BUTTON_POSITIVE);
        press(BUTTON_POSITIVE);
        tap(board, R.id.id_start);
        Robo.type(dialog(), R.id.id_reason, reason);
        press(BUTTON_POSITIVE);
    }

    /** Starts the screen that the board's button asks for, as Android does. */
    private Activity open(MainActivity board, int button) throws Exception {
        tap(board, button);
        // getNextStartedActivity takes the intent the tap queued; Robo.start builds that activity.
        return Robo.start(shadowOf(board).getNextStartedActivity());
    }

    private ListView list(Activity screen) {
        // The list lives in the fragment placed in R.id.container.
        return ((ListFragment) ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.container)).getListView();
    }

    private String row(ListView list, int position, int id) {
        // getChildAt counts from the first visible row; these lists are short enough that position
        // is the row index.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private void clear(Activity screen, String password) {
        // clickMenuItem fires the options item without opening the menu; the password dialog
        // appears next.
        shadowOf(screen).clickMenuItem(R.id.icon_clear);
        Robo.enter(dialog(), password);
        press(BUTTON_POSITIVE);
    }

    private void insert(String table, String... columnsAndValues) {
        // Arguments alternate column and value: ("user", "Alice", "photo", "/tmp/alice.png") gives
        // two columns.
        SQLiteDatabase db = new MyDbHelper(RuntimeEnvironment.getApplication(), "MyDatabase.db", null, 5).getWritableDatabase();
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        db.insert(table, null, values);
        db.close();
    }

    @Test
    public void recordsShowNewestFirstWithScreenshotsAndThePickedOneIsDeleted() throws Exception {
        // The permission lets the app read media paths while saving screenshots.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean[] closed = {false};
        // The screenshot of a stopped match is written to this media URI; the close override
        // records that the app closed the stream.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                Uri.parse("content://media/external/images/media/1"), new ByteArrayOutputStream() {
                    @Override
                    public void close() {
                        closed[0] = true;
                    }
                });
        MainActivity board = board();
        stopMatch(board, "rain");
        assertTrue("the screenshot's stream is closed", closed[0]);
        stopMatch(board, "dark");
        Activity records = open(board, R.id.id_list);
        ListView list = list(records);
        // Records show newest first, so "dark" is row 0 and "rain" row 1.
        assertEquals(2, list.getCount());
        assertTrue(row(list, 0, android.R.id.text2).contains("Stopped:dark"));
        assertTrue(row(list, 1, android.R.id.text2).contains("Stopped:rain"));
        assertEquals("0:0 Player 2 beat Player 1", row(list, 0, android.R.id.text1));

        // A record with a screenshot shows a thumbnail; tapping it opens the photo dialog without
        // the upload button.
        View thumbnail = list.getChildAt(0).findViewById(R.id.id_screen);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        thumbnail.performClick();
        assertNotNull(dialog().findViewById(R.id.id_iv_photo));
        assertEquals(View.GONE, dialog().findViewById(R.id.id_up_photo).getVisibility());
        dialog().cancel();

        // Picking row 1 checks it; clearing with the right password asks to confirm, and only
        // "dark" is left.
        shadowOf(list).performItemClick(1);
        assertTrue(((CheckableLinearLayout) list.getChildAt(1)).isChecked());
        clear(records, "6000");
        assertEquals("Delete the picked record?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        press(BUTTON_POSITIVE);
        assertEquals(1, list(records).getCount());
        assertTrue(row(list(records), 0, android.R.id.text2).contains("Stopped:dark"));
    }

    @Test
    public void clearNeedsThePasswordAPickAndDeletesEveryEqualRecord() throws Exception {
        // Two equal records and one other; newest first, row 1 is one of the equal pair.
        insert("scoreList", "title1", "1:0 A beat B", "scoreList", " 6:0 | same");
        insert("scoreList", "title1", "1:0 A beat B", "scoreList", " 6:0 | same");
        insert("scoreList", "title1", "1:0 C beat D", "scoreList", " 6:1 | other");
        Activity records = open(board(), R.id.id_list);
        shadowOf(list(records)).performItemClick(1);
        // A wrong password gives a toast, and another wrong one leaves all three rows.
        clear(records, "");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        clear(records, "600");
        assertEquals(3, list(records).getCount());

        Activity fresh = open(board(), R.id.id_list);
        // With nothing picked, the clear item only offers to reload the list.
        clear(fresh, "6000");
        assertEquals("nothing picked: reload only", "Nothing is picked: reload the list?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        press(BUTTON_POSITIVE);
        assertEquals(3, list(fresh).getCount());

        // Deleting the picked record also removes its equal twin, leaving the other row.
        shadowOf(list(fresh)).performItemClick(1);
        clear(fresh, "6000");
        press(BUTTON_POSITIVE);
        assertEquals(1, list(fresh).getCount());
        assertEquals(" 6:1 | other", row(list(fresh), 0, android.R.id.text2));
    }

    @Test
    public void usersListsPlayersAndThePickedOneIsDeletedAtOnce() throws Exception {
        // Players list newest first, so Bob is row 0.
        insert("userList", "user", "Alice", "photo", "/tmp/alice.png");
        insert("userList", "user", "Bob", "photo", "/tmp/bob.png");
        Activity users = open(board(), R.id.id_settings);
        ListView list = list(users);
        assertEquals("Bob", row(list, 0, android.R.id.text1));
        assertEquals("Alice", row(list, 1, android.R.id.text1));
        // After a wrong password, the right one deletes the picked player with no further
        // question.
        shadowOf(list).performItemClick(0);
        clear(users, "0600");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(users).getCount());
        clear(users, "6000");
        assertEquals(1, list(users).getCount());
        assertEquals("Alice", row(list(users), 0, android.R.id.text1));
    }

    @Test
    public void menuRatesEmailsAndShares() throws Exception {
        // Both screens carry the same menu: rate, email through a chooser around a mailto SENDTO,
        // and share, which opens a dialog.
        for (int button : new int[]{R.id.id_list, R.id.id_settings}) {
            Activity screen = open(board(), button);
            shadowOf(screen).clickMenuItem(R.id.icon_rate);
            shadowOf(screen).clickMenuItem(R.id.icon_email);
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());
            shadowOf(screen).clickMenuItem(R.id.icon_share);
            assertTrue(dialog().isShowing());
        }
    }
}
