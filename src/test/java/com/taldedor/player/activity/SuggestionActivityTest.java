/*
 * Drives the suggestion screen for a logged-in user: it waits for the subject spinner to fill,
 * then submits through btnSubmit and checks the dialogs that answer. An empty text is refused with
 * a dialog; a written one brings the backend's thanks, and the screen finishes only after that
 * dialog's apply button. The second test checks which subject value the server records. says()
 * checks a dialog by searching its views for a text.
 */
package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.resources.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import server.TestBackend;

/** A logged-in user's suggestion from the side menu's row: an empty one is refused, a written one is sent and the screen closes once its answer is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aSuggestionIsSentAndAnEmptyOneRefused() throws Exception {
        backend.logIn("09120000001");
        SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        Spinner subjects = screen.findViewById(ViewIds.spSubject);
        // Submitting before the spinner fills would not exercise the subject list.
        TestBackend.idleUntil("the subjects are listed", () -> subjects.getCount() > 0);
        screen.findViewById(ViewIds.btnSubmit).performClick();
        // The empty text is refused with a dialog, checked before any text is entered.
        assertTrue(says(ShadowDialog.getLatestDialog(), "Your suggestion is required."));

        ((EditText) screen.findViewById(ViewIds.edtContent)).setText("Please add more sea stories.");
        screen.findViewById(ViewIds.btnSubmit).performClick();
        TestBackend.idleUntil("the backend's thanks are shown", () -> says(ShadowDialog.getLatestDialog(), "Thank you, your message was received."));
        Dialog thanks = ShadowDialog.getLatestDialog();
        // The screen must stay open while the thanks show; only btnApply closes it.
        assertFalse(screen.isFinishing());
        thanks.findViewById(ViewIds.btnApply).performClick();
        TestBackend.idleUntil("the screen closes", screen::isFinishing);
    }

    /** The subject list offers the contact subjects, and the chosen one's id is what the server receives. */
    @Test
    public void theChosenContactSubjectIsSent() throws Exception {
        backend.logIn("09120000001");
        SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        Spinner subjects = screen.findViewById(ViewIds.spSubject);
        TestBackend.idleUntil("the subjects are listed", () -> subjects.getCount() > 0);
        // The spinner's position 1 shows "Problem with a purchase", and the server must then
        // receive "2", so the subject's id is sent, not its label or position.
        assertEquals("Problem with a purchase", subjects.getItemAtPosition(1));
        subjects.setSelection(1);

        ((EditText) screen.findViewById(ViewIds.edtContent)).setText("The book I bought does not open.");
        screen.findViewById(ViewIds.btnSubmit).performClick();
        // lastContactSubject stays null until the backend has a message.
        TestBackend.idleUntil("the server has the message", () -> backend.lastContactSubject() != null);
        assertEquals("2", backend.lastContactSubject());
    }

    private static boolean says(Dialog dialog, String text) {
        // instanceof is false for null, so says returns false when no view matches, letting
        // idleUntil keep polling.
        return TestBackend.withText(dialog.getWindow().getDecorView(), text) instanceof TextView;
    }
}
