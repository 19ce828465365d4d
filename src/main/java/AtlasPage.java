/*
 * Builds one annotation window: its settings, file handler, menu bar, tool strip and a scroll pane
 * around the drawing canvas. FileIO loads or creates an annotation, passes it in through storeAn
 * and then calls setupAnnotation, which relies on that stored annotation. Closing goes through the
 * save prompt, and closing the last open window ends the program.
 */
import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AtlasPage extends Frame {

    AnnoteImage a;
    Settings s;
    int window = AnnoteImage.total_windows; // this window's number, for its title

    private String frameFileName = null;
    private String frameFilePath = null;

    Annotation an = null;

    FileIO f;
	private MainMenu mm;
    ScrollPane pane;
    Scribble2 scribble;
    Tools tools;
    
    AtlasPage(String title, AnnoteImage ann, Globals g) {
        super(title);

        a = ann;
        s = new Settings(g);
        f = new FileIO(this,s);

        mm = new MainMenu(this,f);
		setMenuBar(mm.getMenuBar());

        // tools holder
        tools = new Tools(this);
        tools.setSize(s.pane.width, 0);
        add(tools,"North");

        // window activity handling
        addWindowListener(new WindowAdapter() {

                public void windowActivated(WindowEvent e) {
                }

                public void windowClosing(WindowEvent e) {
                    close();
                }
            });

        // drawing canvas and scroll pane
        pane = new ScrollPane();
        pane.setSize(s.pane.width, s.pane.height);
        add(pane,"Center");
        pane.add(scribble = new Scribble2(this,s.scribble.width,s.scribble.height));

        // make window visible
        int offset = (a.total_windows-1) * 15;
        // Each window is shifted 15 pixels from the one before: window 1 sits at (15,15), window 3
        // at (45,45).
        setLocation(15 + offset, 15 + offset);
        setVisible(true);
        setSize(950, 700);

        // Records the frame's actual size in the settings, after it has been shown and sized.
        s.page = getSize();
    }

    void close() 
    {

        if (f.saveExistingFile() == FileIO.CANCEL) return;

		a.pages.removeElement(this);
		// Only the last window exits the program; any other window is just removed from the list
		// and disposed.
		if (a.pages.size() == 0) System.exit(0);
		else dispose();
	}

    Annotation setupAnnotation() {

        // update window with title of current file
	    setTitle(a.title(window, f.getFFName()));

        // reset tools
        tools.ft.setup(an);
        tools.rt.displayR(null);

        // enable save and save as ...
        mm.s.setEnabled(true);
        mm.sa.setEnabled(true);

        an.setChanged(false);

        an.draw();
        return an;

    }

    void storeAn(Annotation _an) {
        an = _an;
    }

}
