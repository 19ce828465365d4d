/*
 * Checks window handling: the first window's title, place, size, menus and layout, the place of a
 * further window, asking about unsaved changes before closing or quitting, ending the program with
 * the last window or Quit, and the about box. Ending the program is detected through exits, so
 * System.exit never stops the test run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.io.File;

import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WindowsTest extends Ui {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void startOpensTheFirstWindow() {
		AnnoteImage.main(new String[0]);
		AtlasPage p = null;
		// main has returned with the first window showing, so the window is found among the
		// frames.
		for (Frame f : Frame.getFrames()) if (f instanceof AtlasPage && f.isShowing()) p = (AtlasPage)f;
		assertEquals("AnnoteImage for PAIS IML1 (9) [window: 1]  ", p.getTitle());
		assertEquals(new Point(15, 15), p.getLocation());
		assertEquals(new Dimension(950, 700), p.getSize());
		assertEquals(4, p.getMenuBar().getMenuCount());
		// With no annotation yet, the second and third menus, Help and Save start disabled.
		assertFalse(p.getMenuBar().getMenu(1).isEnabled());
		assertFalse(p.getMenuBar().getMenu(2).isEnabled());
		assertFalse(item(p, "Help").isEnabled());
		assertFalse(item(p, "Save Annotation File").isEnabled());
		assertSame(p.tools, ((BorderLayout)p.getLayout()).getLayoutComponent(BorderLayout.NORTH));
		assertEquals(new Dimension(1600, 3200), p.scribble.getPreferredSize());
		assertTrue(p.scribble.isShowing());
	}

	@Test
	public void newWindowOpensFurtherDownAndRight() {
		AnnoteImage a = new AnnoteImage();
		fire(item(page(a, 0), "New Window"));
		assertEquals(2, a.pages.size());
		assertEquals("AnnoteImage for PAIS IML1 (9) [window: 2]  ", page(a, 1).getTitle());
		// The second window opens 15 pixels further right and down than the first.
		assertEquals(new Point(30, 30), page(a, 1).getLocation());
	}

	@Test
	public void unsavedChangesAskBeforeTheWindowCloses() throws Exception {
		AtlasPage p = created(dir.getRoot());
		fire(item(p, "New Window"));
		p.an.setChanged(true);

		Thread t = choose(p, "Close Window");
		answer("WARNING - Annotation File Changed", "Cancel");
		finish(t);
		assertTrue(p.isShowing());
		assertTrue(p.a.pages.contains(p));
		assertTrue(p.an.getChanged());

		t = choose(p, "Close Window");
		answer("WARNING - Annotation File Changed", "Yes");
		// A null file name cancels the save, which must keep the window open.
		pick("Create New Annotation File", dir.getRoot(), null);
		finish(t);
		assertTrue(p.isShowing());

		// Quit in the other window asks for this one too.
		t = new Thread(() -> exits(() -> fire(item(page(p.a, 1), "Quit"))));
		t.start();
		answer("WARNING - Annotation File Changed", "Cancel");
		finish(t);
		assertTrue(p.an.getChanged());

		t = choose(p, "Close Window");
		answer("WARNING - Annotation File Changed", "Yes");
		pick("Create New Annotation File", dir.getRoot(), "kept");
		finish(t);
		assertTrue(new File(dir.getRoot(), "kept.iml").length() > 0);
		assertFalse(p.isDisplayable());
		assertFalse(p.a.pages.contains(p));
	}

	@Test
	public void closingTheLastWindowOrQuitEndsTheProgram() {
		AnnoteImage a = new AnnoteImage();
		fire(item(page(a, 0), "New Window"));
		AtlasPage second = page(a, 1);
		// Closing one of two windows disposes it without ending the program; closing the last one
		// does end it.
		assertFalse(exits(() -> fire(item(second, "Close Window"))));
		assertFalse(second.isDisplayable());
		assertTrue(exits(() -> fire(item(page(a, 0), "Close Window"))));
		assertTrue(exits(() -> fire(item(page(new AnnoteImage(), 0), "Quit"))));
	}

	@Test
	public void aboutShowsTheAboutBoxUntilOk() throws Exception {
		AtlasPage p = page(new AnnoteImage(), 0);
		Thread t = choose(p, "About...");
		AboutBox box = showing(AboutBox.class, null);
		((JButton)((BorderLayout)box.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH)).doClick();
		finish(t);
		assertFalse(box.isShowing());
	}
}
