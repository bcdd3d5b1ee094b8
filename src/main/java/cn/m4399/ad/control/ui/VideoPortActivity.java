package cn.m4399.ad.control.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The rewarded video's screen: it hosts the player with the intent's material and archetype, and
 * hands the back key to it first.
 */
public class VideoPortActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            NormalVideoPlayer player = new NormalVideoPlayer();
            player.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, player).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment player = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (!(player instanceof BackPressHandler) || !((BackPressHandler) player).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
