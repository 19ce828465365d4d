import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal question boxes. The caller sets the title and location, then calls show, which returns
 * once a button is pressed or the window is closed; answer gives the button's constant.
 */
class Dialogs {

	static final int YES = 0;
	static final int NO = 1;
	static final int CANCEL = 2;

	/**
	 * Closing the window answers NO.
	 */
	static class ModalYesNoDialog extends Dialog implements ActionListener {

		private int answer;
		private Panel buttons = new Panel();

		ModalYesNoDialog(Frame parent, String message) {
			this(parent, message, NO);
		}

		ModalYesNoDialog(Frame parent, String message, int closed) {
			super(parent, true);
			answer = closed;
			add(new Label(message), "Center");
			add(buttons, "South");
			addButton("Yes");
			addButton("No");
			addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						dispose();
					}
				});
			pack();
		}

		void addButton(String label) {
			Button b = new Button(label);
			b.addActionListener(this);
			buttons.add(b);
		}

		public void actionPerformed(ActionEvent e) {
			String label = e.getActionCommand();
			if (label.equals("Yes")) answer = YES;
			else if (label.equals("No")) answer = NO;
			else answer = CANCEL;
			dispose();
		}

		int answer() {
			return answer;
		}
	}

	/**
	 * Adds Cancel; closing the window answers CANCEL.
	 */
	static class Modal3wayDialog extends ModalYesNoDialog {

		Modal3wayDialog(Frame parent, String message) {
			super(parent, message, CANCEL);
			addButton("Cancel");
			pack();
		}
	}
}
