/*
 * Holds the annotation data for one atlas page: an image header, three color names, a frame-info
 * string and a Vector of regions, each with a center point and an outline of coordinates. Data
 * comes in from a parenthesized key-value text file, parsed by load through getTok, getPair and
 * storeValue, or from XML through loadIML1. It goes back out through write or writeIML1 in the
 * matching format. Editing calls select a region, then a vertex or segment near a click, with ci
 * as the index of the current region in rr; the vertex index lives in that region.
 */
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class Annotation {
	/**
	 * Image header filled from the image section of a file; writeIML1 stores only its path.
	 */
	Header h;
	/**
	 * Regions in file order; ci and the selection methods index into this Vector.
	 */
	Vector rr;
	FrameInfo fi;
	OutlineColor oc;
	StringColor sc;
	PinColor pc;
	private AtlasPage p;
	private boolean changeFlg;
	/**
	 * Index of the current region in rr, or -1 when none is selected.
	 */
	int ci;
	
	Annotation (AtlasPage pp) {
		p = pp;
		h = new Header ();
		rr = new Vector (20,10);
		fi = new FrameInfo ();
		oc = new OutlineColor ();
		sc = new StringColor ();
		pc = new PinColor ();
		changeFlg = false;
		ci = -1;
	}
	class Header {
		String type = null;
		String path = null;
	}
	/**
	 * The outline cc holds Coord objects treated as a closed polygon, since selectSegment also
	 * joins the last vertex back to the first. vertex holds the selected vertex index or -1.
	 */
	class Region {
		String type = null;
		String action = null;
		String id = null;
		Coord center = null;
		Vector cc = null;
		int vertex = -1;
		boolean highLight = false;
		boolean ctrSelected = false;
		boolean segSelected = false;
		boolean vtxSelected = false;
		Coord start, end;
		public Region () {
			center = new Coord ();
			cc = new Vector (100,50);
		}
		public void addPtEnd (Point pt) {
			cc.addElement (new Coord (pt.x,pt.y));
		}
		/**
		 * Vector.firstElement throws NoSuchElementException when the outline is empty, so callers
		 * need at least one point.
		 */
		public Point getFirstPt () {
			Coord c = (Coord)cc.firstElement ();
			return new Point (c.x,c.y);
		}
		public void setCurrentVertex (int i) {
			vertex = i;
		}
		public int getCurrentVertex () {
			return vertex;
		}
		public void deleteCurrentVertex () {
			int i;
			// Does nothing when no vertex is selected. Resetting the index afterwards keeps it
			// from pointing at whatever vertex shifted into the removed slot.
			if ((i=this.getCurrentVertex ()) != -1) {
				cc.removeElementAt (i);
				this.setCurrentVertex (-1);
				vtxSelected = false;
			}
		}
		public void setHighlight (boolean b) {
			highLight = b;
		}
		public boolean getHighlight () {
			return highLight;
		}
	}
	class FrameInfo {
		String string = null;
	}
	class OutlineColor {
		String name = null;
	}
	class StringColor {
		String name = null;
	}
	class PinColor {
		String name = null;
	}
	class Coord {
		/**
		 * -1 marks an unset coordinate, the same value zeroCurrentOutline writes into a cleared
		 * center.
		 */
		int x = -1;
		int y = -1;
		Coord () { }
		Coord (int xx, int yy) {
			x = xx;
			y = yy;
		}
	}
	
	/**
	 * getPair creates a Pair with the default constructor and then assigns key and value directly.
	 */
	class Pair {
		String key;
		String value;
		void Pair (String k, String v) {
			key = new String (k);
			value = new String (v);
		}
	}
	/**
	 * Thrown by getTok at end of input; load treats it as the normal way a read finishes.
	 */
	class EndOfFileException extends Exception {
		EndOfFileException () {
			super ();
		}
		EndOfFileException (String msg) {
			super (msg);
		}
	}
	/**
	 * Signals a pair that is not closed by the expected parenthesis.
	 */
	class WrongTokenException extends Exception {
		WrongTokenException () {
			super ();
		}
		WrongTokenException (String msg) {
			super (msg);
		}
	}

	/**
	 * Pixel tolerance shared by selectCenter, selectVertex and selectSegment.
	 */
	static int NEARBY = 8;
	
	/**
	 * Takes the first region in rr whose center lies within NEARBY of the click, clears the old
	 * selection and highlights the new one. For a click at (10,10) and a center at (15,14),
	 * distance gives sqrt(41) truncated to 6, which is within 8.
	 */
	boolean selectCenter (int x, int y) {
		int i;
		for (i=0;i<rr.size ();i ++) {
			Region r = (Region)rr.elementAt(i);
			if (distance (x,y,r.center.x,r.center.y) <= NEARBY) {
				this.deselectCurrentRegion ();
				this.ci = -1;
				this.setCurrentRegion (i);
				return true;
			}
		}
		return false;
	}
	boolean selectVertex (int x, int y) {
		Region r;
		// Only the current region's vertices are searched, and the first one within NEARBY wins.
		if ((r=this.getCurrentRegion ())==null) return false;
		int j;
		for (j=0;j<r.cc.size ();j++) {
			if (distance (x,y,
				((Coord)(r.cc.elementAt (j))).x,
				((Coord)(r.cc.elementAt (j))).y) <= NEARBY) {
				r.setCurrentVertex (j);
				return true;
			}
		}
		return false;
	}
	// Inserts a new vertex where the click lies near an outline segment.
	boolean selectSegment (int x, int y) {
		int pt1, pt2;
		
		Coord v = new Coord ();
		
		Region r;
		if ((r=this.getCurrentRegion ())==null) return false;
		
		// j==0 pairs the last vertex with the first, so every edge of the closed outline is tried,
		// including the closing one.
		for (int j=0;j<r.cc.size ();j++) {
			if (j==0) {
				pt1 = r.cc.size () - 1;
				pt2 = 0;
			} else {
			    pt1 = j -1;
			    pt2 = j;
			}
			Coord c1 = (Coord)(r.cc.elementAt (pt1));
			Coord c2 = (Coord)(r.cc.elementAt (pt2));
			// Cheap prefilter: the click must lie inside the segment's bounding box, inclusive on
			// both axes, before the projection below is computed.
			if ( ( ((c1.x >=x) && ( x >= c2.x)) ||
				   ((c1.x <=x) && ( x <= c2.x)) ) &&
				 ( ((c1.y >=y) && ( y >= c2.y)) ||
				   ((c1.y <=y) && ( y <= c2.y)) ) ) {
				float f1x = c1.x;
				float f2x = c2.x;
				float f1y = c1.y;
				float f2y = c2.y;
				float hx = x;
				float hy = y;
				// v is the foot of the perpendicular from the click to the segment, found by
				// projecting the click onto it, so level and upright edges work as well. The click
				// counts only if it lies within NEARBY of v.
				float dx = f2x - f1x;
				float dy = f2y - f1y;
				// For c1=(0,0), c2=(10,10) and a click at (6,4), t=(60+40)/200=0.5, so v=(5,5),
				// and d=sqrt(2) truncates to 1, within NEARBY.
				float t = ((hx - f1x) * dx + (hy - f1y) * dy) / (dx * dx + dy * dy);
				v.x = (int)(f1x + t * dx);
				v.y = (int)(f1y + t * dy);
				double t1 = hy - v.y;
				double t2 = hx - v.x;
				float d = (float)Math.sqrt ((t1 * t1) + (t2 * t2));
				if ((int)d <= NEARBY) {
					// Inserting at pt2 places v between pt1 and pt2. When pt2 is 0 the new vertex
					// goes to the front, still between the last vertex and the first in the closed
					// loop.
					r.cc.insertElementAt (v,pt2);
					r.setCurrentVertex (pt2);
					return true;
				}
			}
		}
		return false;
	}
	boolean selectOutline (int x, int y) {
		return false;
	}
	/**
	 * Euclidean distance truncated toward zero, so a distance of 8.9 still counts as 8.
	 */
	private int distance (int x1, int y1, int x2, int y2) {
		return (int)(Math.sqrt ( (double)((x1-x2)*(x1-x2)) +
					(double)((y1-y2)*(y1-y2)) ));
	}
	/**
	 * Clears the highlight and selection flags but leaves ci and the region's vertex index as they
	 * are; callers reset ci themselves.
	 */
	void deselectCurrentRegion () {
		Region r = getCurrentRegion ();
		if (r != null) {
			r.highLight = false;
			r.segSelected = false;
			r.ctrSelected = false;
		}
	}


	/**
	 * Turns the next token into a string: numbers are cut to int, quoted strings yield their
	 * contents, and any other single character, such as a parenthesis, comes back as a
	 * one-character string. End of input is reported by exception rather than a return value.
	 */
	String getTok (StreamTokenizer st)
			throws EndOfFileException, IOException {
		int type = st.nextToken ();
		switch (type) {
			case StreamTokenizer.TT_EOF:
				throw new EndOfFileException ();
			case StreamTokenizer.TT_EOL:
				return null;
			case StreamTokenizer.TT_WORD:
				return st.sval;
			case StreamTokenizer.TT_NUMBER:
				return String.valueOf ((int)st.nval);
			default:
				if ((char)type == '\"')   return st.sval;
				else  return String.valueOf ((char)type);
		}
	}
	// Reads a "(key value)" pair and, recursively, any nested or following pairs.
	Pair getPair (StreamTokenizer st, String enclKey)
		throws WrongTokenException, EndOfFileException, IOException {
		// The loop below skips anything before the opening parenthesis, including closing
		// parentheses left behind by the pair just finished.
		Pair p = new Pair ();
		
		while (!(getTok (st).equals ("(")));
		
		p.key = getTok (st);
		
		p.value = getTok (st);
		
		// Stored before any nested pairs are read, so a top-level region pair creates its Region
		// before its children arrive and append to rr's last element.
		storeValue (p, enclKey);

		if (p.value.equals ("(")) {
			// The value was the opening parenthesis of a nested pair, and pushing it back lets the
			// recursive call's skip loop find it. The children are stored under this pair's key:
			// in (coord-list (3 4) (5 6)), the inner pairs arrive with enclKey coord-list.
			st.pushBack ();
			getPair (st, p.key);
		}
		else {
			String tk = getTok (st);
			if (!tk.equals (")")) {
				throw new WrongTokenException ();
			}
			tk = getTok (st);
			// Peeks at the token after the closing parenthesis. Another opening one means a
			// sibling under the same enclosing key, read recursively, so each sibling adds a level
			// of recursion. A closing one ends the enclosing list and stays for the next skip
			// loop.
			st.pushBack ();
			if (tk.equals ("(")) {
				getPair (st, enclKey);
			}
			else if (! (tk.equals (")"))) {
				throw new WrongTokenException ();
			}
		}
		return p;
	}
	/**
	 * At top level only a region key acts, appending a new Region; keys such as image serve only
	 * as the enclosing key of their children. Keys are compared in lower case because load
	 * lowercases words. Inside coord-list and center-pt, the key and value are the x and y
	 * numbers.
	 */
	void storeValue (Pair p, String enclKey) {
		Region region = null;
		Coord coord = null;

		if (enclKey == null) {
			if (p.key.equals ("region")) {
				rr.addElement (region = new Region ());
				region.highLight = false;
				return;
			} else return;
		}
		if (enclKey.equals ("coord-list")) {
			region = (Region)(rr.lastElement ());
			region.cc.addElement (coord = new Coord ());
			coord.x = Integer.parseInt (p.key);
			coord.y = Integer.parseInt (p.value);
			return;
		}
		else if (enclKey.equals ("center-pt")) {
			region = (Region)(rr.lastElement ());
			region.center.x = Integer.parseInt (p.key);
			region.center.y = Integer.parseInt (p.value);
			return;
		}
		else if (enclKey.equals ("region")) {
			region = (Region)(rr.lastElement ());
			if (p.key.equals ("type")) {
				region.type = new String (p.value);
			}
			else if (p.key.equals ("action")) {
				region.action = new String (p.value);
			}
			else if (p.key.equals ("id")) {
				region.id = new String (p.value);
			}
			return;
		}
		else if (enclKey.equals ("image")) {
			if (p.key.equals ("type")) {
				h.type = new String (p.value);
			}
			else if (p.key.equals ("path")) {
				h.path = new String (p.value);
			}
			return;
		}
		else if (enclKey.equals ("frame-info")) {
			if (p.key.equals ("string")) {
				fi.string = new String (p.value);
			}
			return;
		}
		else if (enclKey.equals ("outline-color")) {
			if (p.key.equals ("name")) {
				oc.name = new String (p.value);
			}
			return;
		}
		else if (enclKey.equals ("string-color")) {
			if (p.key.equals ("name")) {
				sc.name = new String (p.value);
			}
			return;
		}
		else if (enclKey.equals ("pin-color")) {
			if (p.key.equals ("name")) {
				pc.name = new String (p.value);
			}
			return;
		}
	}
	boolean load (File f) {
		StreamTokenizer st = null;
		String tk = null;
		FileReader in = null;
		try {
			st = new StreamTokenizer (new java.io.BufferedReader (
				new Filters.CrlfFilterReader (in = new FileReader (f))));
			st.lowerCaseMode (true);
			st.eolIsSignificant (false);
			st.ordinaryChar ('/');
			
		} catch (FileNotFoundException e) {
			return false;
		}
		try {
			// Pairs are read until the end-of-input exception, which is the success exit. On a
			// read or structure error, the regions already appended to rr stay there.
			while (true) {
				getPair (st, null);
			}
		} catch (IOException e) {
			return false;
		} catch (EndOfFileException  e){
			return true;
		} catch (WrongTokenException e){
			return false;
		} finally {
			try { in.close (); } catch (IOException e) {}
		}
	}
	/**
	 * Reads the XML form: the Frame root's image attribute, an optional Info text, a Colors
	 * element with three attributes, and each Region with its center point and outline points. Any
	 * exception during the walk, such as a missing attribute, ends it but still returns true with
	 * what was read. Each Region joins rr before its fields are filled, so it may stay half
	 * filled.
	 */
	public boolean loadIML1 (File f) {
		Region region = null;
		Coord coord = null;

		BufferedReader in;
		try {
			in = new BufferedReader (new FileReader (f));
		} catch (FileNotFoundException e) { return false; }

		LoadJDOM bj = new LoadJDOM ();
		Document doc = bj.load (in);
		if (doc == null) return false;

		try {
			Element frame = doc.getRootElement (); 
			h.path = frame.getAttribute ("image").getValue ();  
			h.type = "GIF";  // information not stored separately
			Element info = null;
			try {
				info = frame.getChild ("Info");
			} catch (Exception e) {}
			if (info != null) {
				fi.string = info.getText ();
			}
			Element colors = frame.getChild ("Colors");
			sc.name = colors.getAttribute ("string_color").getValue ();
			oc.name = colors.getAttribute ("outline_color").getValue ();
			pc.name = colors.getAttribute ("pin_color").getValue ();

			List all_regions = frame.getChildren ("Region");
			Iterator i = all_regions.iterator ();
			Iterator j = null;
			while (i.hasNext ()) {
				Element r = (Element)i.next ();
				rr.addElement (region = new Region ());
				region.highLight = false;
				region.type = r.getAttribute ("type").getValue ();
				region.id = r.getAttribute ("id").getValue ();
				Element cpt = (r.getChild ("center")).getChild ("pt");
				region.center.x = cpt.getAttribute ("x").getIntValue ();
				region.center.y = cpt.getAttribute ("y").getIntValue ();
				Element outline = r.getChild ("outline");
				List pts = outline.getChildren ("pt");
				j = pts.iterator ();
				while (j.hasNext ()) {
					Element pt = (Element)j.next ();
					region.cc.addElement (coord = new Coord ());
					coord.x = pt.getAttribute ("x").getIntValue ();
					coord.y = pt.getAttribute ("y").getIntValue ();
				}
				// The action lives in an attribute for CONTROL regions and in the text of a label
				// child for STRUCT regions, mirroring writeIML1.
				if (region.type.equals ("CONTROL")) {
					region.action = r.getAttribute ("action").getValue ();
				} else if (region.type.equals ("STRUCT")) {
					region.action = r.getChild ("label").getText ();
				}
			}
		} catch (Exception e) { /* malformed document; keep what was read */ }
				
		return true;
	}
	void draw () {
		p.scribble.repaint ();
	}
	void write (PrintWriter out) throws IOException {
		boolean nullProtect = true;
		// Writes upper-case keys in the same nested layout getPair reads, skipping null fields. A
		// region with center (12,34) yields a tab followed by (CENTER-PT (12 34)), which is read
		// back as a center-pt pair enclosing (12 34).
		if (nullProtect) {
			if ((h.type != null) || (h.path != null))  {  
				out.println ("(IMAGE ");
				if (h.type != null) 
					out.println ("\t(TYPE \"" + h.type + "\")");
				if (h.path != null) 
					out.println ("\t(PATH \"" + h.path + "\")");
				out.println (")");
				}
			if (oc.name != null)  out.println ("(OUTLINE-COLOR " +
						"(NAME \"" + oc.name + "\"))");
			if (sc.name != null)  out.println ("(STRING-COLOR " +
						"(NAME \"" + sc.name + "\"))");
			if (pc.name != null)  out.println ("(PIN-COLOR " +
						"(NAME \"" + pc.name + "\"))");
			if (fi.string != null)  out.println ("(FRAME-INFO " +
						"(STRING \"" + fi.string + "\"))");
			int i;
			for (i=0;i<rr.size();i++) {
				Region cr = (Region)rr.elementAt(i);
				// Region's constructor always creates center, so this test passes for every region
				// built in this class.
				if ((cr.type != null) ||
					(cr.action != null) ||
					(cr.id != null) ||
					(cr.center != null) ||
					(! (cr.cc.isEmpty ())))  {
					out.println ("(REGION ");
					if (cr.type != null)
						out.println ("\t(TYPE \"" + cr.type + "\")");
					if (cr.action != null)
						out.println ("\t(ACTION \"" + cr.action + "\")");
					if (cr.id != null)
						out.println ("\t(ID \"" + cr.id + "\")");
					if (cr.center != null)
						out.println ("\t" + "(CENTER-PT (" +
							cr.center.x + " " + cr.center.y + "))");
					if (! (cr.cc.isEmpty ())) {
						out.print ("\t(COORD-LIST ");
						for (int j=0;j<cr.cc.size ();j++) {
							Coord c = (Coord)(cr.cc.elementAt (j));
							out.print ("(" + c.x + " " + c.y + ") ");
						}
						out.println (")");
					}
					out.println (")\n");
				}
			}
		} else {
			out.print ("(IMAGE (TYPE \"");
			out.println (h.type + "\")");
			out.print ("       (PATH \"");
			out.println (h.path + "\"))");
			out.print ("(OUTLINE-COLOR (NAME \"");
			out.println (oc.name + "\"))");
			out.print ("(STRING-COLOR (NAME \"");
			out.println (sc.name + "\"))");
			out.print ("(PIN-COLOR (NAME \"");
			out.println (pc.name + "\"))");
			out.print ("(FRAME-INFO (STRING \"");
			out.println (fi.string + "\"))");
			int i;
			for (i=0;i<rr.size();i++) {
				Region cr = (Region)rr.elementAt(i);
				out.print ("(REGION (TYPE \"");
				out.println (cr.type + "\")");
				out.print ("        (ACTION \"");
				out.println (cr.action + "\")");
				out.print ("        (ID ");
				out.println (cr.id + ")");
				if (cr.center != null)
					out.println ("\t" + "(CENTER-PT (" +
						cr.center.x + " " + cr.center.y + "))");
				out.print ("        (COORD-LIST ");
				for (int j=0;j<cr.cc.size ();j++) {
					Coord c = (Coord)(cr.cc.elementAt (j));
					out.print ("(" + c.x + " " + c.y + ") ");
				}
				out.println ("))");
				out.print ('\n');
			}
		}
	}
	/**
	 * Builds an XML tree in the shape loadIML1 reads and writes it to out. The header type is not
	 * stored; loadIML1 sets it again on reading.
	 */
	public void writeIML1 (OutputStream out) throws IOException {
		Element frame = null;
		Element pt = null;

		Document doc = new Document (frame = new Element ("Frame"));

		if (h.path != null)
			frame.addAttribute ("image", h.path);
		if (fi.string != null) {
			Element info = new Element ("Info");
			info.setText (fi.string);
			frame.addContent (info);
		}

		Element colors = new Element ("Colors");
		colors.addAttribute ("string_color", sc.name);
		colors.addAttribute ("outline_color", oc.name);
		colors.addAttribute ("pin_color", pc.name);
		frame.addContent (colors);

		int i;
		for (i=0;i<rr.size();i++) {
			Region cr = (Region)rr.elementAt(i);
			if ((cr.type != null) ||
				(cr.action != null) ||
				(cr.id != null) ||
				(cr.center != null) ||
				(! (cr.cc.isEmpty ())))  {

				Element region = new Element ("Region");
				frame.addContent (region);

				if (cr.type != null) {
					region.addAttribute ("type", cr.type);
				}
				// Where the action goes depends on type: an attribute for CONTROL, a label child
				// for STRUCT, and nowhere for any other type.
				if ("CONTROL".equals (cr.type)) {
					if (cr.action != null)
						region.addAttribute ("action", cr.action);
				} else if ("STRUCT".equals (cr.type)) {
					if (cr.action != null) {
						Element label = new Element ("label");
						region.addContent (label);
						label.setText (cr.action);
					}
				} else if ("MOVIE".equals (cr.type)) {
				}
				if (cr.id != null)
					region.addAttribute ("id", cr.id);

				if (cr.center != null) {
					Element center = new Element ("center");
					pt = new Element ("pt");
					region.addContent (center);
					center.addContent (pt);
					pt.addAttribute ("x", String.valueOf(cr.center.x));
					pt.addAttribute ("y", String.valueOf(cr.center.y));
				}

				if (! (cr.cc.isEmpty ())) {
					Element outline = new Element ("outline");
					region.addContent (outline);
					for (int j=0;j<cr.cc.size();j++) {
						Coord c = (Coord)(cr.cc.elementAt (j));
						pt = new Element ("pt");
						outline.addContent (pt);
						pt.addAttribute ("x", String.valueOf(c.x));
						pt.addAttribute ("y", String.valueOf(c.y));
					}
				}
			}
		}
		XMLOutputter outputter = new XMLOutputter ();
		outputter.output (doc, out);
		return;
	}
	/**
	 * Turns a chain of line segments into outline points: the first line's start, then every
	 * line's end, so n lines append n+1 points to cc. The center is the middle of their bounding
	 * box: lines (0,0)-(10,0) and (10,0)-(10,6) give points (0,0), (10,0), (10,6) and center
	 * (5,3).
	 */
	void storeLines (Region cr, Vector lines) {
		int xmin,xmax,ymin,ymax;
		Scribble2.Line l;

		if (lines.isEmpty ()) return;
		l = (Scribble2.Line)lines.elementAt (0);
		cr.cc.addElement (new Coord (l.x1,l.y1));
		xmax = xmin = l.x1;
		ymax = ymin = l.y1;
		for (int j=0;j<lines.size();j++) {
			l = (Scribble2.Line)lines.elementAt (j);
			cr.cc.addElement (new Coord (l.x2,l.y2));
			xmin = Math.min (xmin,l.x2);
			xmax = Math.max (xmax,l.x2);
			ymin = Math.min (ymin,l.y2);
			ymax = Math.max (ymax,l.y2);
		}
		cr.center.x = (xmin + xmax) / 2;
		cr.center.y = (ymin + ymax) / 2;
	}
	void storePoints (Region cr, Vector pts) {
		// Seeds of 5000 and 0 give the true bounds only while every coordinate lies between 0 and
		// 5000; the halved sums truncate toward zero.
		int xmin = 5000;
		int xmax = 0;
		int ymin = 5000;
		int ymax = 0;

		if (pts.isEmpty ()) return;
		for (int j=0;j<pts.size();j++) {
			Point pt = (Point)pts.elementAt (j);
			cr.cc.addElement (new Coord (pt.x,pt.y));
			xmin = Math.min (xmin,pt.x);
			xmax = Math.max (xmax,pt.x);
			ymin = Math.min (ymin,pt.y);
			ymax = Math.max (ymax,pt.y);
		}
		cr.center.x = (xmin + xmax) / 2;
		cr.center.y = (ymin + ymax) / 2;
	}
	/**
	 * Recomputes the center as the bounding-box midpoint of the existing outline, with the same 0
	 * to 5000 seeds as storePoints. An empty outline leaves the center unchanged.
	 */
	void calcCenterPt (Region cr) {
		int xmin = 5000;
		int xmax = 0;
		int ymin = 5000;
		int ymax = 0;

		if (cr.cc.isEmpty ()) return;
		for (int j=0;j<cr.cc.size();j++) {
			Coord pt = (Coord)cr.cc.elementAt (j);
			xmin = Math.min (xmin,pt.x);
			xmax = Math.max (xmax,pt.x);
			ymin = Math.min (ymin,pt.y);
			ymax = Math.max (ymax,pt.y);
		}
		cr.center.x = (xmin + xmax) / 2;
		cr.center.y = (ymin + ymax) / 2;
	}
	/**
	 * ci is not checked against rr's size, so it must be reset after deleteRegion removes the
	 * region it points at.
	 */
	Region getCurrentRegion () {
		if (this.ci == -1 ) return null;
		else return ((Region)this.rr.elementAt (this.ci));
	}
	boolean setCurrentRegion (int i) {
		// Rejects an index past the end and leaves ci unchanged. It highlights the new region
		// without clearing the previous one, which selectCenter does first.
		if (i >= rr.size ()) {
			return false;
		}
		this.ci = i;
		Region r = (Region)rr.elementAt(i);
		r.highLight = true;
		return true;
	}
	void zeroCurrentOutline () {
		Region r = this.getCurrentRegion ();
		// The page is marked changed even when no region is selected. Clearing sets the center
		// back to the unset value -1.
		changeFlg = true;
		if (r != null) {
			r.cc.removeAllElements ();
			r.center.x = -1;
			r.center.y = -1;
		}
	}
	/**
	 * Both helpers act on the Annotation passed in, not necessarily this one. removeElement drops
	 * only the first matching entry.
	 */
	Region addEmptyRegion (Annotation an) {
		Region region;
		an.rr.addElement (region = new Region ());
		return region;
	}
	void deleteRegion (Annotation an, Region r) {
		an.rr.removeElement (r);
	}
	
	void setscale () {
	}
	/**
	 * Within this class only zeroCurrentOutline sets the flag; otherwise callers set and read it.
	 */
	void setChanged (boolean flg) {
		changeFlg = flg;
	}
	boolean getChanged () {
		return changeFlg;
	}
}
