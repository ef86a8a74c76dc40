package resources;

import a0.b_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.i0_2;

/**
 * Only static helpers; the class is abstract so it is never instantiated.
 */
public abstract class ThemeResources {
    public static ColorStateList getColorStateList(Context context, int i) {
        return b_2.e(context, i);
    }

    public static Drawable getDrawable(Context context, int i) {
        return i0_2.h().j(context, i);
    }
}
