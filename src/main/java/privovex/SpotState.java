/*
 * Snapshot of a spot's rotation, scale, respawn delay and loot table, captured from an interaction
 * and its linked display and applied to another such pair.
 */
package privovex;

import net.minecraft.class_3218;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

import org.joml.Vector3f;

record SpotState(
        float yaw,
        float pitch,
        float roll,
        Vector3f scale,
        int respawnMinutes,
        int respawnSeconds,
        LootTable lootTable
) {
    /**
     * A showcase source records LootTable.EMPTY instead of reading the display's table.
     */
    public static SpotState capture(class_8150 interaction, class_8113.class_8122 display) {
        float[] rot = SpotAdjustment.readRotation(display);
        Vector3f scale = SpotAdjustment.readScale(display);
        int[] respawn = SpotAdjustment.readRespawnTime(interaction);
        LootTable table = ItemDisplayInteractHandler.isShowcase(interaction)
                ? LootTable.EMPTY
                : LootTable.readFrom(display);
        return new SpotState(rot[0], rot[1], rot[2], scale, respawn[0], respawn[1], table);
    }

    /**
     * A showcase target keeps its own loot table. Rotation is applied before scale, each keeping
     * the other's transformation fields, and the hitbox is resized only once the new scale is set.
     */
    public void applyTransformTo(class_8150 source, class_8113.class_8122 targetDisplay, class_3218 world) {
        if (!ItemDisplayInteractHandler.isShowcase(source)) {
            LootTable.writeTo(targetDisplay, lootTable);
        }

        SpotAdjustment.applyRotation(targetDisplay, yaw, pitch, roll);
        SpotAdjustment.applyScale(targetDisplay, scale);
        SpotAdjustment.resizeInteractionForScale(source, targetDisplay, scale);

        SpotAdjustment.applyRespawnTime(source, world, respawnMinutes, respawnSeconds);
    }
}
