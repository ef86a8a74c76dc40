/*
 * Robolectric tests reach Home the way the system does, through startResolved. That helper asks
 * the package manager which of the app's activities answers an intent and then builds that
 * activity with it. openedWith uses it for a guest opening a file and returns the intent Home
 * starts, which each test then builds into the reader or audio player. openEpub and firstPage add
 * a wait for the first laid-out page. Results passed between activities are handed over by hand
 * through the started intents and receiveResult, and every asynchronous step waits with
 * TestBackend.idleUntil.
 */
package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import androidx.viewpager.widget.ViewPager;
import app.sync.GitRepoCache;
import com.taldedor.player.data_access.structure.GitContent;
import com.taldedor.player.data_access.structure.GitShelf;
import com.taldedor.player.data_access.structure.GitProduct;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.book.MuPdfPage;
import com.taldedor.book.ReaderPageView;
import com.taldedor.book.TocEntry;
import com.taldedor.player.widget.Glyph;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.receivers.WhatsNewsReceiver;

import app.dialog.MessageDialog;
import app.drive.AppUpdater;
import app.resources.ViewIds;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import com.taldedor.player.MediaPlayerService;
import io.hamed.floatinglayout.service.FloatingService;

import server.TestBackend;

/** Home as the system reaches it (from the launcher, with a file opened with the app) and its update offer. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The rule sets up the backend that the screens and checks in these tests talk to.
     */
    @Rule
    public final TestBackend backend = new TestBackend();

    /** The activity that the manifest resolves the intent to, started with it. */
    private static Activity startResolved(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The query is limited to the app's own package so other apps' handlers are left out, and
        // get(0) throws when no activity in the manifest matches.
        String name = app.getPackageManager().queryIntentActivities(intent.setPackage(app.getPackageName()), 0).get(0).activityInfo.name;
        // The resolved class name is both loaded by reflection and set as the intent's component,
        // so the built activity receives an explicit intent.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent.setClassName(app, name)).setup().get();
    }

    @Test
    public void theStartReachesTheBackend() throws Exception {
        // The test expects the splash to go straight on to Home once login is marked as skipped.
        PreferenceStore.getInstance().setLoginSkipped(true);
        Activity splash = startResolved(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The main looper is advanced by 800 ms so work the splash posted with up to that delay
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(HomeActivity.class, next).setup();
        TestBackend.idleUntil("the device check is answered", () -> PreferenceStore.getInstance().isScoredBefore());
        // The shop id is waited on separately, so the two answers may arrive in either order.
        TestBackend.idleUntil("the shop id is stored", () -> !PreferenceStore.getInstance().getShopId().isEmpty());
    }

    /**
     * A newer release that the news check learnt of is offered on Home; an install that no store
     * referred downloads it, and an unsigned package is not installed.
     */
    /** The categories tab lists the shop's subjects, and its refresh lists them anew (a pull lists them again, in the scroll view's one child). */
    @Test
    public void theCategoriesTabListsItsSubjectsAgainOnRefresh() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab is found by its visible label rather than by an id, and clicked.
        TestBackend.withText(home.getWindow().getDecorView(), "Subjects").performClick();
        ViewGroup subjects = home.findViewById(ViewIds.subjectContainer);
        TestBackend.idleUntil("the subjects are listed", () -> subjects.getChildCount() > 0 && TestBackend.withText(subjects, "Fiction") != null);
        // The current first child is kept so the wait can tell by identity when the list has been
        // rebuilt.
        View tree = subjects.getChildAt(0);
        // The window is laid out first so the touch coordinates below land on views with real
        // sizes.
        TestBackend.layOut(home.getWindow().getDecorView());
        View pull = (View) subjects.getParent();
        long t = SystemClock.uptimeMillis();
        // A down goes at y=100, moves at 200 through 600 and an up at 700, all at x=360 and each
        // stamped y ms after t. The next action is computed from the already increased y, so y=700
        // gives ACTION_UP and y=800 ends the loop.
        for (int y = 100, action = MotionEvent.ACTION_DOWN; y <= 700; y += 100, action = y < 700 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 360, y, 0));
        TestBackend.idleUntil("the subjects are listed anew", () -> subjects.getChildAt(0) != tree);
        // Exactly one child after the refresh shows the subjects were replaced rather than added
        // again.
        assertEquals(1, subjects.getChildCount());
    }

    @Test
    public void anUpdateIsOfferedAndItsUnsignedPackageRefused() throws Exception {
        PreferenceStore.getInstance().clearFirstReferrer();
        // a start handed a new push token asks already while logged out, and a check runs one at a time
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver's private static isUpdating flag is read by reflection, and the test waits
        // for it to be false so its own check below doesn't overlap the one the start began.
        TestBackend.idleUntil("the start's news check ends", () -> !ReflectionHelpers.<Boolean>getStaticField(WhatsNewsReceiver.class, "isUpdating"));
        boolean[] checked = new boolean[1];
        // The callback only marks that the check has finished.
        WhatsNewsReceiver.checkForUpdatesAndNotify(RuntimeEnvironment.getApplication(), true, () -> checked[0] = true);
        TestBackend.idleUntil("the news check is answered", () -> checked[0]);
        // The version the backend reports, 2, is what the check stores.
        assertEquals(2, PreferenceStore.getInstance().getServerLastVersion());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The offer is expected to be the last dialog Home showed on creation, and it is cast to
        // MessageDialog.
        MessageDialog offer = (MessageDialog) ShadowDialog.getLatestDialog();
        offer.findViewById(ViewIds.btnApply).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        TestBackend.idleUntil("the download ends", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("https://localhost:8765/app", shadowOf(home).getNextStartedActivity().getDataString());
        // No package file is left at the updater's path after the unsigned package is refused.
        assertFalse(AppUpdater.getApkFile().exists());
    }

    @Test
    public void aPdfOpenedWithTheAppIsImportedAndRead() throws Exception {
        Intent read = openedWith(TestBackend.downloadedPdf("guide.pdf"), "application/pdf");
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
        assertFalse("the reader finds the imported file", reader.isFinishing());
        RecyclerView pages = reader.findViewById(ViewIds.pagesListView);
        // The wait needs exactly one page child whose width equals the list's own.
        TestBackend.idleUntil("the page is drawn as wide as the screen",
                () -> pages.getChildCount() == 1 && pages.getChildAt(0).getWidth() == pages.getWidth());
    }

    @Test
    public void aSongOpenedWithTheAppIsImportedAndPlayed() throws Exception {
        Intent play = openedWith(TestBackend.downloadedMp3("song.mp3"), "audio/mpeg");
        assertEquals(AudioPlayerActivity.class.getName(), play.getComponent().getClassName());
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, play).setup().get();
        // A visible pause control is taken as the sign that the song is playing.
        TestBackend.idleUntil("the song plays", () -> player.binding.txtPause.getVisibility() == View.VISIBLE);
        assertTrue(player.binding.txtChapterTitle.getText().toString().contains("song"));
    }

    /** With drawing over other apps allowed, the player's floating button hands the playing song to the mini-player window, which offers to pause it. */
    @Test
    public void aPlayingSongFloatsInTheMiniPlayer() throws Exception {
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, openedWith(TestBackend.downloadedMp3("song.mp3"), "audio/mpeg")).setup().get();
        TestBackend.idleUntil("the song plays", () -> player.binding.txtPause.getVisibility() == View.VISIBLE);
        // Drawing over other apps is allowed only after playback starts and before the floating
        // button is pressed.
        ShadowSettings.setCanDrawOverlays(true);
        // The private mediaService field is read by reflection so the playing state can still be
        // checked after the activity hands the song off.
        MediaPlayerService service = ReflectionHelpers.getField(player, "mediaService");
        player.binding.btnFloating.performClick();
        TestBackend.idleUntil("the mini-player shows", () -> {
            // Each poll also advances the looper by 50 ms so work that the floating service posted
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return FloatingService.getView() != null;
        });
        View window = FloatingService.getView();
        assertTrue("the mini-player offers to pause the playing song", service.playing
                && window.findViewById(ViewIds.txt_pause).getVisibility() == View.VISIBLE && window.findViewById(ViewIds.txt_play).getVisibility() == View.GONE);
        // The player activity is finishing once it has handed the song to the mini-player.
        assertTrue(player.isFinishing());
    }

    @Test
    public void anEpubOpenedWithTheAppIsReadAndSearched() throws Exception {
        ReadActivity reader = openEpub("No ship came, and the fisherman went home.");
        reader.findViewById(ViewIds.btnShowSearch).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(ViewIds.edtSearch)).setText("fisherman");
        search.findViewById(ViewIds.btnSearch).performClick();
        // Results are read from SearchActivity's static getResults, and any entry ends the wait.
        TestBackend.idleUntil("the book's words are searched", () -> !SearchActivity.getResults().isEmpty());
        // The first result is cast to TocEntry, and its title is the matched word.
        assertEquals("fisherman", ((TocEntry) SearchActivity.getResults().get(0)).title);

        ((EditText) search.findViewById(ViewIds.edtSearch)).setText("zebra");
        search.findViewById(ViewIds.btnSearch).performClick();
        TextView nothing = search.findViewById(ViewIds.txtEmpty);
        // The wait needs the wait panel hidden as well as the empty message shown, so it doesn't
        // match while the search still runs.
        TestBackend.idleUntil("the search ends with nothing found", () -> !search.findViewById(ViewIds.panelWait).isShown() && nothing.isShown());
        assertEquals("Nothing was found.", nothing.getText().toString());
    }

    @Test
    public void aLargerFontFromTheReadersPreferencesLaysTheBookOutAgain() throws Exception {
        ReadActivity reader = openEpub("The harbour was quiet that morning. No ship came, and the fisherman went home. He came back the next day, and the day after.");
        // The baseline is the height of the first glyph, taken before the font size changes.
        float height = letterHeight(firstPage(reader));

        reader.findViewById(ViewIds.btnConfigRead).performClick();
        // getNextStartedActivityForResult returns the intent the reader asked a result for, and
        // the same intent is later passed back to receiveResult.
        Intent asked = shadowOf(reader).getNextStartedActivityForResult().intent;
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, asked).setup().get();
        // Ten presses on the font-plus button give a clearly larger size.
        for (int i = 0; i < 10; i++)
            preferences.findViewById(ViewIds.btnFontPlus).performClick();
        preferences.onBackPressed();
        // Robolectric doesn't carry the result between activities here, so the preferences' result
        // code is handed back by hand with no data.
        shadowOf(reader).receiveResult(asked, shadowOf(preferences).getResultCode(), null);
        TestBackend.idleUntil("the page's letters are larger", () -> firstPage(reader) != null && letterHeight(firstPage(reader)) > height);
    }

    @Test
    public void aLongPressOnTheTextSelectsItsLineAndOffersTheSelectionTools() throws Exception {
        ReadActivity reader = openEpub("No ship came, and the fisherman went home.");
        RecyclerView pages = reader.findViewById(ViewIds.pagesListView);
        View frame = ((ViewGroup) pages.getChildAt(0)).getChildAt(0);
        // The third glyph from the end is chosen so the press lands inside the text and away from
        // its ends.
        Glyph word = (Glyph) firstPage(reader).getGlyphs().get(firstPage(reader).getGlyphs().size() - 3);
        // A glyph's centre in page units is scaled by the frame width over the page width. For
        // example, a centre at 100 on a 500-wide page in a 1000-wide frame lands at 200.
        float x = (word.getLeft() + word.getRight()) / 2 * frame.getWidth() / firstPage(reader).getWidth();
        // The y coordinate uses the same width ratio as x, so the page is taken to be drawn at one
        // uniform scale.
        float y = (word.getTop() + word.getBottom()) / 2 * frame.getWidth() / firstPage(reader).getWidth();
        long down = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 800 ms before the up event makes the touch a long press rather than a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        frame.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        TestBackend.idleUntil("the selection tools show", () -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing();
        });
        PopupWindow tools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tools.getContentView().findViewById(ViewIds.imgHighlight).isShown());
    }

    @Test
    public void aBookmarkOnALibraryBookIsListedWithItsNotes() throws Exception {
        // pickIntoLibrary adds the EPUB to the library and returns the Home screen, which is later
        // used to open the book.
        HomeActivity home = TestBackend.pickIntoLibrary(TestBackend.downloadedEpub("tide.epub", "The Tide", "The tide came in."));
        GitProduct[] imported = new GitProduct[1];
        TestBackend.idleUntil("the book is on a shelf", () -> {
            // Every shelf's child ids are looked up in turn, and contents that are missing or have
            // no files are skipped.
            for (GitShelf shelf : GitRepoCache.GitLibrary.getManager().listShelves())
                for (int id : shelf.getChildren()) {
                    GitContent content = GitRepoCache.GitLibrary.getManager().getContentById(id);
                    if (content != null && content.getFiles() != null)
                        for (GitProduct product : content.getFiles())
                            if (product.getUri().endsWith("tide.epub"))
                                imported[0] = product;
                }
            return imported[0] != null;
        });

        // The book is opened from the library product with null and false for the other arguments,
        // and the wait below watches for the activity this starts.
        imported[0].openProduct(home, null, false, null, null);
        TestBackend.idleUntil("the book opens", () -> shadowOf(home).peekNextStartedActivity() != null);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestBackend.idleUntil("the page is drawn", () -> firstPage(reader) != null);
        // The bookmark is added on the open page before the annotations screen is opened from the
        // reader.
        reader.findViewById(ViewIds.imgBookmark).performClick();
        reader.findViewById(ViewIds.btnAnnotation).performClick();
        LocalContentDetailActivity notes = Robolectric.buildActivity(LocalContentDetailActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        // This switches the notes screen to its bookmarks view.
        notes.findViewById(ViewIds.imgBookmark).performClick();
        TestBackend.idleUntil("the bookmark is listed", () -> {
            ViewPager tabs = notes.findViewById(ViewIds.vpShopBookPager);
            // Each page the pager has created is checked, and any annotation list with an entry
            // ends the wait.
            for (int i = 0; i < tabs.getChildCount(); i++) {
                ListView list = tabs.getChildAt(i).findViewById(ViewIds.lstAnnotations);
                if (list != null && list.getCount() > 0)
                    return true;
            }
            return false;
        });
    }

    /** A guest opens the file with the app, as a file manager hands it on; returns the screen Home starts for it. */
    private Intent openedWith(File file, String type) throws Exception {
        // The file is opened as a guest, so login is marked as skipped first.
        PreferenceStore.getInstance().setLoginSkipped(true);
        Activity home = startResolved(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type));
        // The manifest is expected to send a viewed file to Home rather than straight to a reader.
        assertEquals(HomeActivity.class, home.getClass());
        // Peeking leaves the intent in place so the next line can take and return it.
        TestBackend.idleUntil("the file opens", () -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    private ReadActivity openEpub(String text) throws Exception {
        // Every EPUB test imports the same file name and title, so only the text varies.
        Intent read = openedWith(TestBackend.downloadedEpub("harbour.epub", "The Quiet Harbour", text), "application/epub+zip");
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
        TestBackend.idleUntil("the page is drawn", () -> firstPage(reader) != null);
        return reader;
    }

    private static float letterHeight(MuPdfPage page) {
        Glyph first = (Glyph) page.getGlyphs().get(0);
        // The height is the first glyph's bottom minus its top, so a glyph from 10 to 22 gives 12.
        return first.getBottom() - first.getTop();
    }

    /** The page shown first, once it is laid out at its width. */
    private static MuPdfPage firstPage(ReadActivity reader) {
        RecyclerView pages = reader.findViewById(ViewIds.pagesListView);
        // The method returns null until the first item exists and has a width, so callers use it
        // as a readiness test.
        if (pages.getChildCount() == 0 || pages.getChildAt(0).getWidth() == 0)
            return null;
        // The page view sits three levels down, reached through the item and then the first child
        // at each level, and it must be a ReaderPageView.
        View page = ((ViewGroup) ((ViewGroup) pages.getChildAt(0)).getChildAt(0)).getChildAt(0);
        return ((ReaderPageView) page).getPageView();
    }
}
