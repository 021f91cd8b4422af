/*
 * Wraps each outgoing packet in one call so callers need not build packets themselves. Methods
 * that take a player send packets that Packets registers as client-bound; the others send
 * server-bound packets with no target player.
 */
package privovex.network;

import java.util.List;
import java.util.UUID;

import privovex.LootTable;

import net.minecraft.class_3222;

/** Convenience senders. Packet ids and codecs live in {@link Packets}. */
public final class NetworkHandler {
	private NetworkHandler() {}

	public static void sendItemPicker(class_3222 player, UUID selectionId, boolean replacing) {
		Transport.send(player, new InventoryPickerPacket.Open(selectionId, replacing));
	}

	/**
	 * Answers a picker opened by sendItemPicker; on the server, Packets routes it to
	 * LootSpotPlacement.selectItem.
	 */
	public static void sendItemSelection(UUID selectionId, int slot) {
		Transport.send(new InventoryPickerPacket.Select(selectionId, slot));
	}

	public static void sendOpenMenu(class_3222 player, OpenLootSpotMenuPacket packet) {
		Transport.send(player, packet);
	}

	public static void sendAction(UUID interactionId, int action) {
		Transport.send(new LootSpotActionPacket(interactionId, action));
	}

	public static void sendAdjust(UUID interactionId, int mode, double x, double y, double z) {
		Transport.send(new AdjustTransformPacket(interactionId, mode, x, y, z));
	}

	public static void sendNearbyLootSpots(class_3222 player, List<NearbyLootSpotsPacket.Entry> entries) {
		Transport.send(player, new NearbyLootSpotsPacket(entries));
	}

	public static void sendSetRespawnTime(UUID interactionId, int minutes, int seconds) {
		Transport.send(new SetRespawnTimePacket(interactionId, minutes, seconds));
	}

	/**
	 * A null interactionId is encoded as false with no UUID, which the server handles by dropping
	 * the player's current aim.
	 */
	public static void sendPickupReady(UUID interactionId) {
		Transport.send(new PickupReadyPacket(interactionId));
	}

	public static void sendLootTable(UUID interactionId, LootTable table) {
		Transport.send(new LootTableUpdatePacket(interactionId, table));
	}
}
