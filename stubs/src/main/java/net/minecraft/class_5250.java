// Stand-in for the host (Minecraft 1.20.1, intermediary names): MutableText, a literal or a
// translation key followed by appended siblings. Keys resolve from every assets/*/lang/en_us.json
// on the class path, and to the key itself when missing.
package net.minecraft;

import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class class_5250 implements class_2561 {
	private static Map<String, String> language;

	private final String content;
	private final boolean translatable;
	private final List<class_2561> siblings = new ArrayList<>();

	class_5250(String content, boolean translatable) {
		this.content = content;
		this.translatable = translatable;
	}

	public class_5250 method_10852(class_2561 text) {
		siblings.add(text);
		return this;
	}

	public class_5250 method_27693(String text) {
		return method_10852(class_2561.method_43470(text));
	}

	@Override
	public String getString() {
		StringBuilder out = new StringBuilder(translatable ? language().getOrDefault(content, content) : content);
		siblings.forEach(sibling -> out.append(sibling.getString()));
		return out.toString();
	}

	@Override
	public String toString() {
		// The shown text, unlike Minecraft's MutableText, whose toString describes its content,
		// siblings and style.
		return getString();
	}

	private static synchronized Map<String, String> language() {
		if (language == null) {
			language = new HashMap<>();
			try {
				Enumeration<URL> roots = class_5250.class.getClassLoader().getResources("assets");
				while (roots.hasMoreElements()) {
					for (URL file : langFiles(roots.nextElement())) {
						try (InputStreamReader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
							language.putAll(new Gson().<Map<String, String>>fromJson(reader,
								new TypeToken<Map<String, String>>() {}.getType()));
						}
					}
				}
			} catch (Exception error) {
				throw new IllegalStateException("Could not read the lang files", error);
			}
		}
		return language;
	}

	private static List<URL> langFiles(URL assets) throws Exception {
		List<URL> files = new ArrayList<>();
		if (assets.getProtocol().equals("jar")) {
			JarURLConnection connection = (JarURLConnection) assets.openConnection();
			for (JarEntry entry : java.util.Collections.list(connection.getJarFile().entries())) {
				if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
					files.add(new URL("jar:" + connection.getJarFileURL() + "!/" + entry.getName()));
				}
			}
		} else {
			try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
				for (Path namespace : namespaces.toList()) {
					Path lang = namespace.resolve("lang/en_us.json");
					if (Files.exists(lang)) {
						files.add(lang.toUri().toURL());
					}
				}
			}
		}
		return files;
	}
}
