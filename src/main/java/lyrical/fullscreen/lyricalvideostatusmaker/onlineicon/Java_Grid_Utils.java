/*
 * Holds process-wide static state: a list of package strings and a flag marking whether they were
 * loaded.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.onlineicon;

import java.util.ArrayList;

public class Java_Grid_Utils {
    public static ArrayList<String> packArr;
    public static boolean packageisLoad;
}
