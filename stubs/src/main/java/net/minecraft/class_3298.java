/* Stand-in for Minecraft 1.20.1 (the host): resource/Resource. Plain: only what the mod uses. */
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Resource: one file of a resource pack (here: of the class path). */
public class class_3298 {
	private final URL url;

	public class_3298(URL url) {
		this.url = url;
	}

	public InputStream method_14482() throws IOException { return url.openStream(); } // getInputStream
}
