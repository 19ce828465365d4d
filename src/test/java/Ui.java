/*
 * Each helper dispatches events straight to a component or menu item on the calling thread, so a
 * handler runs to its end before the helper returns. A menu action that opens a modal dialog would
 * block that thread, so choose runs it elsewhere while showing polls for the dialog and pick or
 * answer works it; finish then checks the action came back. freshProgram and closeWindows reset
 * what one test leaves for the next.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.security.Permission;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;

/**
 * Drives AnnoteImage's windows as a user would: menu items, dialog buttons, file dialogs and
 * mouse events on the canvas. Every test starts as a fresh program.
 */
abstract class Ui {

	@Before
	public void freshProgram() {
		// The window count is static and numbers each new window in its title, so it is reset for
		// the window numbers the tests expect.
		AnnoteImage.total_windows = 0;
	}

	@After
	public void closeWindows() {
		// Disposes every window, dialogs included, so none is found by showing in a later test.
		for (Window w : Window.getWindows()) w.dispose();
	}

	static AtlasPage page(AnnoteImage a, int i) {
		return (AtlasPage)a.pages.elementAt(i);
	}

	static MenuItem item(Frame f, String label) {
		MenuBar mb = f.getMenuBar();
		for (int i = 0; i < mb.getMenuCount(); i++) {
			Menu m = mb.getMenu(i);
			for (int j = 0; j < m.getItemCount(); j++)
				if (label.equals(m.getItem(j).getLabel())) return m.getItem(j);
		}
		throw new AssertionError("no menu item " + label);
	}

	static void fire(MenuItem mi) {
		mi.dispatchEvent(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getActionCommand()));
	}

	// Chooses a menu item on a thread of its own, since it may wait in a modal dialog.
	static Thread choose(Frame f, String label) {
		MenuItem mi = item(f, label);
		Thread t = new Thread(() -> fire(mi));
		t.start();
		return t;
	}

	static void finish(Thread t) throws InterruptedException {
		t.join(10000);
		assertFalse("the menu action is still waiting", t.isAlive());
	}

	static <T extends Window> T showing(Class<T> type, String title) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds; a given title is read through a
		// Dialog cast, and a found window gets 300 ms more before it is returned.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()
					&& (title == null || title.equals(((Dialog)w).getTitle()))) {
					Thread.sleep(300);
					return type.cast(w);
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " " + title);
	}

	// Picks a file in the open file dialog as the user would, and closes the dialog.
	static FileDialog pick(String title, File dir, String name) throws InterruptedException {
		FileDialog fd = showing(FileDialog.class, title);
		// Hiding the modal dialog ends the show call the program waits in, leaving this directory
		// and file as the dialog's answer.
		fd.setDirectory(dir.getPath() + File.separator);
		fd.setFile(name);
		fd.setVisible(false);
		return fd;
	}

	static void answer(String title, String button) throws InterruptedException {
		Button b = button(showing(Dialog.class, title), button);
		assertNotNull(button, b);
		// The label is also the command, since the question dialogs tell their buttons apart by
		// the action command.
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, button));
	}

	static Button button(Container c, String label) {
		for (Component k : c.getComponents()) {
			if (k instanceof Button && label.equals(((Button)k).getLabel())) return (Button)k;
			// Searches nested containers depth first, as the question dialogs keep their buttons
			// in a panel.
			Button inside = k instanceof Container ? button((Container)k, label) : null;
			if (inside != null) return inside;
		}
		return null;
	}

	static void mouse(Component c, int id, int x, int y, int clicks, boolean popup) {
		int button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
		// A press or drag holds the button down in its modifiers, while a release or click has
		// none, as real events after the button comes up.
		int mods = id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_CLICKED ? 0
			: popup ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, clicks, popup, button));
	}

	/**
	 * clicks is the click count, so passing 2 makes a double click.
	 */
	static void click(Component c, int x, int y, int clicks) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, clicks, false);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, clicks, false);
		mouse(c, MouseEvent.MOUSE_CLICKED, x, y, clicks, false);
	}

	static void drag(Component c, int x0, int y0, int x1, int y1) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x0, y0, 1, false);
		// The middle step gives the canvas a drag position between the start and the end.
		mouse(c, MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, 0, false);
		mouse(c, MouseEvent.MOUSE_DRAGGED, x1, y1, 0, false);
		mouse(c, MouseEvent.MOUSE_RELEASED, x1, y1, 1, false);
	}

	// File > Create New Annotation File... in dir, naming it "notes" and picking img/brain.gif.
	static AtlasPage created(File dir) throws Exception {
		File img = new File(dir, "img");
		img.mkdir();
		ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "gif", new File(img, "brain.gif"));
		AtlasPage p = page(new AnnoteImage(), 0);
		Thread t = choose(p, "Create New Annotation File...");
		pick("Create New Annotation File", dir, "notes");
		pick("Select Image to Annotate", img, "brain.gif");
		finish(t);
		return p;
	}

	// Runs an action that should end the program, and says whether it tried to.
	static boolean exits(Runnable action) {
		SecurityManager old = System.getSecurityManager();
		// Allows every permission but exit, so System.exit throws a SecurityException out through
		// the dispatch into the catch below; the old manager is put back either way.
		System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission perm) {}
				public void checkExit(int status) {
					throw new SecurityException("exit");
				}
			});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			System.setSecurityManager(old);
		}
	}
}
