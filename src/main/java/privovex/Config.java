/*
 * Holds the tunable settings, read from lootspots.properties in the loader's config directory.
 * Each Setting reads its key from one shared Properties object on every get and parses it. When
 * the key is missing it parses the fallback's text instead; when the text cannot be parsed it
 * returns the fallback. Numeric settings are also clamped to a range. load fills the shared
 * Properties from the file, or writes a file of defaults when none exists, and parseColor turns
 * the colour text into an int.
 */
package privovex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.function.Function;

import net.fabricmc.loader.api.FabricLoader;

public final class Config {
    public static final class Setting<T> {
        private final String key;
        private final T fallback;
        private final Function<String, T> parse;

        Setting(String key, T fallback, Function<String, T> parse) {
            this.key = key;
            this.fallback = fallback;
            this.parse = parse;
        }

        /**
         * The Properties object is read on every call, so values that load supplies later take
         * effect without rebuilding any setting. NumberFormatException is an
         * IllegalArgumentException and is caught here. Boolean.parseBoolean never throws, so any
         * text other than true (ignoring case) reads as false.
         */
        public T get() {
            try {
                return parse.apply(values.getProperty(key, fallback.toString()));
            } catch (IllegalArgumentException ignored) {
                return fallback;
            }
        }
    }

    /**
     * Shared by every Setting. It stays empty until load reads a file, so get returns the
     * fallbacks until then.
     */
    private static final Properties values = new Properties();
    public static final Setting<Boolean> OUTLINE_ENABLED = new Setting<>("outlineEnabled", true, Boolean::parseBoolean);
    public static final Setting<String> OUTLINE_COLOR = new Setting<>("outlineColor", "#FFFFFF", color -> color);
    /**
     * Out-of-range values are clamped rather than rejected: a pulseSpeed of 50 becomes 10.0, and
     * 0.01 becomes 0.05.
     */
    public static final Setting<Double> PULSE_SPEED = number("pulseSpeed", 2.0, 0.05, 10.0);
    public static final Setting<Double> MIN_PULSE_BRIGHTNESS = number("minPulseBrightness", 0.5, 0.0, 1.0);
    public static final Setting<Double> MAX_PULSE_BRIGHTNESS = number("maxPulseBrightness", 1.15, 0.0, 2.0);
    public static final Setting<Double> HOVER_HITBOX_PADDING = number("hitboxPadding", 0.05, 0.0, 1.0);
    public static final Setting<Double> PICKUP_CHARGE_SECONDS = number("pickupChargeSeconds", 0.6, 0.0, 10.0);

    private Config() {
    }

    /**
     * An existing file replaces all earlier values, and a read error is only logged. When no file
     * exists, defaults are written to disk but not put into values, and get still yields the same
     * fallbacks.
     */
    static void load() {
        Path config = FabricLoader.getInstance().getConfigDir().resolve("lootspots.properties");
        if (Files.exists(config)) {
            try (InputStream input = Files.newInputStream(config)) {
                values.clear();
                values.load(input);
            } catch (IOException error) {
                PrivoVex.LOGGER.warn("Could not read Loot Spots config {}", config, error);
            }
            return;
        }

        // A setting appears in a newly written file only if it is listed in this array.
        Properties defaults = new Properties();
        for (Setting<?> setting : new Setting<?>[] {
            OUTLINE_ENABLED,
            OUTLINE_COLOR,
            PULSE_SPEED,
            MIN_PULSE_BRIGHTNESS,
            MAX_PULSE_BRIGHTNESS,
            HOVER_HITBOX_PADDING,
            PICKUP_CHARGE_SECONDS,
        }) {
            defaults.setProperty(setting.key, setting.fallback.toString());
        }

        try {
            Files.createDirectories(config.getParent());
            try (OutputStream output = Files.newOutputStream(config)) {
                defaults.store(output, "Loot Spots");
            }
        } catch (IOException error) {
            PrivoVex.LOGGER.warn("Could not write Loot Spots config {}", config, error);
        }
    }

    private static Setting<Double> number(String key, double fallback, double min, double max) {
        return new Setting<>(key, fallback, value -> {
            double parsed = Double.parseDouble(value);
            // NaN or an infinity gives the fallback. Text that is not a number throws here
            // instead, and get then returns the fallback.
            return Double.isFinite(parsed) ? Math.max(min, Math.min(max, parsed)) : fallback;
        });
    }

    /**
     * Strips one leading # or 0x. Six hex digits get FF set in the top byte, eight digits are used
     * as given, and any other length or bad hex gives 0xFFAAAAAA. Example: #FF8800 gives
     * 0xFFFF8800.
     */
    public static int parseColor(String value) {
        String raw = value.trim().replaceFirst("^(#|0[xX])", "");
        try {
            if (raw.length() == 6) {
                return (int) (0xFF000000L | Long.parseLong(raw, 16));
            }
            return raw.length() == 8 ? (int) Long.parseLong(raw, 16) : 0xFFAAAAAA;
        } catch (NumberFormatException ignored) {
            return 0xFFAAAAAA;
        }
    }
}
