/*
 * Hands out directory paths for the app's media, cache, package, logo, frame image, download and
 * generated content, each a named subfolder. Every getter makes the same choice: when external
 * storage is mounted it returns <external>/<root>/<sub>/ and creates it on the way, otherwise it
 * returns <app cache>/<sub>/ without creating it. All paths end with a separator, so callers
 * append file names directly. The root folder lives in a static field that rootDir changes for all
 * later calls, and small helpers create, copy and remove files.
 */
package com.quavovel.manager;

import android.os.Environment;

import com.quavovel.util.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManager {

    private static final String VIDEO = "video";
    private static final String MUSIC = "music";
    private static final String FILE_CACHE = "cache";
    private static final String IMG_CACHE = "image";
    private static final String SOURCE = "source";
    private static final String APK = "apk";
    private static final String LOGO = "logo";
    private static final String FRAMEIMAGE = "frame_image";
    private static final String DOWNLOAD = "download";
    private static final String NATIVE_MAKE = "make";
    private static final String DEFAULT_ROOT_DIR = "quavoVel";
    /**
     * Static, so a change through rootDir affects paths from every caller; it shapes only external
     * paths, not the internal cache ones.
     */
    private static String ROOT_DIR = DEFAULT_ROOT_DIR;
    private static FileManager mInstance;

    private FileManager(String rootDir) {
        ROOT_DIR = rootDir;
    }

    public static FileManager getInstance() {
        if (mInstance == null) {
            synchronized (FileManager.class) {
                if (mInstance == null) {
                    mInstance = new FileManager(ROOT_DIR);
                }
            }
        }
        return mInstance;
    }

    /**
     * Sets the root used by later external-storage paths and returns the singleton for chaining;
     * if getInstance has not yet run, the returned value is null.
     */
    public FileManager rootDir(String rootDir) {
        ROOT_DIR = rootDir;
        return mInstance;
    }


    public String getMusicPath() {
        if (isSdAvaliable()) {
            return getSdCachePath(MUSIC);
        } else {
            return getInternalCacheDir(MUSIC);
        }
    }

    public String getVideoPath() {
        if (isSdAvaliable()) {
            return getSdCachePath(VIDEO);
        } else {
            return getInternalCacheDir(VIDEO);
        }
    }

    public String getSourcePath() {
        if (isSdAvaliable()) {
            return getSdCachePath(SOURCE);
        } else {
            return getInternalCacheDir(SOURCE);
        }
    }

    public String getUpdatePath() {
        if (isSdAvaliable()) {
            return getSdCachePath(APK);
        } else {
            return getInternalCacheDir(APK);
        }
    }

    public String getLogoPath() {
        if (isSdAvaliable()) {
            return getSdCachePath(LOGO);
        } else {
            return getInternalCacheDir(LOGO);
        }
    }

    public String getFrameImagePath() {
        if (isSdAvaliable()) {
            return getSdCachePath(FRAMEIMAGE);
        } else {
            return getInternalCacheDir(FRAMEIMAGE);
        }
    }

    public String getCachePath() {
        if (isSdAvaliable()) {
            return getSdCachePath(FILE_CACHE);
        } else {
            return getInternalCacheDir(FILE_CACHE);
        }
    }

    public String getNativeMake() {
        if (isSdAvaliable()) {
            return getSdCachePath(NATIVE_MAKE);
        } else {
            return getInternalCacheDir(NATIVE_MAKE);
        }
    }

    public String getDownloadPath() {
        if (isSdAvaliable()) {
            return getSdCachePath(DOWNLOAD);
        } else {
            return getInternalCacheDir(DOWNLOAD);
        }
    }

    public String getImgCachePath() {
        if (isSdAvaliable()) {
            return getSdCachePath(IMG_CACHE);
        } else {
            return getInternalCacheDir(IMG_CACHE);
        }
    }

    private String getInternalCacheDir(String dirName) {
        // The internal fallback ignores ROOT_DIR and does not create the folder, e.g. "music"
        // gives <cacheDir>/music/ whether or not it exists.
        return UIUtils.getContext().getCacheDir().getAbsolutePath() + File.separator + dirName + File.separator;
    }

    /**
     * With the default root, "video" gives <external>/quavoVel/video/; if the folders cannot be
     * made, callers get an empty string instead.
     */
    private String getSdCachePath(String dirName) {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + ROOT_DIR + File.separator + dirName + File.separator;
        if (createFileDirs(path)) {
            return path;
        }
        return "";
    }

    private boolean createFileDirs(String path) {
        File file = new File(path);
        // An existing directory counts as success; a plain file at the same path makes mkdirs fail
        // and so yields false.
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return file.mkdirs();
    }

    private boolean isSdAvaliable() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts; read-only or removed storage falls back to the
        // internal cache.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * For example, <external>/quavoVel/video/default_video.mp4 when storage is mounted.
     */
    public String getDefaultVideoPath() {
        return getInstance().getVideoPath() + "default_video.mp4";
    }

    /**
     * 创建文件
     *
     * @param path
     * @param name
     */
    public void createFile(String path, String name) {
        // The two parts are joined with no separator, so path must end with one, as the getters'
        // paths do. An existing file is left as is.
        File file = new File(path + name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文件
     *
     * @param oldPath    原文件路径
     * @param targetPath 复制后路径
     */
    public boolean copyFile(String oldPath, String targetPath) {
        try {
            int byteRead = 0;
            File oldFile = new File(oldPath);
            // A missing, non-regular or unreadable source returns false before any target file is
            // opened.
            if (!oldFile.exists()) { // 文件不存在时
                return false;
            } else if (!oldFile.isFile()) { // 不是文件
                return false;
            } else if (!oldFile.canRead()) { // 文件不能读取
                return false;
            }
            try (FileInputStream inStream = new FileInputStream(oldPath); // 读入原文件
                 FileOutputStream fs = new FileOutputStream(targetPath)) {
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((byteRead = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteRead);
                }
                inStream.close();
                fs.flush();
                fs.close();
            }
            return true;
        } catch (Exception e) { // 出错时
            e.printStackTrace();
            return false;
        }
    }

    public void removeFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // The delete result is ignored; a directory is only removed if it is empty.
            file.delete();
        }
    }

}
