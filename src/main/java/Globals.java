/*
 * Holds one pane size and one canvas size, and every window's settings are built from them.
 */
import java.awt.Dimension;

public class Globals {

    Dimension pane     = new Dimension(500,350);
    Dimension scribble = new Dimension(1600,3200);
    
    final static String fs = "\\";
    final static String initialPath = "C:\\DA-ATLASES";

    Globals() {}

}
