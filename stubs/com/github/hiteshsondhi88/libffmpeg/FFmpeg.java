// Stand-in for com.github.hiteshsondhi88.libffmpeg.FFmpeg (FFmpegAndroid). The published package
// carries only Android binaries, so this one places the machine's ffmpeg at
// <getFilesDir()>/ffmpeg and runs it as a child process.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private Context context;
    private volatile boolean running;

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** The machine's ffmpeg: the first "ffmpeg" on PATH, else /usr/bin/ffmpeg. */
    private static File machineBinary() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File f = new File(dir, "ffmpeg");
                if (f.canExecute()) {
                    return f;
                }
            }
        }
        return new File("/usr/bin/ffmpeg");
    }

    private File binary() {
        return new File(context.getFilesDir(), "ffmpeg");
    }

    /** Makes <getFilesDir()>/ffmpeg a link to the machine's ffmpeg. */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // Links the machine's ffmpeg and calls the handler before returning, on the calling
        // thread, and only through onSuccess or onFailure; the library instead copies its bundled
        // binary for the device's CPU in a background task.
        File target = machineBinary();
        if (!target.canExecute()) {
            throw new FFmpegNotSupportedException("no ffmpeg on this machine");
        }
        try {
            File bin = binary();
            bin.getParentFile().mkdirs();
            Files.deleteIfExists(bin.toPath());
            Files.createSymbolicLink(bin.toPath(), target.toPath());
            handler.onSuccess();
        } catch (IOException | UnsupportedOperationException e) {
            handler.onFailure();
        }
    }

    /**
     * Runs <getFilesDir()>/ffmpeg with the given arguments on a worker thread. Every callback is
     * delivered on the main thread: onStart, onProgress per output line, onSuccess or onFailure
     * by the exit code (with the whole output), then onFinish.
     */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        // An empty cmd is not refused here and simply starts ffmpeg with no arguments; the library
        // throws IllegalArgumentException for an empty command.
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        running = true;
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> command = new ArrayList<>();
        command.add(binary().getAbsolutePath());
        for (String arg : cmd) {
            command.add(arg);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true)
                            .redirectInput(new File("/dev/null")).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        final String progress = line;
                        output.append(line).append('\n');
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    success = process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e.toString());
                }
                final boolean ok = success;
                final String result = output.toString();
                running = false;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg").start();
    }
}
