import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Per-window settings: the sizes taken from Globals, the window size, and the directories that
 * the file dialogs remember between calls.
 */
class Settings {

	Dimension pane;
	Dimension scribble;
	Dimension page;

	private String workingDir = Globals.initialPath;
	private String imagePath = null;

	Settings(Globals g) {
		pane = g.pane;
		scribble = g.scribble;
	}

	String getWorkingDir() {
		return workingDir;
	}

	void setWorkingDir(String dir) {
		workingDir = dir;
	}

	String getImagePath() {
		return imagePath;
	}

	void setImagePath(String path) {
		imagePath = path;
	}

	Toolkit getToolkit() {
		return Toolkit.getDefaultToolkit();
	}
}
