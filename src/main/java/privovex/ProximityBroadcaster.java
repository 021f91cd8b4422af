/*
 * Every 4 ticks, sends each player in the world a list of loot spots whose interaction lies inside
 * a 16-block box around them. Each entry carries the linked display's id, the item, position,
 * rotation and hitbox scale. Spots without a linked display are left out. An empty spot is sent
 * only to players holding the editor, or when a loot table is available for it.
 */
package privovex;

import java.util.ArrayList;
import java.util.List;

import privovex.network.NearbyLootSpotsPacket;
import privovex.network.NetworkHandler;

import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

import org.joml.Vector3f;

public final class ProximityBroadcaster {
	private static final double RADIUS = 16.0;
	private static final int INTERVAL_TICKS = 4;

	private ProximityBroadcaster() {
	}

	public static void tick(class_3218 world) {
		// Only game ticks divisible by 4, such as 0, 4 and 8, do any work; all other ticks return
		// at once.
		if (world.method_8510() % INTERVAL_TICKS != 0) {
			return;
		}
		for (class_3222 player : world.method_18456()) {
			List<NearbyLootSpotsPacket.Entry> entries = new ArrayList<>();
			boolean holding = LootSpotEditorItem.isHeldBy(player);
			// The search area is an axis-aligned cube of side 32 centred on the player rather than
			// a sphere, so its corners reach further than 16.
			class_238 box = new class_238(player.method_23317() - RADIUS, player.method_23318() - RADIUS,
				player.method_23321() - RADIUS, player.method_23317() + RADIUS, player.method_23318() + RADIUS,
				player.method_23321() + RADIUS);
			for (class_8150 interaction : world.method_8390(class_8150.class, box,
				candidate -> candidate.method_5752().contains("put_interaction"))) {
				class_8113.class_8122 display = LinkUtil.findLinkedDisplay(world, interaction);
				if (display == null) {
					continue;
				}
				class_1799 current = ItemDisplayInteractHandler.currentItem(interaction, display);
				if (current.method_7960() && !holding && !ItemDisplayInteractHandler.hasAvailableTable(interaction, display)) {
					continue;
				}
				float[] rotation = SpotAdjustment.readRotation(display);
				Vector3f scale = SpotAdjustment.readScale(display);
				float hitboxScale = SpotAdjustment.hitboxScale(scale);
				entries.add(new NearbyLootSpotsPacket.Entry(display.method_5667(), interaction.method_5628(), current,
					display.method_23317(), display.method_23318(), display.method_23321(),
					rotation[0], rotation[1], rotation[2], hitboxScale));
			}
			// The list is sent even when empty, so the client also gets an update when no spots
			// remain nearby.
			NetworkHandler.sendNearbyLootSpots(player, entries);
		}
	}
}
