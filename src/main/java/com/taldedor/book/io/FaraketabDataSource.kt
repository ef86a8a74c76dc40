/*
 * Feeds a chapter's bytes to an ExoPlayer pipeline from a BookSource chosen by the product's
 * source type. open stores the spec's path on the saved product, then picks a BookSource or reuses
 * the shared last one. It seeks that source to the requested position and works out how many bytes
 * remain. read then draws from readBuffer or readAudio, as fixed by the document type in open,
 * counting down to zero, and close reports the end and drops the book. A read before open or after
 * close returns end of input.
 */
package com.taldedor.book.io

import android.net.Uri
import app.book.BookSource
import app.book.FileBook
import app.book.ProtectedBook
import com.taldedor.player.PlayerApp
import com.taldedor.player.data_access.structure.ContentPermissions
import com.taldedor.player.data_access.structure.ProductFile
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UrlHelper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Util
import app.resources.StringResources
import app.sync.ProductRepository
import java.io.EOFException
import java.io.FileNotFoundException
import java.io.IOException

class FaraketabDataSource(private val chapter: ProductFile, private val listener: TransferListener?) : DataSource {
    /**
     * The book opened for this instance; null before open, after a failed open and after close,
     * which read treats as end of input.
     */
    var taldeDor: BookSource? = null
    /**
     * Set at the start of open and kept after close; getUri dereferences it, so open must have run
     * first.
     */
    private var dataSpec: DataSpec? = null
    /**
     * Bytes left from the current position: set by open, lowered by read, and zero means end of
     * input.
     */
    private var bytesRemaining: Long = 0
    /**
     * Captured in open; it decides both how open seeks and which read method read calls.
     */
    private var bookType: BookSource.DocType? = null

    override fun addTransferListener(transferListener: TransferListener) {
    }

    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        val isLocalFile = Util.isLocalFileUri(dataSpec.uri)
        listener?.onTransferInitializing(this, dataSpec, !isLocalFile)
        // Remote URIs are stored as the full URI string and local file URIs as their path only;
        // the same flag tells the listener whether the transfer is over the network.
        val path = if (!isLocalFile) dataSpec.uri.toString() else dataSpec.uri.path
        // Without a local product, open fails with a wrapped FileNotFoundException before anything
        // is saved.
        val content = chapter.product.getLocalProduct() ?: throw FaraketabDataSourceException(FileNotFoundException())
        // The path is written into the product and saved on every open, whether or not the book is
        // then reused.
        content.contentPath = path
        ProductRepository().saveProduct(content)
        // Reuse the last opened book when the same chapter is opened from the same path
        if (path != null && path == lastTaldeDor?.path && chapter == lastTaldeDor?.libraryItem) {
            taldeDor = lastTaldeDor
        } else {
            // Online content uses ProtectedBook only while the network is available; any other
            // case fails with the localized internet-required message formatted with the chapter
            // title.
            when {
                content.sourceType == ContentPermissions.SourceType.OFFLINE ->
                    taldeDor = FileBook(chapter)

                content.sourceType == ContentPermissions.SourceType.CONTENT_PROVIDER ->
                    taldeDor = ProtectedBook(chapter)

                content.sourceType == ContentPermissions.SourceType.ONLINE && UrlHelper.isNetworkAvailable() ->
                    taldeDor = ProtectedBook(chapter)

                else ->
                    throw IOException(StringUtils.replaceKeyValues(PlayerApp.appContext.getString(StringResources.product_err_required_internet_for_read_chapter), chapter.title))
            }
        }
        if (taldeDor == null)
            throw FaraketabDataSourceException(FileNotFoundException())
        bookType = taldeDor!!.docType
        try {
            when (bookType) {
                BookSource.DocType.Audio, BookSource.DocType.Video -> {
                    taldeDor!!.seekBuffer(dataSpec.position)
                    // With an unbounded length (C.LENGTH_UNSET, -1) the count is bufferLength
                    // minus the position, e.g. a 10,000-byte buffer opened at 4,000 leaves 6,000.
                    bytesRemaining = if (dataSpec.length == -1L) taldeDor!!.bufferLength - dataSpec.position else dataSpec.length
                }
                else ->
                    if (taldeDor!!.isLargeFormat) {
                        taldeDor!!.seekAudio(dataSpec.position)
                        bytesRemaining = if (dataSpec.length == -1L) taldeDor!!.audioLength - dataSpec.position else dataSpec.length
                    } else
                        bytesRemaining = -1L
            }
            // A negative count, from a position past the end or a non-large non-media book, is
            // raised as EOFException and wrapped by the catch below.
            if (bytesRemaining < 0) {
                throw EOFException()
            }
        } catch (e: IOException) {
            // Clearing taldeDor leaves read and close treating this source as not open;
            // lastTaldeDor is left unchanged on failure.
            taldeDor = null
            throw FaraketabDataSourceException(e)
        } catch (e: SecurityException) {
            taldeDor = null
            throw FaraketabDataSourceException(e)
        }
        // Only a successful open records its book as the shared last book for the next open of the
        // same chapter and path.
        if(lastTaldeDor!==taldeDor) lastTaldeDor=taldeDor
        listener?.onTransferStart(this, dataSpec, !isLocalFile)
        return bytesRemaining
    }

    override fun getUri(): Uri {
        return dataSpec!!.uri
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return super.getResponseHeaders()
    }

    /**
     * onTransferEnd is sent only while a book is open, so a failed open or a second close reports
     * nothing; the book stays in lastTaldeDor for reuse.
     */
    override fun close() {
        val spec = dataSpec
        if (taldeDor != null && spec != null) {
            listener?.onTransferEnd(this, spec, !Util.isLocalFileUri(spec.uri))
        }
        taldeDor = null
    }

    class FaraketabDataSourceException(cause: Throwable) : IOException(cause)

    /**
     * Copies at most length bytes into buffer from offset, capped by bytesRemaining, and returns
     * the count or C.RESULT_END_OF_INPUT when no book is open or nothing remains.
     */
    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val book = taldeDor ?: return C.RESULT_END_OF_INPUT
        val spec = dataSpec ?: return C.RESULT_END_OF_INPUT
        val content = chapter.product.getLocalProduct() ?: throw FaraketabDataSourceException(FileNotFoundException())
        /**
         * Network is checked on every read of online content, so losing connectivity mid-playback
         * fails the next read.
         */
        if (content.sourceType == ContentPermissions.SourceType.ONLINE && !UrlHelper.isNetworkAvailable())
            throw FileDataSource.FileDataSourceException(StringUtils.replaceKeyValues(PlayerApp.appContext.getString(StringResources.product_err_required_internet_for_read_chapter), chapter.title), IOException())
        if (length == 0) return 0
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        var bytesRead = 0
        try {
            when (bookType) {
                // The cap keeps reads inside the opened range: with 300 bytes left and a request
                // of 4,096, only 300 are asked for.
                BookSource.DocType.Audio, BookSource.DocType.Video ->
                    bytesRead = book.readBuffer(buffer, offset, if (length > bytesRemaining) bytesRemaining.toInt() else length)
                else ->
                    bytesRead = book.readAudio(buffer, offset, if (length > bytesRemaining) bytesRemaining.toInt() else length)
            }
        } catch (e: IOException) {
            throw FileDataSource.FileDataSourceException(e)
        } catch (e: SecurityException) {
            throw FileDataSource.FileDataSourceException(e)
        }
        /**
         * The network flag given to the listener here is whether the book is a ProtectedBook, not
         * the URI check used in open and close.
         */
        if (bytesRead > 0) {
            bytesRemaining -= bytesRead.toLong()
            listener?.onBytesTransferred(this, spec, book is ProtectedBook, bytesRead)
        }
        return bytesRead
    }

    companion object {
        /**
         * Shared by every instance. setLastTaldeDor lets callers replace or clear it.
         */
        private var lastTaldeDor: BookSource? = null

        /**
         * Passing null makes the next open build a new book, since no non-null path can then
         * match.
         */
        fun setLastTaldeDor(taldeDor: BookSource?) {
            lastTaldeDor=taldeDor
        }
    }

}
