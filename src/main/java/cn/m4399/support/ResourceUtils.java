/*
 * Resolves resources of the host application by name and type at runtime through
 * Resources.getIdentifier, and reads colors and strings by id. Every lookup uses the context from
 * SupportSdk, so initialize must run first.
 */
package cn.m4399.support;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the host package.
     */
    private static int getResourceId(String name, String type) {
        return getResources().getIdentifier(name, type, getAppContext().getPackageName());
    }

    private static Context getAppContext() {
        return SupportSdk.getAppContext();
    }

    public static int getColor(int id) {
        // Uses the overload without a theme, so theme-dependent color values are not resolved
        // against a theme.
        return getResources().getColor(id);
    }

    public static String getString(String name) {
        // An unknown name yields id 0, for which getString throws Resources.NotFoundException.
        return getAppContext().getString(getResourceId(name, "string"));
    }

    /**
     * This and the typed lookups below return 0 for a name that does not exist, so callers should
     * check before using the id.
     */
    public static int getAnimId(String name) {
        return getResourceId(name, "anim");
    }

    public static int getArrayId(String name) {
        return getResourceId(name, "array");
    }

    public static int getDimenId(String name) {
        return getResourceId(name, "dimen");
    }

    public static int getDrawableId(String name) {
        return getResourceId(name, "drawable");
    }

    public static int getViewId(String name) {
        return getResourceId(name, "id");
    }

    public static int getIntegerId(String name) {
        return getResourceId(name, "integer");
    }

    public static int getLayoutId(String name) {
        return getResourceId(name, "layout");
    }

    public static int getStringId(String name) {
        return getResourceId(name, "string");
    }

    public static int getStyleId(String name) {
        return getResourceId(name, "style");
    }

    /**
     * formatArgs are substituted into the string resource's format placeholders.
     */
    public static String getString(int id, Object... formatArgs) {
        return getAppContext().getString(id, formatArgs);
    }
}
