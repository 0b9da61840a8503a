/*
 * Resolves resources by type and name at run time in the context's package. An unknown name yields
 * id 0, which the getters below pass on and Resources rejects with NotFoundException.
 */
package com.baidu.android.pay.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks resources up by name in the context's package.
 */
public final class ResourceHelper {
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, "string", name));
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getIdentifier(context, "drawable", name));
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getIdentifier(context, "color", name));
    }
}
