/*
 * Covers the file side of the program: creating an annotation file and choosing its image, opening
 * an IML1 file, saving and reopening, reading the older format, and rejecting text that is not
 * XML. IML holds one frame with two regions, one labelled by a label element and one by an action
 * attribute, and both land in Region.action. Menu actions run on their own threads while the Ui
 * helpers answer their dialogs; writeIml puts IML in the temporary folder as page.iml.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest extends Ui {

	static final String IML = "<?xml version=\"1.0\"?><Frame image=\"img/brain.gif\"><Info>Page 3</Info>"
		+ "<Colors string_color=\"green\" outline_color=\"red\" pin_color=\"blue\"/>"
		+ "<Region type=\"STRUCT\" id=\"Lobe A\"><label>Cortex</label><center><pt x=\"50\" y=\"40\"/></center>"
		+ "<outline><pt x=\"20\" y=\"20\"/><pt x=\"80\" y=\"20\"/><pt x=\"80\" y=\"60\"/></outline></Region>"
		+ "<Region type=\"CONTROL\" id=\"2\" action=\"next page\"><center><pt x=\"300\" y=\"100\"/></center>"
		+ "<outline><pt x=\"290\" y=\"90\"/><pt x=\"310\" y=\"110\"/></outline></Region></Frame>";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void createNewNamesTheFileThenShowsTheChosenImage() throws Exception {
		File img = dir.newFolder("img");
		javax.imageio.ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "jpg", new File(img, "scan.JPG"));
		// Written before the program names a new file notes, so the length check below shows that
		// creating the file leaves its content alone.
		File notes = new File(dir.getRoot(), "notes.iml");
		Files.write(notes.toPath(), IML.getBytes("UTF-8"));
		AtlasPage p = page(new AnnoteImage(), 0);
		Thread t = choose(p, "Create New Annotation File...");
		pick("Create New Annotation File", dir.getRoot(), "notes");
		FileDialog images = pick("Select Image to Annotate", img, "scan.JPG");
		finish(t);

		assertEquals(IML.length(), notes.length());
		// The image dialog's filter accepts GIF and JPEG endings in any case and nothing else.
		assertTrue(images.getFilenameFilter().accept(img, "a.gif"));
		assertTrue(images.getFilenameFilter().accept(img, "b.Jpeg"));
		assertFalse(images.getFilenameFilter().accept(img, "notes.iml"));
		assertTrue(p.getTitle().endsWith("notes.iml"));
		assertTrue(item(p, "Save Annotation File").isEnabled());
		assertTrue(item(p, "Save Annotation File As...").isEnabled());
		// The image path is stored relative to the annotation file's folder and the ending's case
		// is kept in the type; a new annotation starts with a YELLOW outline colour and unchanged.
		assertEquals("img" + File.separator + "scan.JPG", p.an.h.path);
		assertEquals("JPG", p.an.h.type);
		assertEquals("YELLOW", p.an.oc.name);
		assertEquals(200, p.f.img.getWidth(null));
		assertFalse(p.an.getChanged());

		t = choose(p, "Create New Annotation File...");
		pick("Create New Annotation File", dir.newFolder("other"), "notes");
		pick("Select Image to Annotate", img, "scan.JPG");
		finish(t);
		// From a sibling folder the same image is reached through the parent folder.
		assertEquals(".." + File.separator + "img" + File.separator + "scan.JPG", p.an.h.path);
	}

	@Test
	public void openShowsTheImageAndItsRegions() throws Exception {
		AtlasPage created = created(dir.getRoot());
		writeIml();
		open(created, "page.iml");

		Annotation an = created.an;
		assertEquals(2, an.rr.size());
		assertEquals("Page 3", an.fi.string);
		assertEquals("red", an.oc.name);
		Annotation.Region struct = (Annotation.Region)an.rr.elementAt(0);
		Annotation.Region control = (Annotation.Region)an.rr.elementAt(1);
		assertEquals("Cortex", struct.action);
		assertEquals(3, struct.cc.size());
		assertEquals("next page", control.action);
		assertEquals(300, control.center.x);
		// The 200-pixel width is that of img/brain.gif written by created, the image IML names
		// relative to page.iml.
		assertEquals(200, created.f.img.getWidth(null));

		BufferedImage shown = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		// Painting into an image lets the pixels be read: (50, 20) lies on the outline's top edge
		// and (49, 41) beside the pin at (50, 40), each in the colour the Colors element gives.
		created.scribble.paint(shown.getGraphics());
		assertEquals(0xff0000, shown.getRGB(50, 20) & 0xffffff);	// outline, red
		assertEquals(0x0000ff, shown.getRGB(49, 41) & 0xffffff);	// pin, blue
		assertEquals(0x00ff00, shown.getRGB(153, 28) & 0xffffff);	// leader line to the label, green
	}

	@Test
	public void savedRegionsOpenAgainTheSame() throws Exception {
		AtlasPage p = created(dir.getRoot());
		writeIml();
		open(p, "page.iml");
		Thread t = choose(p, "Save Annotation File As...");
		pick("Create New Annotation File", dir.getRoot(), "copy");
		finish(t);
		File copy = new File(dir.getRoot(), "copy.iml");
		// Emptied so later saves can be seen: No must leave it empty, and Yes must clear the
		// changed flag.
		Files.write(copy.toPath(), new byte[0]);

		t = choose(p, "Save Annotation File");
		answer("WARNING - Output File Exists", "No");
		finish(t);
		assertEquals(0, copy.length());
		t = choose(p, "Save Annotation File");
		answer("WARNING - Output File Exists", "Yes");
		finish(t);
		assertFalse(p.an.getChanged());

		fire(item(p, "New Window"));
		// Reopening in a second window checks that what was saved reads back as the same regions
		// and frame info.
		AtlasPage again = page(p.a, 1);
		open(again, "copy.iml");
		assertSameRegions(p.an, again.an);
		assertEquals("Page 3", again.an.fi.string);

		// A full disk: the changes stay unsaved, and the window open.
		Files.createSymbolicLink(new File(dir.getRoot(), "full.iml").toPath(), new File("/dev/full").toPath());
		p.an.setChanged(true);
		t = choose(p, "Close Window");
		answer("WARNING - Annotation File Changed", "Yes");
		pick("Create New Annotation File", dir.getRoot(), "full");
		finish(t);
		assertTrue(p.isShowing());
		t = choose(p, "Save Annotation File");
		answer("WARNING - Output File Exists", "Yes");
		finish(t);
		assertTrue(p.an.getChanged());
	}

	void open(AtlasPage p, String name) throws Exception {
		Thread t = choose(p, "Open Annotation File...");
		pick("Select Annotation File", dir.getRoot(), name);
		finish(t);
	}

	@Test
	public void olderFormatWithCrLfReadsTheSame() throws Exception {
		Annotation an = new Annotation(null);
		an.loadIML1(new File(writeIml()));
		StringWriter text = new StringWriter();
		an.write(new PrintWriter(text));
		File old = dir.newFile("old.ann");
		// Every line end becomes CR LF, as in a file saved on Windows, and load must still give
		// the same regions, image path and frame info.
		Files.write(old.toPath(), text.toString().replace("\n", "\r\n").getBytes("UTF-8"));

		Annotation again = new Annotation(null);
		assertTrue(again.load(old));
		assertSameRegions(an, again);
		assertEquals("img/brain.gif", again.h.path);
		assertEquals("Page 3", again.fi.string);
	}

	@Test
	public void textThatIsNotXmlDoesNotLoad() throws Exception {
		File bad = dir.newFile("bad.iml");
		// The Frame element is never closed, so the text is not well-formed XML.
		Files.write(bad.toPath(), "<Frame image=\"x.gif\">".getBytes("UTF-8"));
		assertFalse(new Annotation(null).loadIML1(bad));
	}

	String writeIml() throws Exception {
		File f = new File(dir.getRoot(), "page.iml");
		Files.write(f.toPath(), IML.getBytes("UTF-8"));
		return f.getPath();
	}

	/**
	 * Compares regions position by position, so order matters; each centre is compared as one
	 * string so a failure shows both coordinates.
	 */
	static void assertSameRegions(Annotation a, Annotation b) {
		assertEquals(a.rr.size(), b.rr.size());
		for (int i = 0; i < a.rr.size(); i++) {
			Annotation.Region r = (Annotation.Region)a.rr.elementAt(i), s = (Annotation.Region)b.rr.elementAt(i);
			assertEquals(r.type, s.type);
			assertEquals(r.action, s.action);
			assertEquals(r.id, s.id);
			assertEquals(r.center.x + "," + r.center.y, s.center.x + "," + s.center.y);
			assertEquals(r.cc.size(), s.cc.size());
			for (int j = 0; j < r.cc.size(); j++) {
				assertEquals(((Annotation.Coord)r.cc.elementAt(j)).x, ((Annotation.Coord)s.cc.elementAt(j)).x);
				assertEquals(((Annotation.Coord)r.cc.elementAt(j)).y, ((Annotation.Coord)s.cc.elementAt(j)).y);
			}
		}
	}
}
