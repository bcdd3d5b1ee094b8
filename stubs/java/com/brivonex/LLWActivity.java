/*
 * Stand-in for the game engine's main activity, which answers the action "LLWActivity":
 * a plain game screen with a banner container and one button for each ad call the game makes through SDKMgr.
 */
package com.brivonex;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivonex.base.SDKMgr;

public class LLWActivity extends Activity {
    private static final String TAG = "LLWActivity";
    public RelativeLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Game screen");
        title.setTextColor(Color.WHITE);
        buttons.addView(title);
        addButton(buttons, "showBanner", () -> SDKMgr.getInstance().showBanner(bannerContainer));
        addButton(buttons, "hideBanner", () -> SDKMgr.getInstance().hideBanner());
        addButton(buttons, "showInter", () -> SDKMgr.getInstance().showInter());
        addButton(buttons, "showVideo", () -> SDKMgr.getInstance().showVideo(
                (code, data) -> Log.i(TAG, "video callback code=" + code + " data=" + data)));
        root.addView(buttons);
        bannerContainer = new RelativeLayout(this);
        root.addView(bannerContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        SDKMgr.getInstance().onCreate(this);
    }

    private void addButton(LinearLayout parent, String text, final Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setTag(text);
        button.setOnClickListener(v -> action.run());
        parent.addView(button);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKMgr.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKMgr.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKMgr.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKMgr.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SDKMgr.getInstance().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
