package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Uploads a local site folder over FTP on its own thread. The order is top-level files, then
 * media, one folder per page, scripts and files. Files the server already has are skipped.
 */
public final class FtpUploader implements Runnable {

    private Project connection;
    private File localDir;
    private String remoteBase;
    
    private FtpSession ftp;
    private ConnectionDialog callback;
    private FtpProfile remotePath;
    private TransferListener listener;
    
    private boolean running = false;
    private boolean includeHidden;
    
    public FtpUploader() {
    }
    
    /**
     * Stores the settings and starts a new upload thread. The remote base is normalised to start
     * and end with "/": "site" becomes "/site/", so remoteBase + "media" gives "/site/media".
     */
    public final void start3(Project connection, boolean includeHidden, File localDir, FtpProfile remotePath, String remoteBase, ConnectionDialog callback) {
        this.connection = connection;
        this.includeHidden = includeHidden;
        this.localDir = localDir;
        this.remoteBase = new String(remoteBase);
        
        // normalize the remote dir to start and end with "/"
        if (!this.remoteBase.startsWith("/")) {
            this.remoteBase = "/" + this.remoteBase;
        }
        if (!this.remoteBase.endsWith("/")) {
            this.remoteBase += "/";
        }
        this.remotePath = remotePath.copyWithLocalPath(this.remoteBase);
        
        this.callback = callback;
        running = true;
        
        Thread t = new Thread(this);
        t.start();
    }

    /**
     * Any exception, including those thrown by checkRunning, ends the run and setDone then receives
     * false. It receives true only when every step completed without stop() being called.
     */
    public final void run() {
        
        File[] localFiles;
        File[] localMediaFiles;
        File[] localAssetFiles;
        File[] localDataFiles;
        Asset[] remoteFiles;

        TransferManager.getInstance().start(connection, callback);

        try {
            listener = TransferManager.getInstance();
            ftp = new FtpSession(listener, false);
            
            ftp.connect(remotePath);
            
            // A failed connect skips all uploads but still closes the session and reports failure.
            if (!ftp.isConnected() || !ftp.lastReply().isValidCode()) {
                running = false;
            }
            
            if (running) {
         
                // Hole Dateiliste
                remoteFiles = ftp.listEntries();

                // Hole alle Seitennamen
                Vector pageNames = connection.getPageNames(includeHidden);
                
                // Hochladen der Houptseiten
                localFiles = localDir.listFiles();
                // Sent to whatever directory the session is in after connect, before any
                // changeDirectory.
                uploadFiles(localFiles, false);
                
                // X Abgefahrene Sicherheits prüfung
                checkRunning(ftp);
                
                // Hole Liste mit allen Bildern
                localMediaFiles = collectImageFiles(new File(localDir, "media"));

                // Uploade Medien auf den Server, wenn Dateien vorhanden sind
                if (localMediaFiles.length > 0) {
                    
                    // Wenn sich kein Verzeichnis gleicher Bezeichnung auf dem Server befindet
                    if (!hasRemoteDir(remoteFiles, "media")) {

                        // Folders are created from the base, then entered by absolute path.
                        ftp.changeDirectory(remoteBase);
                        checkRunning(ftp);
                            
                        // Erstelle das Verzeichnis auf dem Server
                        ftp.makeDirectory("media");
                        checkRunning(ftp);
                    }
                    
                    ftp.changeDirectory(remoteBase + "media");
                    checkRunning(ftp);
    
                    // Übertrage Dateien, Speichere Fortschritt
                    uploadFiles(localMediaFiles, false);
                    checkRunning(ftp);
                }

                // Hole Liste mi allen Seiten
                for (int i = 0; i < pageNames.size() && running; i++) {
                    
                    String currPage = pageNames.get(i).toString();
                    
                    // Wenn sich kein Verzeichnis gleicher Bezeichnung auf dem Server befindet
                    if (!hasRemoteDir(remoteFiles, currPage)) {
                        
                        ftp.changeDirectory(remoteBase);
                        checkRunning(ftp);
                            
                        // Erstelle das Verzeichnis auf dem Server
                        ftp.makeDirectory(currPage);
                        checkRunning(ftp);
                    }
                    
                    // Wechsle in das Verzeichnis der aktuellen Seite
                    ftp.changeDirectory(remoteBase + currPage);
                    checkRunning(ftp);

                    // Übertrage Dateien, Speichere Fortschritt
                    localFiles = new File(localDir, currPage).listFiles();
                    uploadFiles(localFiles, false);
                    checkRunning(ftp);
                }
                
                // Uploade Script auf den Server, wenn Dateien vorhanden sind
                localDataFiles = new File(localDir, "scripts").listFiles();
                if (localDataFiles.length > 0) {
                    
                    // Wenn sich kein Verzeichnis gleicher Bezeichnung auf dem Server befindet
                    if (!hasRemoteDir(remoteFiles, "scripts")) {

                        ftp.changeDirectory(remoteBase);
                        checkRunning(ftp);
                            
                        // Erstelle das Verzeichnis auf dem Server
                        ftp.makeDirectory("scripts");
                        checkRunning(ftp);
                    }
                    
                    ftp.changeDirectory(remoteBase + "scripts");
                    checkRunning(ftp);
    
                    // Übertrage Dateien, Speichere Fortschritt
                    uploadFiles(localDataFiles, false);
                    checkRunning(ftp);
                }
                
                // Uploade Dateien auf den Server, wenn Dateien vorhanden sind
                localAssetFiles = new File(localDir, "files").listFiles();
                if (localAssetFiles.length > 0) {
                    // Wenn sich kein Verzeichnis gleicher Bezeichnung auf dem Server befindet
                    if (!hasRemoteDir(remoteFiles, "files")) {

                        ftp.changeDirectory(remoteBase);
                        checkRunning(ftp);
                            
                        // Erstelle das Verzeichnis auf dem Server
                        ftp.makeDirectory("files");
                        checkRunning(ftp);
                    }
                    
                    ftp.changeDirectory(remoteBase + "files");
                    checkRunning(ftp);
    
                    // Übertrage Dateien, Speichere Fortschritt
                    uploadFiles(localAssetFiles, true);
                    checkRunning(ftp);
                }
            }

            ftp.close();
            
        } catch (Exception ex) {
            running = false;
            ex.printStackTrace();
        }
        
        TransferManager.getInstance().setDone(running);
    }

    /**
     * Turns a stop request or a failed server reply into an exception, which aborts run.
     */
    private void checkRunning(FtpSession ftp) throws Exception {
        if (!running) {
            throw new Exception();
        } else if (!ftp.lastReply().isValidCode()) {
            throw new Exception(ftp.lastReply().label);
        }
    }
    
    /**
     * Matches a remote entry with isTypeOne() whose lowercased label equals name, so name must be
     * lowercase to match. A null listing counts as no match, so the folder is created.
     */
    private boolean hasRemoteDir(Asset[] listing, String name) {

        if (listing == null) {
            return false;
        }
        
        for (int i = 0; i < listing.length; i++) {
            if (listing[i].isTypeOne() && listing[i].label.toLowerCase().equals(name)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Picks media files that the current document lists, "t1x1.gif", text images per AppConfig,
     * and every "gf_*.jpg" file. By operator precedence the "gf_" test sits outside the duplicate
     * check.
     */
    private final File[] collectImageFiles(File mediaDir) {

        final String fieldFile1 = "gf_";
        final String fieldFile2 = ".jpg";

        // Collect all files in document
        ArrayList projectFiles = new ArrayList();
        ArrayList imageFiles = DocumentManager.getCurrentDocument().getExistingFiles();
        
        File[] allFiles = mediaDir.listFiles();
        
        for (int i = 0; i < allFiles.length; i++) {
        
            // get filename
            String fileName = allFiles[i].getName();
            
            // determine if image will be added to projectfiles
            if (!projectFiles.contains(allFiles[i]) && (imageFiles.contains(fileName) 
                || fileName.equals("t1x1.gif") || AppConfig.isTextImage(fileName)) 
                || fileName.startsWith(fieldFile1) 
                    && fileName.endsWith(fieldFile2)) {

                projectFiles.add(allFiles[i]);     
            }
        }
        
        File[] result = new File[projectFiles.size()];
        
        for (int i = 0; i < result.length; i++) {
            result[i] = (File) projectFiles.get(i);
        }
        
        return result;
    }
    
    /**
     * Lists the current remote directory once, then sends each plain file not already there. A
     * remote file of the same name counts as present when its date is not older than the local
     * file, or when its size equals the local length. So a changed file with an unchanged length
     * is skipped.
     */
    private void uploadFiles(File[] files, boolean validateFileTypes) throws Exception {

        BufferedOutputStream destStream;
        
        FileInputStream srcStream;
        
        // Durchteste alle Dateien
        
        boolean isTransferring = false;
        
        Asset[] remoteFiles = ftp.listEntries();
        
        for (int i = 0; i < files.length && running; i++) {

            // Verzeichnisse werden nicht übertragen
            boolean shouldTransferFile = !files[i].isDirectory();
            
            if (validateFileTypes && shouldTransferFile) {
                
                String fileName = files[i].getName();

                // Wenn Datei nicht im aktuellen Projekt vorhanden, ueberspringen
                if (!DocumentManager.getCurrentDocument().containsFileNamed(fileName)) {
                    shouldTransferFile = false;
                }
            }
            
            if (shouldTransferFile && remoteFiles != null) {
                for (int k = 0; k < remoteFiles.length && running; k++) {
                    if (!remoteFiles[k].label.equals(files[i].getName())) 
                        continue;
                    
                    if (remoteFiles[k].date.getTime() >= files[i].lastModified() 
                    || remoteFiles[k].timestamp == files[i].length()) {
                        shouldTransferFile = false;
                        
                        listener.appendLog("'" + remoteFiles[k].label + "' is already present");
                        listener.appendLog("   " + remoteFiles[k].date);
                        listener.appendLog("   " + SharedRefs.canvas.getEntrySizeText(remoteFiles[k]));
                        break;
                    }
                }
            }

            // Übertrage Datei, wenn notwendig
            if (shouldTransferFile) {

                // Called at most once per call, and only before the first file actually sent.
                if (!isTransferring) {
                    ftp.startTransfer();
                    isTransferring = true;
                }
                
                String fileName = files[i].getName();
                TransferManager.getInstance().setProgressLabel(fileName);

                // Starte Übertragen der aktuellen Datei
                destStream = new BufferedOutputStream(ftp.openStream(fileName));

                srcStream = new FileInputStream(files[i]);

                int percent = 0;
                                    
                long copiedBytes = 0L;
                long totalBytes = files[i].length();
    
                byte[] data = new byte[1024];
                
                int bytesRead;
                
                try {
                    while (running && (bytesRead = srcStream.read(data)) != -1) {
                        destStream.write(data, 0, bytesRead);
                        destStream.flush();
                    
                        copiedBytes += bytesRead;
                        // E.g. 512 of 2048 bytes gives 25. An empty file never enters the loop, so
                        // a totalBytes of 0 is never divided by.
                        percent = (int) Math.round((double) copiedBytes * 100 / totalBytes);

                        TransferManager.getInstance().setProgress(percent);
                    }
                } finally {
                    // Beende Verbindung
                    srcStream.close();
                    // Also runs after stop() ends the copy mid-file or a read or write fails, so
                    // the remote stream is always closed.
                    ftp.closeStream(destStream);
                }
                TransferManager.getInstance().resetProgress();
            } 
        }
    }
    
    /**
     * Only clears the flag. The copy loop and the next checkRunning react to it.
     */
    public final void stop() {
        running = false;
    }
}
