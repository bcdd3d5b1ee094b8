package cn.m4399.ad.control.ui;

/**
 * A screen's part that handles the back key first.
 */
public interface BackPressHandler {
    /** True when the back press was handled and the screen stays. */
    boolean onBackPressed();
}
