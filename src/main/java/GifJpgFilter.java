import java.io.File;
import java.io.FilenameFilter;

/**
 * Lets the image dialog list only GIF and JPEG files, whatever the case of their ending.
 */
class GifJpgFilter implements FilenameFilter {

	public boolean accept(File dir, String name) {
		name = name.toLowerCase();
		return name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".jpeg");
	}
}
