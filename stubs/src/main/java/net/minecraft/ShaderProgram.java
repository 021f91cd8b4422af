// Stand-in for the host (Minecraft 1.20.1): a shader program, known by name only.
package net.minecraft;

public record ShaderProgram(String name) {
}
