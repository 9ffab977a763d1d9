package kz.lanlenex.kazpost.image;

import java.io.Closeable;
import java.io.IOException;

public class StreamCloser {

	/**
	 * Closes the stream, ignoring a null stream and any error on close.
	 */
	public static void close(final Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

}
