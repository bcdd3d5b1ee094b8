package cn.m4399.ad.control.ui;

/**
 * The rewarded video's screen in landscape (the manifest fixes its orientation).
 */
public class VideoLandActivity extends VideoPortActivity {
}
