import java.io.FilterReader;
import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

class Filters {

	/**
	 * Turns CR LF line ends into LF, so a file written on Windows tokenizes as one written here.
	 * A CR that no LF follows is passed on unchanged.
	 */
	static class CrlfFilterReader extends FilterReader {

		CrlfFilterReader(Reader in) {
			super(new PushbackReader(in));
		}

		public int read() throws IOException {
			int c = in.read();
			if (c == '\r') {
				int next = in.read();
				if (next == '\n') return next;
				if (next != -1) ((PushbackReader)in).unread(next);
			}
			return c;
		}

		public int read(char[] cbuf, int off, int len) throws IOException {
			int n = 0;
			int c;
			while (n < len && (c = read()) != -1) cbuf[off + n++] = (char)c;
			return (n == 0 && len > 0) ? -1 : n;
		}
	}
}
