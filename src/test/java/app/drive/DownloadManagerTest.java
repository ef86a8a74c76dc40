/*
 * Downloads a file from the TestBackend rule's server through DownloadManager and checks it byte
 * for byte. The test first reads the file directly to learn its bytes and length, builds the
 * GitProduct and ProductFile for product 1003 from them, then waits until the target file exists
 * and the download table no longer holds a record for that product.
 */
package app.drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.taldedor.player.data_access.structure.DownloadState;
import com.taldedor.player.data_access.structure.GitProduct;
import com.taldedor.player.data_access.structure.ProductFile;

import app.sync.DownloadDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import server.TestBackend;

/** A product file is recorded in the download table, fetched in ranged parts and its record dropped once whole. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aFreeBookIsDownloadedWhole() throws Exception {
        String url = backend.server().getApiUrl().replaceFirst("/api$", "") + "/files/1003/-1.epub";
        byte[] served;
        try (var in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        GitProduct product = new GitProduct();
        product.setId(1003);
        product.setFormat(10);
        product.setContentId(102);
        ProductFile file = new ProductFile(product, url, 0, 0, served.length, "The Second Tide");

        // addDownload returns the state at once, carrying the file's URL and as total the length
        // just read.
        DownloadState state = DownloadManager.getInstance().addDownload(file);
        assertEquals(url, state.url);
        assertEquals(served.length, state.totalBytes);

        File target = new File(file.getAbsolutePath());
        // Both conditions are needed: the file can exist while its record is still in the table,
        // that is before the download is whole.
        TestBackend.idleUntil("the download finished", () -> target.exists() && new DownloadDao().queryChapter(1003, 0, false) == null);
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
    }
}
