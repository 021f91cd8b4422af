// Stand-in for Fabric API: client-side play channels, delivered in this one process to the server
// that the client is connected to.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ClientPlayNetworkHandler;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
		return RECEIVERS.putIfAbsent(channel, handler) == null;
	}

	public static boolean canSend(class_2960 channel) {
		return class_310.method_1551().method_1562() != null && ServerPlayNetworking.hasReceiver(channel);
	}

	public static void send(class_2960 channel, class_2540 buf) {
		ClientPlayNetworkHandler connection = class_310.method_1551().method_1562();
		// A send with no connection is dropped silently here. Fabric throws an
		// IllegalStateException when the client is not in game.
		if (connection != null) {
			ServerPlayNetworking.deliver(connection.server(), connection.player(), channel, buf);
		}
	}

	/** The host hands a packet from the server to the receiver registered for its channel. */
	public static void deliver(class_310 client, class_2960 channel, class_2540 buf) {
		// The handler runs at once on the sender's thread, not on the network thread as in Fabric.
		PlayChannelHandler handler = RECEIVERS.get(channel);
		if (handler != null) {
			handler.receive(client, client.method_1562(), buf, ClientPlayNetworking::send);
		}
	}

	public static boolean hasReceiver(class_2960 channel) {
		return RECEIVERS.containsKey(channel);
	}

	@FunctionalInterface
	public interface PlayChannelHandler {
		void receive(class_310 client, ClientPlayNetworkHandler handler, class_2540 buf, PacketSender responseSender);
	}
}
