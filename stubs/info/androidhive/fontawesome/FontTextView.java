// Stands in for info.androidhive.fontawesome.FontTextView (the Font Awesome icon text view, served
// by no registry): a TextView whose text is an icon code point, drawn in the Font Awesome regular
// face, or in the solid face when solid_icon is set (layout attribute or setSolidIcon). The faces are
// read from the app's assets, fa-regular-400.ttf and fa-solid-900.ttf; a face that is missing
// there leaves the view's current typeface.
package info.androidhive.fontawesome;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Map;

public class FontTextView extends AppCompatTextView {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private static final String REGULAR_FONT = "fa-regular-400.ttf";
    private static final String SOLID_FONT = "fa-solid-900.ttf";
    private static final Map<String, Typeface> FACES = new HashMap<>();

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean solid = attrs != null && attrs.getAttributeBooleanValue(RES_AUTO, "solid_icon", false);
        setSolidIcon(solid);
    }

    /** Draws the text in the solid face (true) or in the regular face (false). */
    public void setSolidIcon(boolean solid) {
        Typeface face = face(getContext().getAssets(), solid ? SOLID_FONT : REGULAR_FONT);
        if (face != null) {
            setTypeface(face);
        }
    }

    private static Typeface face(AssetManager assets, String name) {
        synchronized (FACES) {
            if (!FACES.containsKey(name)) {
                Typeface face = null;
                try {
                    face = Typeface.createFromAsset(assets, name);
                } catch (RuntimeException missing) {
                    // no such asset: the view keeps its typeface
                }
                FACES.put(name, face);
            }
            return FACES.get(name);
        }
    }
}
