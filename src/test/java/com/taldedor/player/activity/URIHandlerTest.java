/*
 * Checks that web links reach URIHandler through the manifest's intent filters and that it opens a
 * book's page or refuses. follow() builds a browsable VIEW intent limited to the app's package,
 * asks the package manager which activities answer it, asserts the first is URIHandler and
 * launches it with that intent.
 */
package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A link to the official site reaches the router through the manifest, which opens the page's screen. */
@RunWith(RobolectricTestRunner.class)
public class URIHandlerTest {
    private static Activity follow(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        // An empty list makes get(0) throw, so the test fails before the router runs if the
        // manifest does not route the link.
        List<android.content.pm.ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(URIHandler.class.getName(), found.get(0).activityInfo.name);
        return Robolectric.buildActivity(URIHandler.class, view.setClassName(app, found.get(0).activityInfo.name)).setup().get();
    }

    @Test
    public void aBookLinkOpensTheBooksPage() {
        // For "/book/101/7" the segments 101 and 7 must arrive as the string extras id and
        // referrer.
        Intent next = shadowOf(follow("https://localhost/book/101/7")).getNextStartedActivity();
        assertEquals(ShopContentDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
        assertEquals("7", next.getStringExtra("referrer"));
    }

    @Test
    public void aLinkToNoPageIsRefused() {
        Activity router = follow("http://localhost:8765/nowhere");
        assertNull(shadowOf(router).getNextStartedActivity());
        // Only the prefix is checked, so the port in the link does not matter.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to open http://localhost:"));
    }
}
