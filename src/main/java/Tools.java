import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The tools bar above the canvas: the region tool (rt), the frame tool (ft) and the state display
 * (dt). None of them acts before an annotation is created or opened.
 */
class Tools extends Panel {

	private AtlasPage p;

	FrameTool ft = new FrameTool();
	RegionTool rt = new RegionTool();
	StateDisplay dt = new StateDisplay();

	Tools(AtlasPage _p) {
		p = _p;
		setLayout(new BorderLayout());
		add(rt, "North");
		add(ft, "West");
		// The state display takes the rest of the row, so every state's name fits.
		add(dt, "Center");
	}

	void displayRegion(Annotation.Region r) {
		rt.displayR(r);
	}

	// Puts the canvas in a new mouse state and names it in the state display.
	private void setMouseState(int state) {
		p.scribble.mouseState = state;
		dt.setState(Scribble2.MouseStates[state]);
	}

	// Marks the annotation changed and shows the change on the canvas.
	private void changed() {
		p.an.setChanged(true);
		p.scribble.repaint();
	}

	// The frame information of the annotation; what is typed and entered is stored.
	class FrameTool extends Panel implements ActionListener {

		TextField info = new TextField(60);

		FrameTool() {
			setLayout(new FlowLayout(FlowLayout.LEFT));
			add(new Label("Frame Info:"));
			add(info);
			info.addActionListener(this);
		}

		// A created or opened annotation is ready to work on: its outlines, pins and labels show,
		// and a press on a pin selects its region.
		void setup(Annotation an) {
			info.setText(an.fi.string == null ? "" : an.fi.string);
			p.scribble.displayOutlines = true;
			p.scribble.displayPins = true;
			p.scribble.displayLabels = true;
			setMouseState(Scribble2.READY_TO_SELECT);
		}

		public void actionPerformed(ActionEvent e) {
			if (p.an == null) return;
			p.an.fi.string = info.getText();
			changed();
		}
	}

	// Type, label (Region.action) and id of the current region, and the buttons that add and
	// delete regions.
	class RegionTool extends Panel implements ActionListener, ItemListener {

		Button newRegion = new Button("New Region");
		Choice type = new Choice();
		TextField label = new TextField(24);
		TextField id = new TextField(6);
		Button delete = new Button("Delete Region");

		RegionTool() {
			setLayout(new FlowLayout(FlowLayout.LEFT));
			type.add("STRUCT");
			type.add("CONTROL");
			type.add("MOVIE");
			add(newRegion);
			add(new Label("Type:"));
			add(type);
			add(new Label("Label:"));
			add(label);
			add(new Label("Id:"));
			add(id);
			add(delete);
			newRegion.addActionListener(this);
			type.addItemListener(this);
			label.addActionListener(this);
			id.addActionListener(this);
			delete.addActionListener(this);
		}

		// Showing a region stores nothing; null clears the label and id.
		void displayR(Annotation.Region r) {
			if (r != null && r.type != null) type.select(r.type);
			label.setText(r == null || r.action == null ? "" : r.action);
			id.setText(r == null || r.id == null ? "" : r.id);
		}

		// With newRegion a region of the chosen type and the next free number is added and made
		// current; either way the current region's outline is then drawn anew by clicks.
		void newOutline(boolean newRegion) {
			Annotation an = p.an;
			if (an == null) return;
			if (newRegion) {
				int last = 0;
				for (int i = 0; i < an.rr.size(); i++) {
					try {
						last = Math.max(last, Integer.parseInt(((Annotation.Region)an.rr.elementAt(i)).id));
					} catch (NumberFormatException e) {}
				}
				Annotation.Region r = an.addEmptyRegion(an);
				r.type = type.getSelectedItem();
				r.id = String.valueOf(last + 1);
				an.deselectCurrentRegion();
				an.setCurrentRegion(an.rr.size() - 1);
				displayR(r);
			}
			an.zeroCurrentOutline();
			p.scribble.savedPts = 0;
			setMouseState(Scribble2.READY_TO_DRAW_OUTLINE);
			p.scribble.repaint();
		}

		public void itemStateChanged(ItemEvent e) {
			Annotation.Region r;
			if (p.an == null || (r = p.an.getCurrentRegion()) == null) return;
			r.type = type.getSelectedItem();
			changed();
		}

		public void actionPerformed(ActionEvent e) {
			if (p.an == null) return;
			if (e.getSource() == newRegion) {
				newOutline(true);
				return;
			}
			Annotation.Region r = p.an.getCurrentRegion();
			if (r == null) return;
			if (e.getSource() == delete) {
				p.an.deleteRegion(p.an, r);
				p.an.ci = -1;
				displayR(null);
				// An outline being drawn has lost its region.
				setMouseState(Scribble2.READY_TO_SELECT);
			} else if (e.getSource() == label) {
				r.action = label.getText();
			} else {
				r.id = id.getText();
			}
			changed();
		}
	}

	// Names the canvas's mouse state.
	class StateDisplay extends Label {

		StateDisplay() {
			super(Scribble2.MouseStates[Scribble2.NONE]);
		}

		void setState(String state) {
			setText(state);
		}
	}
}
