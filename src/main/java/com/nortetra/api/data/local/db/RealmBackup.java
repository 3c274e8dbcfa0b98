package com.nortetra.api.data.local.db;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class, which implements helper methods for Realm database backup and restore.
 */
public class RealmBackup {
    private static final String TAG = RealmBackup.class.getName();

    private static final String REAL_DUMP_NAME = "default.realm";
    private static final String ASSET_PATH = "realm/";

    private Context context;

    public RealmBackup(Context context) {
        this.context = context;
    }

    /**
     * Backup database method.
     * @param realm - Realm instance.
     */
    public void backup(Realm realm){
        // The dump goes to the root of shared external storage, not the app's own files.
        File exportDir = Environment.getExternalStorageDirectory();
        Log.d(TAG, "Realm DB Path = " + realm.getPath());

        File realmDatabaseFile = new File(exportDir, REAL_DUMP_NAME);
        // Clears an earlier dump first because writeCopyTo refuses an existing target; the result
        // of delete is ignored.
        realmDatabaseFile.delete();

        realm.writeCopyTo(realmDatabaseFile);

        String message = "File exported to Path: " + exportDir;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        Log.d(TAG, message);
        // Closes the Realm it was given, so the caller must not use that instance afterwards.
        realm.close();
    }

    /**
     * Restore database method. It uses instance of {@link Context} from constructor.
     */
    public void restore(){
        String dataFilePath = copyBundledRealmFile(REAL_DUMP_NAME);
        Log.d(TAG, dataFilePath != null ? "Data restore is done : " + dataFilePath : "Data restore failed");
    }

    /**
     * Method, which copies backup file from assets to application database.
     * @param realmFileName - backup database file.
     * @return copied database file {@link String} path.
     */
    private String copyBundledRealmFile(String realmFileName) {
        // Any file of the same name in the app's files directory is overwritten; on IOException
        // the partial copy is deleted, so Realm starts an empty database, and the method returns
        // null.
        File file = new File(context.getFilesDir(), realmFileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // Always reads realm/default.realm; the realmFileName argument only names the
                // destination.
                InputStream inputStream = context.getAssets().open(ASSET_PATH + REAL_DUMP_NAME);
                try {
                    byte[] buf = new byte[1024];
                    int bytesRead;
                    // read returns -1 at end of stream, which ends the copy loop.
                    while ((bytesRead = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
            } finally {
                outputStream.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }
}
