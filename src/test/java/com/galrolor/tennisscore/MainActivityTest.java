/*
 * Drives the scoreboard activity through Robolectric as a user would: open() builds and resumes
 * MainActivity, setUp() fills its two setup dialogs, and point(), points() and games() tap the
 * score on the half where a side is drawn now, because ends change during a match. Assertions read
 * board text, serve markers, the "setting" shared preferences and rows of the scoreList table.
 * Each test refreshes three fields: the controller and activity from open(), and side1 from
 * setUp(), which sideView() and every side-based helper need first. Tests that restart call
 * controller.pause().stop() and then open() again, so the new activity can offer to continue the
 * saved match.
 */
package com.galrolor.tennisscore;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.galrolor.tennisscore.Robo.dialog;
import static com.galrolor.tennisscore.Robo.idle;
import static com.galrolor.tennisscore.Robo.press;
import static com.galrolor.tennisscore.Robo.shown;
import static com.galrolor.tennisscore.Robo.text;
import static com.galrolor.tennisscore.Robo.title;
import static com.galrolor.tennisscore.Robo.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can pause and stop the current activity before open() builds a new one that
     * reads the saved match.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity board;
    /**
     * Names of side 1 as typed in setUp: one in singles, two in doubles; null until setUp runs,
     * and sideView throws on it before then.
     */
    private List<String> side1;

    private void open() {
        // setup() runs create, start and resume; idle() then runs queued main-looper work, such as
        // a continue dialog shown at start.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        board = controller.get();
        idle();
    }

    /**
     * Robo.tap clears the board's last-click time first, so taps made back to back here never meet
     * the 600 ms guard.
     */
    private void tap(int id) throws Exception {
        Robo.tap(board, id);
    }

    /**
     * Sets a match up through the two setup dialogs (opening them with the start button unless
     * one is open); players: side 1 first.
     */
    private void setUp(boolean doubles, int bestOf, boolean noAd, String... players) throws Exception {
        // The setup dialog may already be open, for example after a score tap with no match or
        // after a finished match; tapping start then would not reach it.
        if (dialog() == null) tap(R.id.id_start);
        AlertDialog names = dialog();
        type(names, R.id.id_game_name, "Cup");
        ((RadioButton) names.findViewById(doubles ? R.id.id_double : R.id.id_single)).setChecked(true);
        // The first dialog takes the match name and singles or doubles; confirming it opens the
        // player dialog that the next dialog() call reads.
        press(BUTTON_POSITIVE);
        AlertDialog setup = dialog();
        // Names go into the fields in order, so two players fill only player1 and player2 and the
        // other fields keep what they had.
        int[] ids = {R.id.id_player1, R.id.id_player2, R.id.id_player3, R.id.id_player4};
        for (int i = 0; i < players.length; i++) type(setup, ids[i], players[i]);
        ((RadioGroup) setup.findViewById(R.id.id_best_of)).check(bestOf);
        ((CheckBox) setup.findViewById(R.id.id_no_ad)).setChecked(noAd);
        ((CheckBox) setup.findViewById(R.id.id_tiebreak)).setChecked(true);
        // The tiebreak box is always checked here, so a set at 6:6 that is not the deciding one
        // goes to a tiebreak.
        press(BUTTON_POSITIVE);
        // Doubles take the first two names as side 1: "Ann", "Ben", "Cid", "Dan" gives side1 =
        // [Ann, Ben].
        side1 = Arrays.asList(players).subList(0, doubles ? 2 : 1);
    }

    /**
     * Gives side 1 or 2 a point by tapping the score on the half where that side is drawn, then
     * presses Continue on the dialogs the point opens (not on the 6:6 choice).
     */
    private void point(int side) throws Exception {
        // After the tap the loop presses Continue while a dialog without a list shows, and stops
        // at a list dialog, the 6:6 deciding-set choice, so the test can pick an item itself.
        tap(sideView(side, R.id.id_score_left, R.id.id_score_right));
        while (dialog() != null && dialog().getListView() == null) press(BUTTON_POSITIVE);
    }

    /**
     * Each point is scored separately, so the helper re-reads which half the side is on before
     * every tap.
     */
    private void points(int side, int count) throws Exception {
        for (int i = 0; i < count; i++) point(side);
    }

    private void games(int side, int count) throws Exception {
        // Four straight points from 0:0 win a normal game; inside a tiebreak the same call scores
        // only four tiebreak points.
        points(side, 4 * count);
    }

    /** side 1 then side 2, count times over. */
    private void alternateGames(int count) throws Exception {
        // After count rounds the games stand at count:count, e.g. 5 gives 5:5 and 6 gives 6:6.
        for (int i = 0; i < count; i++) {
            games(1, 1);
            games(2, 1);
        }
    }

    /** Of a left and a right view, the one on the half where side 1 or 2 is drawn now. */
    private int sideView(int side, int left, int right) {
        // Side 1's place is found from the bottom-left name; contains covers either doubles
        // partner. Example: after Alice wins the first game she stands on the right, so
        // leftIsSide1 is false and side 1 maps to the right view.
        boolean leftIsSide1 = side1.contains(text(board, R.id.id_player_left_bottom));
        // Side 1 with side 1 on the left, or side 2 with side 1 on the right, picks the left view;
        // the other two cases pick the right.
        return (side == 1) == leftIsSide1 ? left : right;
    }

    private String score(int side) {
        // Reads the point score of a side wherever it stands, so assertions survive ends changes.
        return text(board, sideView(side, R.id.id_score_left, R.id.id_score_right));
    }

    private String gamesShown(int side) {
        return text(board, sideView(side, R.id.id_games_left, R.id.id_games_right));
    }

    /** The name next to the serve marker that shows. */
    private String server() {
        // Each pair is a serve marker and the name beside it; the first visible marker decides,
        // and null means none shows.
        int[][] slots = {{R.id.id_serve_left, R.id.id_player_left_top}, {R.id.id_serve_left_bottom, R.id.id_player_left_bottom},
                {R.id.id_serve_right, R.id.id_player_right_top}, {R.id.id_serve_right_bottom, R.id.id_player_right_bottom}};
        for (int[] slot : slots) if (shown(board, slot[0])) return text(board, slot[1]);
        return null;
    }

    /** The names on the board: left top, left bottom, right top, right bottom. */
    private List<String> places() {
        // The fixed order lets a whole list be compared before and after a restart or an undo.
        return Arrays.asList(text(board, R.id.id_player_left_top), text(board, R.id.id_player_left_bottom),
                text(board, R.id.id_player_right_top), text(board, R.id.id_player_right_bottom));
    }

    /** Rows of the scoreList table, oldest first: title, set list. */
    private List<String[]> records() {
        // Version 5 is passed to MyDbHelper here as in ScoreListTest; rows are read from the file
        // the app writes.
        SQLiteDatabase db = new MyDbHelper(board, "MyDatabase.db", null, 5).getReadableDatabase();
        // Ordering by id gives insertion order, so get(0) is the first match saved.
        Cursor cursor = db.rawQuery("select title1, scoreList from scoreList order by id", null);
        List<String[]> rows = new ArrayList<>();
        while (cursor.moveToNext()) rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
        cursor.close();
        db.close();
        return rows;
    }

    private String message(AlertDialog dialog) {
        // android.R.id.message is the framework view that holds an AlertDialog's message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void setupShowsTheMatchSavesItAndEmptyFieldsKeepEarlierValues() throws Exception {
        // Checks that a score tap with no match opens setup, that the choices are saved, and that
        // after a restart empty fields fall back to the earlier values.
        open();
        tap(R.id.id_score_left);
        assertNotNull("a score tap with no match running opens the setup", dialog().findViewById(R.id.id_race_schedule));
        setUp(false, R.id.id_one_set, true, "Alice", "Bob");
        assertEquals("Alice", text(board, R.id.id_player_left_bottom));
        assertEquals("Bob", text(board, R.id.id_player_right_bottom));
        assertEquals("Cup", text(board, R.id.id_game_name));
        Context app = RuntimeEnvironment.getApplication();
        // getInt's default is 3, so reading 1 shows the one-set choice was stored.
        assertEquals(1, app.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("bestOf", 3));
        assertTrue(app.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("noAd", false));

        // Stopping and reopening makes a new activity; the negative button declines to continue
        // the old match.
        controller.pause().stop();
        open();
        press(BUTTON_NEGATIVE);
        tap(R.id.id_start);
        assertEquals("Cup", ((TextView) dialog().findViewById(R.id.id_game_name)).getHint().toString());
        // Fields are left empty, so the hints show the earlier values and confirming keeps them on
        // the board.
        press(BUTTON_POSITIVE);
        assertEquals("Alice", ((TextView) dialog().findViewById(R.id.id_player1)).getHint().toString());
        assertTrue(((RadioButton) dialog().findViewById(R.id.id_one_set)).isChecked());
        press(BUTTON_POSITIVE);
        assertEquals("Alice", text(board, R.id.id_player_left_bottom));
        assertEquals("Cup", text(board, R.id.id_game_name));
    }

    @Test
    public void pointsGamesServeAndTheMatchWinSavesARecord() throws Exception {
        // Plays points and games in singles and checks scores, the change of ends, the serve and
        // the record saved when the match ends.
        open();
        setUp(false, R.id.id_one_set, false, "Alice", "Bob");
        assertEquals("Alice", server());
        point(1);
        assertEquals("15", text(board, R.id.id_score_left));
        // "00" is how the board shows no points.
        assertEquals("00", text(board, R.id.id_score_right));
        points(1, 2);
        assertEquals("40", text(board, R.id.id_score_left));
        point(1);
        // After the first game Alice stands on the right, so her games are read from the right
        // view.
        assertEquals("ends change after the first game", "Alice", text(board, R.id.id_player_right_bottom));
        assertEquals("1", text(board, R.id.id_games_right));
        assertEquals("00", text(board, R.id.id_score_right));
        assertEquals("Bob", server());
        // Nothing is written to scoreList while the match runs.
        assertTrue(records().isEmpty());

        // Five more games make 6:0 in a one-set match, which ends it; the title reads sets won by
        // the winner, a colon, the loser's sets, then "winner beat loser".
        games(1, 5);
        List<String[]> records = records();
        assertEquals(1, records.size());
        assertEquals("1:0 Alice beat Bob", records.get(0)[0]);
        // The set list starts with each set's score after a space, then " | ", and includes the
        // match name typed in setUp.
        assertTrue(records.get(0)[1], records.get(0)[1].startsWith(" 6:0 | ") && records.get(0)[1].contains("Cup"));
        assertNotNull("the winner is highlighted", board.findViewById(R.id.id_score_right).getBackground());
        // Once the match is over a score tap opens setup instead of scoring.
        tap(R.id.id_score_left);
        assertNotNull("the next tap sets up a new match", dialog().findViewById(R.id.id_race_schedule));
    }

    @Test
    public void deuceAdvantageAndNoAd() throws Exception {
        // Three points each make 40:40; a point gives AD to one side and a blank to the other, the
        // other side's point brings back 40:40, and two straight points win the game.
        open();
        setUp(false, R.id.id_three_set, false, "Alice", "Bob");
        for (int i = 0; i < 3; i++) {
            point(1);
            point(2);
        }
        assertEquals("40", score(1));
        assertEquals("40", score(2));
        point(1);
        assertEquals("AD", score(1));
        assertEquals("", score(2));
        point(2);
        assertEquals("40", score(1));
        assertEquals("40", score(2));
        points(1, 2);
        assertEquals("1", gamesShown(1));

        // Start during a match opens a dialog whose neutral button leads to a new setup.
        tap(R.id.id_start);
        press(BUTTON_NEUTRAL);
        setUp(false, R.id.id_three_set, true, "Alice", "Bob");
        for (int i = 0; i < 3; i++) {
            point(1);
            point(2);
        }
        point(2);
        // With no-ad, 3:3 in points is decided by the next point: side 2's point gives it the
        // game.
        assertEquals("no-ad: the point at 3:3 wins the game", "1", gamesShown(2));
        assertEquals("0", gamesShown(1));
    }

    @Test
    public void setsAreWonAt7to5AndByATiebreakThatNeedsTwoPoints() throws Exception {
        // Games 5:5, then 6:5, then 7:5 win the first set: games reset to 0 and side 1's set count
        // shows 1.
        open();
        setUp(false, R.id.id_three_set, false, "Alice", "Bob");
        alternateGames(5);
        games(1, 1);
        assertEquals("6", gamesShown(1));
        games(1, 1);
        assertEquals("0", gamesShown(1));
        assertEquals("1", text(board, sideView(1, R.id.id_sets_left, R.id.id_sets_right)));

        // In the second set 5:5 and 6:5 are followed by three points to side 2; the fourth is
        // tapped directly so the 6:6 tiebreak dialog stays open for its title check.
        alternateGames(5);
        games(1, 1);
        points(2, 3);
        tap(sideView(2, R.id.id_score_left, R.id.id_score_right));
        assertEquals("6:6 Tiebreak", title(dialog()));
        press(BUTTON_POSITIVE);
        point(1);
        assertEquals("1", score(1));
        assertEquals("0", score(2));
        // From 1:0 in the tiebreak, six points to side 2 and five to side 1 make 6:6; 7:6 is not
        // enough, and 8:6 wins the set and the match 2:0.
        points(2, 6);
        points(1, 5);
        point(1);
        assertEquals("7:6 is no tiebreak win", "7", score(1));
        assertTrue(records().isEmpty());
        point(1);
        List<String[]> records = records();
        assertEquals(1, records.size());
        assertEquals("2:0 Alice beat Bob", records.get(0)[0]);
        assertTrue(records.get(0)[1], records.get(0)[1].startsWith(" 7:5 7:6(8:6) | "));
    }

    @Test
    public void decidingSetAt6AllOffersTiebreakTo7To10OrPlayOn() throws Exception {
        // Each choice item of the deciding-set 6:6 list is tried in turn: 0 a tiebreak to 7, 1 a
        // tiebreak to 10, 2 playing on; expected[] holds the set list each leaves in the record.
        open();
        String[] expected = {" 7:6(7:0) | ", " 7:6(10:0) | ", " 8:6 | "};
        for (int choice = 0; choice < 3; choice++) {
            setUp(false, R.id.id_one_set, true, "Alice", "Bob");
            alternateGames(6);
            // alternateGames(6) ends at 6:6, and point() stopped at this list dialog.
            assertEquals("6:6 in the deciding set", title(dialog()));
            shadowOf(dialog().getListView()).performItemClick(choice);
            press(BUTTON_POSITIVE);
            while (dialog() != null) press(BUTTON_POSITIVE);
            // Seven points win a tiebreak to 7 at 7:0; to 10 they show 7 and three more make 10:0;
            // playing on they win a game for 7:6 and lead the next, which games(1, 1) completes
            // for 8:6.
            points(1, 7);
            if (choice == 1) {
                assertEquals("7", score(1));
                points(1, 3);
            } else if (choice == 2) {
                assertEquals("7", gamesShown(1));
                games(1, 1);
            }
            List<String[]> records = records();
            assertEquals(choice + 1, records.size());
            assertTrue(records.get(choice)[1], records.get(choice)[1].startsWith(expected[choice]));
            // The finished match leaves a score tap or start leading to setup; setUp finds that
            // dialog open and fills it.
            tap(R.id.id_start);
        }
    }

    @Test
    public void resumeAfterThe6AllChoiceKeepsTheChosenTiebreakAndDoesNotAskAgain() throws Exception {
        // as an earlier match's 10-point tiebreak leaves it
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("tiebreak_number", 9).commit();
        // The stored tiebreak_number of 9 comes from an earlier match; this match must still play
        // to 7 after a restart.
        open();
        setUp(false, R.id.id_one_set, true, "Alice", "Bob");
        alternateGames(6);
        // Confirms the 6:6 list dialog without picking an item; the record later shows a tiebreak
        // to 7.
        press(BUTTON_POSITIVE);
        String server = server();
        controller.pause().stop();
        open();
        // A match saved moments ago offers to continue on the new activity.
        assertEquals("Continue the last match?", title(dialog()));
        press(BUTTON_POSITIVE);
        assertEquals(server, server());
        points(1, 7);
        // Seven straight points end the match, so the resumed tiebreak kept the target of 7.
        assertEquals("seven points win the tiebreak to 7", 1, records().size());
        assertTrue(records().get(0)[1], records().get(0)[1].startsWith(" 7:6(7:0) | "));
    }

    @Test
    public void bestOfFiveEndsAtTheThirdSet() throws Exception {
        // In best of five, twelve straight games are two 6:0 sets with no record; six more finish
        // the third set 3:0.
        open();
        setUp(false, R.id.id_five_set, true, "Alice", "Bob");
        games(1, 12);
        assertTrue(records().isEmpty());
        games(1, 6);
        assertEquals("3:0 Alice beat Bob", records().get(0)[0]);
    }

    @Test
    public void doublesServeRotatesThroughBothPairs() throws Exception {
        // Each loop plays one game of four points to side 1 and notes the server first; game 0
        // also restarts after its first point to check that places survive a resume.
        open();
        setUp(true, R.id.id_three_set, false, "Ann", "Ben", "Cid", "Dan");
        List<String> servers = new ArrayList<>();
        for (int game = 0; game < 5; game++) {
            servers.add(server());
            point(1);
            if (game == 0) {
                List<String> places = places();
                controller.pause().stop();
                open();
                press(BUTTON_POSITIVE);
                assertEquals("a resumed match keeps the players' places", places, places());
            }
            points(1, 3);
        }
        // Serve passes from side to side each game and each pair's partners take turns: Ben, Dan,
        // Ann, Cid, then Ben again.
        assertEquals(Arrays.asList("Ben", "Dan", "Ann", "Cid", "Ben"), servers);
    }

    @Test
    public void doublesUndoOfThe6AllPointOrTheMatchPointPutsPartnersBack() throws Exception {
        // Two undos in doubles: of the point that makes 6:6 in the deciding set, and of the match
        // point; after each the four names stand where they stood before.
        open();
        setUp(true, R.id.id_one_set, true, "Ann", "Ben", "Cid", "Dan");
        alternateGames(5);
        games(1, 1);
        points(2, 3);
        List<String> before = places();
        // Side 2 was at 40 on 6:5, so this tap makes 6:6 and opens the choice list.
        tap(sideView(2, R.id.id_score_left, R.id.id_score_right));
        assertEquals("6:6 in the deciding set", title(dialog()));
        press(BUTTON_POSITIVE);
        tap(R.id.id_undo);
        press(BUTTON_POSITIVE);
        assertEquals(before, places());

        // The same point again reaches the list; point() stops there and the list is confirmed,
        // then six tiebreak points give 6:0 and the next ends the match.
        point(2);
        press(BUTTON_POSITIVE);
        points(1, 6);
        before = places();
        point(1);
        assertEquals(1, records().size());
        tap(R.id.id_undo);
        // Undo after the match asks for the password in the dialog's only text field.
        Robo.enter(dialog(), "6000");
        press(BUTTON_POSITIVE);
        assertEquals(before, places());
    }

    @Test
    public void undoRestoresTheBoardAndAfterTheMatchNeedsThePassword() throws Exception {
        // An undo reverts a point or a game; after the match it needs the password, and a wrong
        // one leaves the record in place.
        open();
        setUp(false, R.id.id_one_set, false, "Alice", "Bob");
        point(1);
        tap(R.id.id_undo);
        press(BUTTON_POSITIVE);
        assertEquals("00", text(board, R.id.id_score_left));
        // With the only point undone, the undo button hides.
        assertFalse(shown(board, R.id.id_undo));

        games(1, 1);
        tap(R.id.id_undo);
        press(BUTTON_POSITIVE);
        // Undoing the game-winning point brings back the ends, the games, the 40 score and the
        // serve marker from before it.
        assertEquals("Alice", text(board, R.id.id_player_left_bottom));
        assertEquals("0", text(board, R.id.id_games_left));
        assertEquals("40", text(board, R.id.id_score_left));
        assertTrue(shown(board, R.id.id_serve_left));

        // One point wins the first game again and five more games finish 6:0, saving one record.
        point(1);
        games(1, 5);
        assertEquals(1, records().size());
        tap(R.id.id_undo);
        Robo.enter(dialog(), "1234");
        press(BUTTON_POSITIVE);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(1, records().size());
        tap(R.id.id_undo);
        Robo.enter(dialog(), "6000");
        press(BUTTON_POSITIVE);
        // The right password removes the saved record and sets the board back to 5 games and 40.
        assertTrue(records().isEmpty());
        assertEquals("40", score(1));
        assertEquals("5", gamesShown(1));

        point(1);
        assertEquals(1, records().size());
        // A new match after a finished one asks only to confirm an undo, and its undo leaves the
        // earlier record in scoreList.
        setUp(false, R.id.id_one_set, false, "Alice", "Bob");
        point(1);
        tap(R.id.id_undo);
        assertEquals("a new match's undo only asks to confirm", "Undo the last point", message(dialog()));
        press(BUTTON_POSITIVE);
        assertEquals(1, records().size());
    }

    @Test
    public void stopSavesTheChosenWinnerWithTheReasonAndNewGameGoesToSetup() throws Exception {
        // The stop dialog offers both players; the winner picked and the reason typed go into the
        // saved record, and a stopped match takes no more points.
        open();
        setUp(false, R.id.id_three_set, false, "Alice", "Bob");
        point(1);
        tap(R.id.id_start);
        AlertDialog stop = dialog();
        assertEquals("Alice", ((RadioButton) stop.findViewById(R.id.id_stop_player1)).getText().toString());
        ((RadioButton) stop.findViewById(R.id.id_stop_player2)).setChecked(true);
        type(stop, R.id.id_reason, "rain");
        press(BUTTON_POSITIVE);
        List<String[]> records = records();
        assertEquals("0:0 Bob beat Alice", records.get(0)[0]);
        assertTrue(records.get(0)[1], records.get(0)[1].contains("Stopped:rain"));
        tap(R.id.id_score_left);
        assertNotNull("the stopped match takes no more points", dialog().findViewById(R.id.id_race_schedule));

        // Start, then the neutral button, during a running match opens setup without saving a
        // record, so the count stays at 1.
        setUp(false, R.id.id_three_set, false, "Alice", "Bob");
        tap(R.id.id_start);
        press(BUTTON_NEUTRAL);
        assertNotNull(dialog().findViewById(R.id.id_race_schedule));
        assertEquals(1, records().size());
    }

    @Test
    public void beforeTheFirstPointTheServeAndDoublesPartnersCanBeSwitched() throws Exception {
        // Before the first point the serve marker and, in doubles, the names can be tapped to
        // switch; after a point they are no longer clickable.
        open();
        setUp(false, R.id.id_three_set, false, "Alice", "Bob");
        // In singles, tapping side 1's marker hands the serve to side 2.
        tap(R.id.id_serve_left_bottom);
        assertTrue("side 2 serves", shown(board, R.id.id_serve_right));
        assertFalse(shown(board, R.id.id_serve_left_bottom));
        point(2);
        assertFalse(board.findViewById(R.id.id_serve_right_bottom).isClickable());

        tap(R.id.id_start);
        press(BUTTON_NEUTRAL);
        setUp(true, R.id.id_three_set, false, "Ann", "Ben", "Cid", "Dan");
        // Tapping the top-left name swaps the partners of that side, and Ann, now at the bottom,
        // serves.
        tap(R.id.id_player_left_top);
        assertEquals("Partners switched", ShadowToast.getTextOfLatestToast());
        assertEquals("Ben", text(board, R.id.id_player_left_top));
        assertEquals("Ann", text(board, R.id.id_player_left_bottom));
        assertEquals("Ann", server());
        point(1);
        assertFalse(board.findViewById(R.id.id_player_left_top).isClickable());
    }

    @Test
    public void setButtonShowsTheFinishedSets() throws Exception {
        // After one 6:0 set the set button's message holds that score, accepted in either order.
        open();
        setUp(false, R.id.id_three_set, true, "Alice", "Bob");
        games(1, 6);
        tap(R.id.id_set);
        assertTrue(message(dialog()).trim().matches("6:0|0:6"));
    }

    @Test
    public void photoSlotPicksStoresAndShowsAPlayersPhoto() throws Exception {
        // The permission is granted so the app can read the picked file's path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open();
        setUp(false, R.id.id_three_set, false, "Alice", "Bob");
        // Start, neutral, then confirming the name dialog reaches the player dialog, where the
        // photo box turns on the photo slots.
        tap(R.id.id_start);
        press(BUTTON_NEUTRAL);
        press(BUTTON_POSITIVE);
        ((CheckBox) dialog().findViewById(R.id.id_show_photo)).setChecked(true);
        press(BUTTON_POSITIVE);
        assertTrue(shown(board, R.id.id_photo_left_bottom));

        tap(R.id.id_photo_left_bottom);
        // A content URI whose path cannot be found leaves the slot's tag false.
        shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://elsewhere/picture/3")));
        idle();
        assertEquals("a pick with no path stores nothing", false, board.findViewById(R.id.id_photo_left_bottom).getTag());

        tap(R.id.id_photo_left_bottom);
        Intent pick = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A file URI gives a real path, so the picture is stored and the tag turns true.
        shadowOf(board).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Robo.picture())));
        idle();
        assertEquals(true, board.findViewById(R.id.id_photo_left_bottom).getTag());

        // With a photo stored, a tap shows it in a dialog whose upload button starts another pick.
        tap(R.id.id_photo_left_bottom);
        assertNotNull(dialog().findViewById(R.id.id_iv_photo));
        dialog().findViewById(R.id.id_up_photo).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(board).getNextStartedActivity().getAction());
    }

    @Test
    public void resumeWithin50MinutesAsksToContinue() throws Exception {
        // A restart after a point offers to continue; accepting restores 15, declining starts from
        // 00, and after 50 minutes no offer is made.
        open();
        setUp(false, R.id.id_three_set, false, "Alice", "Bob");
        point(1);
        controller.pause().stop();
        open();
        assertEquals("Continue the last match?", title(dialog()));
        press(BUTTON_POSITIVE);
        assertEquals("15", text(board, R.id.id_score_left));

        controller.pause().stop();
        open();
        press(BUTTON_NEGATIVE);
        assertEquals("00", text(board, R.id.id_score_left));

        setUp(false, R.id.id_three_set, false, "Alice", "Bob");
        point(1);
        controller.pause().stop();
        // 3000001 ms is 50 minutes (3,000,000 ms) plus 1 ms, so the saved time falls just past the
        // limit.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putLong("time", System.currentTimeMillis() - 3000001).commit();
        open();
        assertNull(dialog());
        assertEquals("00", text(board, R.id.id_score_left));
    }

    @Test
    public void aSecondTapWithin600msIsRefused() throws Exception {
        // performClick skips Robo.tap's reset of the click time, so the second tap falls inside
        // 600 ms: a toast appears and the score stays at 15.
        open();
        setUp(false, R.id.id_three_set, false, "Alice", "Bob");
        tap(R.id.id_score_left);
        board.findViewById(R.id.id_score_left).performClick();
        assertEquals("Tapped too fast: tap again", ShadowToast.getTextOfLatestToast());
        assertEquals("15", text(board, R.id.id_score_left));
    }
}
