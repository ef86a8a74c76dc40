/*
 * Copies assets whose names contain ".ava" into the embeds directory and loads them. The
 * constructor lists those assets. ensureEmbedsInstalled checks that each has a stored file and a
 * repository product, and on the first miss it starts an EmbedInstallTask. That task checks free
 * space and wraps its work in the controller's start and stop. It copies and loads each file,
 * records their ids as the first referrer, and opens the first file in HomeActivity.
 */
package com.taldedor.player.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.HomeActivity;
import com.taldedor.player.data_access.structure.ContentPermissions;
import com.taldedor.player.widget.DataLoadTask;

import app.book.BookSource;
import app.book.FileBook;
import app.resources.StringResources;
import app.sync.ProductRepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EmbeddedProductManager {
	private Context context;
	private final ReaderCallbacks controller;
	private ArrayList embedFileNames;

	private class EmbedInstallTask extends AsyncTask {
		/**
		 * Compares whole MiB: available blocks × block KiB / 1024, e.g. 500000 blocks of 4096
		 * bytes give 1953. Asset bytes are summed from available() and divided down, so under 1
		 * MiB of assets counts as 0. Unreadable assets are logged and add nothing.
		 */
		private boolean hasFreeSpace() {
			int embedsSize = 0;
			for(Object ef : embedFileNames) {
				try {
					InputStream is = context.getAssets().open((String)ef);
					try {
						embedsSize += is.available();
					} finally {
						is.close();
					}
				} catch(IOException e) {
					PlayerApp.logException("EMBED_PRODUCT_MANAGER", e.getMessage(), e.fillInStackTrace());
				}
			}
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
			int statSize = stat.getAvailableBlocks()*(stat.getBlockSize()/1024)/1024;
			return (statSize > embedsSize/(1024*1024));
		}

		protected Void buildManifest(Void... arg0) {
			publishProgress(new Integer[]{0});
			// Ids are appended unquoted, with a comma only after an earlier id. Ids 12 and 40 give
			// {"Embeds":[12,40]}; no loadable files give {"Embeds":[]}.
			StringBuilder ps = new StringBuilder("{\"Embeds\":[");
			for(int i = 0; i < embedFileNames.size(); i++) {
				try {
					String f = (String)embedFileNames.get(i);
					ContentPermissions pc = openEmbed(f);
					if(pc != null) {
						if(ps.charAt(ps.length() - 1) != '[') {
							ps.append(",");
						}
						ps.append(pc.getId());
					}
				}
				catch(IOException e) {
					// A failed file is left out and reports progress 50, and the loop continues.
					publishProgress(new Integer[]{50});
				}
			}
			ps.append("]}");

			// write to first-referrer way !
			if("".equals(PreferenceStore.getInstance().getFirstReferrer())) {
				PreferenceStore.getInstance().setFirstReferrer(ps.toString());
			}
			publishProgress(new Integer[]{100});
			return null;
		}

		protected void launchViewer(Void p) {
			try {
				Intent intent = new Intent(PlayerApp.getAppContext(), HomeActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.fromFile(getStorageFile((String)embedFileNames.get(0))));
				// Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; any
				// failure is swallowed, and stop runs only after the activity starts.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				PlayerApp.getAppContext().startActivity(intent);
				controller.stop();
			}
			catch(Exception e) {
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			try {
				controller.stop();
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPreExecute() {
			// On low space it shows a toast and cancels, so onCancelled runs instead of
			// onPostExecute.
			if(hasFreeSpace()) {
				try {
					controller.start();
				} catch (Exception e) {
				}
			}
			else {
				PlayerApp.showLongToast(StringResources.shop_err_not_free_space_for_download);
				cancel(true);
			}
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The task is a raw AsyncTask, so these bridges cast. execute passes a Void[] and
			// publishProgress an Integer[], which match the typed methods they call.
			return buildManifest((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			launchViewer((Void) o);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			onProgressUpdate((Integer[]) values);
		}
	}

	@SuppressWarnings("unchecked")
	public EmbeddedProductManager(Context c, ReaderCallbacks _controller) {
		context = c;
		controller = _controller;

		// collect Embed-files from assets
		embedFileNames = new ArrayList();
		try {
			// Lists the asset root and keeps any name containing ".ava" anywhere. If listing fails
			// the list stays empty and nothing installs.
			for(String assetName : c.getResources().getAssets().list("")) {
				if(assetName.contains(".ava")) {
					embedFileNames.add(assetName);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private ContentPermissions openEmbed(String embedFileName) throws FileNotFoundException {
		File embedStorageFile =  getStorageFile(embedFileName);
		// Copies only when the stored file is absent, so an existing file is reused before its
		// content is loaded.
		if(!embedStorageFile.exists()) {
			copyAssetToFile(embedFileName, embedStorageFile);
		}
		return DataLoadTask.fetchContent(embedStorageFile.getAbsolutePath(), 0);
	}

	private void copyAssetToFile(String assetFileName, File targetFile) throws FileNotFoundException {
		FileOutputStream o = null;
		InputStream i = null;
		// Copies in 4 KiB chunks. On any failure both streams are closed and the partial target is
		// deleted, so a later run copies again. The original throwable is then rethrown.
		try {
			o = new FileOutputStream(targetFile);
			i = context.getAssets().open(assetFileName);

			byte[] buffer = new byte[4096];
			int length = 0;
			while((length=i.read(buffer))!=-1) {
				o.write(buffer, 0, length);
			}

			o.close();
			i.close();
		}
		catch(Throwable e) {
			if(i != null) {
				try { i.close(); } catch(IOException ignored) { }
			}
			if(o != null) {
				try { o.close(); } catch(IOException ignored) { }
			}
			targetFile.delete();
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private File getStorageFile(String embedFileName) {
		String path = PlayerApp.getEmbedsDir().getPath()+'/' + embedFileName;
		return new File(path);
	}

	public void ensureEmbedsInstalled() {
		ProductRepository repo = new ProductRepository();
		// One install task covers all files, started at the first file that is missing or has no
		// product. The lookup uses the file's data offset, with getProduct when isNewerThanAva4
		// accepts its magic and getProductByAbn otherwise. A read error is printed and that file
		// counts as installed.
		for(Object ef : embedFileNames) {
			File f = getStorageFile((String)ef);
			if(!f.exists()) {
				new EmbedInstallTask().execute(new Void[0]);
				return;
			}
			try {
				if((BookSource.isNewerThanAva4(FileBook.readFileMagic(f)) ?
						repo.getProduct(FileBook.readDataOffset(f)) : repo.getProductByAbn(FileBook.readDataOffset(f))) == null) {
					new EmbedInstallTask().execute(new Void[0]);
					return;
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
