/*
 * Binds each packet class to a custom-payload channel id and its write and read functions, kept in
 * one shared map filled through the registry handed to Packets.register. register() must run
 * before registerClient() or either send, because all three look channels up in that map. Received
 * packets are decoded on the networking callback, then handled on the game thread through execute.
 */
package privovex.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import privovex.Platform;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** Fabric packet glue: registers each {@link Packets.Registry} packet as a Fabric custom-payload channel under {@code Platform.id("v12/<name>")}. */
public final class Transport {

    private record Channel<T>(class_2960 id, BiConsumer<T, class_2540> write, Function<class_2540, T> read) {}

    /**
     * Keyed by exact class: send looks up packet.getClass(), so a packet is found only under the
     * class it was registered with.
     */
    private static final Map<Class<?>, Channel<?>> CHANNELS = new HashMap<>();

    private Transport() {}

    public static void register() {
        Packets.register(new Packets.Registry() {
            @Override
            public <T> void server(String id, Class<T> type, BiConsumer<T, class_2540> write, Function<class_2540, T> read,
                                   BiConsumer<T, class_3222> handler) {
                Channel<T> channel = add(id, type, write, read);
                ServerPlayNetworking.registerGlobalReceiver(channel.id(), (server, player, networkHandler, buf, sender) -> {
                    // Decoding happens before execute, so the queued task holds a finished object
                    // and never touches the buffer later.
                    T packet = read.apply(buf);
                    server.execute(() -> handler.accept(packet, player));
                });
            }

            @Override
            public <T> void client(String id, Class<T> type, BiConsumer<T, class_2540> write, Function<class_2540, T> read) {
                add(id, type, write, read);
            }
        });
    }

    public static void registerClient() {
        for (Class<?> type : new Class<?>[]{OpenLootSpotMenuPacket.class, NearbyLootSpotsPacket.class, InventoryPickerPacket.Open.class,
                PickupReadyPacket.Reset.class}) {
            // Each listed type must already be in CHANNELS from register(); otherwise channel
            // returns null and registerReceiver fails on channel.id().
            registerReceiver(channel(type));
        }
    }

    private static <T> void registerReceiver(Channel<T> channel) {
        ClientPlayNetworking.registerGlobalReceiver(channel.id(), (client, handler, buf, sender) -> {
            T packet = channel.read().apply(buf);
            client.execute(() -> Packets.handleClient(packet));
        });
    }

    private static <T> Channel<T> add(String id, Class<T> type, BiConsumer<T, class_2540> write, Function<class_2540, T> read) {
        // With VERSION 12 and id "pickup", the channel id is Platform.id("v12/pickup"), so both
        // sides must agree on the version.
        Channel<T> channel = new Channel<>(Platform.id("v" + Packets.VERSION + "/" + id), write, read);
        // Registering the same class twice replaces the earlier channel.
        CHANNELS.put(type, channel);
        return channel;
    }

    @SuppressWarnings("unchecked")
    private static <T> Channel<T> channel(Class<?> type) {
        return (Channel<T>) CHANNELS.get(type);
    }

    static void send(class_3222 player, Object packet) {
        Channel<Object> channel = channel(packet.getClass());
        // The packet is silently dropped, not buffered, when the player has not registered this
        // channel.
        if (!ServerPlayNetworking.canSend(player, channel.id())) {
            return; // client can't receive this channel
        }
        class_2540 buf = PacketByteBufs.create();
        channel.write().accept(packet, buf);
        ServerPlayNetworking.send(player, channel.id(), buf);
    }

    /**
     * Client-to-server counterpart of the method above, with the same silent drop.
     */
    static void send(Object packet) {
        Channel<Object> channel = channel(packet.getClass());
        if (!ClientPlayNetworking.canSend(channel.id())) {
            return;
        }
        class_2540 buf = PacketByteBufs.create();
        channel.write().accept(packet, buf);
        ClientPlayNetworking.send(channel.id(), buf);
    }
}
