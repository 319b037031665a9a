/*
 * Extracts every entry of a zip archive into a target folder and reports the outcome through an
 * UnZipListener. UnZipFolder reads entries in order from one ZipInputStream, creating directories
 * and writing file bodies, and skips any entry whose canonical path falls outside the target
 * folder. On success, and only when a listener is given, a ".nomedia" file is created in the
 * folder before onComplete. Any exception stops extraction and is passed to onError, and files
 * already written stay on disk.
 */
package com.quavovel.util;

import android.util.Log;

import com.quavovel.iview.UnZipListener;
import com.quavovel.manager.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public  class ZipUtils {
    public static ZipUtils zipUtils;
    public final static String TAG="ZIP";
    /**
     * Lazily creates one shared instance; the class keeps no per-call state, so the same object
     * serves every extraction.
     */
    public static ZipUtils getInstance(){
        if(zipUtils==null){
            synchronized (ZipUtils.class){
                if(zipUtils==null){
                    zipUtils=new ZipUtils();
                }
            }
        }
        return zipUtils;
    }


    /**
     * 解压到文件夹
     *
     * @param zipFileString 压缩包路径
     * @param unZippath     解压后的存放路径
     */
    public void UnZipFolder(String zipFileString, final String unZippath, final UnZipListener listener) {

        ZipEntry zipEntry = null;

        try (ZipInputStream in =new ZipInputStream(new FileInputStream(zipFileString))) {
            // 列举压缩包中的所有条目
            while ((zipEntry = in.getNextEntry()) != null) {

                // 获取条目名
                String szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // 获取条目名末尾的"/"前部分
                    szName = szName.substring(0, szName.length() - 1);
                    // 创建目录
                    File folder = new File(unZippath + File.separator + szName);
                    // 跳过指向解压目录之外的条目
                    if (!folder.getCanonicalPath().startsWith(new File(unZippath).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    folder.mkdirs();
                } else {
                    Log.e(TAG, unZippath + File.separator + szName);
                    File file = new File(unZippath + File.separator + szName);
                    // 跳过指向解压目录之外的条目
                    if (!file.getCanonicalPath().startsWith(new File(unZippath).getCanonicalPath() + File.separator)) {
                        continue;
                    }

                    if (!file.exists()) {
                        Log.e(TAG, "Create the file:" + unZippath + File.separator + szName);
                        // Parent folders are created here because a file entry can come before its
                        // directory entry, or have no directory entry at all.
                        file.getParentFile().mkdirs();

                        file.createNewFile();
                    }
                    // 将压缩文件内容写入到这个文件中
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        int len;
                        byte[] buffer = new byte[1024];
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies exactly one entry's bytes.
                        while ((len =in.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                        // 关闭当前文件的写入流
                        fos.close();
                    }
                }
            }
            in.close();
            if (listener != null) {
                // The ".nomedia" marker is created only when a listener is present; with a null
                // listener extraction still runs, but nothing is created or reported.
                FileManager.getInstance().createFile(unZippath + File.separator,".nomedia");
                listener.onComplete();
            }

        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e.getMessage());
            }
            e.printStackTrace();
        }

    }
}
