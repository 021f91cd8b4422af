/*
 * On mod start, registers the editor item with a tooltip override, adds a mod item group, and adds
 * the editor to the tools group. It then loads config, sets up network transport, and registers
 * commands, the entity-load and server-tick hooks, and the entity and block use callbacks. The
 * editor field is filled once here, and the rest of the mod reads it through editor(). Two reach
 * helpers supply the fixed 5-block limits used when interactions are checked.
 */
package privovex;

import java.util.List;

import privovex.network.Transport;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8113;

/**
 * Fabric entrypoint and common registries, plus two interaction helpers.
 */
public final class Platform implements ModInitializer {
	/**
	 * Stays null until onInitialize runs, so editor() and the item group lambdas depend on that
	 * registration having happened.
	 */
	private static LootSpotEditorItem editor;

	@Override
	public void onInitialize() {
		editor = class_2378.method_10230(class_7923.field_41178, id("editor"), new LootSpotEditorItem() {
			@Override
			public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip,
			                        class_1836 type) {
				addTooltip(tooltip);
			}
		});
		// Both the group icon and its contents use the editor registered just above, so that
		// registration must come first.
		class_2378.method_10230(class_7923.field_44687, id("main"), FabricItemGroup.builder()
			.method_47321(class_2561.method_43471("itemGroup.lootspots"))
			.method_47320(() -> new class_1799(editor))
			.method_47317((displayContext, entries) -> entries.method_45421(editor))
			.method_47324());
		ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688,
				new class_2960("tools_and_utilities")))
			.register(entries -> entries.method_45421(editor));

		Config.load();
		Transport.register();
		CommandRegistrationCallback.EVENT.register(
			(dispatcher, registryAccess, environment) -> PrivoVex.registerCommands(dispatcher));
		ServerEntityEvents.ENTITY_LOAD.register(PrivoVex::loadEntity);
		ServerTickEvents.END_SERVER_TICK.register(PrivoVex::tick);

		ItemDisplayInteractHandler interactions = new ItemDisplayInteractHandler();
		UseEntityCallback.EVENT.register((player, level, hand, entity, hit) ->
			interactions.onInteractEntity(player, level, hand, entity));
		// When method_7325 holds for the player, the callback answers field_5811 and does nothing;
		// otherwise the click goes to the editor's useEditor with a usage context built from the
		// hit.
		UseBlockCallback.EVENT.register((player, level, hand, hit) -> player.method_7325()
			? class_1269.field_5811 : editor.useEditor(new class_1838(player, hand, hit)));
	}

	public static class_1792 editor() {
		return editor;
	}

	public static class_2960 id(String path) {
		return new class_2960(PrivoVex.MOD_ID, path);
	}

	/** The display's own entity position, used as its transform origin. */
	static class_243 legacyOrigin(class_8113.class_8122 display) {
		return display.method_19538();
	}

	/**
	 * The reach is a fixed 5.0 for every player; callers compare squared distances against its
	 * square.
	 */
	static double blockReach(class_3222 player) {
		return 5.0;
	}

	/** Reach from the eyes to the nearest point of the entity's bounding box. */
	static boolean canReach(class_3222 player, class_1297 entity) {
		// Clamping each eye coordinate into the box's range gives the box point nearest the eyes;
		// for example, eye x 10 with box x 2 to 4 clamps to 4. The check then asks whether that
		// point lies within 5 of the eyes, so a large hitbox can be reached at its edge.
		class_243 eye = player.method_33571();
		class_238 box = entity.method_5829();
		class_243 nearest = new class_243(
			class_3532.method_15350(eye.field_1352, box.field_1323, box.field_1320),
			class_3532.method_15350(eye.field_1351, box.field_1322, box.field_1325),
			class_3532.method_15350(eye.field_1350, box.field_1321, box.field_1324));
		return eye.method_24802(nearest, 5.0);
	}
}
