package com.galrolor.tennisscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void defaultSplashShowsBuiltInPictureCountsDownThenOpensBoard() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView photo = splash.findViewById(R.id.id_photo);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());

        Intent next = Robo.nextStarted(splash, 8000);
        assertNotNull("the countdown never opened the board", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Button down = splash.findViewById(R.id.id_down_time);
        assertNotEquals("5", down.getText().toString());
    }

    @Test
    public void emptySettingSkipsTheSplash() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putString("video", "").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Intent next = Robo.nextStarted(splash, 100);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
