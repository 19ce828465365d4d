/*
 * Turns colour names into AWT colours and inverts a colour, so the drawing code can make
 * highlighted outlines contrast.
 */
import java.awt.Color;

class SelectColor {

    static Color FromString(String name) {
		// Names match by substring in the order below, so "greenish yellow" gives yellow; a name
		// that matches none gives pink.
		name = name.toLowerCase();
		if(name.indexOf("white") != -1)   return Color.white;
		if(name.indexOf("yellow") != -1)  return Color.yellow;
		if(name.indexOf("black") != -1)   return Color.black;
		if(name.indexOf("green") != -1)  return Color.green;
		if(name.indexOf("red") != -1)    return Color.red;
		if(name.indexOf("blue") != -1)   return Color.blue;
		if(name.indexOf("cyan") != -1)   return Color.cyan;
		if(name.indexOf("magenta") != -1) return Color.magenta;
	  	return Color.pink;
	}

	//inverts a color.
	static Color InvertColor(Color c) {
		int i = c.getRGB();
		// Flipping every bit turns black 0xFF000000 into 0x00FFFFFF; new Color(int) ignores the
		// alpha byte, so the result is opaque white.
		i = 0xFFFFFFFF ^ i;
		return new Color(i);
	}
}
