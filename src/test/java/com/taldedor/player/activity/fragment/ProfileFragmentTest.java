package com.taldedor.player.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.droid4you.util.cropimage.CropImage;
import com.google.android.material.tabs.TabLayout;
import com.taldedor.player.activity.HomeActivity;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.UserUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.resources.ViewIds;
import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.io.OutputStream;
import server.TestBackend;

/** The profile tab of a logged-in user: a voucher, the profile's edit dialog, logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    /** Home on its profile tab, once the tab shows the user's credit. */
    private HomeActivity profileTab() throws Exception {
        backend.logIn("09120000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(ViewIds.tabLayout);
        TestBackend.idleUntil("the tabs are shown", () -> tabs.getTabCount() > 0); // a first start sets them up once the shop is known
        tabs.getTabAt(0).select();
        TestBackend.idleUntil("the credit is shown", () -> home.findViewById(ViewIds.txtCredit) != null
                && reads(home.findViewById(ViewIds.txtCredit), "100,000"));
        return home;
    }

    /** A picture picked for the avatar and cropped is uploaded as the user's avatar. */
    @Test
    public void aPickedAndCroppedPictureIsUploadedAsTheAvatar() throws Exception {
        HomeActivity home = profileTab();
        File picture = new File(home.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            face().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        home.findViewById(ViewIds.lytAvatar).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        cropAndSaveTheAvatar(home);
    }

    /** The chooser offers the device's camera app; the picture it takes is cropped and uploaded as the avatar. */
    @Test
    public void aPictureTakenWithTheCameraIsUploadedAsTheAvatar() throws Exception {
        HomeActivity home = profileTab();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        home.findViewById(ViewIds.lytAvatar).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // the camera writes its picture where it is told and answers with no data
        try (OutputStream out = home.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            face().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, null);
        cropAndSaveTheAvatar(home);
    }

    private static Bitmap face() {
        return Bitmap.createBitmap(new int[100 * 100], 100, 100, Bitmap.Config.ARGB_8888);
    }

    private void cropAndSaveTheAvatar(HomeActivity home) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        TestBackend.withText(cropper.getWindow().getDecorView(), "Save").performClick();
        shadowOf(home).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        TestBackend.idleUntil("the avatar is on the server", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return backend.hasAvatar(1);
        });
    }

    /** A voucher code raises the credit shown on the tab; an unknown code leaves it. */
    @Test
    public void aVoucherRaisesTheCreditAndAnUnknownOneIsRefused() throws Exception {
        HomeActivity home = profileTab();
        TextView credit = home.findViewById(ViewIds.txtCredit);
        chargeCard(home, "NOPE-1");
        assertTrue(reads(credit, "100,000"));
        chargeCard(home, "CARD-50000");
        TestBackend.idleUntil("the credit is raised", () -> reads(credit, "150,000"));
    }

    /** Whether the text, its digits read as ASCII ones, holds the amount. */
    private static boolean reads(TextView text, String amount) {
        return ArabicText.toAsciiDigits(text.getText().toString()).contains(amount);
    }

    /** The charge-card dialog sends the code and closes when the backend answers. */
    private static void chargeCard(HomeActivity home, String code) throws InterruptedException {
        home.findViewById(ViewIds.btnCardCharge).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        ((EditText) card.findViewById(ViewIds.edtChargeSerial)).setText(code);
        card.findViewById(ViewIds.btnSubmit).performClick();
        TestBackend.idleUntil("the backend answers", () -> !card.isShowing());
    }

    /** The edit dialog keeps a malformed e-mail or IBAN from being saved; a good e-mail and an empty IBAN are saved and the tab shows the new name. */
    @Test
    public void anEditedProfileIsSavedAndAMalformedEmailOrIbanRefused() throws Exception {
        HomeActivity home = profileTab();
        home.findViewById(ViewIds.imgProfileUpdate).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(ViewIds.edtFirstNameDialogProfile)).setText("Marina");
        ((EditText) edit.findViewById(ViewIds.edtEmailDialogProfile)).setText("not-an-email");
        edit.findViewById(ViewIds.btnSaveDialogProfile).performClick();
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(ViewIds.edtEmailDialogProfile)).setText("marina@example.org");
        ((EditText) edit.findViewById(ViewIds.edtShebaDialogProfile)).setText("12-34");
        edit.findViewById(ViewIds.btnSaveDialogProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12-34 is not a valid IBAN.", ArabicText.toAsciiDigits(ShadowToast.getTextOfLatestToast()));
        ((EditText) edit.findViewById(ViewIds.edtShebaDialogProfile)).setText("");
        edit.findViewById(ViewIds.btnSaveDialogProfile).performClick();
        TextView name = home.findViewById(ViewIds.txtUserNameProfile);
        TestBackend.idleUntil("the tab shows the new name", () -> name.getText().toString().contains("Marina"));
    }

    /** Logout, once confirmed, clears the user. */
    @Test
    public void logoutClearsTheUser() throws Exception {
        HomeActivity home = profileTab();
        home.findViewById(ViewIds.imgLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnApply).performClick();
        TestBackend.idleUntil("the user is logged out", UserUtils::isLoggedOut);
    }
}
