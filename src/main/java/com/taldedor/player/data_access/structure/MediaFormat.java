/*
 * Maps numeric media format codes to file extensions and back. fromCode, fromCategory and
 * fromFileName pick a constant from a code, a document type or a path. getDisplayName turns a code
 * into a label through a static cache, which registerTypeNames can prefill and which is otherwise
 * filled from a string-array resource of code:name items.
 */
package com.taldedor.player.data_access.structure;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.taldedor.player.PlayerApp;

import app.resources.ArrayRes;
import app.book.BookSource;

import java.util.HashMap;
import java.util.Locale;

/**
 * Declaration order matters for fromFileName: many constants share the ava extension, so a .ava
 * path resolves to the first of them, TEXT_FARAKETAB. fromCode scans by code, so the out-of-order
 * codes do not affect it.
 */
public enum MediaFormat {
	TEXT_FARAKETAB(1, "ava"),
	AUDIO_FARAKETAB(2, "ava"),
	TEXT_AUDIO_PICTURE_FARAKETAB(4, "ava"),
	TEXT_AUDIO_FARAKETAB(3, "ava"),
	TEXT_PDF_FARAKETAB(5, "ava"),
	TEXT_PDF(6, "pdf"),
	TEXT_PRINTED(8, "ava"),
	PICTURE_FARAKETAB(7, "ava"),
	TEXT_EPUB_FARAKETAB(9, "ava"),
	TEXT_EPUB(10, "epub"),
	AUDIO_FARAKETAB2(12, "ava"),
	VIDEO_FARAKETAB(11, "ava"),
	IMAGE_GALLERY_FARAKETAB(13, "ava"),
	HTTP_Live_Streaming(14, "m3u8"),

	SUBSCRIPTION(17, "ava"),

	AUDIO_MP3(100, "mp3"),
	VIDEO_MP4(101, "mp4"),
	VIDEO_MKV(102, "mkv"),
	AUDIO_MP4(103, "m4a");

	public static MediaFormat fromCode(int code) {
		// A code of 0 fails at once with a NullPointerException (throwing null); any other
		// unmatched code raises IllegalArgumentException.
		if(code==0) throw null;
		for (MediaFormat type : values())
			if (type.getCode() == code) return type;
		throw new IllegalArgumentException(String.format("no type corresponding to '%s' was found", code));
	}

	/**
	 * A null or unlisted document type falls back to TEXT_FARAKETAB.
	 */
	public static MediaFormat fromCategory(BookSource.DocType category) {
		if (category == null)
			return TEXT_FARAKETAB;
		switch (category) {
			case AvaText:
				return TEXT_AUDIO_FARAKETAB;
			case AvaStory:
				return TEXT_AUDIO_PICTURE_FARAKETAB;
			case AvaAudio:
				return AUDIO_FARAKETAB2;
			case Audio:
				return AUDIO_FARAKETAB;
			case Pdf:
				return TEXT_PDF_FARAKETAB;
			case Epub:
				return TEXT_EPUB_FARAKETAB;
			case Video:
				return VIDEO_FARAKETAB;
			default:
				return TEXT_FARAKETAB;
		}
	}

	public static MediaFormat fromFileName(String path) {
		// Only the lowercased copy is matched, e.g. clip.MP4 matches VIDEO_MP4, while the original
		// path goes to isAudioOnly because it must open the real file. A path with no known
		// extension becomes VIDEO_MP4 without the audio check.
		String lowerPath = path.toLowerCase(Locale.US);
		for (MediaFormat type : values())
			if (lowerPath.endsWith(type.extension)) {
				if (type == MediaFormat.VIDEO_MP4 && isAudioOnly(path))
					return MediaFormat.AUDIO_MP4;
				return type;
			}
		return VIDEO_MP4;
	}

	public static String getExtension(int format) {
		MediaFormat type = fromCode(format);
		return type.extension;
	}

	public static String getTypeName(int category) {
		MediaFormat type = fromCode(category);
		return type.getDisplayName();
	}

	/**
	 * Treats the media as audio only when the has-video key is missing or "no", or when both
	 * dimensions are missing. Any failure while reading returns false, and the finally block
	 * releases the retriever in every case.
	 */
	public static boolean isAudioOnly(String videoPath) {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		boolean audioOnly = false;
		try {
			if (videoPath.startsWith("content://"))
				mmr.setDataSource(PlayerApp.getAppContext(), Uri.parse(videoPath));
			else mmr.setDataSource(videoPath);
			String hasVideo = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
			String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			if (hasVideo == null || hasVideo.equals("no") || (width == null && height == null)) {
				audioOnly = true;
			}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				mmr.release();
			} catch (Exception e) {
				//ignore
			}
		}
		return audioOnly;
	}

	public static boolean hasKnownExtension(String path) {
		for (MediaFormat type : values())
			if (path.toLowerCase(Locale.US).endsWith(type.extension))
				return true;
		return false;
	}

	/**
	 * Given names overwrite cached ones, and getDisplayName only adds resource names for codes not
	 * yet cached, so registered names take precedence.
	 */
	public static void registerTypeNames(HashMap<Integer, String> mediaTypeNames) {
		if (mediaTypeNames != null)
			for (int code : mediaTypeNames.keySet()) typeNames.put(code, mediaTypeNames.get(code));
	}

	private static HashMap<Integer, String> typeNames = new HashMap<>();

	private final int code;

	private final String extension;

	private MediaFormat(int code, String extension) {
		this.code = code;
		this.extension = extension;
	}

	public int getCode() {
		return code;
	}

	public String getDisplayName() {
		int code = getCode();
		if (typeNames.containsKey(code))
			return typeNames.get(code);
		// On a cache miss each resource item is split on ':' into code and name, e.g. "6:Name"
		// gives code 6; if the code is still absent afterwards the method returns null.
		String[] mediaTypesArray = PlayerApp.getAppContext().getResources().getStringArray(ArrayRes.public_enum_media_types);
		for (String item : mediaTypesArray) {
			String[] parts = item.split(":");
			int currentCode = Integer.parseInt(parts[0]);
			String name = parts[1];
			if (!typeNames.containsKey(currentCode))
				typeNames.put(currentCode, name);
		}
		return typeNames.get(code);
	}
}
