/*
 * Starts the app's launcher activity in Robolectric with native graphics on a 360x640dp xhdpi
 * screen, prints its view tree and saves a PNG of it, then does the same for the activity the
 * launcher starts next. launch finds the launcher by resolving a MAIN/LAUNCHER intent for the
 * package, show builds the activity, idles the main looper and draws its decor view into a bitmap,
 * and dump prints one line per view, depth-first. Screenshots go to the folder named by the
 * app.screenshots property, else target/screenshots.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the start (run by {@link RunApp}, not by surefire): Robolectric creates the
 * manifest's Application, starts the launcher activity as Android does, prints the screen it shows
 * and saves it as a PNG, then does the same for the next screen that the launcher opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity resolved for the launcher intent is taken; with none, get(0) throws
        // and the run fails.
        String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        Activity first = show(main.setClassName(app, launcher), "launcher");

        // the launcher moves on by itself (the splash after its delay)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The intent the launcher passed to startActivity during that second, or null if it
        // started nothing.
        Intent next = shadowOf(first).getNextStartedActivity();
        if (next == null) {
            System.out.println("The launcher opened no other screen.");
            return;
        }
        show(next, "next");
    }

    private static Activity show(Intent intent, String name) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs work posted to the main thread during setup, so the tree is printed after it.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + cls.getName());
        dump(root, "");
        // createBitmap rejects a zero width or height, so a view with no size still gets a 1x1
        // bitmap.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // With no property set, "launcher" is written to target/screenshots/launcher.png; mkdirs
        // creates that folder first.
        File out = new File(System.getProperty("app.screenshots", "target/screenshots"), name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   screenshot: " + out);
        return activity;
    }

    private static void dump(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a RuntimeException for an id with no resource entry,
                // such as one made at run time; then the raw number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // A view that is not visible is marked gone or invisible, as its visibility says.
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        // E.g. a line reads TextView #title "Hello" [200x48], the size being the laid-out width
        // and height in pixels.
        line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of children is indented two more spaces.
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ");
        }
    }
}
