/*
 * Plain stand-in for the AeVideoUtils ffmpeg module (com.zumainfo.ae_video_android), which cannot
 * be had here. It has only the members this app calls and hands the command on to the ffmpeg
 * program of the machine (Debian's ffmpeg package) when one is installed.
 */
package com.zumainfo.ae_video_android;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs ffmpeg command lines.
 */
public class AeVideoUtils {

    /** Returned when the command could not be run at all (no ffmpeg, bad command, interrupted). */
    public static final int RESULT_FAIL = -1;

    private static final String[] FFMPEG_PLACES = {"/usr/bin/ffmpeg", "/usr/local/bin/ffmpeg", "/bin/ffmpeg"};

    private static AeVideoUtils sInstance;

    private AeVideoUtils() {
    }

    public static synchronized AeVideoUtils getInstance() {
        if (sInstance == null) {
            sInstance = new AeVideoUtils();
        }
        return sInstance;
    }

    /**
     * Runs one ffmpeg command and waits for it to end. command[0] is "ffmpeg" (or a path to it), the
     * rest are its arguments, e.g. {"ffmpeg", "-i", "a.mp4", "-f", "wav", "b.mp3"}. The program
     * is started with -y and -nostdin added, so it never waits for an answer about overwriting.
     *
     * @return ffmpeg's exit code (0 is success), or RESULT_FAIL when no ffmpeg is installed or it
     * could not be run
     */
    public int excutendFfmpegTool(String[] command) {
        if (command == null || command.length == 0) {
            return RESULT_FAIL;
        }
        String ffmpeg = findFfmpeg(command[0]);
        if (ffmpeg == null) {
            return RESULT_FAIL;
        }
        List<String> args = new ArrayList<>();
        args.add(ffmpeg);
        args.add("-y");
        args.add("-nostdin");
        args.addAll(Arrays.asList(command).subList(1, command.length));

        Process process = null;
        try {
            process = new ProcessBuilder(args).redirectErrorStream(true).start();
            // ffmpeg writes its progress to stderr; it is drained so the pipe never fills up.
            InputStream out = process.getInputStream();
            byte[] buf = new byte[4096];
            while (out.read(buf) != -1) {
                // discard
            }
            return process.waitFor();
        } catch (IOException e) {
            return RESULT_FAIL;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return RESULT_FAIL;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * The ffmpeg program to run: the given path when it is an executable file, else the first
     * ffmpeg found on PATH or in the usual places; null when there is none.
     */
    private static String findFfmpeg(String program) {
        if (program != null && program.contains(File.separator) && new File(program).canExecute()) {
            return program;
        }
        List<String> places = new ArrayList<>();
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                if (dir.length() > 0) {
                    places.add(new File(dir, "ffmpeg").getPath());
                }
            }
        }
        places.addAll(Arrays.asList(FFMPEG_PLACES));
        for (String place : places) {
            File file = new File(place);
            if (file.isFile() && file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
