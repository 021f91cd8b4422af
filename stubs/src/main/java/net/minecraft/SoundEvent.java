// Stand-in for the host (Minecraft 1.20.1): a sound event, named by its id.
package net.minecraft;

public record SoundEvent(class_2960 id) {
}
