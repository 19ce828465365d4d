/*
 * Works the tools bar and the canvas through dispatched events and checks the annotation they
 * change. Each test but the first starts from created, so an annotation exists, and region adds a
 * region by the same New Region press and clicks a user would make. Expected states are read back
 * from the state display.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CanvasTest extends Ui {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	static void act(Component c) {
		c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
	}

	/**
	 * Sets the text and then fires the field's action, as pressing Enter would; the tools store
	 * typed text only on that action.
	 */
	static void enter(TextField f, String text) {
		f.setText(text);
		act(f);
	}

	static String state(AtlasPage p) {
		return p.tools.dt.getText();
	}

	/**
	 * Single clicks place each x, y pair, and a double click on the last pair ends the outline
	 * without adding a point; at least one pair is needed.
	 */
	static Annotation.Region region(AtlasPage p, int... xy) {
		act(p.tools.rt.newRegion);
		for (int i = 0; i < xy.length; i += 2) click(p.scribble, xy[i], xy[i + 1], 1);
		click(p.scribble, xy[xy.length - 2], xy[xy.length - 1], 2);
		return p.an.getCurrentRegion();
	}

	static Annotation.Coord pt(Annotation.Region r, int i) {
		return (Annotation.Coord)r.cc.elementAt(i);
	}

	@Test
	public void toolsWaitForAnAnnotation() {
		AtlasPage p = page(new AnnoteImage(), 0);
		act(p.tools.rt.newRegion);
		enter(p.tools.ft.info, "page");
		click(p.scribble, 10, 10, 1);
		assertNull(p.an);
		assertEquals("Inactive", state(p));
	}

	@Test
	public void frameToolStoresWhatIsEntered() throws Exception {
		AtlasPage p = created(dir.getRoot());
		assertEquals("Ready to Select", state(p));
		enter(p.tools.ft.info, "Atlas page 3");
		assertEquals("Atlas page 3", p.an.fi.string);
		assertTrue(p.an.getChanged());
	}

	@Test
	public void regionToolDrawsLabelsAndDeletesRegions() throws Exception {
		AtlasPage p = created(dir.getRoot());
		act(p.tools.rt.newRegion);
		assertEquals("Ready to Draw", state(p));
		click(p.scribble, 20, 30, 1);
		assertEquals("Drawing Outline", state(p));
		click(p.scribble, 120, 40, 1);
		click(p.scribble, 110, 90, 1);
		click(p.scribble, 30, 80, 1);
		click(p.scribble, 30, 80, 2);
		assertEquals("Ready to Select", state(p));
		Annotation.Region first = p.an.getCurrentRegion();
		// Four single clicks give four points, and 70, 60 are the means of the four clicked x and
		// y values.
		assertEquals(4, first.cc.size());
		assertEquals(70, first.center.x);
		assertEquals(60, first.center.y);
		assertEquals("1", first.id);
		assertEquals("STRUCT", first.type);

		p.tools.rt.type.select("CONTROL");
		// Choice.select changes the selection without firing an item event, so the test delivers
		// the event the tools listen for itself.
		p.tools.rt.type.dispatchEvent(new ItemEvent(p.tools.rt.type, ItemEvent.ITEM_STATE_CHANGED, "CONTROL", ItemEvent.SELECTED));
		enter(p.tools.rt.label, "next page");
		enter(p.tools.rt.id, "7");
		assertEquals("CONTROL", first.type);
		assertEquals("next page", first.action);
		assertEquals("7", first.id);

		// The new id is one above the highest numeric id, here the 7 just entered, and making the
		// new region current unhighlights the first.
		Annotation.Region second = region(p, 300, 300, 400, 310, 350, 380);
		assertEquals("8", second.id);
		assertFalse(first.getHighlight());
		assertEquals(2, p.an.rr.size());

		// Cleared first, so the flag below proves the delete itself marked the change; the current
		// region, the second, is the one removed.
		p.an.setChanged(false);
		act(p.tools.rt.delete);
		assertEquals(1, p.an.rr.size());
		assertSame(first, p.an.rr.elementAt(0));
		assertNull(p.an.getCurrentRegion());
		assertEquals("", p.tools.rt.id.getText());
		assertTrue(p.an.getChanged());
	}

	@Test
	public void pressesSelectPinsAndVerticesAndInsertOnEdges() throws Exception {
		AtlasPage p = created(dir.getRoot());
		Annotation.Region first = region(p, 100, 100, 200, 200, 120, 260, 40, 180);
		Annotation.Region second = region(p, 300, 100, 400, 120, 350, 160);

		mouse(p.scribble, MouseEvent.MOUSE_PRESSED, 121, 181, 1, false);
		assertEquals("Center Selected", state(p));
		assertSame(first, p.an.getCurrentRegion());
		assertTrue(first.getHighlight());
		assertFalse(second.getHighlight());
		assertEquals("1", p.tools.rt.id.getText());
		p.an.setChanged(false);
		mouse(p.scribble, MouseEvent.MOUSE_DRAGGED, 200, 240, 0, false);
		mouse(p.scribble, MouseEvent.MOUSE_RELEASED, 200, 240, 1, false);
		assertEquals(200, first.center.x);
		assertEquals(240, first.center.y);
		assertTrue(p.an.getChanged());
		assertEquals("Ready to Select", state(p));

		drag(p.scribble, 41, 179, 20, 170);
		assertEquals(20, pt(first, 3).x);
		assertEquals(170, pt(first, 3).y);

		// A press near the edge from (100, 100) to (200, 200) inserts a vertex at index 1, set on
		// the edge at 150, 150 rather than at the pressed point.
		mouse(p.scribble, MouseEvent.MOUSE_PRESSED, 150, 151, 1, false);
		assertEquals("Segment Selected", state(p));
		assertEquals(5, first.cc.size());
		assertEquals(150, pt(first, 1).x);
		assertEquals(150, pt(first, 1).y);
		mouse(p.scribble, MouseEvent.MOUSE_RELEASED, 150, 151, 1, false);

		Annotation.Region upright = region(p, 500, 100, 600, 140, 500, 180);
		// This press lies on the closing edge from the last point back to the first; the new
		// vertex is expected to become point 0.
		mouse(p.scribble, MouseEvent.MOUSE_PRESSED, 500, 150, 1, false);
		mouse(p.scribble, MouseEvent.MOUSE_RELEASED, 500, 150, 1, false);
		assertEquals(4, upright.cc.size());
		assertEquals(150, pt(upright, 0).y);

		// An outline of one point, its pin moved off it, then the point dragged.
		Annotation.Region one = region(p, 700, 300);
		// The first press on the shared spot takes the pin, so only the second drag from there
		// reaches the point.
		drag(p.scribble, 700, 300, 750, 350);
		drag(p.scribble, 700, 300, 720, 280);
		assertEquals(720, pt(one, 0).x);
		assertEquals(280, pt(one, 0).y);
	}

	@Test
	public void popupDeletesPointsAndStartsNewOutlines() throws Exception {
		AtlasPage p = created(dir.getRoot());
		Annotation.Region r = region(p, 100, 100, 200, 110, 150, 200);

		// As on Windows: the press selects, the release opens the popup.
		mouse(p.scribble, MouseEvent.MOUSE_PRESSED, 200, 110, 1, false);
		// The release carries the popup flag, so delete acts on the vertex the press selected; the
		// old third point, at x 150, moves up to index 1.
		mouse(p.scribble, MouseEvent.MOUSE_RELEASED, 200, 110, 1, true);
		assertTrue(p.scribble.delete.isEnabled());
		fire(p.scribble.delete);
		assertEquals(2, r.cc.size());
		assertEquals(150, pt(r, 1).x);

		p.an.setChanged(false);
		mouse(p.scribble, MouseEvent.MOUSE_PRESSED, 100, 100, 1, false);
		mouse(p.scribble, MouseEvent.MOUSE_RELEASED, 100, 100, 1, true);
		assertTrue(p.scribble.newOutline.isEnabled());
		// A new outline clears the region's points but keeps the region current, so the clicks
		// that follow redraw it in place.
		fire(p.scribble.newOutline);
		assertEquals(0, r.cc.size());
		assertTrue(p.an.getChanged());
		assertEquals("Ready to Draw", state(p));
		click(p.scribble, 10, 10, 1);
		click(p.scribble, 50, 60, 1);
		click(p.scribble, 50, 60, 2);
		assertEquals(2, r.cc.size());
		assertSame(r, p.an.getCurrentRegion());
	}
}
