/*
 * Builds a shelf screen of horizontal rows: a row of bought items for a logged-in user, a row of
 * downloaded products, and one row per stored category, each cut to the device's column count.
 * refreshShelf clears and rebuilds the whole content layout, and it runs on create, on
 * configuration change and after the file dialog returns. populateSpecialRow fills the bought row
 * later from specialItems. The rows are filled by fillRowWithItems and fillRowWithProducts, which
 * share the columnCount field and attach click listeners that call back into this activity. Other
 * helpers remove a product from a category's comma-separated id lists, and repackage the running
 * APK with a product file as an asset so it can be shared through a chooser.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.ConfirmDialog;
import com.taldedor.player.activity.dialog.FileDialog;
import com.taldedor.player.activity.dialog.LocalFileFilter;
import com.taldedor.player.activity.dialog.ProductDialog;
import com.taldedor.player.activity.dialog.ShelfDialog;
import com.taldedor.player.adapter.CategoryAdapter;
import com.taldedor.player.data.dao.CategoryDao;
import com.taldedor.player.data.dao.ProductDao;
import com.taldedor.player.data.model.BookItem;
import com.taldedor.player.data.model.CategoryItem;
import com.taldedor.player.data.model.ImageCache;
import com.taldedor.player.data.model.ProductItem;
import com.taldedor.player.data.model.ShelfItem;
import com.taldedor.player.network.api.ServerApi;
import com.taldedor.player.utils.DeviceUtils;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.HexUtils;
import com.taldedor.player.utils.ImageLoadTask;
import com.taldedor.player.utils.NetworkUtils;
import com.taldedor.player.utils.ProgressListener;
import com.taldedor.player.utils.UserUtils;
import com.taldedor.player.widget.ProductFactory;
import com.b.a.h_2;

import ir.faraketab.player.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ShelfViewActivity extends AvaaActivity
        implements ProgressListener {

    /**
     * Number of cells per row, read from DeviceUtils in refreshShelf. Every row builder cuts its
     * list to this count and pads the row with spacers up to it.
     */
    private int columnCount;
    private LinearLayout contentLayout;
    /**
     * Row of the bought-products section. It is assigned only in the logged-in branch of
     * refreshShelf, so populateSpecialRow and onDataRefresh depend on that branch having run.
     */
    private LinearLayout specialLayout;
    /**
     * Items shown in the bought row. refreshShelf resets it to a single sample BookItem before any
     * server response arrives.
     */
    ArrayList specialItems;

    /**
     * Looks up the name, cover and three label views of one inflated cell, so both row builders
     * set them through one holder.
     */
    private static RowHolder findRowViews(final View parent) {
        RowHolder holder = new RowHolder();
        holder.nameView = (TextView) parent.findViewById(R.id.txtName);
        holder.coverView = (ImageView) parent.findViewById(R.id.imgCover);
        holder.offLabelView = (ImageView) parent
                .findViewById(R.id.imgOffLabel);
        holder.freeLabelView = (ImageView) parent
                .findViewById(R.id.imgFreeLabel);
        holder.audioLabelView = (ImageView) parent
                .findViewById(R.id.imgAudioLabel);

        return holder;
    }

    /**
     * Returns the hex SHA-1 of a file's full contents by hashing a read-only memory map of the
     * channel rather than streaming the file. The map covers 0 to channel.size(), so a file larger
     * than Integer.MAX_VALUE bytes cannot be mapped and map throws. The RandomAccessFile is closed
     * in finally even when hashing fails. The 20 digest bytes are turned into text by
     * HexUtils.encode.
     */
    private static String sha1Hex(final File file) throws IOException, NoSuchAlgorithmException {
        String result;

        final MessageDigest digester = MessageDigest.getInstance("SHA-1");

        final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        final byte[] bytes;
        try {

        final FileChannel channel = randomAccessFile.getChannel();

        digester.update(channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size()));

        bytes = digester.digest();

        channel.close();
        } finally {
        randomAccessFile.close();
        }

        result = HexUtils.encode(bytes);

        return result;
    }

    /**
     * Keeps at most columnCount items and sets the parent's weight sum to columnCount, so each
     * weight-1 cell takes one column share. Example: 7 items with 4 columns returns a new list of
     * the first 4, while 3 items returns the same list object unchanged; the weight sum is 4
     * either way.
     */
    private static List limitToColumns(List list,
                                       int columnCount,
                                       LinearLayout parent) {
        List newList = list;
        if (newList.size() > columnCount)
            newList = new ArrayList(newList.subList(0, columnCount));
        parent.setWeightSum(columnCount);

        return newList;
    }

    /**
     * Fills one row with ShelfItem cells; an empty list leaves the row cleared. Otherwise spacer
     * views are added first, one per missing column, followed by one cell per item. With 4 columns
     * and 1 item, three zero-size spacers of weight 1 come before the single cell, so with the
     * caller's weight sum each cell is a quarter wide. An item with id 0 is drawn as a plain image
     * with its name hidden.
     */
    private void fillRowWithItems(LinearLayout parent,
                                  ArrayList list,
                                  Activity activity) {
        // Remove previous views
        parent.removeAllViews();

        RowHolder holder;

        // Fill parent
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (list.size() <= 0) return;
        LinearLayout.LayoutParams params;
        for (int i = list.size(); i < columnCount; i++) {
            params = new LinearLayout.LayoutParams(0, 0);
            params.weight = 1.0f;
            parent.addView(new View(activity), params);
        }

        for (int i = 0; i < list.size(); i++) {
            //noinspection ConstantConditions
            View child = inflater.inflate(R.layout.row_shop_main_special_content_part,
                    parent, false);
            holder = findRowViews(child);

            ShelfItem item = (ShelfItem) list.get(i);
            if (item.getId() == 0) {
                holder.coverView.setImageResource(R.drawable.go_to_shop);
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.nameView.setText(item.getName());

                h_2.a(this).a(item.getImageUrl()).a().e().a(holder.coverView);

                // Books and other shelf items get different shadow backgrounds behind the cover.
                if (item instanceof BookItem) {
                    holder.coverView.setBackgroundResource(R.drawable.book_shadow);
                } else {
                    holder.coverView.setBackgroundResource(R.drawable.group_shadow);
                }

                // Each cell is inflated fresh, and each of the three labels is set visible or gone
                // from the item's own flags.
                if (item.hasDiscount())
                    holder.offLabelView.setVisibility(View.VISIBLE);
                else
                    holder.offLabelView.setVisibility(View.GONE);

                if (item.isFree())
                    holder.freeLabelView.setVisibility(View.VISIBLE);
                else
                    holder.freeLabelView.setVisibility(View.GONE);

                if (ShelfItem.isAudioType(item.getType()))
                    holder.audioLabelView.setVisibility(View.VISIBLE);
                else
                    holder.audioLabelView.setVisibility(View.GONE);
            }

            holder.coverView.invalidate();

            // Set View listeners
            child.setOnClickListener(new ItemClickListener(this, list, i));

            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            parent.addView(child, params);
        }

        // The font is applied after the loop, so all inflated cells exist when it runs.
        FontUtils.applyFont(parent, "IRANSansMobile.ttf");
    }

    /**
     * Uses the same layout and padding scheme as fillRowWithItems, but for the ProductItem cells
     * of a shelf category. A real product (id not 0) shows a cached cover if there is one, and
     * only real products get the long-click listener, which also receives categoryId. The id-0
     * placeholder added by addCategorySection shows the add-product image and has only the click
     * listener.
     */
    private void fillRowWithProducts(LinearLayout parent,
                                     List list,
                                     int categoryId) {
        // Remove previous views
        parent.removeAllViews();

        RowHolder holder;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (list.size() <= 0) return;
        LinearLayout.LayoutParams params;
        for (int i = list.size(); i < columnCount; i++) {
            params = new LinearLayout.LayoutParams(0, 0);
            params.weight = 1.0f;
            parent.addView(new View(this), params);
        }

        for (int i = 0; i < list.size(); i++) {
            //noinspection ConstantConditions
            View child = inflater.inflate(
                    R.layout.row_shop_main_special_content_part,
                    parent, false);
            holder = findRowViews(child);

            ProductItem item = (ProductItem) list.get(i);
            holder.nameView.setText(item.getName());
            if (item.getId() != 0) {
                Bitmap cover = ImageCache.getCover(item.getId(), true, true);
                if (cover != null) {
                    holder.coverView.setImageBitmap(cover);
                } else {
                    // On a cache miss the default cover is shown while an ImageLoadTask receives
                    // the view and the item. The two true flags match those passed to
                    // ImageCache.getCover above.
                    holder.coverView.setImageResource(R.drawable.cover);
                    //noinspection unchecked
                    new ImageLoadTask().execute(holder.coverView, item,
                            true, true);
                }

                child.setOnLongClickListener(new ProductLongClickListener(
                        this, list, i, categoryId));
            } else {
                holder.coverView.setImageResource(R.drawable.add_product);
            }

            holder.coverView.invalidate();

            // Set View listeners
            child.setOnClickListener(new ProductClickListener(
                    this, list, i));

            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            parent.addView(child, params);
        }

        FontUtils.applyFont(parent, "IRANSansMobile.ttf");
    }

    /**
     * Opens the product dialog and registers a dismiss listener that is handed this activity.
     */
    static void showProductDialog(final ShelfViewActivity activity,
                                  final ProductItem item) {
        final ProductDialog dialog = new ProductDialog(activity, item);
        dialog.setOnDismissListener(new ProductDialogDismissListener(activity));
        dialog.show();
    }

    /**
     * Inflates one titled section and appends it to contentLayout. The header carries the title,
     * type and category id as view tags for its click and long-click listeners. The title shows
     * the count taken before any placeholder is added, for example "Name (3)" for three products,
     * or (0) for an empty downloads section. A section of any type other than 5 with no products
     * still gets a header, but its row stays empty and has no touch listener.
     */
    private void addCategorySection(List productList,
                                    String categoryName,
                                    int type,
                                    int categoryId) {
        // Inflate rows
        // noinspection ConstantConditions
        View child = LayoutInflater.from(this).inflate(
                R.layout.act_local_main_list_content_part, contentLayout, false);

        // Set category detail
        View header = child.findViewById(R.id.lytHeaderContents);
        header.setTag(R.id.list_header_title_tag_key, categoryName);
        header.setTag(R.id.local_category_type_tag_key, type);
        header.setTag(R.id.local_category_id_tag_key, categoryId);
        header.setOnClickListener(new HeaderClickListener(this));
        header.setOnLongClickListener(new HeaderLongClickListener(this));
        TextView title = (TextView) child.findViewById(
                R.id.txtGridTitle);
        title.setText(categoryName + " (" + productList.size() + ")");

        //noinspection ConstantConditions
        FontUtils.applyFont(header, "IRANSansMobile.ttf");
        title.setTypeface(FontUtils.getTypeface("yekan.ttf"));

        // Set products list
        LinearLayout list = (LinearLayout) child.findViewById(
                R.id.lstContents);
        if (productList.size() > 0) {
            list.setOnTouchListener(new ListTouchListener(this));

            // Current Category
            fillRowWithProducts(list, limitToColumns(
                    productList, columnCount, list), categoryId);
        } else if (productList.size() == 0 && type == 5) {
            // Type 5 is the value refreshShelf passes for the downloads section. An empty list of
            // that type gets an id-0 placeholder, and the caller's list itself is changed.
            ProductItem emptyItem = new ProductItem();
            emptyItem.setName("");
            emptyItem.setId(0);
            productList.add(emptyItem);
            list.setOnTouchListener(new EmptyListTouchListener(this));

            // Current Category
            fillRowWithProducts(list, limitToColumns(
                    productList, columnCount, list), categoryId);
        }

        // Add to the layout
        contentLayout.addView(child);
    }

    //ZIP
    private void addDirectoryToZip(final ZipOutputStream zipOutputStream,
                                   final File folder, final int basePathLength) throws IOException {

        // Recurses depth-first. Each subdirectory gets an entry whose name ends in "/", followed
        // by its children. Entry names drop the first basePathLength characters of the path, so
        // they are relative to the zipped root.
        final File[] files = folder.listFiles();
        for (final File file : files) {

            if (file.isDirectory()) {
                final String path = file.getPath();

                final String zipEntryPath = path.substring(basePathLength);
                zipOutputStream.putNextEntry(new ZipEntry(zipEntryPath + "/"));
                addDirectoryToZip(zipOutputStream, file, basePathLength);
            } else {
                addFileToZip(zipOutputStream, file, basePathLength);
            }
        }
    }

    /**
     * Writes a folder's tree, or a single file, to a new zip at zipFilePath and reports success.
     * Any exception, including one from opening the output, is printed and returns false instead
     * of propagating. For a directory, the +1 skips the separator after the root path:
     * /tmp/shareTmp gives a base of 14 and entries like "assets/test.ava". For a plain file the
     * parent path is cut off, leaving just the file name.
     */
    private boolean zipDirectory(final File inputFolder, final File zipFilePath) {
        boolean result;
        try {
            final OutputStream output = new FileOutputStream(zipFilePath);
            final ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(output));
            try {
            zipOutputStream.setLevel(Deflater.DEFLATED);
            zipOutputStream.setMethod(Deflater.DEFLATED);

            if (inputFolder.isDirectory()) {
                addDirectoryToZip(zipOutputStream, inputFolder, inputFolder.toString().length() + 1);
            } else {
                addFileToZip(zipOutputStream, inputFolder, inputFolder.getParent().length() + 1);
            }

            // Closing the zip stream writes the zip's central directory. The finally only closes
            // the raw file stream, which also happens when writing fails.
            zipOutputStream.close();
            } finally {
            output.close();
            }
            result = true;
        } catch (final Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    // Repackages the installed APK with the product embedded as an asset and shares it
    static void shareProductAsApk(final ShelfViewActivity activity,
                                  final ProductItem item) {
        // The steps must run in order. The asset must be written before its digest goes into
        // MANIFEST.MF, and the manifest must be complete before its digest is written into
        // CERT.SF. The work folder under the temp dir is reused and not cleared, so files from an
        // earlier extraction remain unless they are overwritten. Any exception stops the chain and
        // is shown to the user with its message, and the chooser starts only after the zip
        // succeeded.
        try {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("application/zip");
            final File apkFile = new File(activity.getPackageCodePath());
            final File tempDir = PlayerApp.getTempDir();
            final File workDir = new File(tempDir, "shareTmp");
            if (!workDir.exists()) {
                workDir.mkdirs();
            }
            // unzipTo swallows extraction errors, so the steps below still run after a partial
            // extraction.
            unzipTo(apkFile, workDir);

            // Copy the product file into the assets
            final File productFile = new File(item.getFilePath());
            final File assetFile = new File(workDir, "assets/" + "test.ava");
            final RandomAccessFile productInput = new RandomAccessFile(productFile, "r");
            try {
            final FileChannel inputChannel = productInput.getChannel();
            final RandomAccessFile assetOutput = new RandomAccessFile(assetFile, "rw");
            try {
            // Truncating first means no trailing bytes remain from a longer asset written by an
            // earlier share into the reused folder.
            assetOutput.setLength(0);
            final FileChannel outputChannel = assetOutput.getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
            productInput.close();
            outputChannel.close();
            } finally {
            assetOutput.close();
            }
            } finally {
            productInput.close();
            }

            // Append the asset entry to the manifest
            final File manifestFile = new File(workDir, "META-INF/MANIFEST.MF");
            // The entry uses CRLF line ends and ends with a blank line. Its digest is the hex
            // SHA-1 of the product file itself, and the same entry text is hashed again below for
            // the signature file.
            final String manifestEntry = "Name: assets/test.ava\r\nSHA1-Digest: " + sha1Hex(productFile) + "\r\n\r\n";
            // Opened in append mode, so the entry goes after the manifest's existing content.
            final FileOutputStream manifestOutput = new FileOutputStream(manifestFile, true);
            try {
            manifestOutput.write(manifestEntry.getBytes("utf-8"));
            } finally {
            manifestOutput.close();
            }

            // Update the manifest digest in the signature file and append the asset entry
            final File signatureFile = new File(workDir, "META-INF/CERT.SF");
            final RandomAccessFile signatureOutput = new RandomAccessFile(signatureFile, "rw");
            try {
            // Overwrites the bytes at the fixed offset 73 of CERT.SF with the hex SHA-1 of the
            // updated manifest, then seeks to the end to append.
            signatureOutput.seek(73);
            signatureOutput.write(sha1Hex(manifestFile).getBytes("utf-8"));
            signatureOutput.seek(signatureOutput.length());
            // This digest is taken over the manifest entry text, not over the product file.
            final MessageDigest digester = MessageDigest.getInstance("SHA-1");
            final byte[] entryBytes = manifestEntry.getBytes("utf-8");
            digester.update(entryBytes, 0, entryBytes.length);
            signatureOutput.write(("Name: assets/test.ava\r\nSHA1-Digest: " + HexUtils.encode(digester.digest())
                    + "\r\n\r\n").getBytes("utf-8"));
            } finally {
            signatureOutput.close();
            }

            // The product name becomes part of the output file name, giving readerapp-<name>.apk
            // in the temp dir.
            final File outputFile = new File(PlayerApp.getTempDir(), "readerapp-" + item.getName() + ".apk");
            // zipDirectory reports failure as false, which is turned into an IOException here so
            // the catch below shows the output path.
            if (!activity.zipDirectory(workDir, outputFile)) {
                throw new IOException(outputFile.getPath());
            }
            // The shared stream is a file Uri of the temp APK; the chooser title is a fixed text
            // passed through FontUtils.formatText.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
            activity.startActivity(Intent.createChooser(intent,
                    FontUtils.formatText("\u0627\u0631\u0633\u0627\u0644 \u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0627",
                            new int[0])));
        } catch (final Exception e) {
            FontUtils.showMessage(activity, "\u062e\u0637\u0627:\n" + e.getMessage(), 5);
        }
    }

    /**
     * Rewrites a category's two comma-separated id lists without the product's id and file id,
     * then saves the category. Each list is rebuilt with a leading comma that substring(1) drops:
     * productIds "3,7,9" with product id 7 gives ",3,9" and then "3,9". Every matching occurrence
     * is dropped, and removing the only id leaves an empty string.
     */
    static void removeFromCategory(final ProductItem item, final int categoryId) {
        final CategoryItem category = new CategoryDao().get(categoryId);

        String productIds = "";
        for (final String id : category.productIds.split(",")) {
            if (!id.equals(String.valueOf(item.getProductId()))) {
                productIds = productIds + "," + id;
            }
        }
        // substring(1) runs only when at least one id was kept, so an empty result stays empty.
        category.productIds = productIds.length() > 0 ? productIds.substring(1) : productIds;

        String fileIds = "";
        for (final String id : category.fileIds.split(",")) {
            if (!id.equals(String.valueOf(item.getFileId()))) {
                fileIds = fileIds + "," + id;
            }
        }
        category.fileIds = fileIds.length() > 0 ? fileIds.substring(1) : fileIds;

        CategoryDao.update(category);
    }

    /**
     * Extracts every entry of a zip into folder, creating parent directories as needed and using
     * each entry name as a path under folder. Input is read through a 256 KiB buffer and copied in
     * 16 KiB chunks. Only a FileNotFoundException from opening the file escapes. Any error during
     * extraction is swallowed, leaving whatever was written so far.
     */
    static void unzipTo(final File file, final File folder) throws FileNotFoundException {

        final ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file), 0x40000));
        try {
            ZipEntry entry;
            final byte[] bytes = new byte[0x4000];

            while ((entry = zipInputStream.getNextEntry()) != null) {
                final File zipEntryFile = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    zipEntryFile.mkdir();
                } else {
                    if (!zipEntryFile.getParentFile().exists()) {
                        zipEntryFile.getParentFile().mkdirs();
                    }
                    zipEntryFile.createNewFile();

                    final FileOutputStream fileOutputStream = new FileOutputStream(zipEntryFile);
                    final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 0x40000);
                    try {
                    int available;
                    // read returns data from the current entry only and stops at that entry's end,
                    // so each file gets just its own bytes.
                    while ((available = zipInputStream.read(bytes)) > 0) {
                        bufferedOutputStream.write(bytes, 0, available);
                    }
                    bufferedOutputStream.close();
                    } finally {
                    fileOutputStream.close();
                    }
                }
            }

            zipInputStream.close();

        } catch (final Exception ignored) {
        } finally {
            try {
                zipInputStream.close();
            } catch (final IOException ignored) {
            }
        }
    }

    /**
     * Adds one file as an entry named by its path minus the first basePathLength characters,
     * copying it in 2048-byte chunks. The entry is left open, and the next putNextEntry or the
     * close of the zip stream ends it.
     */
    private static void addFileToZip(final ZipOutputStream zipOutputStream, final File file, final int basePathLength) throws IOException {

        final byte[] data = new byte[2048];

        final String zipFilePath = file.getPath();

        final String zipEntryPath = zipFilePath.substring(basePathLength);
        Log.i("ZIP SUBFOLDER", "Relative Path : " + zipEntryPath);

        final FileInputStream fileInputStream = new FileInputStream(file);
        try {
        final BufferedInputStream origin = new BufferedInputStream(fileInputStream, 2048);
        final ZipEntry entry = new ZipEntry(zipEntryPath);
        zipOutputStream.putNextEntry(entry);

        int count;

        while ((count = origin.read(data, 0, 2048)) != -1) {
            zipOutputStream.write(data, 0, count);
        }
        origin.close();
        } finally {
        fileInputStream.close();
        }

    }

    /**
     * Fills the bought row from specialItems cut to columnCount, and sets the weight sum the same
     * way limitToColumns does. It needs the logged-in branch of refreshShelf to have set
     * specialLayout and specialItems.
     */
    final void populateSpecialRow() {

        specialLayout.setOnTouchListener(new SpecialTouchListener(this));

        ArrayList newList = specialItems;
        final int columns = columnCount;
        final LinearLayout parent = specialLayout;
        if (newList.size() > columns)
            newList = new ArrayList(newList.subList(0, columns));
        parent.setWeightSum(columns);

        // Current row
        fillRowWithItems(specialLayout, newList, this);
    }

    /**
     * Request code 1 makes onActivityResult rebuild the shelf when the file dialog returns.
     */
    final void openFileDialog() {
        FileDialog.init(this);
        startActivityForResult(new Intent(getBaseContext(), FileDialog.class), 1);
    }

    /**
     * Repopulates only the bought row and leaves the other sections as they were built.
     */
    @Override
    public final void onDataRefresh() {
        populateSpecialRow();
    }

    @Override
    public final void onDataReset() {

    }

    //Category
    public final void showCategoryPicker(final ProductItem item,
                                         final int pos) {
        // Shows all stored categories in a dialog whose item click listener gets the category
        // list, pos, the product and the dialog. With no categories, only an error toast is shown.
        final ArrayList categories = new CategoryDao().getAll();

        if (categories.size() == 0) {
            PlayerApp.showToast(getString(R.string.player_err_no_category));
        } else {
            final ShelfDialog dialog = new ShelfDialog(this, (byte) 0);
            // requestFeature has to run before setContentView, or Android throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.color.White);
            dialog.setContentView(R.layout.dlg_local_category_list);
            dialog.setCanceledOnTouchOutside(true);
            final TextView title = (TextView) dialog.findViewById(R.id.txtTitle);
            title.setText(getString(R.string.player_lbl_category_products));
            final ListView list = (ListView) dialog.findViewById(R.id.lstCategories);

            FontUtils.applyFont(title, "yekan.ttf");

            // adjust dialog size
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps them and changes only the size: full
            // width, with height wrapping the content.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);

            list.setAdapter(new CategoryAdapter(this,
                    categories));
            list.setOnItemClickListener(new CategoryItemClickListener(this,
                    categories, pos, item, dialog));
            dialog.show();
        }
    }

    /**
     * Main Shelf Refresh
     */
    public final void refreshShelf() {
        // Initialize holders
        columnCount = DeviceUtils.getColumnCount();
        // Rebuilds the whole shelf from scratch. The column count is read again and all sections
        // are removed. Sections are then added in order: bought products (logged in only), all
        // downloads, then one per stored category. Rereading the column count here lets
        // onConfigurationChanged fit the rows to a new width.
        contentLayout = (LinearLayout) findViewById(
                R.id.lytContent);
        contentLayout.removeAllViewsInLayout();

        // Login detail
        if (UserUtils.isLoggedIn()) {

            // The row starts with one sample item, so it has a cell before the server answers and
            // when offline.
            specialItems = new ArrayList();
            final BookItem sampleItem = new BookItem("");
            specialItems.add(sampleItem);

            // Special component
            final String title = getString(R.string.public_lbl_bought_products);
            // noinspection ConstantConditions
            final View child = LayoutInflater.from(this).inflate(
                    R.layout.act_local_main_list_content_part, contentLayout, false);

            // Set category detail
            View header = child.findViewById(R.id.lytHeaderContents);
            header.setTag(R.id.list_header_title_tag_key, title);
            // The bought section header uses type 4 and category id -1, with its own click
            // listener and no long-click listener.
            header.setTag(R.id.local_category_type_tag_key, 4);
            header.setTag(R.id.local_category_id_tag_key, -1);
            header.setOnClickListener(new BoughtHeaderClickListener(this));
            TextView txt = (TextView) child.findViewById(
                    R.id.txtGridTitle);
            txt.setText(title);

            //noinspection ConstantConditions
            FontUtils.applyFont(header, "IRANSansMobile.ttf");

            txt.setTypeface(FontUtils.getTypeface("yekan.ttf"));

            specialLayout = (LinearLayout) child.findViewById(
                    R.id.lstContents);

            // Add to the layout
            contentLayout.addView(child);

            // When online, the request is sent with an AutoAddCallback and the row is not filled
            // here. When offline, the row is filled at once with just the sample item.
            if (!NetworkUtils.isOffline()) {
                ServerApi.requestBoughtProducts(this, 0, "", new AutoAddCallback(this));
            } else {
                populateSpecialRow();
            }
        }

        // Add all downloads category
        int downloadedSize;
        List productList = new ProductDao().getDownloaded();
        // Read before addCategorySection, which adds a placeholder to an empty list, so the
        // placeholder is not counted here.
        downloadedSize = productList.size();
        addCategorySection(productList, getString(R.string.player_lbl_category_all_downloads),
                5, -1);

        // Auto add local downloads
        if (PreferenceStore.getInstance().isAutoAddPending()) {
            // The pending flag is cleared before the checks, so each time the flag is set the
            // prompt is considered only once, even if no dialog is shown.
            PreferenceStore.getInstance().clearAutoAddPending();
            // The prompt appears only when the database holds no products and the library folder
            // has more matching files than there are downloaded products, for example 5 files
            // against 0 downloads.
            if (new ProductDao().getAll().size() == 0) {
                final File directory = new File(PlayerApp.getLibraryDir().getPath());
                final File[] files = directory.listFiles(new LocalFileFilter());
                if (null != files && files.length > downloadedSize) {
                    ConfirmDialog dlgOpen = new ConfirmDialog(this,
                            "", FontUtils.getString(
                            R.string.player_cfm_add_local_book_automatically));
                    dlgOpen.setButton(Dialog.BUTTON_POSITIVE,
                            FontUtils.getString(
                                    R.string.public_lbl_yes),
                            new AddLocalYesListener(this, dlgOpen));
                    dlgOpen.setButton(Dialog.BUTTON_NEGATIVE,
                            FontUtils.getString(R.string.public_lbl_no),
                            new AddLocalNoListener(this, dlgOpen));
                    dlgOpen.show();
                }
            }
        }

        // Add categories
        ArrayList tempList = new CategoryDao().getAll();
        // Each stored category becomes a type 0 section holding the products looked up by its two
        // id lists.
        for (final Object aTempList : tempList) {
            CategoryItem item = (CategoryItem) aTempList;
            addCategorySection(ProductDao.getByIds(item.productIds, item.fileIds),
                    item.name, 0, item.id);
        }
    }

    /**
     * Request codes 1 and 2 both rebuild the shelf whatever the result code, so a cancelled dialog
     * also triggers a rebuild.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        if (requestCode == 1 || requestCode == 2) {
            refreshShelf();
        }
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();
        //Go Back
        if (viewId == R.id.btnBack) {
            final Intent intent = new Intent(this,
                    HomeActivity.class);
            // CLEAR_TOP brings an existing HomeActivity to the front and removes the activities
            // above it; finish then closes this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // Add Category
        else if (viewId == R.id.lytAddCategory) {
            // Uses the same dialog setup as showCategoryPicker, with a name field whose submit and
            // cancel listeners receive the dialog.
            final ShelfDialog dialog = new ShelfDialog(this, (byte) 0);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.color.White);
            dialog.setContentView(R.layout.dlg_add_local_category);
            dialog.setCanceledOnTouchOutside(true);
            final EditText edt = (EditText) dialog.findViewById(R.id.edtCategoryName);
            final Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
            final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

            // Add
            btnSubmit.setOnClickListener(new SubmitCategoryListener(this,
                    edt, dialog));
            btnCancel.setOnClickListener(new CancelCategoryListener(
                    this, dialog));

            // adjust dialog size
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
            // The soft input mode is set after show so the keyboard opens together with the
            // dialog.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }//Add Product
        else if (viewId == R.id.btnAddProduct) {
            openFileDialog();
        } else {
            // Any other view id goes to the base activity's handler.
            super.onClick(v);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding the rows here picks up a new column count after a change such as rotation,
        // because this callback runs instead of the activity being restarted.
        refreshShelf();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shelf_view);

        //noinspection ConstantConditions
        FontUtils.applyActivityFont(this, "yekan.ttf");

        profileButton = (ImageView) findViewById(R.id.btnProfile);
        // The shelf is built before any viewed file is opened.
        refreshShelf();

        // An ACTION_VIEW launch opens the file it points to. The action and data are cleared
        // first, so later reads of getIntent do not see them again.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            String filePath = null;
            getIntent().setAction(null);
            Uri data = getIntent().getData();
            getIntent().setData(null);

            if (data != null) {
                // For content Uris, the file path comes from the _data column of the provider's
                // first row; a missing column or an empty cursor leaves the path null, and nothing
                // is opened. Other schemes use the Uri path directly.
                if (ContentResolver.SCHEME_CONTENT.equals(data.getScheme())) {
                    Cursor c = getContentResolver().query(data, new String[]{"_data"}, null, null, null);
                    if (c != null) {
                        try {
                            final int column = c.getColumnIndex("_data");
                            if (column >= 0 && c.moveToFirst()) {
                                filePath = c.getString(column);
                            }
                        } finally {
                            c.close();
                        }
                    }
                } else {
                    filePath = data.getPath();
                }
            }

            if (filePath != null) {
                try {
                    ProductItem item = ProductFactory.fromFile(filePath);
                    if (item != null)
                        item.open(this, null);
                } catch (OutOfMemoryError | IOException exception) {
                    // An IOException or OutOfMemoryError while reading the file shows an error
                    // naming the path. A null item from the factory is simply not opened.
                    PlayerApp.showError(FontUtils.getString(
                            R.string.player_err_invalid_file_format) + " " + filePath);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.library, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Uses the same request code 1 as openFileDialog, so the shelf is rebuilt when the dialog
        // returns.
        if (id == R.id.mnuAddProduct) {
            FileDialog.init(this);
            startActivityForResult(new Intent(getBaseContext(), FileDialog.class), 1);
        } else if (id == R.id.mnuSetting) {
            final Intent prefIntent = new Intent(this, PreferencesActivity.class);
            startActivity(prefIntent);
        } else if (id == R.id.mnuComment) {
            final Intent intent = new Intent(this, ContactUsActivity.class);
            startActivity(intent);
        }
        // Returns false for every item, whether handled or not.
        return false;
    }
}
