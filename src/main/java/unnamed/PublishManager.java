package unnamed;

/**
 * The publishing service that Start registers as AppContext.publishManager. Building a site is
 * done by SiteExporter and uploading it by FtpUploader, which the export dialog calls directly, so
 * this service holds nothing of its own.
 */
public final class PublishManager {
}
