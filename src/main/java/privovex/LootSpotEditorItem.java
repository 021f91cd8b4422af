/*
 * Editor item for placing and editing loot spots. It counts as held only in the main hand of a
 * player for whom method_7337 is true, and canUseAsLoot rejects it as loot.
 */
package privovex;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class LootSpotEditorItem extends class_1792 {
	public LootSpotEditorItem() {
		super(new class_1792.class_1793().method_7889(1));
	}

	public static boolean isHeldBy(class_1657 player) {
		return player.method_7337() && player.method_6047().method_31574(Platform.editor());
	}

	public static boolean canUseAsLoot(class_1799 stack) {
		return !stack.method_7960() && !stack.method_31574(Platform.editor());
	}

	/**
	 * Returns field_5811 unless a holder uses it with the main hand. Creation runs only for a
	 * server player passing method_8505 on the clicked position, and the result then comes from
	 * method_29236 on the world's field_9236.
	 */
	public class_1269 useEditor(class_1838 context) {
		class_1657 player = context.method_8036();
		if (player == null || context.method_20287() != class_1268.field_5808
			|| !isHeldBy(player)) {
			return class_1269.field_5811;
		}

		if (player instanceof class_3222 serverPlayer
			&& serverPlayer.method_51469().method_8505(player, context.method_8037())) {
			LootSpotPlacement.chooseForCreation(
				serverPlayer,
				context.method_8037(),
				context.method_17698()
			);
		}
		return class_1269.method_29236(context.method_8045().field_9236);
	}

	/**
	 * Adds three translation lines in a fixed order: place, edit, replace.
	 */
	static void addTooltip(List<class_2561> tooltip) {
		tooltip.add(class_2561.method_43471("item.lootspots.editor.place"));
		tooltip.add(class_2561.method_43471("item.lootspots.editor.edit"));
		tooltip.add(class_2561.method_43471("item.lootspots.editor.replace"));
	}
}
