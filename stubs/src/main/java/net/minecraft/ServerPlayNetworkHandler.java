// Stand-in for the host (Minecraft 1.20.1): the server end of a player's connection.
package net.minecraft;

public record ServerPlayNetworkHandler(class_3222 player) {
}
