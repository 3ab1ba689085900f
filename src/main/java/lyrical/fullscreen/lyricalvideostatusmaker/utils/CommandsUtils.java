/*
 * Builds ffmpeg argument strings, returned rather than run, that turn still images into a
 * slideshow where each image fades in over the previous one, optionally with a copied audio track.
 * Each image is a looped input; a blend filter mixes image k over image k-1 with a weight rising
 * linearly over fadeSec seconds, and concat joins the segments into one yuv420p stream.
 * Folder-based builders take the folder's files in name order.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class CommandsUtils {
	public static String makeCrossFadeAnimVideoCommand(ArrayList<String> imagePaths,
													   String audioPath, String output,
													   String capSecs, String fadeSec) {
		// -y makes ffmpeg overwrite an existing output file.
		String cmd = "-y";
		String vcopts = " -vcodec libx264 -profile:v high444 -refs 16 -preset ultrafast -filter_complex ";
		int count = imagePaths.size();
		String copies = "[0:v]";
		int k = 0;

		for (int i = 0; i < imagePaths.size(); i++) {
			// Any _hh_ in a path is turned into a space before the path goes into the command.
			cmd += " -loop 1 -t " + capSecs + " -i " + imagePaths.get(i).replace("_hh_", " ");
			k++;

			// Every image but the last is blended with the one before it: with fadeSec 1, at T=0.5
			// the frame is half image k and half image k-1, and from T=1 on only image k shows.
			if (k != count)
				vcopts += "[" + k + ":v][" + (k - 1) + ":v]blend=all_expr='A*(if(gte(T," + fadeSec + "),1,T/" + fadeSec + "))+B*(1-(if(gte(T," + fadeSec + "),1,T/" + fadeSec + ")))'[b" + k + "v];";

			// For three images copies ends as [0:v][b1v][b2v], giving concat its k=3 segments: the
			// first image, then each fade.
			if (k > 1)
				copies += "[b" + (k - 1) + "v]";

		}

		// Audio is added only if the path is non-empty and the file exists; it becomes input
		// number k, right after the images, hence -map k.
		if (audioPath != null && !audioPath.equalsIgnoreCase("") && new File(audioPath).exists()) {
			cmd += " -i " + audioPath + vcopts
					+ copies + "concat=n=" + k + ":v=1:a=0,format=yuv420p[v]"
					+ " -map [v] -map " + k + " -c:a copy " + output;
		} else {
			cmd += vcopts
					+ copies + "concat=n=" + k + ":v=1:a=0,format=yuv420p[v]"
					+ " -map [v] " + output;
		}

		return cmd;
	}

	public static String makeCrossFadeAnimVideoCommandOLD(String folderPath1, String audioPath, String output, String capSecs, String fadeSec) {
		String cmd = "-y";
		String vcopts = " -vcodec libx264 -profile:v high444 -refs 16 -preset ultrafast -filter_complex ";
		File dirs = new File(folderPath1);
		File[] files = dirs.listFiles();
		// listFiles gives no order; sorted by name, numbered images follow their numbers
		Arrays.sort(files);
		int count = files.length;

		String copies = "[0:v]";

		int k = 0;

		for (final File f : files) {
			cmd += " -loop 1 -t " + capSecs + " -i " + f.getAbsolutePath();
			k++;

			if (k != count)
				vcopts += "[" + k + ":v][" + (k - 1) + ":v]blend=all_expr='A*(if(gte(T," + fadeSec + "),1,T/" + fadeSec + "))+B*(1-(if(gte(T," + fadeSec + "),1,T/" + fadeSec + ")))'[b" + k + "v];";

			// Each fade is followed by the image it faded from, so three images give
			// [0:v][b1v][1:v][b2v][2:v], five segments, which is why concat uses 2k-1.
			if (k > 1)
				copies += "[b" + (k - 1) + "v]" + "[" + (k - 1) + ":v]";

		}

		if (audioPath != null && !audioPath.equalsIgnoreCase("") && new File(audioPath).exists()) {
			cmd += " -i " + audioPath + vcopts
					+ copies + "concat=n=" + (2 * k - 1) + ":v=1:a=0,format=yuv420p[v]"
					+ " -map [v] -map " + k + " -c:a copy " + output;
		} else {
			cmd += vcopts
					+ copies + "concat=n=" + (2 * k - 1) + ":v=1:a=0,format=yuv420p[v]"
					+ " -map [v] " + output;
		}

		return cmd;
	}

	public static String makeCrossFadeAnimWithOverlayVideoCommand(String folderPath1, String audioPath, String output, String capSecs, String overlay1, String overlay2, String fadeSec) {
		File dirs = new File(folderPath1);
		File[] files = dirs.listFiles();
		// listFiles gives no order; sorted by name, numbered images follow their numbers
		Arrays.sort(files);
		int count = files.length;
		String vcopts = " -vcodec libx264 -profile:v high444 -refs 16 -preset ultrafast " +
				" -filter_complex ";

		String copies = "[0:v]";
		// the two overlays are the inputs after the images and, when there is one, the audio
		boolean hasAudio = audioPath != null && !audioPath.equalsIgnoreCase("") && new File(audioPath).exists();
		// The overlays come after the images and the optional audio: three images with audio put
		// them at inputs 4 and 5, without audio at 3 and 4.
		int overlay = hasAudio ? count + 1 : count;

		int j = 0;
		String cmd = "-y";
		for (final File f : files) {
			cmd += " -loop 1 -t " + capSecs + " -i " + f.getAbsolutePath();

			j++;

			// both neighbouring images get the two overlays before they are blended
			if (j != count) {
				// Both images of a pair pass through fifo and get the two overlays before
				// blending; overlay=W-w-0:0 pins the overlay's top-right corner to the frame's
				// top-right.
				vcopts += "[" + j + ":v]fifo[" + j + "f];" +
						"[" + j + "f][" + overlay + ":v]overlay=W-w-" + 0 + ":" + 0 + "[vo" + j + "];" +
						"[vo" + j + "][" + (overlay + 1) + ":v]overlay=W-w-" + 0 + ":" + 0 + "[vof" + j + "];" +
						"[" + (j - 1) + ":v]fifo[" + (j - 1) + "f];" +
						"[" + (j - 1) + "f][" + overlay + ":v]overlay=W-w-" + 0 + ":" + 0 + "[vo" + (j - 1) + "];" +
						"[vo" + (j - 1) + "][" + (overlay + 1) + ":v]overlay=W-w-" + 0 + ":" + 0 + "[vof" + (j - 1) + "];" +
						"[vof" + j + "][vof" + (j - 1) + "]blend=all_expr='A*(if(gte(T," + fadeSec + "),1,T/" + fadeSec + "))+B*(1-(if(gte(T," + fadeSec + "),1,T/" + fadeSec + ")))'[b" + j + "v];";
			}

			if (j > 1)
				copies += "[b" + (j - 1) + "v]" + "[" + (j - 1) + ":v]";

		}

		if (hasAudio) {
			// These inputs are added in the order audio, overlay1, overlay2, which the overlay
			// index depends on.
			cmd += " -i " + audioPath + " -i " + overlay1 + " -i " + overlay2 + vcopts
					+ copies + "concat=n=" + (2 * j - 1) + ":v=1:a=0,format=yuv420p[v]"
					+ " -map [v] -map " + j + " -c:a copy " + output;
		} else {
			cmd += " -i " + overlay1 + " -i " + overlay2 + vcopts
					+ copies + "concat=n=" + (2 * j - 1) + ":v=1:a=0,format=yuv420p[v]"
					+ " -map [v] " + output;
		}

		return cmd;
	}


	public static String makeFadeInOutAnimVideoCommand(String folderPath1, String output, String fadeSec) {
		String cmd = "-y";
		String vcopts = " " +
				"-filter_complex ";
		File dirs = new File(folderPath1);
		File[] files = dirs.listFiles();
		// listFiles gives no order; sorted by name, numbered images follow their numbers
		Arrays.sort(files);
		int count = files.length;

		String copies = "[0:v]";

		int k = 0;

		for (final File f : files) {
			// Here each image lasts 1 second whatever fadeSec is, and no codec, audio or overlay
			// options are added.
			cmd += " -loop 1 -t " + "1" + " -i " + f.getAbsolutePath();
			k++;

			if (k != count)
				vcopts += "[" + k + ":v][" + (k - 1) + ":v]blend=all_expr='A*(if(gte(T," + fadeSec + "),1,T/" + fadeSec + "))+B*(1-(if(gte(T," + fadeSec + "),1,T/" + fadeSec + ")))'[b" + k + "v];";

			if (k > 1)
				copies += "[b" + (k - 1) + "v]" + "[" + (k - 1) + ":v]";

		}

		cmd += vcopts
				+ copies + "concat=n=" + (2 * k - 1) + ":v=1:a=0,format=yuv420p[v]"
				+ " -map [v] " + output;

		return cmd;
	}

}
