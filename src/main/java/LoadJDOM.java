import java.io.Reader;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Parses an IML1 annotation file into a JDOM document.
 */
class LoadJDOM {

	/**
	 * Gives null when the text is not well-formed XML.
	 */
	Document load(Reader in) {
		try {
			return new SAXBuilder().build(in);
		} catch (JDOMException e) {
			return null;
		}
	}
}
