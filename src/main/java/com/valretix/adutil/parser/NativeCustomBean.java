/*
 * Holds one native ad's title, description, image URL, action text and target URL, all fixed at
 * construction. No value is checked, so null fields stay null.
 */
package com.valretix.adutil.parser;

/**
 * A native ad as the template shows it: title, description, image and action.
 */
public class NativeCustomBean {
    private final String title;
    private final String description;
    private final String imageUrl;
    private final String actionText;
    private final String targetUrl;

    /**
     * All five arguments are strings, so swapping two of them still compiles; the order is title,
     * description, image URL, action text, target URL.
     */
    public NativeCustomBean(String title, String description, String imageUrl, String actionText, String targetUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.actionText = actionText;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActionText() {
        return actionText;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
