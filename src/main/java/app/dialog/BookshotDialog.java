/*
 * Previews a captured image file and, on confirm, shares it through the system chooser using a
 * FileProvider URI, then asks the media scanner to index the file. The constructor builds the
 * whole view and decodes the image. If decoding fails it marks the image missing, so show does
 * nothing. Cancel calls the optional CancelListener.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.resources.ViewIds;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.ContentPermissions;

import java.io.File;
import java.util.Date;

public class BookshotDialog extends AppDialog implements View.OnClickListener {

    private File imageFile;
    private ContentPermissions book;
    private CancelListener listener;
    private final Context context;
    private final TextView confirmButton, cancelButton;
    private final ImageView previewImage;
    /**
     * Set when the file cannot be decoded; show checks it and returns without displaying the
     * dialog.
     */
    private boolean imageMissing;

    public BookshotDialog(Context context, ContentPermissions book, File imageFile) {
        super(context, StyleResources.dialog);
        this.context = context;
        this.imageFile = imageFile;
        this.book = book;

        // Requested before setContentView, as Android requires, because all the view setup happens
        // in the constructor.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.dlg_bookshot_preview);
        setCanceledOnTouchOutside(true);

        confirmButton = findViewById(ViewIds.btnConfirm);
        cancelButton = findViewById(ViewIds.btnCancel);
        previewImage = findViewById(ViewIds.imgPreview);

        // BitmapFactory.decodeFile returns null when the file is missing or not a readable image.
        Bitmap options = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (options != null)
            previewImage.setImageBitmap(Bitmap.createBitmap(options));
        else {
            imageMissing = true;
            dismiss();
        }

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void shareImage() {
        // For a book whose key is not valid, the current time in milliseconds is stored under
        // lastCopyTime, using a synchronous commit before the chooser opens.
        if (book != null && !book.isKeyValid()) {
            SharedPreferences prefs = PreferenceStore.getInstance().getPreferences();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("lastCopyTime", new Date().getTime()).commit();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared in the app manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
        // Lets the chosen receiving app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, context.getString(StringResources.share_with)));
    }

    @Override
    public void show() {
        if (imageMissing)
            return;
        super.show();
    }

    public void setCancelListener(CancelListener listener) {
        this.listener = listener;
    }

    public interface CancelListener {
        void onCancel();
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog for either button. Confirm then shares the file and requests a
        // media scan; cancel notifies the listener only if one was set.
        dismiss();
        if (v.equals(confirmButton)) {
            shareImage();
            MediaScannerConnection.scanFile(context, new String[]{
                            imageFile.getPath()}, new String[]{"image/jpeg"},
                    null);
        } else if (v.equals(cancelButton))
            if (listener != null)
                listener.onCancel();
    }
}
