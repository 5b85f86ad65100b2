/*
 * Tests how SplashActivity picks what to show from the "setting" preferences before starting
 * MainActivity. With no saved choice it shows a built-in picture and counts down. An empty "video"
 * skips straight to the board. A saved picture is shown, and a saved video plays until it
 * completes or fails. Every case ends with MainActivity started.
 */
package com.galrolor.tennisscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void defaultSplashShowsBuiltInPictureCountsDownThenOpensBoard() throws Exception {
        // setup() runs the full lifecycle through resume, so the picture and the countdown are
        // started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView photo = splash.findViewById(R.id.id_photo);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());

        // The test gives Robo.nextStarted a span of 8000 and expects the board to have been
        // launched within it.
        Intent next = Robo.nextStarted(splash, 8000);
        assertNotNull("the countdown never opened the board", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Button down = splash.findViewById(R.id.id_down_time);
        // The button label must differ from "5" once the countdown has run.
        assertNotEquals("5", down.getText().toString());
    }

    @Test
    public void emptySettingSkipsTheSplash() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putString("video", "").commit();
        // create() alone is enough here: with "video" empty the activity starts the board and
        // finishes during creation.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Intent next = Robo.nextStarted(splash, 100);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aChosenPictureShowsThenTheBoardOpens() throws Exception {
        File picture = Robo.picture();
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putString("video", picture.getPath()).putString("type", "2").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView photo = splash.findViewById(R.id.id_photo);
        // A width of 8 is expected from the file Robo.picture() returns. This shows the saved file
        // was decoded rather than the built-in picture.
        assertEquals(8, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertEquals(MainActivity.class.getName(), Robo.nextStarted(splash, 8000).getComponent().getClassName());
    }

    @Test
    public void aChosenVideoPlaysToItsEndOrErrorThenTheBoardOpens() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putString("video", "/sdcard/clip.mp4").putString("type", "1").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = splash.findViewById(R.id.id_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("/sdcard/clip.mp4", shadowOf(video).getVideoPath());
        // Waiting 6500 must start nothing, so no timer cuts the video short.
        assertNull("the video is not cut off by the picture countdown", Robo.nextStarted(splash, 6500));
        // The completion listener is called directly with null, so the handler must not rely on
        // its argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), Robo.nextStarted(splash, 100).getComponent().getClassName());

        // A second activity reads the same saved video. Its error listener, called with what 1 and
        // extra 0, must also lead to the board.
        SplashActivity failing = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView broken = failing.findViewById(R.id.id_video);
        shadowOf(broken).getOnErrorListener().onError(null, 1, 0);
        assertEquals(MainActivity.class.getName(), Robo.nextStarted(failing, 100).getComponent().getClassName());
    }
}
