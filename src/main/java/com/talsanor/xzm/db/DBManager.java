/*
 * Copies the raw city database resource to a file under DB_PATH and opens it with SQLite.
 * openDatabase() stores the handle, getDatabase() hands it out and closeDatabase() closes it, so
 * getDatabase returns null unless openDatabase ran first and succeeded. DB_PATH is fixed once,
 * when the class loads.
 */
package com.talsanor.xzm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.ImageFileCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
    private final int BUFFER_SIZE = 1024;
    public static final String PACKAGE_NAME = ".talsanor";
    /**
     * Built from ImageFileCache.getSDPath() at class load, so later changes to that path do not
     * move the database.
     */
    public static final String DB_PATH = ImageFileCache.getSDPath() + "/" + PACKAGE_NAME; // 保存的数据库路径
    public static final String DB_NAME = "city.s3db"; // 数据库名称
    private File file = null;
    private SQLiteDatabase database;
    private Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    private SQLiteDatabase openDatabase(String dbfile) {
        SQLiteDatabase database = null;
        try {
            file = new File(dbfile);
            // Any existing copy is deleted first, so the resource is copied fresh on each open,
            // unless the delete fails and the file is still there.
            file.delete();
            // Creates the folder chain; without it the FileOutputStream below would throw
            // FileNotFoundException.
            file.getParentFile().mkdirs();

            if (!file.exists()) {
                InputStream stream = context.getResources().
                        openRawResource(R.raw.city);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(dbfile);

                    byte[] buffer = new byte[BUFFER_SIZE];
                    int count = 0;
                    // read returns -1 at end of stream, which ends the loop; each chunk of up to
                    // 1024 bytes is written as soon as it is read.
                    while ((count = stream.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                        fos.flush();
                    }
                } finally {
                    // The nested finally closes the input stream even if closing the output stream
                    // throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        stream.close();
                    }
                }
            }
            // If anything above throws, database stays null and is returned, so getDatabase also
            // yields null.
            database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            this.database = database;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    public void closeDatabase() {
        if (this.database != null) {
            this.database.close();
        }
    }

}
