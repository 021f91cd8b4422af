// Stand-in for the host (Minecraft 1.20.1): the client end of the connection, to a server in this
// same process.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public record ClientPlayNetworkHandler(MinecraftServer server, class_3222 player) {
}
