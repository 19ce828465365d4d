/*
 * Builds a Swing dialog showing one centered column of fixed text lines above an OK button, then
 * positions, sizes and shows itself from the constructor. initComponents creates the button and an
 * empty one-column panel, and initTextPanel fills that panel. Both the OK button and the window
 * close box lead to dispose.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class AboutBox extends JDialog {

    // Variables declaration
    private JButton jbOK;
    private JPanel jpTextPanel;
    // End of variables declaration

  public AboutBox (java.awt.Frame parent, boolean modal) {
    super(parent, modal);
	// The panel must exist before initTextPanel adds labels to it. pack runs after every label is
	// added so the dialog is sized to fit them. When modal is true, show does not return until the
	// dialog is disposed.
	initComponents ();
	initTextPanel ();
	this.setLocation (300,200);
	this.requestFocus ();
	pack();
	show();
  }

  private void initComponents () {
	jbOK = new JButton ();
	jpTextPanel = new JPanel ();
	addWindowListener (new WindowAdapter () {
		public void windowClosing (WindowEvent evt) {
		  closeDialog(evt);
		}
	  });

	jbOK.setText ("OK");
	jbOK.addActionListener (new ActionListener () {
		public void actionPerformed (ActionEvent evt) {
		  jbOKActionPerformed(evt);
		}
	  });

	getContentPane ().add (jbOK, BorderLayout.SOUTH);

	// Zero rows with one column lets the grid take any number of labels, each on its own row of
	// equal height.
	jpTextPanel.setLayout (new GridLayout (0, 1));
	getContentPane ().add (jpTextPanel, BorderLayout.CENTER);
  }

  private void jbOKActionPerformed (ActionEvent evt) {
	closeDialog ();
  }

  /** Closes the dialog */
  final void closeDialog (WindowEvent evt) {
	// The window event is ignored; this overload only lets the close-box listener share the
	// dispose path with the OK button.
	closeDialog ();
  }

  private void closeDialog () {
	dispose ();
  }

  private void initTextPanel () {
	// Labels holding a single space act as blank spacer rows.
	this.jpTextPanel.add (new Label (" ", Label.CENTER));
	this.jpTextPanel.add (new Label ("Version:  IML1 (5)", Label.CENTER));
	this.jpTextPanel.add (new Label ("Released:  7/2000", Label.CENTER));
	this.jpTextPanel.add (new Label (" ", Label.CENTER));
	this.jpTextPanel.add (new Label ("Alex Harper", Label.CENTER));
	this.jpTextPanel.add (new Label ("Anatomy Imaging Lab", Label.CENTER));
	this.jpTextPanel.add (new Label ("Medical Imaging Unit", Label.CENTER));
	this.jpTextPanel.add (new Label ("Northgate College", Label.CENTER));
	this.jpTextPanel.add (new Label (" ", Label.CENTER));
	this.jpTextPanel.add (new Label ("Comments to:", Label.CENTER));
	this.jpTextPanel.add (new Label (" ", Label.CENTER));
	this.jpTextPanel.add (new Label ("comments@atlas-lab.example", Label.CENTER));
	this.jpTextPanel.add (new Label (" ", Label.CENTER));
	this.jpTextPanel.add (new Label ("(c) 1998, 1999, 2000 Northgate"
		+ " College", Label.CENTER));
	this.jpTextPanel.add (new Label ("all rights reserved", Label.CENTER));
	this.jpTextPanel.add (new Label (" ", Label.CENTER));
  }
}
