/*
 * Resolves which display belongs to an interaction. The preferred link is a
 * lootspots_pair:<interaction>:<display> tag carried identically by both entities; when it names
 * this interaction, only that display is accepted. Otherwise, for a copied spot whose ids changed
 * or a spot with older spot_id or linked_display tags, nearby put_item displays are searched.
 * Displays already in a valid pair are skipped, the nearest match wins, and both entities are
 * rebound with a fresh pair tag.
 */
package privovex;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

public final class LinkUtil {
	private static final String PAIR_PREFIX = "lootspots_pair:";
	private static final String SPOT_ID_PREFIX = "spot_id:";
	private static final String LEGACY_LINK_PREFIX = "linked_display:";

	// Search radius used when resolving the display of a copied spot.
	private static final double COPY_TOLERANCE = 0.0625;

	/**
	 * Record equality compares both ids, and this is how the two ends of a link are checked
	 * against each other.
	 */
	private record Pair(UUID interaction, UUID display) {
		/**
		 * Returns the first pair tag that parses. Tags without a second colon, or with a bad UUID,
		 * are skipped. A UUID contains hyphens and no colons, so the first colon after the prefix
		 * is the separator.
		 */
		static Pair read(class_1297 entity) {
			for (String tag : entity.method_5752()) {
				if (!tag.startsWith(PAIR_PREFIX)) {
					continue;
				}

				int separator = tag.indexOf(':', PAIR_PREFIX.length());
				if (separator < 0) {
					continue;
				}

				try {
					return new Pair(
						UUID.fromString(tag.substring(PAIR_PREFIX.length(), separator)),
						UUID.fromString(tag.substring(separator + 1))
					);
				} catch (IllegalArgumentException ignored) {
				}
			}
			return null;
		}

		String tag() {
			return PAIR_PREFIX + interaction + ':' + display;
		}
	}

	private LinkUtil() {
	}

	/**
	 * Strips every pair, spot_id and legacy link tag from both entities before adding the new pair
	 * tag, so each end is left with exactly one pair tag.
	 */
	static void bind(class_8150 interaction, class_8113.class_8122 display) {
		Pair pair = new Pair(interaction.method_5667(), display.method_5667());
		String tag = pair.tag();
		for (class_1297 entity : new class_1297[] { interaction, display }) {
			entity.method_5752().removeIf(value -> value.startsWith(PAIR_PREFIX)
				|| value.startsWith(SPOT_ID_PREFIX)
				|| value.startsWith(LEGACY_LINK_PREFIX));
			entity.method_5780(tag);
		}
	}

	/**
	 * A pair tag whose interaction id differs from this entity's own id must have come along when
	 * another spot was copied.
	 */
	static boolean isCopied(class_8150 interaction) {
		Pair pair = Pair.read(interaction);
		return pair != null && !pair.interaction.equals(interaction.method_5667());
	}

	/**
	 * Returns -1 when no spot_id: tag parses. A parsed negative id is treated the same way by
	 * matchesLegacy, which only checks the sign.
	 */
	private static long readSpotId(class_1297 entity) {
		for (String tag : entity.method_5752()) {
			if (tag.startsWith(SPOT_ID_PREFIX)) {
				try {
					return Long.parseLong(tag.substring(SPOT_ID_PREFIX.length()));
				} catch (NumberFormatException ignored) {
				}
			}
		}
		return -1;
	}

	public static class_8113.class_8122 findLinkedDisplay(class_3218 world, class_8150 interaction) {
		Pair pair = Pair.read(interaction);
		// A pair naming this interaction is decisive. The display must exist, carry put_item and
		// hold an equal pair, or the lookup returns null without searching.
		if (pair != null && pair.interaction.equals(interaction.method_5667())) {
			if (world.method_14190(pair.display) instanceof class_8113.class_8122 display
				&& display.method_5752().contains("put_item")
				&& pair.equals(Pair.read(display))) {
				return display;
			}
			return null;
		}

		// The search centre is RING_LOCAL_HEIGHT below the box centre, reversing the offset used
		// by HitboxUtil.interactionY. A copied spot searches within COPY_TOLERANCE, and a legacy
		// spot within 1.5.
		class_243 interactionCenter = interaction.method_5829().method_1005()
			.method_1023(0.0, HitboxUtil.RING_LOCAL_HEIGHT, 0.0);
		double searchRadius = pair != null ? COPY_TOLERANCE : 1.5;
		class_238 search = new class_238(interactionCenter, interactionCenter).method_1014(searchRadius);

		class_8113.class_8122 best = null;
		// Starting at the radius squared, compared against method_1025 distances, rejects
		// box-corner candidates that lie outside the radius.
		double bestDistance = searchRadius * searchRadius;
		long interactionSpotId = readSpotId(interaction);

		for (class_8113.class_8122 display : world.method_8390(class_8113.class_8122.class, search,
			candidate -> candidate.method_5752().contains("put_item"))) {
			Pair displayPair = Pair.read(display);
			// Skips displays that already form a valid two-way pair with an existing interaction,
			// so a copy never takes the original spot's display.
			if (displayPair != null && displayPair.display.equals(display.method_5667())
				&& world.method_14190(displayPair.interaction) instanceof class_8150 otherInteraction
				&& displayPair.equals(Pair.read(otherInteraction))) {
				continue;
			}

			// A copied interaction accepts only a display holding the same pair whose display id
			// is not its own, meaning a display copied along with it. An interaction with no pair
			// tag accepts only unpaired displays that pass the legacy check.
			if (pair != null) {
				if (!pair.equals(displayPair) || displayPair.display.equals(display.method_5667())) {
					continue;
				}
			} else if (displayPair != null || !matchesLegacy(interaction, display, interactionSpotId)) {
				continue;
			}

			double distance = display.method_19538().method_1025(interactionCenter);
			if (distance < bestDistance) {
				best = display;
				bestDistance = distance;
			}
		}

		if (best != null) {
			// Link only the chosen display to this interaction.
			SpotAdjustment.placementOrigin(best);
			bind(interaction, best);
		}
		return best;
	}

	/**
	 * With a spot id on the interaction, only a display with an equal id matches. Otherwise a
	 * linked_display tag ending in the display's UUID matches, and failing that, any display
	 * without a spot id.
	 */
	private static boolean matchesLegacy(class_8150 interaction, class_8113.class_8122 display, long spotId) {
		if (spotId >= 0) {
			return readSpotId(display) == spotId;
		}

		for (String tag : interaction.method_5752()) {
			if (tag.startsWith(LEGACY_LINK_PREFIX) && tag.endsWith(display.method_5667().toString())) {
				return true;
			}
		}
		return readSpotId(display) < 0;
	}

}
