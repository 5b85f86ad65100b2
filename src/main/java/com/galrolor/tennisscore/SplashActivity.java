/*
 * Shows a splash screen chosen from the "setting" preferences and then opens MainActivity. An
 * empty "video" value goes straight to MainActivity. The value "0" shows a built-in image, type
 * "1" plays the stored path as a video, and any other type decodes the path as an image. Images
 * run a one-second countdown whose end opens MainActivity. A video counts down its own length for
 * display only, and its completion or an error opens MainActivity. onResume and onStop stop and
 * restart the countdown, and waitTime carries over between them.
 */
package com.galrolor.tennisscore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    private Button bt_down;
    /**
     * timer and timerTask are always set and cleared together, so stopTimer only needs to check
     * timer.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left. The timer thread decrements it and the UI runnables display it. It is not
     * reset on resume, so a restarted countdown continues from where it stopped.
     */
    private long waitTime;
    private int video_seconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences setting=getSharedPreferences("setting",Activity.MODE_PRIVATE);
        // With nothing stored yet, these defaults pick the built-in image branch with a
        // five-second wait.
        String video_path=setting.getString("video","0");
        String video_type=setting.getString("type","1");
        video_seconds=setting.getInt("seconds",5);
        waitTime=video_seconds;
        setContentView(R.layout.activity_splash);
        bt_down=findViewById(R.id.id_down_time);

        if (video_path.isEmpty()){
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }else if (video_path.equals("0")){
            ImageView imageView=findViewById(R.id.id_photo);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(AppCompatResources.getDrawable(this,R.drawable.h));
            startTimer();
        }else if (video_type.equals("1")) {
            VideoView videoView = findViewById(R.id.id_video);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(video_path);
            videoView.setOnPreparedListener(mediaPlayer -> {
                videoView.start();
                // getDuration is in milliseconds and integer division drops the fraction, so a
                // 12,500 ms clip counts down from 12.
                waitTime=(videoView.getDuration()/1000);
                startVideoTimer();
            });
            videoView.setOnErrorListener((mediaPlayer, i, i1) -> {
                startMain();
                return false;
            });
            videoView.setOnCompletionListener(mediaPlayer -> {
                startMain();
            });
        }else {
            ImageView imageView=findViewById(R.id.id_photo);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitmapFactory.decodeFile(video_path));
            startTimer();
        }
    }

    private void startMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }


    private void startTimer() {

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Example with the default of 5: ticks at 1 to 5 seconds show 4, 3, 2, 1 and 0,
                // and the fifth tick opens MainActivity.
                waitTime--;
                runOnUiThread(()->{
                    // TimerTask runs on the Timer's own thread, but views may only be changed on
                    // the UI thread.
                    bt_down.setText(String.valueOf(waitTime));
                });
                if (waitTime <= 0) {
                    stopTimer();
                    startMain();
                }
            }
        };
        timer = new Timer();
        // The first tick comes after one second, then one every second.
        timer.schedule(timerTask, 1000, 1000);

    }
    private void startVideoTimer() {
        // A second prepare must not leave an earlier countdown running.
        stopTimer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                waitTime--;
                runOnUiThread(()->{
                    bt_down.setText(String.valueOf(waitTime));
                });
                // Reaching zero only ends the on-screen count. The video's completion listener is
                // what opens MainActivity.
                if (waitTime <= 0) {
                    stopTimer();
                }
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);

    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stop first so a resume never leaves two timers decrementing waitTime. A video's
        // countdown starts when it is prepared, and its end opens MainActivity.
        stopTimer();
        // For image splashes, this line restarts the countdown after onStop. It also replaces the
        // timer that onCreate started, which was stopped just above.
        if (findViewById(R.id.id_video).getVisibility() != View.VISIBLE) startTimer();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;

            timerTask.cancel();
            timerTask = null;
        }
    }
}
