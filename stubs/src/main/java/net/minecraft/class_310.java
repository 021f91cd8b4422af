// Stand-in for the host (Minecraft 1.20.1, intermediary names): MinecraftClient. It connects to a
// server in this process, queues execute() tasks for its next tick, and renders a frame by firing
// the world render event and then drawing the open screen into a DrawContext that keeps it all.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.server.MinecraftServer;

import org.joml.Matrix4f;

public class class_310 {
	private static class_310 instance;

	public class_437 field_1755;
	public class_1657 field_1724;
	public class_638 field_1687;
	public class_239 field_1765;
	public final class_327 field_1772 = new class_327();
	public final class_4184 camera = new class_4184();
	/**
	 * The scaled size is fixed here, whereas Minecraft's follows the window and GUI scale.
	 */
	public final int width = 480;
	public final int height = 270;
	private final Deque<Runnable> tasks = new ArrayDeque<>();
	private ClientPlayNetworkHandler connection;

	public static class_310 method_1551() {
		if (instance == null) {
			instance = new class_310();
		}
		return instance;
	}

	/** Joins the server as this player, in a fresh view of the player's world. */
	public void connect(MinecraftServer server, class_3222 player) {
		connection = new ClientPlayNetworkHandler(server, player);
		field_1724 = player;
		field_1687 = player.method_51469().clientView();
		field_1765 = null;
		method_1507(null);
	}

	public ClientPlayNetworkHandler method_1562() {
		return connection;
	}

	public EntityRenderDispatcher method_1561() {
		// A new dispatcher on each call, unlike Minecraft, where the client owns a single one.
		return new EntityRenderDispatcher(camera);
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) {
			screen.init(this, width, height);
		}
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** Runs the tasks queued before this tick, then END_CLIENT_TICK. */
	public void tick() {
		for (int queued = tasks.size(); queued > 0; queued--) {
			tasks.poll().run();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** One frame: the camera at the player's eyes, the world render event, then the open screen. */
	public class_332 render(int mouseX, int mouseY) {
		if (field_1724 != null) {
			camera.setPos(field_1724.method_33571());
		}
		Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), width / (float) height, 0.05F, 256F);
		// Only AFTER_TRANSLUCENT fires here, out of Fabric's world render events.
		WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(
			new WorldRenderContext(camera.viewStack(), projection, camera));
		class_332 context = new class_332(width, height);
		if (field_1755 != null) {
			field_1755.method_25394(context, mouseX, mouseY, 0);
		}
		return context;
	}
}
