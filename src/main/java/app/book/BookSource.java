/*
 * Represents one book or media source and gives the player a single interface to its pages, text,
 * cover, metadata and raw bytes. The constructor sets docType from an "ava" suffix (through init2)
 * or from the MIME type, and fills in defaults for everything else. PDF and EPUB sources go
 * through a MuPDF Document, which openDocument builds from the fileBuffer that a subclass fills in
 * openBuffer, so openBuffer must run first. Audio is read through audioBuffer, which
 * openAudioStream fills. Title, artist and duration are loaded lazily, once, by loadMetadata, and
 * EPUB page numbers depend on the most recent layoutDocument call.
 */
package app.book;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Location;
import com.artifex.mupdf.fitz.Outline;
import com.artifex.mupdf.fitz.Page;
import com.taldedor.book.ListFilter;
import com.taldedor.book.io.BlockCachedDataInput;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.MediaFormat;
import com.taldedor.player.data_access.structure.ContentPermissions;
import com.taldedor.player.data_access.structure.ProductFile;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.FileUtils;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.widget.Glyph;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.UnsupportedTagException;

import app.id3.Id3Tags;
import app.id3.TagInfo;
import app.resources.ColorRes;
import app.resources.StringResources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.sf.andpdf.nio.ByteBuffer;
import net.sf.andpdf.nio.OfflineByteBuffer;

import util.Security;

public abstract class BookSource
{
	/**
	 * Kinds of content a source can hold; the constructor picks one from the MIME type and only
	 * falls back to fromCode when no MIME type is found.
	 */
	public enum DocType
	{
		AvaText, AvaAudio, AvaStory,
		Pdf, Epub, Audio, Video;

		/**
		 * Several codes share a type, for example 12 and 103 both give Audio and 9 gives Epub; 0,
		 * 1 and any unlisted code give AvaText.
		 */
		public static DocType fromCode(int code)
		{
			switch (code)
			{
				case 2:
				case 12:
				case 100:
				case 103:
					return Audio;
				case 3:
					return AvaAudio;
				case 4:
					return AvaStory;
				case 5:
				case 6:
					return Pdf;
				case 10:
				case 9:
					return Epub;
				case 11:
				case 101:
				case 102:
					return Video;
				case 14:
					return Video;
				case 0:
				case 1:
				default:
					return AvaText;
			}
		}
	}

	/**
	 * getOrientation chooses between these from the orientation string in metadata, with Portrait
	 * as the default.
	 */
	public static enum Orientation
	{
		Landscape(0), Portrait(1);
		private final int value;

		private Orientation(int value)
		{
			this.value = value;
		}
	}

	public boolean isCached = false;
	public long length;
	protected byte[] buffer;
	protected byte[] firstBytes;
	/**
	 * Set by the constructor, then cleared again for sources whose name does not end in "ava".
	 */
	protected byte[] rawBytes;

	protected String path;
	private final String sourceUri;
	protected String key;
	/**
	 * Page list for every type other than PDF and EPUB; getPageCount returns its size, so a
	 * non-ava source seeded with one entry reports one page.
	 */
	protected List trackList;

	/**
	 * Filled lazily by openAudioStream; readAudio and seekAudio move its position.
	 */
	ByteBuffer audioBuffer;
	protected DocType docType;
	protected FrontMatter metadata;
	protected Document document;
	private ProductFile libraryItem;

	/**
	 * Non-ava sources get Location2(0, 0); isLargeFormat compares its length with 32.
	 */
	Location2 audioSection;
	Location2 info;
	protected FileHeader outlineState;
	List pending;
	List items;
	List entries;
	/**
	 * Per-page text cache used by getPageText; layoutDocument resets it because reflowing changes
	 * what each page holds.
	 */
	String[] pageTexts;

	/**
	 * True while openDocument runs; loadPage, getPageCount and searchText check it so they do not
	 * use a document that is still being opened.
	 */
	boolean isLoadingDocument = false;

	Id3Tags audioTags = null;
	protected String artist;
	protected String title;
	protected Long duration;

	/**
	 * Two-way cache between EPUB bookmarks and page numbers, filled by getBookmarkForPage and
	 * getPageForBookmark; layoutDocument clears both maps because a new layout moves page
	 * boundaries.
	 */
	HashMap<Long, Integer> pageByNumber = new HashMap<>();
	HashMap<Integer, Long> numberByPage = new HashMap<>();

	ByteBuffer fileBuffer;

	byte[] readBuffer = new byte[16384];
	/**
	 * Makes loadMetadata run only once, even when it failed.
	 */
	boolean metadataLoaded = false;

	private HashMap bookmarkMap = new HashMap<>();

	/**
	 * Uses the local file path when there is one and the item URI otherwise, and passes the
	 * decoded key and the product id to the three-argument constructor; libraryItem is assigned
	 * only after that constructor and its init2 call have finished.
	 */
	public BookSource(ProductFile item)
	{
		this(item.getLocalFile() != null ? item.getLocalFile().getAbsolutePath() : item.getUri(),
				item.getProduct().getLocalProduct() != null ? item.getProduct().getLocalProduct().decodeKey() : null,
				item.getProductId());
		libraryItem = item;
	}

	// Compares the version number that follows the 8-character prefix.
	public static boolean isNewerThanAva4(String version)
	{
		// For example, "TALDEDOR5" gives "5", so the result is true. A non-numeric tail throws
		// NumberFormatException, and a string shorter than 8 characters throws
		// StringIndexOutOfBoundsException.
		return Integer.parseInt(version.substring(8)) > 4;
	}

	/**
	 * Only the exact string "TALDEDOR4" matches; case and extra characters count.
	 */
	public static boolean isAva4Header(String version)
	{
		return version.equals("TALDEDOR4");
	}

	/**
	 * Stores a 1-based page number in each TOC entry's left field; for example, a link that
	 * resolves to page index 4 gives 5, and an unresolved link gives 0 + 1 = 1.
	 */
	@SuppressWarnings("resource")
	private void applyOutlinePages()
	{
		for (GlyphBox thisEntry : (List<GlyphBox>) getMetadata().tocEntries)
			thisEntry.left = (short) (pageForLink(thisEntry.font) + 1);
	}

	/**
	 * Runs only for FileBook instances that have a URI. The fields are filled crosswise: artist
	 * receives the TITLE key and title the ARTIST key, and getTitle and getArtist read them back
	 * the same way.
	 */
	private void loadMediaMetadata()
	{
		if (this instanceof FileBook && sourceUri != null)
		{
			try (final MediaMetadataRetriever mmr = new MediaMetadataRetriever())
			{
				mmr.setDataSource(sourceUri);
				artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
				title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

				String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				// Duration is in milliseconds, so "183000" gives 183000; a missing, blank or
				// non-numeric value gives 0.
				if (durationStr != null && !durationStr.trim().isEmpty())
				{
					try
					{
						duration = Long.parseLong(durationStr);
					}
					catch (NumberFormatException e)
					{
						System.err.println("Invalid duration format: " + durationStr);
						duration = 0L;
					}
				}
				else
				{
					duration = 0L;
				}
			}
			catch (IllegalArgumentException | java.io.IOException e)
			{
				System.err.println("Invalid data source for media metadata: " + e.getMessage());
			}
			catch (RuntimeException e)
			{
				System.err.println("Runtime error extracting media metadata: " + e.getMessage());
			}
		}
	}

	/**
	 * Opens the buffer and document if needed, then fills artist from info:Title and title from
	 * info:Author, the same crosswise pairing that loadMediaMetadata uses.
	 */
	private void loadDocumentMetadata() throws IOException
	{
		if (document == null)
		{
			openBuffer();
			openDocument();
		}

		if (document != null)
		{
			artist = document.getMetaData("info:Title");
			title = document.getMetaData("info:Author");
			duration = 0L;
		}
	}

	/**
	 * Empty values add nothing. A non-empty value becomes one inactive "key: value" line, placed
	 * at -2 when the label is left-to-right and at -1 otherwise, the same rule getTrackInfo uses
	 * for the title.
	 */
	private void addTagLine(String key, String value, PageContents page)
	{
		if (StringUtils.isNotEmpty(value))
		{
			TextLine tagLine = new TextLine(10000000L, 0, 10000000L, 1000, key + ": " + value);
			SearchNode tagNode = new GroupNode(tagLine);
			if (ArabicText.isLtrText(key))
				tagNode.setPosition(-2);
			else
				tagNode.setPosition(-1);
			tagNode.setActive(false);
			page.addNode(tagNode);
		}
	}

	/**
	 * Walks the outline depth-first and adds each parent before its children; top holds the depth,
	 * text the title and font the link URI. For example, a root with two children gives three
	 * entries with levels 1, 2 and 2.
	 */
	private void collectOutline(List result, Outline outline, int level)
	{
		// copy out any outline entry at our current level
		GlyphBox g = new GlyphBox();
		g.top = (short) level;
		g.text = outline.title;
		g.font = outline.uri;
		result.add(g);

		// collect the child entries one level deeper
		if (outline.down != null)
		{
			for (Outline down : outline.down)
				collectOutline(result, down, level + 1);
		}
	}

	public String getPath()
	{
		return sourceUri;
	}

	public String getTitle()
	{
		loadMetadata();
		return artist;

	}

	/**
	 * Returns 0 for other document types, for a document that is not open, and for links MuPDF
	 * cannot resolve, so callers cannot tell those cases from a link to the first page.
	 */
	@SuppressWarnings("resource")
	public int pageForLink(String uri)
	{
		if ((docType == DocType.Pdf || docType == DocType.Epub) && document != null)
		{
			Location h = document.resolveLink(uri);
			if (h != null)
				return document.pageNumberFromLocation(h);
			else
				return 0;
		}
		return 0;
	}

	/**
	 * Returns the path field; the key field is not read here.
	 */
	public String getKey()
	{
		return path;
	}

	public boolean isLargeFormat()
	{
		return audioSection.length > 32;
	}

	/**
	 * A source with no open document counts as reflowable.
	 */
	public boolean isReflowable()
	{
		return (document == null) || document.isReflowable();
	}

	public boolean isCached()
	{
		return isCached;
	}

	/**
	 * Deletes the cache folder keyed by the library item's hash code, then lays the document out
	 * again at the current screen size.
	 */
	@SuppressWarnings("resource")
	public void reloadSettings()
	{
		if (libraryItem != null)
			FileUtils.deleteFolderById(libraryItem.hashCode());
		layoutDocument(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
	}

	/**
	 * Needs an open document, since it calls countChapters and setDefaultEpubFont on it. Clears
	 * every page-dependent cache, builds a CSS sheet from the user's font and the screen size,
	 * lays the pages out again and then resolves TOC pages against the new layout.
	 */
	@SuppressWarnings("resource")
	public void layoutDocument(int width, int height)
	{
		pageByNumber.clear();
		numberByPage.clear();

		pageTexts = null;

		PreferenceStore prefs = PreferenceStore.getInstance();
		AssetManager assets = PlayerApp.getAppContext().getAssets();

		String fontFamily;
		String fontName;

		// Strips "Regular" and ".ttf" from the file name, so "SerifRegular.ttf" gives the family
		// name "Serif".
		fontFamily = prefs.getFontFamily();
		fontName = prefs.getFontFamily().replace("Regular", "");
		fontName = fontName.replace(".ttf", "");

		// Placeholders, in order: font name; top, right, bottom and left page margins; background
		// and text colours in hex; and the h1 top margin. The h1 placeholder is present only when
		// the document has chapters, and String.format ignores the extra last argument when it is
		// absent.
		String css = "* {font-family: \"default\", \"%s\" ! important; }\n" +
				"@page{margin:%dpx %dpx %dpx %dpx ! important; padding: 0; background-color: #%s; color: #%s;}\n" +
				"body {margin: 0 ! important; padding: 0 ! important;line-height: 1.7}\n" +
				"p {\n" +
				"    margin-bottom: 1.1em ! important;\n" +
				"    line-height: 1.7 ! important;\n" +
				"    text-align: justify;\n" +
				"}\n" +
				"h1, .heading1 {\n" +
				"    font-size: 2em;\n" +
				((document.countChapters() >= 1) ? "    margin-top: %dpx ! important;\n" : "") +
				"    margin-bottom: .5em ! important;\n" +
				"    font-weight: bold;\n" +
				"    line-height: 1.1 ! important;\n" +
				((document.countChapters() >= 1) ? "    page-break-before: always;\n" : "") +
				"}\n" +
				"h2, .heading2  {\n" +
				"    font-size: 1.6em;\n" +
				"    text-align: center;\n" +
				"    margin-top: 2.5em ! important;\n" +
				"    margin-bottom: .7em ! important;\n" +
				"    font-weight: bold;\n" +
				"    line-height: 1.1 ! important;\n" +
				"}\n" +
				"h3, .heading3  {\n" +
				"    font-size: 1.2em;\n" +
				"    text-align: center;\n" +
				"    margin-top: 1em ! important;\n" +
				"    margin-bottom: .7em ! important;\n" +
				"    font-weight: bold;\n" +
				"    line-height: 1.1 ! important;\n" +
				"}";

		// For example, height 2000 and width 1000 give a base of 40, a top margin of 40 plus 45
		// dp, side margins of 130, a bottom margin of 40 plus 65 dp and an h1 top margin of 500.
		int margin = 2 * height / 100;
		Integer margin1 = margin + ScreenUtils.dpToPxApp(45);

		int margin2 = 13 * width / 100;
		int margin3 = margin + ScreenUtils.dpToPxApp(65);

		// substring(2) drops the alpha byte of the ARGB colour, so an opaque 0xFFFFFFFF becomes
		// "ffffffff" and then "ffffff".
		css = String.format(Locale.US, css, fontName,
				margin1.intValue(),
				margin2,
				margin3,
				margin2,
				Integer.toHexString(androidx.core.content.ContextCompat.getColor(PlayerApp.getAppContext(), ColorRes.White_Reading)).substring(2),
				Integer.toHexString(androidx.core.content.ContextCompat.getColor(PlayerApp.getAppContext(), ColorRes.Black_Reading)).substring(2),
				25 * height / 100);

		document.setDefaultEpubFont(assets, fontFamily, fontName, false, false, css);

		// The bold face is looked up as the family name plus "Bold.ttf", for example
		// "SerifBold.ttf".
		fontFamily = fontName + "Bold.ttf";
		if (!document.setDefaultEpubFont(assets, fontFamily, fontName, true, false, css))
			// Fall back to the regular font family if the bold one fails.
			document.setDefaultEpubFont(assets, prefs.getFontFamily(), fontName, true, false, css);

		// The pages are counted before applyOutlinePages so that the TOC links resolve against the
		// new layout.
		document.layout(width, height, prefs.getFontSizePixels());
		document.countPages();
		applyOutlinePages();
		if (libraryItem != null)
			libraryItem.getProduct().clearCache();
	}

	/**
	 * Returns at once when openBuffer has not filled fileBuffer. For EPUB, a prebuilt accelerator
	 * file named after the MD5 of the source URI is used when it exists. Errors are only logged,
	 * leaving document null, and isLoadingDocument is cleared either way.
	 */
	public void openDocument()
	{
		if (fileBuffer == null)
			return;

		isLoadingDocument = true;
		try
		{
			@SuppressWarnings("resource") OfflineByteBuffer accel = null;
			File accelFile = null;
			if (docType == DocType.Epub &&
					(accelFile = new File(PlayerApp.getEpubAccelDir(),
							Security.computeMD5Hash(sourceUri) + ".accel")).exists())
				accel = new OfflineByteBuffer(new BlockCachedDataInput(accelFile.getAbsolutePath()), false);
			document = Document.openDocument(fileBuffer, docType == DocType.Epub ? "application/epub+zip" : "application/pdf", accel);
			if (document != null)
			{
				// Adds outline entries to the existing TOC list, so metadata must already be set.
				List metadata = getMetadata().tocEntries;

				Outline[] outline = document.loadOutline();
				if (outline != null)
				{
					for (Outline o : outline)
						collectOutline(metadata, o, 1);
				}
			}
			// EPUB needs a full layout, which also resolves TOC pages, while PDF pages are fixed
			// and only need the TOC resolved.
			if (docType == DocType.Epub)
				reloadSettings();
			else
				applyOutlinePages();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			PlayerApp.log("MuPDF", "An error occured while opening pdf!!");
		}

		isLoadingDocument = false;
	}

	/**
	 * Synchronized so that concurrent getters load only once. Ava files take the title from the
	 * author list in metadata. Whatever fails, the fields end up as "" or 0 and the method does
	 * not run again.
	 */
	public synchronized void loadMetadata()
	{
		if (metadataLoaded)
			return;

		try
		{
			if (ContentPermissions.isAvaFile(sourceUri))
			{
				if (metadata != null)
					title = metadata.joinAuthors();
			}
			else
			{
				switch (docType)
				{
					case Audio:
					case Video:
						loadMediaMetadata();
						break;
					case Epub:
					case Pdf:
						loadDocumentMetadata();
						break;
				}
			}
		}
		catch (Exception e)
		{
			System.err.println("Unexpected error retrieving metadata: " + e.getMessage());
			e.printStackTrace();
		}

		if (artist == null)
			artist = "";
		if (title == null)
			title = "";
		if (duration == null)
			duration = 0L;

		metadataLoaded = true;
	}

	public void searchText(String needle, final ListFilter filter)
	{
		// The needle is lower-cased with Locale.US, has char code 1603 replaced by 1705 and 1610
		// by 1740, and then has ignored characters stripped before any page is searched.
		needle = StringUtils.stripIgnoredChars(needle.toLowerCase(Locale.US).replace((char) 1603, (char) 1705).replace((char) 1610, (char) 1740));
		int pageCount = getPageCount();

		// Evaluated once, so a document that finishes opening during the loop is not searched
		// through MuPDF.
		boolean hasMuPdfDoc = (docType == DocType.Pdf || docType == DocType.Epub) && document != null && !isLoadingDocument;

		// Each page gets a fresh result list. The filter returning true stops the search, and an
		// exception on one page is logged before the loop moves on.
		for (int page = 0; page < pageCount; ++page)
		{
			try
			{
				List result = new LinkedList();
				if (hasMuPdfDoc)
				{
					@SuppressWarnings("resource") MuPdfPage p = new MuPdfPage(this, document.loadPage(page), page);
					p.searchPage(needle, page, result);
				}
				else
					getTrackInfo(page).collectMatches(needle, page, result);
				if (filter.accept(result))
					break;
			}
			catch (Exception ex)
			{
				PlayerApp.logException("TALDEDOR_TALDEDOR", ex.getMessage(), ex.fillInStackTrace());
			}
		}
	}

	public abstract void openBuffer() throws IOException;

	public abstract void openAudioStream() throws FileNotFoundException, MalformedURLException;

	/**
	 * Opens the audio stream on first use and throws IOException if it is still unavailable;
	 * capacity is the full stream length.
	 */
	public long getAudioLength() throws IOException
	{
		if (audioBuffer == null)
			openAudioStream();
		if (audioBuffer == null)
			throw new IOException();
		return audioBuffer.capacity();
	}

	/**
	 * Returns len as passed in, not a count of the bytes actually read.
	 */
	public int readAudio(byte[] buf, int offs, int len) throws IOException
	{
		if (audioBuffer == null)
			openAudioStream();
		if (audioBuffer == null)
			throw new IOException();
		audioBuffer.get(buf, offs, len);
		return len;
	}

	/**
	 * Releases the native MuPDF document when the source is garbage-collected.
	 */
	@Override
	protected void finalize()
	{
		if (document != null)
			document.destroy();
	}

	/**
	 * The offset is narrowed to int, so only its low 32 bits are used.
	 */
	public void seekAudio(long offs) throws IOException
	{
		if (audioBuffer == null)
			openAudioStream();
		if (audioBuffer == null)
			throw new IOException();
		audioBuffer.position((int) offs);
	}

	/**
	 * Same lazy open and IOException pattern as the audio methods, applied to the document bytes
	 * from openBuffer.
	 */
	public long getBufferLength() throws IOException
	{
		if (fileBuffer == null)
			openBuffer();
		if (fileBuffer == null)
			throw new IOException();
		return fileBuffer.capacity();
	}

	public int readBuffer(byte[] buf, int offs, int len) throws IOException
	{
		if (fileBuffer == null)
			openBuffer();
		if (fileBuffer == null)
			throw new IOException();

		fileBuffer.get(buf, offs, len);
		return len;
	}

	public void seekBuffer(long offs) throws IOException
	{
		if (fileBuffer == null)
			openBuffer();
		if (fileBuffer == null)
			throw new IOException();

		fileBuffer.position((int) offs);
	}

	public long getLength()
	{
		return length;
	}

	public String getArtist()
	{
		loadMetadata();
		return title;
	}

	public DocType getDocType()
	{
		return docType;
	}

	public ProductFile getLibraryItem()
	{
		return libraryItem;
	}

	public long getDuration()
	{
		loadMetadata();
		return duration;
	}

	/**
	 * Returns -1 unless an EPUB document is open. Otherwise it computes the bookmark for the page
	 * once and records it in both cache maps.
	 */
	@SuppressWarnings("resource")
	public long getBookmarkForPage(int pageNo)
	{
		if (docType != DocType.Epub || document == null)
			return -1;

		Long pos = numberByPage.get(pageNo);
		if (pos == null)
		{
			pos = document.makeBookmark(document.locationFromPageNumber(pageNo));
			numberByPage.put(pageNo, pos);
			pageByNumber.put(pos, pageNo);
		}

		return pos;
	}

	/**
	 * Uses the cover stored in metadata first, which needs metadata to be non-null. Otherwise it
	 * builds a JPEG at quality 100 from the first video frame, takes the ID3v2 image for audio, or
	 * renders the first PDF or EPUB page. Any exception gives null.
	 */
	public byte[] getCoverImage()
	{
		byte[] coverImage = metadata.coverImage;
		if (coverImage != null)
			return coverImage;

		try
		{

			Bitmap thumbnail = null;

			if (docType == DocType.Video)
			{
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try
				{
					retriever.setDataSource(PlayerApp.getAppContext(), Uri.parse(sourceUri));
					thumbnail = retriever.getFrameAtTime();
				}
				finally
				{
					retriever.release();
				}
				if (thumbnail == null)
					return null;
				// Crops the frame to a centred square; for example, 1920x1080 starts at x = 960 -
				// 540 = 420 and keeps 1080x1080.
				if (thumbnail.getWidth() >= thumbnail.getHeight())
					thumbnail = Bitmap.createBitmap(thumbnail,
							thumbnail.getWidth() / 2 - thumbnail.getHeight() / 2,
							0,
							thumbnail.getHeight(),
							thumbnail.getHeight());
				else
					thumbnail = Bitmap.createBitmap(thumbnail,
							0,
							thumbnail.getHeight() / 2 - thumbnail.getWidth() / 2,
							thumbnail.getWidth(),
							thumbnail.getWidth());

			}

			if (docType == DocType.Audio)
			{
				if (getAudioTags() != null && audioTags.hasV2Tag())
				{
					byte[] img = audioTags.getV2Tag().getImage();
					if (img != null)
						return img;
				}
			}
			else if (docType == DocType.Pdf || docType == DocType.Epub)
			{
				// Loading page 0 first also opens the document if it is not open yet.
				MuPdfPage page1 = loadPage(0);
				int thumbBox = 512;

				if (docType == DocType.Epub)
				{
					// EPUB is laid out at a fixed 1000x1450 so the thumbnail does not depend on
					// the screen, then laid out at screen size again, which clears the page and
					// bookmark caches.
					layoutDocument(1000, 1450);
					page1 = loadPage(0);
				}
				// Fits the page inside a 512 box; for example, 600x800 gives scale min(0.853,
				// 0.64) = 0.64, so 384x512.
				float scale = Math.min(thumbBox / (float) page1.getWidth(), thumbBox / (float) page1.getHeight());
				int width = (int) (page1.getWidth() * scale);
				int height = (int) (page1.getHeight() * scale);
				thumbnail = page1.renderBitmap(width, height, null, true, true);
				if (docType == DocType.Epub)
					layoutDocument(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
			}

			if (thumbnail != null)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] bb = baos.toByteArray();
				baos.close();
				return bb;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;

	}

	public FrontMatter getMetadata()
	{
		return metadata;
	}

	/**
	 * Only Audio sources are parsed. It tries fileBuffer first and then the audio stream, and open
	 * errors are ignored. After a parse error audioTags stays null, so the next call tries again.
	 */
	public Id3Tags getAudioTags()
	{
		if (audioTags == null && docType == DocType.Audio)
			try
			{
				if (this.fileBuffer == null)
					try
					{
						this.openBuffer();
					}
					catch (Exception ignored)
					{

					}
				if (this.fileBuffer == null && this.audioBuffer == null)
					try
					{
						this.openAudioStream();
					}
					catch (Exception ignored)
					{

					}

				ByteBuffer bb = this.fileBuffer;
				if (bb == null)
					bb = this.audioBuffer;
				if (bb != null)
					audioTags = new Id3Tags(bb);
			}
			catch (UnsupportedTagException | InvalidDataException | IOException ex)
			{
				ex.printStackTrace();
			}
		return audioTags;
	}

	public Orientation getOrientation()
	{
		return metadata == null ? Orientation.Portrait :
				"landscape".equals(metadata.getOrientation()) ?
						Orientation.Landscape : Orientation.Portrait;
	}

	/**
	 * Opens the document on demand and returns null if it is still missing or loading. Page
	 * numbers above the last page are clamped, for example a request for 15 in a 10-page document
	 * loads page 9; negative numbers are not clamped.
	 */
	public MuPdfPage loadPage(int pageNumber) throws IOException
	{
		if (document == null)
		{
			openBuffer();
			openDocument();
		}

		if (document == null || isLoadingDocument)
			return null;

		pageNumber = Math.min(pageNumber, document.countPages() - 1);

		Page page = document.loadPage(pageNumber);
		return new MuPdfPage(this, page, pageNumber);
	}

	/**
	 * Only for Audio sources with an open fileBuffer. Builds one page whose first node is the
	 * title, paired with the cover when there is one, followed by track, artist and album lines,
	 * taken from the ID3v2 tag when present and from ID3v1 otherwise.
	 */
	public PageContents getTrackInfo(int trackNumber) throws Exception
	{
		if (fileBuffer == null || docType != DocType.Audio)
			return null;

		byte[] cover = getCoverImage();
		TextLine title = new TextLine(0L, 10000000, 0L, 1000, getTitle());
		SearchNode gb = cover == null ? new TextNode((short) 0, title) :
				new StyledNode(cover, title);
		gb.setPosition(ArabicText.isLtrText(getTitle()) ? -2 : -1);
		title.parent = gb;

		PageContents page = new PageContents(this);
		page.addNode(gb);

		if (getAudioTags() == null)
			return page;


		if (audioTags.hasV2Tag())
		{
			TagInfo tagV2 = audioTags.getV2Tag();
			addTagLine(PlayerApp.getAppContext().getString(StringResources.player_lbl_track), tagV2.getTrack(), page);
			addTagLine(PlayerApp.getAppContext().getString(StringResources.player_lbl_artist), tagV2.getArtist(), page);
			addTagLine(PlayerApp.getAppContext().getString(StringResources.player_lbl_album), tagV2.getAlbum(), page);
		}
		else if (audioTags.hasV1Tag())
		{
			TagInfo tagV1 = audioTags.getV1Tag();
			addTagLine(PlayerApp.getAppContext().getString(StringResources.player_lbl_track), tagV1.getTrack(), page);
			addTagLine(PlayerApp.getAppContext().getString(StringResources.player_lbl_artist), tagV1.getArtist(), page);
			addTagLine(PlayerApp.getAppContext().getString(StringResources.player_lbl_album), tagV1.getAlbum(), page);
		}

		return page;
	}

	/**
	 * For PDF and EPUB, opens the document on demand and shows a toast on failure; it returns 0
	 * while loading or on error. Every other type uses the size of trackList.
	 */
	public int getPageCount()
	{
		if ((docType == DocType.Pdf || docType == DocType.Epub))
		{
			if (document == null)
			{
				try
				{
					openBuffer();
					openDocument();
				}
				catch (SecurityException | IOException ex)
				{
					PlayerApp.showLongToast(PlayerApp.getAppContext().getString(StringResources.fileNotAccessible));
				}
			}
			if (document != null && !isLoadingDocument)
			{
				try
				{
					return document.countPages();
				}
				catch (Exception ex)
				{
					PlayerApp.showShortToast(ex.getMessage());
				}
			}
		}
		else
			return trackList.size();

		return 0;
	}

	/**
	 * For anything that is not an open EPUB, the bookmark is the page number itself, truncated to
	 * int.
	 */
	public int getPageForBookmark(long bookmark)
	{
		if (docType != DocType.Epub || document == null)
			return (int) bookmark;

		Integer pageNo = pageByNumber.get(bookmark);
		if (pageNo == null)
		{
			pageNo = document.pageNumberFromLocation(document.findBookmark(bookmark));
			pageByNumber.put(bookmark, pageNo);
			numberByPage.put(pageNo, bookmark);
		}

		return pageNo;
	}

	/**
	 * The cache array is sized on the first call from getPageCount, so pageNumber must stay below
	 * that count until the next layoutDocument resets the array. A page that fails, including a
	 * null page from loadPage, is cached as "" and is not retried.
	 */
	public String getPageText(int pageNumber)
	{
		if (pageTexts == null)
			pageTexts = new String[getPageCount()];
		if (pageTexts[pageNumber] == null)
		{
			try
			{
				MuPdfPage page = loadPage(pageNumber);
				List<Glyph> glyphs = page.getGlyphs();
				StringBuilder sb = new StringBuilder();
				for (Glyph g : glyphs)
					sb.append(g.getRawChar());
				pageTexts[pageNumber] = sb.toString();
			}
			catch (Exception e)
			{
				pageTexts[pageNumber] = "";
			}
		}
		return pageTexts[pageNumber];
	}

	/**
	 * Called from the constructor for "ava" sources, so it runs before any subclass field
	 * initializers.
	 */
	protected abstract void init2();

	public BookSource(String sourceUri, byte[] rawBytes)
	{
		this(sourceUri, rawBytes, 0);
	}

	private BookSource(String sourceUri, byte[] rawBytes, int mediaType)
	{
		this.sourceUri = sourceUri;
		this.rawBytes = rawBytes;

		if (sourceUri.toLowerCase(Locale.US).endsWith("ava"))
			init2();
		else
		{
			isCached = true;
			this.rawBytes = null;
			audioSection = new Location2(0, 0);
			(trackList = new ArrayList()).add((long) 0);
			metadata = new FrontMatter();
		}

		String mimeType = metadata != null && StringUtils.isNotEmpty(metadata.getViewType()) ? metadata.getViewType() :
				FileUtils.getMimeType(sourceUri);

		if (sourceUri.startsWith("content://"))
			// Use the media type when the mime type is missing or generic.
			if ("application/octet-stream".equals(mimeType) || StringUtils.isNullOrEmpty(mimeType))
				mimeType = FileUtils.getMediaMimeType(Uri.parse(sourceUri));

		docType = DocType.AvaText;
		// Checks run in order, so "audio/mpeg" gives Audio and a type such as "audiobook" gives
		// AvaAudio. A video type with no video track gives Audio, an unmatched type stays AvaText,
		// and mediaType is used only when no MIME type was found.
		if (StringUtils.isNotEmpty(mimeType))
			if ("child".equals(mimeType))
				docType = DocType.AvaStory;
			else if (mimeType.startsWith("audio/"))
				docType = DocType.Audio;
			else if (mimeType.startsWith("audio"))
				docType = DocType.AvaAudio;
			else if ("application/pdf".equals(mimeType))
				docType = DocType.Pdf;
			else if ("application/epub+zip".equals(mimeType))
				docType = DocType.Epub;
			else if (mimeType.startsWith("video"))
				if (MediaFormat.isAudioOnly(sourceUri))
					docType = DocType.Audio;
				else
					docType = DocType.Video;
			else
				;
		else if (mediaType > 0)
			docType = DocType.fromCode(mediaType);

	}

}
