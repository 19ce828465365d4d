import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Properties;
import java.util.Vector;

class Scribble2 extends Component implements ActionListener {
	int minx,miny,maxw,maxh;

	protected Point last = new Point();
	protected Point here = new Point();
	protected int savedPts;
	protected Color current_color = Color.black;

	protected int width, height; // The preferred size of this component
	protected PopupMenu popup; // This is the popup menu we use
	protected AtlasPage p;

	//FSM in the mouse controller
	protected int mouseState = NONE;
    static final int NONE                  = 0;
    static final int READY_TO_DRAW_OUTLINE = 1;
    static final int DRAWING_OUTLINE       = 2;
    static final int READY_TO_SELECT       = 3;
    static final int CENTER_SELECTED       = 4;
    static final int VERTEX_SELECTED       = 5;
    static final int SEGMENT_SELECTED      = 6;
	/**
	 * Indexed by mouseState for the status display, so the order must match the state constants 0
	 * to 6.
	 */
	static final String[] MouseStates = {"Inactive",
										 "Ready to Draw",
										 "Drawing Outline",
										 "Ready to Select",
										 "Center Selected",
										 "Vertex Selected",
										 "Segment Selected"};


	// One stroke of a polyline, from (x1,y1) to (x2,y2)
	static class Line {
		int x1, y1, x2, y2;
	}

	private static final int MAX_PTS = 128; // max. points in a polyline
	private static final int PT_DIST = 10;


	boolean displayOutlines = false;
	boolean displayPins = false;
	boolean displayLabels = false;
    MenuItem newOutline = null;
    MenuItem delete = null;


	// Flags for user interaction
	protected static int LINE = 1;
	protected static int FAT = 2;
	protected final static int PIN = 4;
	/**
	 * Margin in pixels added around a dragged point's repaint area; BORDER2 covers both sides.
	 */
	protected final static int BORDER  = 16;
	protected final static int BORDER2 = 32;

	protected static int HIGHLIGHT_SIZE = 9;  // ring around selected vertex
	protected static int RINGS = 3;

	/**
	 * With the values below, SELECT_SIZE is 12 and TARGET_SIZE is 15.
	 */
	protected static int SELECT_SIZE = HIGHLIGHT_SIZE + RINGS;
	protected static int TARGET_SIZE = SELECT_SIZE + RINGS;
	protected static Color HIGHLIGHT_COLOR = Color.red;
	protected static Color SELECT_COLOR = Color.darkGray;


	// Properties for printing
	private static Properties printprefs = new Properties();

	// Constants to identify OUR kind of scribble data flavor
	static final DataFlavor dataFlavor = new DataFlavor(Vector.class, "ScribbleVectorOfLines");


	/**
	 * The menu items are created here, so setNewOutlineEnabled and setDeleteEnabled work only
	 * after this constructor has run.
	 */
	Scribble2(AtlasPage a, int w, int h) {
		p = a;
		width = w;
		height = h;

		enableEvents(AWTEvent.MOUSE_EVENT_MASK);

		// Set up the popup menu. A popup menu must have a parent--
		// it is added to this component. But it does not have to be
		// added to any container. A popup menu will pop up when
		// the appropriate mouse event occurs; the position of
		// the popup is specified relative to the parent specified
		// when it is created.

		// Here's the list of menu items we're going to define.
		String[] labels = { "New Outline", "Delete Point", "Redraw Screen" };
		// labels, commands and states are parallel arrays; item 0 and item 1 are kept so their
		// enabled state can be toggled.
		String[] commands = { "newOutline", "delete", "repaint" };
		boolean[] states = { false, false, true};

		popup = new PopupMenu();  // Create the menu
		for (int i = 0; i < labels.length; i++) {  // For each element in the list
			MenuItem mi = new MenuItem(labels[i]); // Create the item
			mi.setActionCommand(commands[i]);      // Set its command
			mi.setEnabled(states[i]);
			mi.addActionListener(this);            // Set its action listener
			popup.add(mi);                         // Add it to the menu
		    if(i==0) newOutline = mi;
		    if(i==1) delete = mi;
		}
		// Once the popup menu has been set up, we can add it to this component
		this.add(popup);
		// Register the mouse handlers that drive the drawing and selection states
		
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				p.tools.dt.setState(MouseStates[mouseState]);
			}
			public void mouseClicked(MouseEvent e) {
				switch(mouseState) {
				case NONE:
					//clicking does nothing in this state.
					return;

				case READY_TO_DRAW_OUTLINE:
					mouseState = DRAWING_OUTLINE;
					p.tools.dt.setState(MouseStates[mouseState]);
					// Re-dispatch the same click in the new state, so the click that starts an
					// outline also becomes its first point.
					mouseClicked(e);
					return;

				case DRAWING_OUTLINE:
					// The first click of a double click has already been stored as a point before
					// this ends drawing.
					if(e.getClickCount() > 1) {
						//we are done drawing.
						mouseState = READY_TO_SELECT;
						p.tools.dt.setState(MouseStates[mouseState]);
						return;
					}

					displayPins = true;
					displayOutlines = true;
					displayLabels = true;

					here.x = e.getX();
					here.y = e.getY();
					// A click is stored only if it differs from the last stored point in both x
					// and y, and only while fewer than MAX_PTS have been saved.
					if ((savedPts < MAX_PTS) &&
						(here.x != last.x) &&
						(here.y != last.y))
					{
						p.an.getCurrentRegion().addPtEnd(here);
						savedPts++;
						p.an.setChanged(true);
						p.an.calcCenterPt(p.an.getCurrentRegion());
						p.scribble.repaint();
						last.x = here.x;
						last.y = here.y;
					}
					return;

				default:
					break;
				}
			}
			public void mousePressed(MouseEvent e) {
				Annotation.Region r;

				//first see if we are ready to pick.
				switch(mouseState) {
				// Only this state starts a new selection; a press in any other state does nothing.
				case READY_TO_SELECT:
					break;

				case NONE:
				case READY_TO_DRAW_OUTLINE:
					return;
					
				default:
					//we won't be doing anything new.
					return;
				}

				//test for vertex selection first.
				if(displayOutlines) {
					// Vertices are tested before segments, and pins after both, so a pin hit
					// replaces the outline selection's state.
					if(p.an.selectVertex(e.getX(), e.getY())) {
						//we selected a vertex.
						mouseState = VERTEX_SELECTED;
						setNewOutlineEnabled(true);
						setDeleteEnabled(true);
						p.tools.dt.setState(MouseStates[mouseState]);
						r = p.an.getCurrentRegion();
						r.vtxSelected = true;
						r.setHighlight(true);
						last.x = e.getX();
						last.y = e.getY();
						//we can be dragged away...
						minx = last.x = e.getX();
						miny = last.y = e.getY();
						maxw = maxh = 0;
			
					} else if (p.an.selectSegment(e.getX(), e.getY())) {
						//selected a segment
						mouseState = SEGMENT_SELECTED;
						p.tools.dt.setState(MouseStates[mouseState]);
						r = p.an.getCurrentRegion();
						r.segSelected = true;
						r.setHighlight(true);
						last.x = e.getX();
						last.y = e.getY();
						//segment can't be destroyed.
					}
				}

				if (displayPins) {
					if (p.an.selectCenter(e.getX(), e.getY())) {
						//selected a pin
						mouseState = CENTER_SELECTED;
						setNewOutlineEnabled(true);
						p.tools.dt.setState(MouseStates[mouseState]);
						r = p.an.getCurrentRegion();
						r.ctrSelected = true;
						r.setHighlight(true);
						//we can be dragged away...
						minx = last.x = e.getX();
						miny = last.y = e.getY();
						maxw = maxh = 0;
					}
				}

				//get the current region.
				r = p.an.getCurrentRegion();
				p.tools.displayRegion(r);

				repaint();
			}
			public void mouseReleased(MouseEvent e) {
				Annotation.Region r;
				switch(mouseState) {
				case CENTER_SELECTED:
				case VERTEX_SELECTED:
				case SEGMENT_SELECTED:
					r = p.an.getCurrentRegion();
					r.ctrSelected  = false;
					r.vtxSelected  = false;
					r.segSelected  = false;

					setNewOutlineEnabled(false);
					setDeleteEnabled(false);
		
					// The press was a selection; releasing it always returns to READY_TO_SELECT.
					last.x = e.getX(); 
					last.y = e.getY();
					p.scribble.repaint(); // Use faster repaint(d,d,d,d) here
					mouseState = READY_TO_SELECT;
					p.tools.dt.setState(MouseStates[mouseState]);
					return;

			    case NONE:
				default:
					return;
				}
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {
			private int del_x, del_y, x, y, xa, ya, xp, yp;
			private int x0,y0,w,h;
			public void mouseDragged(MouseEvent e) {
				switch(mouseState) {
				case CENTER_SELECTED:
					p.an.getCurrentRegion().center.x = x = e.getX();
					p.an.getCurrentRegion().center.y = y = e.getY();
					p.an.setChanged(true);
					// Repaint area is the running union since the press, padded by BORDER. Press
					// at (100,100), drag to (130,90): x0=84, y0=74, w=62, h=42.
					x0 = Math.min(last.x, x) - BORDER;
					y0 = Math.min(last.y, y) - BORDER;
					w = Math.abs(minx - x) + BORDER2;
					h = Math.abs(miny - y) + BORDER2;
					minx = Math.min(x0, minx);
					miny = Math.min(y0, miny);
					maxw = Math.max(w,maxw);
					maxh = Math.max(h,maxh);
					p.scribble.repaint(minx, miny, maxw, maxh);
					return;

				case VERTEX_SELECTED:
					//vertex is to be repositioned
					Annotation.Region r = p.an.getCurrentRegion();
					int i = r.getCurrentVertex();
					// Neighbours wrap modulo size, as the outline closes from the last vertex to
					// the first. With 5 coordinates, vertex 0 has neighbours 4 and 1.
					int s = r.cc.size();
					((Annotation.Coord)r.cc.elementAt(i)).x = x = e.getX();
					((Annotation.Coord)r.cc.elementAt(i)).y = y = e.getY();
					xa = ((Annotation.Coord)r.cc.elementAt((i-1+s)%s)).x;
					ya = ((Annotation.Coord)r.cc.elementAt((i-1+s)%s)).y;
					xp = ((Annotation.Coord)r.cc.elementAt((i+1)%s)).x;
					yp = ((Annotation.Coord)r.cc.elementAt((i+1)%s)).y;
					p.an.setChanged(true);
					// The area also covers both neighbouring vertices, since the two edges
					// attached to the dragged vertex move with it. It reaches from the new minimum
					// to the farthest of these points, or of the area so far.
					x0 = Math.min(last.x, Math.min(x, Math.min(xa, xp))) - BORDER;
					y0 = Math.min(last.y, Math.min(y, Math.min(ya, yp))) - BORDER;
					w = Math.max(minx + maxw, Math.max(last.x, Math.max(x, Math.max(xa, xp))) + BORDER) - Math.min(x0, minx);
					h = Math.max(miny + maxh, Math.max(last.y, Math.max(y, Math.max(ya, yp))) + BORDER) - Math.min(y0, miny);
					minx = Math.min(x0, minx);
					miny = Math.min(y0, miny);
					maxw = Math.max(w,maxw);
					maxh = Math.max(h,maxh);
					p.scribble.repaint(minx, miny, maxw, maxh);
					return;

				case NONE:
					return;
				}
			}
		});
	}
	public void setNewOutlineEnabled(boolean b) { newOutline.setEnabled(b); }
	public void setDeleteEnabled(boolean b) { delete.setEnabled(b); }

	public Dimension getPreferredSize() { return new Dimension(width, height); }

	// This ActionListener is notified each time the user selects an item from
	// the popup menu. Note in the menu definition above that each item has
	// an associated "action command" string. We get that string here and
	// perform the corresponding action, calling the methods defined below.
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if (command.equals("clear")) clear();
		else if (command.equals("print")) print();
		else if (command.equals("save")) save();
		else if (command.equals("newOutline")) p.tools.rt.newOutline(false);
		else if (command.equals("repaint")) repaint();
		else if (command.equals("delete")) {
			p.an.getCurrentRegion().deleteCurrentVertex();
			// After a vertex is deleted, no vertex is selected any more.
			mouseState = READY_TO_SELECT;
			repaint();
		}
		else if (command.equals("load")) p.f.load();
		else if (command.equals("cut")) cut();
		else if (command.equals("copy")) copy();
		else if (command.equals("paste")) paste();
		else if (command.equals("Black")) current_color = Color.black;
		else if (command.equals("Red")) current_color = Color.red;
		else if (command.equals("Green")) current_color = Color.green;
		else if (command.equals("Blue")) current_color = Color.blue;
	}

	// Override update() so that it clears the background to white and then
	// calls paint.  This method is called in response to repaint() method calls.
	public void update(Graphics g) {
		g.setColor(Color.white);
		// Fills with white before painting, so nothing from the previous frame shows through.
		g.fillRect(0,0,getSize().width, getSize().height);
		paint(g);
	}

	// Draws the image, then the outlines, pins and labels of the annotation
	public void paint(Graphics g) {
		// The label column is 60 pixels right of the image, or 800 when there is no image.
		// getWidth returns -1 while the width is still unknown.
		int x = 800;  // horizontal position of the labels
		int y = 20;

		if(p.f.img != null) {
			g.drawImage(p.f.img, 0, 0, this);
			x = p.f.img.getWidth(this) + 60;
		}

		//Actions
		Annotation an = p.an;
		if(an == null) return;
		for(int i=0;i<an.rr.size(); i++) {
			Annotation.Region region = (Annotation.Region)an.rr.elementAt(i);

			//The outline
			if(displayOutlines) {
				Annotation.Region highlighted = null;
				if(!region.getHighlight()) {
					g.setColor(SelectColor.FromString(an.oc.name));
					drawOutline(region,g,LINE);
				} else {
					// A highlighted outline is drawn in the inverted colour, together with its
					// vertices.
					highlighted = region;
				}

				//partition (draw on top) the selected regions
				if(highlighted!=null) {
					g.setColor(SelectColor.InvertColor(SelectColor.FromString(an.oc.name)));
				    drawOutline(region,g,LINE);
	                drawVertices(region,g);
				}
			}

			//The pins
			if(displayPins) {
				g.setColor(SelectColor.FromString(an.pc.name));
				// A centre with x or y at 0 or less counts as unset and is not drawn.
				if(region.center.x > 0 && region.center.y > 0) drawPt(region.center.x,
																	  region.center.y,
																	  g,
																	  region.ctrSelected);
			}

			//the labels
			if(displayLabels) {
				if(region.action != null) {
					g.setColor(Color.black);
					if(region.highLight) {
						Font f = g.getFont();
						f = new Font(f.getName(), Font.BOLD, f.getSize());
						g.setFont(f);
						g.drawString(region.action,x,y);
						// The font is set back to plain, not to whatever style it had before.
						f = new Font(f.getName(), Font.PLAIN, f.getSize());
						g.setFont(f);
					} else {
						g.drawString(region.action,x,y);
					}

					//and pin/lines (top of labels)
					if(displayPins) {
						if(region.center.x > 0 && region.center.y > 0) {
							g.setColor(SelectColor.FromString(an.sc.name));
							// Leader line from the pin to just above and left of the label's
							// baseline start.
							g.drawLine(region.center.x,
									   region.center.y,
									   x-4,
									   y-4);
						}
					}
					//bump the label location
					y += 20;
				}
			}
		}
	}


   // Draw a single outline
   void drawOutline(Annotation.Region region,Graphics g, int style) {
      if(region.cc.isEmpty()) return;
      Annotation.Coord pt0 = (Annotation.Coord)region.cc.elementAt(0);
      Annotation.Coord pt1 = pt0;
      Annotation.Coord pt2;

      for(int j=1;j<region.cc.size();j++) {
    	  pt2 = (Annotation.Coord)region.cc.elementAt(j);
   		  if (style == LINE) g.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
		  else if (style == FAT) 
		  	g.fillOval(pt2.x-HIGHLIGHT_SIZE/2, pt2.y-HIGHLIGHT_SIZE/2, HIGHLIGHT_SIZE, HIGHLIGHT_SIZE);
		  pt1 = pt2;
       }
       // Closes the outline back to the first coordinate. In FAT style the first coordinate's dot
       // is drawn here.
       pt2 = pt0;
	   if (style == LINE) g.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
	   else if (style == FAT) 
		  g.fillOval(pt2.x-HIGHLIGHT_SIZE/2, pt2.y-HIGHLIGHT_SIZE/2, HIGHLIGHT_SIZE, HIGHLIGHT_SIZE);
   }

   // Draw the vertices of an outline, marking the selected one
   void drawVertices(Annotation.Region region, Graphics g) {
      if(region.cc.isEmpty()) return;
      for(int j=0;j<region.cc.size();j++)
      {
		Annotation.Coord pt = (Annotation.Coord)region.cc.elementAt(j);
		// Only the selected vertex of a region whose vertex is selected gets the ring.
		if (region.vtxSelected && (region.vertex==j)) drawPt(pt.x, pt.y, g, true);
		else drawPt(pt.x, pt.y, g, false);
      }
   }

   // Draw a point, with a highlight ring around it if selected
   void drawPt(int x, int y, Graphics g, boolean highlight) {
		if (highlight) {
			// Draws a black ring with a white inside, then puts back the caller's colour so the
			// centre dot uses it.
			Color c = g.getColor();
			g.setColor(Color.black);
			g.fillOval(x-6, y-6, 12, 12);
			g.setColor(Color.white);
			g.fillOval(x-4, y-4, 8, 8);
			g.setColor(c);
		}
      	// A 4-pixel dot centred on (x, y).
      	g.fillOval(x-2, y-2, 4, 4);
   }


	// Process mouse events. This method simply receives all mouse events
	// that occur within this Scribble and intercepts the ones that represent
	// popup triggers. (On some systems, popup triggers are mouse button
	// presses. On others, they are mouse button releases.) When it sees
	// a popup trigger, the method uses the popup menu object to pop up
	// the menu. Note that this method does not actually define any of the
	// actions performed in response to menu selection--that is done by
	// the ActionListener defined above.
	public void processMouseEvent(MouseEvent e) {
		if (e.isPopupTrigger())
			popup.show(this, e.getX(), e.getY());
		else super.processMouseEvent(e);
	}

	// Clear the current scribble. This method is called by the ActionListener,
	// above. Note that it passes responsibility for repainting the
	// screen to the update() method, above.
	void clear() { repaint(); }

	// Print the current scribble. The printJob() method shows a print
	// dialog box to the user and returns a PrintJob object.
	// The method getGraphics() for a PrintJob returns a Graphics object
	// to which you can draw. Everything you draw is sent to the printer.
	void print() {
		Toolkit toolkit = getToolkit();
		PrintJob job = toolkit.getPrintJob(p, "Scribble", printprefs);
		if (job == null) return; // If user cancelled print dialog
		Graphics page = job.getGraphics();
		Dimension size = getSize();
		Dimension pagesize = job.getPageDimension();
		// Centres the component on the page, for example (612-400)/2 = 106 pixels across.
		page.translate((pagesize.width-size.width)/2,
					(pagesize.height-size.height)/2);
		// The frame lies one pixel outside the clipped area, so the clip does not hide it.
		page.drawRect(-1, -1, size.width+1, size.height+1);
		page.setClip(0, 0, size.width, size.height);
		print(page);
		page.dispose();
		job.end();
	}

	// Copying is not implemented; the system clipboard is only fetched.
	void copy(){
		getToolkit().getSystemClipboard();
	}

	void cut() {
		copy();
		clear();
	}


	// Pasting is not implemented.
	void paste() {
	}


	// Loading and saving are not implemented.
	void save() {}	

	void load() {}
}
