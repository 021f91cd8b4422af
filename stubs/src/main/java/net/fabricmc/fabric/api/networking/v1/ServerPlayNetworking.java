// Stand-in for Fabric API: server-side play channels. Client and server run in one process here,
// as in single player: a send reaches the receiver the connected client registered for the id.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ServerPlayNetworkHandler;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
	private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
		return RECEIVERS.putIfAbsent(channel, handler) == null;
	}

	public static boolean canSend(class_3222 player, class_2960 channel) {
		return connected(player) && ClientPlayNetworking.hasReceiver(channel);
	}

	public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
		// This sends only to the player that the local client is connected as. Fabric sends to any
		// player through that player's own connection.
		if (connected(player)) {
			ClientPlayNetworking.deliver(class_310.method_1551(), channel, buf);
		}
	}

	/** The host hands a packet from the client to the receiver registered for its channel. */
	public static void deliver(MinecraftServer server, class_3222 player, class_2960 channel, class_2540 buf) {
		// The handler runs at once on the caller's thread, with a new handler record each time.
		// Fabric runs it on the network thread.
		PlayChannelHandler handler = RECEIVERS.get(channel);
		if (handler != null) {
			handler.receive(server, player, new ServerPlayNetworkHandler(player),
				buf, (reply, replyBuf) -> send(player, reply, replyBuf));
		}
	}

	public static boolean hasReceiver(class_2960 channel) {
		return RECEIVERS.containsKey(channel);
	}

	private static boolean connected(class_3222 player) {
		class_310 client = class_310.method_1551();
		return client.method_1562() != null && client.method_1562().player() == player;
	}

	@FunctionalInterface
	public interface PlayChannelHandler {
		void receive(MinecraftServer server, class_3222 player, ServerPlayNetworkHandler handler, class_2540 buf,
		             PacketSender responseSender);
	}
}
