package app.sync

import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.data_access.structure.Highlight2
import com.taldedor.player.utils.UserUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Annotations (highlights, notes and marks) of the library products. Each annotation is one
 * properties file beside the product's meta file, so it travels with the library repository.
 * Annotations of the old database (table "annotation", kept only by upgraded installs) are read
 * by type for merging into a product.
 */
object AnnotationRepository : DbBase() {

    @JvmStatic
    val instance: AnnotationRepository
        get() = this

    /**
     * The file name comes from the annotation's position, which edits of its text or color leave
     * alone, so a changed annotation overwrites its own file. Bookmark-addressed annotations are
     * keyed by their selected text instead of start and end, which are moved when the text is
     * found again on another page.
     */
    private fun annotationFile(productDir: File, annotation: Highlight2): File {
        val key = if (annotation.epubMark >= 0)
            "${annotation.page}_${annotation.time}_${annotation.epubMark}_${annotation.selectedText}"
        else
            "${annotation.page}_${annotation.time}_${annotation.epubMark}_${annotation.start}_${annotation.end}"
        return File(productDir, "annotation-" + Integer.toHexString(key.hashCode()) + ".properties")
    }

    private fun productDir(contentId: Int, productId: Long): File? =
        GitRepoCache.GitLibrary.findProductFile(contentId.toString(), productId.toString())

    /**
     * Writes the annotation into the given product folder.
     */
    @JvmStatic
    fun writeAnnotation(productDir: File, annotation: Highlight2) {
        try {
            FileOutputStream(annotationFile(productDir, annotation)).use {
                annotation.toProperties().store(it, null)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The annotations stored in the product's folder; empty when the product has no folder.
     */
    @JvmStatic
    fun loadAnnotations(contentId: Int, productId: Long): MutableList<Highlight2> {
        val list = ArrayList<Highlight2>()
        val dir = productDir(contentId, productId) ?: return list
        val files = dir.listFiles { f -> f.name.startsWith("annotation-") && f.name.endsWith(".properties") }
            ?: return list
        for (file in files) {
            try {
                val properties = ConfigMap()
                FileInputStream(file).use { properties.load(it) }
                list.add(Highlight2.fromProperties(contentId, properties))
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return list
    }

    @JvmStatic
    fun addAnnotation(contentId: Int, productId: Long, annotation: Highlight2) {
        val dir = productDir(contentId, productId) ?: return
        writeAnnotation(dir, annotation)
    }

    @JvmStatic
    fun updateAnnotation(contentId: Int, productId: Long, annotation: Highlight2) {
        addAnnotation(contentId, productId, annotation)
    }

    @JvmStatic
    fun removeAnnotation(contentId: Int, productId: Long, annotation: Highlight2) {
        val dir = productDir(contentId, productId) ?: return
        annotationFile(dir, annotation).delete()
    }

    @JvmStatic
    fun saveAnnotation(productId: Long, contentId: Int, annotation: Highlight2) {
        addAnnotation(contentId, productId, annotation)
    }

    @JvmStatic
    fun deleteAnnotation(productId: Long, contentId: Int, annotation: Highlight2) {
        removeAnnotation(contentId, productId, annotation)
    }

    /**
     * The old database's annotations of the given type for this product and the current user.
     */
    @JvmStatic
    fun getAnnotationsByType(product: GitProduct, type: Int): MutableList<Highlight2> {
        val list = ArrayList<Highlight2>()
        open()
        if (!dbHelper.tableExists(database, "annotation")) {
            release()
            return list
        }
        val cursor = database.query(
            "annotation",
            arrayOf("page", "annot_start", "annot_end", "annot_text", "selection_text"),
            "product_id=? AND type=? AND user_id in(?,'0')",
            arrayOf(product.id.toString(), type.toString(), UserUtils.getUserId()),
            null, null, null
        )
        while (cursor.moveToNext()) {
            val annotation = Highlight2()
            annotation.bookId = product.contentId
            annotation.page = cursor.getInt(0)
            annotation.start = cursor.getInt(1)
            annotation.end = cursor.getInt(2)
            annotation.text = cursor.getString(3)
            annotation.selectedText = cursor.getString(4)
            list.add(annotation)
        }
        cursor.close()
        release()
        return list
    }
}
