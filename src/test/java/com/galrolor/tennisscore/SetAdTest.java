/*
 * Tests the media chooser reached from the board's logo. A long press asks for a password, and
 * only the accepted one starts setAd. Picks made there add grid items and write the newest pick to
 * the shared "setting" preferences. Tapping an item opens a dialog whose buttons choose it,
 * cancel, or delete it. The email menu item is also checked.
 */
package com.galrolor.tennisscore;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.galrolor.tennisscore.Robo.dialog;
import static com.galrolor.tennisscore.Robo.idle;
import static com.galrolor.tennisscore.Robo.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetAdTest {
    /**
     * The same preferences the app writes. The test reads the key "video" for the chosen path and
     * "type" for its kind, where "1" follows a video pick and "2" a picture pick.
     */
    private final SharedPreferences setting =
            RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);

    /**
     * Drives the password gate: a long press on the logo opens a dialog, the password is typed
     * into it, and the positive button submits it.
     */
    private void longPressLogo(MainActivity board, String password) {
        board.findViewById(R.id.id_logo).performLongClick();
        Robo.enter(dialog(), password);
        press(BUTTON_POSITIVE);
    }

    /**
     * Checks that the menu item sends an ACTION_PICK for the given MIME type, then feeds back a
     * successful result carrying the picked Uri. The caller's assertions then see how setAd
     * handled it.
     */
    private void pick(Activity screen, int menuItem, String type, Uri picked) {
        shadowOf(screen).clickMenuItem(menuItem);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(type, pick.getType());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    /**
     * Opens the dialog of the grid child at position and presses one button. Position counts grid
     * children as currently laid out, so it shifts after a delete.
     */
    private void tapItem(GridView grid, int position, int button) {
        grid.getChildAt(position).performClick();
        press(button);
    }

    @Test
    public void logoOpensSplashMediaWhereItemsAreAddedChosenAndDeleted() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MainActivity board = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops activities started during board setup, so the later reads see only what the long
        // press launched.
        shadowOf(board).clearNextStartedActivities();
        // A rejected password shows a toast and starts nothing.
        longPressLogo(board, "1234");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(board).getNextStartedActivity());
        longPressLogo(board, "6000");
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(setAd.class.getName(), intent.getComponent().getClassName());
        Activity media = Robo.start(intent);
        GridView grid = media.findViewById(R.id.grid_view);

        // This Uri has an authority no registered provider serves, so no path comes back and the
        // grid stays empty.
        pick(media, R.id.icon_photo, "image/*", Uri.parse("content://elsewhere/picture/3"));
        assertEquals("a pick with no path adds nothing", 0, grid.getCount());
        pick(media, R.id.icon_photo, "image/*", Uri.parse("file:///sdcard/court.png"));
        assertEquals("/sdcard/court.png", setting.getString("video", null));
        assertEquals("2", setting.getString("type", null));
        // The video pick resolves through the provider registered above to /sdcard/media/7.
        pick(media, R.id.icon_video, "video/*", Uri.parse("content://media/external/video/media/7"));
        assertEquals("/sdcard/media/7", setting.getString("video", null));
        assertEquals("1", setting.getString("type", null));
        assertEquals(2, grid.getCount());

        // Position 1 holds the picture, so the video picked last sits at position 0.
        tapItem(grid, 1, BUTTON_POSITIVE);
        assertEquals("/sdcard/court.png", setting.getString("video", null));
        assertEquals("2", setting.getString("type", null));
        // The negative button closes the dialog without removing anything.
        tapItem(grid, 1, BUTTON_NEGATIVE);
        assertEquals(2, grid.getCount());
        // Deleting the video leaves "video" unchanged, because the picture was the current choice.
        tapItem(grid, 0, BUTTON_NEUTRAL);
        assertEquals(1, grid.getCount());
        assertEquals("/sdcard/court.png", setting.getString("video", null));
        // The remaining picture has moved to position 0. Deleting the current choice clears
        // "video" to an empty string.
        tapItem(grid, 0, BUTTON_NEUTRAL);
        assertEquals("every delete rebuilds the grid", 0, grid.getCount());
        assertEquals("", setting.getString("video", null));

        shadowOf(media).clickMenuItem(R.id.icon_email);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(media).getNextStartedActivity().getAction());
    }
}
