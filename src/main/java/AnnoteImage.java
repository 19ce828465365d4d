/*
 * Starts the program with one annotation window and opens each later window through newPage, which
 * numbers windows with a static counter that only grows. Every open window is kept in pages, the
 * list that closing a window and Quit walk.
 */
import java.util.Vector;

public class AnnoteImage {

    final static String VERSION = "IML1 (9)";
    final static String DATE    = "8/2/2000";

    Globals g = new Globals();

    Vector pages = new Vector();

    private static String UserDir;
    private static String fs = "\\";

    static int total_windows = 0;

    public static void main(String argv[]) {

        new AnnoteImage();

    }

    public AnnoteImage() {
        newPage();
    }

    String title(int w, String s) {
        String t;
        // The title carries the window's own number, so an added file name keeps it.
        t = "AnnoteImage for PAIS " + VERSION + " [window: " + w + "]" + "  ";
        if (s != null) t += s;
        return t;
    }

    String title() {
        return title(total_windows, null);
    }

    void newPage() {
        AtlasPage p;
        // Incremented before the page is built, so the new page reads its own number for its
        // window field and title.
        total_windows++;
        p = new AtlasPage(title(),this,g);
        pages.addElement(p);
    }

}
