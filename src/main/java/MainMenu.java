/*
 * Builds the menu bar for one window. File items drive that window's FileIO and page, and New
 * Window asks the shared AnnoteImage for another window. About is the only other working item,
 * because Edit, Window and Help's own entry are disabled and do nothing. The item fields stay
 * package-visible because the page enables Save and Save As once an annotation is set up.
 */
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

class MainMenu {

	private AtlasPage p;
	private FileIO f;

	private MenuBar m;

	MenuItem n, n1, c, o, d, oa, s, sa ,q;

	MainMenu(AtlasPage _p, FileIO _f) {

		p = _p;
		f = _f;

		m = new MenuBar();

		Menu file = new Menu("File");
		m.add(file);
        file.add(n = new MenuItem("New Window"));
        file.addSeparator();
		file.add(n1 = new MenuItem("Create New Annotation File...",new MenuShortcut(KeyEvent.VK_N)));
		file.add(o = new MenuItem("Open Annotation File...",new MenuShortcut(KeyEvent.VK_O)));
		file.addSeparator();
		file.add(s = new MenuItem("Save Annotation File",new MenuShortcut(KeyEvent.VK_S)));
		// Save and Save As stay disabled until setupAnnotation enables them, so they cannot be
		// picked before an annotation exists.
		s.setEnabled(false);
		file.add(sa= new MenuItem("Save Annotation File As...",new MenuShortcut(KeyEvent.VK_A)));
		sa.setEnabled(false);
        file.addSeparator();
        file.add(c  = new MenuItem("Close Window",new MenuShortcut(KeyEvent.VK_W)));
        file.addSeparator();
        file.add(q  = new MenuItem("Quit",new MenuShortcut(KeyEvent.VK_Q)));

        n.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    p.a.newPage();
                }
            });

		n1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					f.newFrame();
                    // The canvas is repainted even when the dialogs were cancelled.
                    p.scribble.repaint();
				}
			});

		o.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					f.load();
                    p.scribble.repaint();
				}
			});

		s.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Writes under the current name without asking for one.
					f.save();
				}
			});

		sa.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Always asks for a name and then writes.
					f.saveAs(true);
				}
			});

        c.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Takes the same path as the window's close box, including the save prompt.
                    p.close();
                }
            });

		q.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
                    // Quit prompts for each window's annotation in turn, then ends every window.
                    for (int i=0;i<p.a.pages.size();i++)
                        if (((AtlasPage)p.a.pages.elementAt(i)).f.saveExistingFile()==FileIO.CANCEL) return;
					// Reached only when no window answered CANCEL; windows asked earlier keep
					// whatever they saved.
					System.exit(0);
				}
			});
	
		MenuItem nr, np, es, ds, op;
		Menu edit = new Menu("Edit");
		m.add(edit);
		edit.add(nr = new MenuItem("New Region"));
		edit.add(np = new MenuItem("New Pin"));
		edit.addSeparator();
		edit.add(es = new MenuItem("Edit Selected"));
		edit.add(ds = new MenuItem("Delete Selected"));
		edit.addSeparator();
		edit.add(op = new MenuItem("Options"));
		// The whole Edit menu is disabled, and each of its handlers is empty.
		edit.setEnabled(false);

		nr.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});

		np.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});

		es.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});

		ds.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});

		op.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});

		// dynamically added items to window list
		MenuItem wl;
		Menu window = new Menu("Window");
		m.add(window);
		window.add(wl = new MenuItem("Dynamically Added"));
		// The Window menu holds one fixed placeholder item and is disabled.
		window.setEnabled(false);

		// help menu
		MenuItem nh, ab;
		Menu help = new Menu("Help");
		m.add(help);
		help.add(nh = new MenuItem("Help"));
		help.add(ab = new MenuItem("About..."));
		// Only the Help entry is disabled; About stays active and opens an AboutBox for this
		// window.
		nh.setEnabled(false);

		ab.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				    new AboutBox(p,true);
				}
			});

		nh.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});

	}


	/**
	 * Returned to the page, which installs it with setMenuBar.
	 */
	MenuBar getMenuBar() {
		return m;
	}
}
