// Stand-in for the host (Minecraft 1.20.1, intermediary names): ClientWorld, the client's view of a
// server world in this one process.
package net.minecraft;

import java.util.List;
import java.util.Set;

public class class_638 extends class_1937 {
	private final class_3218 server;

	class_638(class_3218 server, List<class_1297> entities, Set<class_2338> blocks) {
		super(true, entities, blocks, 0);
		this.server = server;
	}

	/**
	 * Reads the server world's time directly, where the game's client world keeps its own, synced
	 * by packets.
	 */
	@Override
	public long method_8510() {
		return server.method_8510();
	}
}
