// Stands in for net.gotev.uploadservice.UploadService (upload service 3.x, served by no registry):
// the namespace the app sets at start; uploads run on the executor of MultipartUploadRequest.
package net.gotev.uploadservice;

public final class UploadService {

    /** The app's package name, set by the app before the first upload. */
    public static String NAMESPACE = "net.gotev";

    private UploadService() {
    }
}
