// Stand-in for Fabric Loader: finds every fabric.mod.json on the class path, creates the classes
// named under its "main" and then its "client" entrypoints, and calls them, as Fabric starts mods.
package net.fabricmc.loader.api;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private Path gameDir = Path.of("run");

	private FabricLoader() {
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}

	/** Starts every mod on the class path in the given game directory: main entrypoints, then client. */
	public void launch(Path gameDir) throws Exception {
		this.gameDir = gameDir;
		List<JsonObject> entrypoints = new ArrayList<>();
		for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
			try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
				if (mod.has("entrypoints")) {
					entrypoints.add(mod.getAsJsonObject("entrypoints"));
				}
			}
		}
		for (JsonObject mod : entrypoints) {
			for (Object entrypoint : create(mod.getAsJsonArray("main"))) {
				((ModInitializer) entrypoint).onInitialize();
			}
		}
		// Client entrypoints run on every launch here. Fabric runs them only in a client
		// environment.
		for (JsonObject mod : entrypoints) {
			for (Object entrypoint : create(mod.getAsJsonArray("client"))) {
				((ClientModInitializer) entrypoint).onInitializeClient();
			}
		}
	}

	private static List<Object> create(JsonArray classes) throws Exception {
		List<Object> created = new ArrayList<>();
		if (classes != null) {
			for (var name : classes) {
				// Each entry must be a plain class name with a no-argument constructor. Fabric
				// also accepts entries with an adapter and member references.
				created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
			}
		}
		return created;
	}
}
