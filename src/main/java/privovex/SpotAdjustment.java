/*
 * Reads and writes the per-spot settings of a display entity and its interaction entity, keeping
 * each setting as a prefixed string tag from which the read methods parse it back, with defaults
 * when a tag is missing or malformed. Scale and rotation are also written into the display's
 * transformation NBT, where they take effect, and each apply method keeps the other's NBT fields.
 * Placement origin is stored as an offset from the display's position. Respawn time is stored as a
 * tick count that drives a scheduled task once the spot is looted.
 */
package privovex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class SpotAdjustment {
    /**
     * Current tag form, storing the origin as an x,y,z offset from the display's position; the
     * legacy form below stores an absolute x,y,z and is replaced by the current form on first
     * read.
     */
    private static final String RESET_OFFSET_PREFIX = "lootspots_reset_offset:";
    private static final String LEGACY_ORIGIN_PREFIX = "lootspots_origin:";

    private SpotAdjustment() {
    }

    /**
     * The first valid offset tag is added to the display position and returned at once; otherwise
     * the last valid legacy tag, or Platform.legacyOrigin when none parses, is migrated through
     * setPlacementOrigin so later calls find an offset tag. Example: display at (10, 64, 5) with
     * offset 0.5,0,0.5 gives (10.5, 64, 5.5).
     */
    public static class_243 placementOrigin(class_8113.class_8122 display) {
        // Offset tags are relative to the display's position; legacy tags hold an absolute position.
        class_243 legacy = null;
        for (String tag : display.method_5752()) {
            boolean reset = tag.startsWith(RESET_OFFSET_PREFIX);
            if (!reset && !tag.startsWith(LEGACY_ORIGIN_PREFIX)) continue;
            try {
                String[] parts = tag.substring((reset ? RESET_OFFSET_PREFIX : LEGACY_ORIGIN_PREFIX).length()).split(",");
                // Tags without exactly three comma-separated values are skipped, and unparsable
                // numbers fall to the catch and are skipped too.
                if (parts.length != 3) continue;
                class_243 saved = new class_243(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
                if (reset) return display.method_19538().method_1019(saved);
                legacy = saved;
            } catch (NumberFormatException ignored) {
            }
        }
        class_243 origin = legacy != null ? legacy : Platform.legacyOrigin(display);
        setPlacementOrigin(display, origin);
        return origin;
    }

    /**
     * Replaces every origin tag of either form with one offset tag, so readers never see two.
     * Example: origin (10.5, 64, 5.5) with the display at (10, 64, 5) writes
     * lootspots_reset_offset:0.5,0.0,0.5, since doubles print with a decimal point.
     */
    public static void setPlacementOrigin(class_8113.class_8122 display, class_243 origin) {
        class_243 offset = origin.method_1020(display.method_19538());
        display.method_5752().removeIf(tag -> tag.startsWith(RESET_OFFSET_PREFIX) || tag.startsWith(LEGACY_ORIGIN_PREFIX));
        display.method_5780(RESET_OFFSET_PREFIX + offset.field_1352 + "," + offset.field_1351 + "," + offset.field_1350);
    }

    /**
     * Angles are the degrees last given to applyRotation, not decomposed from the quaternion; a
     * missing or unparsable angle stays 0, and for duplicate tags the last parseable one in
     * iteration order wins.
     */
    public static float[] readRotation(class_8113.class_8122 display) {
        float yaw = 0f;
        float pitch = 0f;
        float roll = 0f;
        for (String tag : display.method_5752()) {
            try {
                if (tag.startsWith("rotYaw:")) {
                    yaw = Float.parseFloat(tag.substring("rotYaw:".length()));
                } else if (tag.startsWith("rotPitch:")) {
                    pitch = Float.parseFloat(tag.substring("rotPitch:".length()));
                } else if (tag.startsWith("rotRoll:")) {
                    roll = Float.parseFloat(tag.substring("rotRoll:".length()));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return new float[]{yaw, pitch, roll};
    }

    /**
     * The first scale tag that parses wins: three values give a per-axis scale, any other count
     * uses the first value on all axes (scale:2 gives 2,2,2), and no usable tag gives 1,1,1.
     */
    public static Vector3f readScale(class_8113.class_8122 display) {
        for (String tag : display.method_5752()) {
            if (!tag.startsWith("scale:")) continue;
            try {
                String[] parts = tag.substring("scale:".length()).split(",");
                float x = Float.parseFloat(parts[0]);
                if (parts.length == 3) {
                    return new Vector3f(x, Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
                }
                return new Vector3f(x);
            } catch (NumberFormatException ignored) {
            }
        }
        return new Vector3f(1f, 1f, 1f);
    }

    /**
     * The hitbox is sized from the largest axis alone, e.g. (1, 3, 2) gives 3.
     */
    public static float hitboxScale(Vector3f scale) {
        return Math.max(scale.x, Math.max(scale.y, scale.z));
    }

    /**
     * Round-trips the interaction through a compound so only width and height change, both set to
     * the same size from HitboxUtil, then moves it vertically to HitboxUtil.interactionY for the
     * display's height, keeping its x and z.
     */
    public static void resizeInteractionForScale(class_8150 interaction, class_8113.class_8122 display, Vector3f scale) {
        float size = HitboxUtil.sizeFor(hitboxScale(scale));
        class_2487 data = new class_2487();
        interaction.method_5647(data);
        data.method_10548("width", size);
        data.method_10548("height", size);
        interaction.method_5651(data);
        interaction.method_5814(interaction.method_23317(), HitboxUtil.interactionY(display.method_23318(), size), interaction.method_23321());
    }

    public static void applyScale(class_8113.class_8122 display, Vector3f scale) {
        class_2487 nbt = new class_2487();
        display.method_5647(nbt);
        // The transformation is rebuilt around the new scale; translation and both rotations are
        // carried over when present as float lists, so rotation set by applyRotation survives.
        class_2487 transformation = new class_2487();
        class_2499 scaleList = new class_2499();
        scaleList.add(class_2494.method_23244(scale.x));
        scaleList.add(class_2494.method_23244(scale.y));
        scaleList.add(class_2494.method_23244(scale.z));
        transformation.method_10566("scale", scaleList);
        if (nbt.method_10573("transformation", 10)) {
            class_2487 old = nbt.method_10562("transformation");
            if (old.method_10573("translation", 9)) transformation.method_10566("translation", old.method_10554("translation", 5));
            if (old.method_10573("left_rotation", 9)) transformation.method_10566("left_rotation", old.method_10554("left_rotation", 5));
            if (old.method_10573("right_rotation", 9)) transformation.method_10566("right_rotation", old.method_10554("right_rotation", 5));
        } else {
            // With no existing transformation, identity values are written: zero translation and
            // the quaternion (0, 0, 0, 1), as separate copies for both rotations.
            class_2499 translation = new class_2499();
            translation.add(class_2494.method_23244(0f));
            translation.add(class_2494.method_23244(0f));
            translation.add(class_2494.method_23244(0f));
            transformation.method_10566("translation", translation.method_10612());
            class_2499 rotation = new class_2499();
            rotation.add(class_2494.method_23244(0f));
            rotation.add(class_2494.method_23244(0f));
            rotation.add(class_2494.method_23244(0f));
            rotation.add(class_2494.method_23244(1f));
            transformation.method_10566("left_rotation", rotation.method_10612());
            transformation.method_10566("right_rotation", rotation.method_10612());
        }
        nbt.method_10566("transformation", transformation);
        display.method_5651(nbt);

        // Matching tags are collected first and removed afterwards, since removing while iterating
        // the tag collection could throw; the single new tag is what readScale returns.
        List<String> remove = new ArrayList<>();
        for (String tag : display.method_5752()) {
            if (tag.startsWith("scale:")) remove.add(tag);
        }
        for (String tag : remove) display.method_5752().remove(tag);
        display.method_5780("scale:" + scale.x + "," + scale.y + "," + scale.z);
    }

    public static void applyRotation(class_8113.class_8122 display, float yaw, float pitch, float roll) {
        class_2487 nbt = new class_2487();
        display.method_5647(nbt);

        // Yaw is negated and the angles applied in Y, X, Z order, e.g. yaw 90 becomes a -90 degree
        // turn about Y; only the left rotation is replaced.
        Quaternionf rotation = new Quaternionf().rotationYXZ(
                (float) Math.toRadians(-yaw),
                (float) Math.toRadians(pitch),
                (float) Math.toRadians(roll));

        class_2499 rotationTag = new class_2499();
        rotationTag.add(class_2494.method_23244(rotation.x));
        rotationTag.add(class_2494.method_23244(rotation.y));
        rotationTag.add(class_2494.method_23244(rotation.z));
        rotationTag.add(class_2494.method_23244(rotation.w));

        class_2487 transformation = new class_2487();
        transformation.method_10566("left_rotation", rotationTag);
        // Existing translation, scale and right rotation are kept so applyScale's result survives;
        // without a transformation, identity values with a scale of 1 are used.
        if (nbt.method_10573("transformation", 10)) {
            class_2487 old = nbt.method_10562("transformation");
            if (old.method_10573("translation", 9)) transformation.method_10566("translation", old.method_10554("translation", 5));
            if (old.method_10573("scale", 9)) transformation.method_10566("scale", old.method_10554("scale", 5));
            if (old.method_10573("right_rotation", 9)) transformation.method_10566("right_rotation", old.method_10554("right_rotation", 5));
        } else {
            class_2499 translation = new class_2499();
            translation.add(class_2494.method_23244(0f));
            translation.add(class_2494.method_23244(0f));
            translation.add(class_2494.method_23244(0f));
            transformation.method_10566("translation", translation.method_10612());
            class_2499 scale = new class_2499();
            scale.add(class_2494.method_23244(1f));
            scale.add(class_2494.method_23244(1f));
            scale.add(class_2494.method_23244(1f));
            transformation.method_10566("scale", scale);
            class_2499 rightRotation = new class_2499();
            rightRotation.add(class_2494.method_23244(0f));
            rightRotation.add(class_2494.method_23244(0f));
            rightRotation.add(class_2494.method_23244(0f));
            rightRotation.add(class_2494.method_23244(1f));
            transformation.method_10566("right_rotation", rightRotation);
        }
        nbt.method_10566("transformation", transformation);
        display.method_5651(nbt);

        // The raw degree values go into tags because readRotation reads them from there rather
        // than from the quaternion.
        List<String> remove = new ArrayList<>();
        for (String tag : display.method_5752()) {
            if (tag.startsWith("rotYaw:") || tag.startsWith("rotPitch:") || tag.startsWith("rotRoll:")) {
                remove.add(tag);
            }
        }
        for (String tag : remove) display.method_5752().remove(tag);
        display.method_5780("rotYaw:" + yaw);
        display.method_5780("rotPitch:" + pitch);
        display.method_5780("rotRoll:" + roll);
    }

    /**
     * Returns false and changes nothing for out-of-range input; otherwise clears earlier respawn
     * tags and any pending task, so zero disables respawning. A spot already tagged looted gets a
     * new deadline of current world time plus the delay and is rescheduled at once.
     */
    public static boolean applyRespawnTime(class_8150 interaction, class_3218 world, int minutes, int seconds) {
        // 1,789,569 is the most whole minutes whose ticks fit in an int (1,789,569 × 1200 =
        // 2,147,482,800), but adding 59 seconds still overflows (2,147,483,980), so the tick check
        // below is also needed.
        if (minutes < 0 || minutes > 1_789_569 || seconds < 0 || seconds > 59) return false;
        // The respawn time is stored in ticks and has to fit in an int.
        long ticks = ((long) minutes * 60L + seconds) * 20L;
        if (ticks > Integer.MAX_VALUE) return false;

        interaction.method_5752().removeIf(tag -> tag.startsWith("respawn_time_") || tag.startsWith("respawn_at_"));
        PrivoVex.removeTask(interaction);
        if (ticks == 0) return true;

        interaction.method_5780("respawn_time_" + ticks);
        if (interaction.method_5752().contains("looted")) {
            long respawnAt = world.method_8510() + ticks;
            interaction.method_5780("respawn_at_" + respawnAt);
            PrivoVex.scheduleTask(interaction, world, respawnAt);
        }
        return true;
    }

    /**
     * Converts ticks to whole seconds, dropping any remainder, then splits them: 3000 ticks gives
     * 150 s, returned as {2, 30}.
     */
    public static int[] readRespawnTime(class_8150 interaction) {
        int seconds = readRespawnTicks(interaction) / 20;
        return new int[]{seconds / 60, seconds % 60};
    }

    /**
     * The first parseable respawn tag wins, negative values are clamped to 0, and with no tag the
     * result is 0, as after applying a zero delay.
     */
    static int readRespawnTicks(class_8150 interaction) {
        for (String tag : interaction.method_5752()) {
            if (!tag.startsWith("respawn_time_")) continue;
            try {
                return Math.max(0, Integer.parseInt(tag.substring("respawn_time_".length())));
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }
}
