/*
 * Client initializer that registers client packet handling, advances OutlineRenderer's pickup
 * state at the end of every client tick, and draws outlines after translucent world rendering
 * using that frame's matrices and camera.
 */
package privovex.client;

import privovex.network.Transport;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public final class ClientPlatform implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        Transport.registerClient();
        ClientTickEvents.END_CLIENT_TICK.register(client -> OutlineRenderer.tickPickup());
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> OutlineRenderer.render(context.matrixStack(), context.projectionMatrix(), context.camera()));
    }
}
