/* Part of the stand-in host: finds data and asset files on the class path, the way a game finds its mods' resources. */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ClasspathResources {
	private ClasspathResources() {}

	/** Every resource whose path starts with dir (e.g. "data/") and ends with suffix, path -> URL, in path order. */
	public static TreeMap<String, URL> list(String dir, String suffix) {
		TreeMap<String, URL> found = new TreeMap<>();
		try {
			Enumeration<URL> roots = loader().getResources(dir);
			while (roots.hasMoreElements()) {
				URL root = roots.nextElement();
				if ("file".equals(root.getProtocol())) {
					walk(new File(root.toURI()), dir.endsWith("/") ? dir : dir + "/", suffix, found);
				} else if ("jar".equals(root.getProtocol())) {
					JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
					for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
						String name = e.nextElement().getName();
						if (name.startsWith(dir) && name.endsWith(suffix) && !found.containsKey(name)) {
							found.put(name, loader().getResource(name));
						}
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot list resources under " + dir, e);
		}
		return found;
	}

	private static void walk(File file, String path, String suffix, TreeMap<String, URL> found) throws IOException {
		File[] children = file.listFiles();
		if (children == null) return;
		for (File child : children) {
			String p = path + child.getName();
			if (child.isDirectory()) walk(child, p + "/", suffix, found);
			else if (p.endsWith(suffix) && !found.containsKey(p)) found.put(p, child.toURI().toURL());
		}
	}

	/** Every copy of one resource path on the class path (one per jar or folder). */
	public static List<URL> all(String path) {
		List<URL> urls = new ArrayList<>();
		try {
			Enumeration<URL> e = loader().getResources(path);
			while (e.hasMoreElements()) urls.add(e.nextElement());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return urls;
	}

	/** The text of one resource, or null when no such file is on the class path. */
	public static String read(String path) {
		try (InputStream in = loader().getResourceAsStream(path)) {
			return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String read(URL url) {
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static ClassLoader loader() {
		ClassLoader l = Thread.currentThread().getContextClassLoader();
		return l != null ? l : ClasspathResources.class.getClassLoader();
	}
}
