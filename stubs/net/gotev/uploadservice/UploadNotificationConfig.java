// Stands in for net.gotev.uploadservice.UploadNotificationConfig (upload service 3.x, served by no
// registry). The app passes none, so an upload shows no notification.
package net.gotev.uploadservice;

public class UploadNotificationConfig {
}
