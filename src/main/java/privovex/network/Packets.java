/*
 * Lists every packet of the channel with a string id, its class, its encoder and decoder, and
 * whether the server or the client receives it. Server-bound entries also carry the handler that
 * runs with the sending player; client-bound entries get no handler here and are routed through
 * handleClient instead. A Registry implementation is given all of them in one register call.
 */
package privovex.network;

import java.util.function.BiConsumer;
import java.util.function.Function;

import privovex.LootSpotPlacement;
import privovex.client.ClientPackets;

import net.minecraft.class_2540;
import net.minecraft.class_3222;

/**
 * Declares every packet of the custom-payload channel: its id, codec and side.
 * Client-bound packets are dispatched by {@link #handleClient}.
 */
public final class Packets {
    /** Protocol version. Bump on any wire change. */
    public static final String VERSION = "12";

    private Packets() {}

    /** Receives packet declarations. */
    public interface Registry {
        <T> void server(String id, Class<T> type,
                        BiConsumer<T, class_2540> encoder,
                        Function<class_2540, T> decoder,
                        BiConsumer<T, class_3222> handler);

        <T> void client(String id, Class<T> type,
                        BiConsumer<T, class_2540> encoder,
                        Function<class_2540, T> decoder);
    }

    /** Registers the full protocol with the given registry. */
    public static void register(Registry registry) {
        // The client-bound types registered here are exactly the four classes that handleClient
        // checks; a new client packet needs a branch there too, or it is ignored.
        registry.client("editor", OpenLootSpotMenuPacket.class,
                OpenLootSpotMenuPacket::encode, OpenLootSpotMenuPacket::decode);
        // Server-bound: the handler gets the decoded packet and the player who sent it.
        registry.server("action", LootSpotActionPacket.class,
                LootSpotActionPacket::encode, LootSpotActionPacket::decode,
                LootSpotActionPacket::handle);
        registry.server("transform", AdjustTransformPacket.class,
                AdjustTransformPacket::encode, AdjustTransformPacket::decode,
                AdjustTransformPacket::handle);
        registry.client("nearby", NearbyLootSpotsPacket.class,
                NearbyLootSpotsPacket::encode, NearbyLootSpotsPacket::decode);
        registry.server("timer", SetRespawnTimePacket.class,
                SetRespawnTimePacket::encode, SetRespawnTimePacket::decode,
                SetRespawnTimePacket::handle);
        // PickupReadyPacket is server-bound, while its nested Reset, registered below, goes the
        // other way.
        registry.server("ready", PickupReadyPacket.class,
                PickupReadyPacket::encode, PickupReadyPacket::decode,
                PickupReadyPacket::handle);
        // Reset has no codec of its own, so it is written inline as just the interaction UUID and
        // rebuilt from it.
        registry.client("pickup_reset", PickupReadyPacket.Reset.class,
                (packet, buf) -> buf.method_10797(packet.interactionId()),
                buf -> new PickupReadyPacket.Reset(buf.method_10790()));
        registry.server("loot", LootTableUpdatePacket.class,
                LootTableUpdatePacket::encode, LootTableUpdatePacket::decode,
                LootTableUpdatePacket::handle);
        registry.client("picker", InventoryPickerPacket.Open.class,
                InventoryPickerPacket.Open::encode, InventoryPickerPacket.Open::decode);
        // Select has no handle method; the lambda passes the player, selectionId and slot straight
        // to LootSpotPlacement.selectItem.
        registry.server("select", InventoryPickerPacket.Select.class,
                InventoryPickerPacket.Select::encode, InventoryPickerPacket.Select::decode,
                (packet, player) -> LootSpotPlacement.selectItem(
                        player, packet.selectionId(), packet.slot()));
    }

    /** Dispatches a client-bound packet to the client-only handler. */
    public static void handleClient(Object packet) {
        // Packets of any other type fall through every branch and are ignored.
        if (packet instanceof OpenLootSpotMenuPacket open) {
            ClientPackets.openEditor(open);
        } else if (packet instanceof NearbyLootSpotsPacket nearby) {
            ClientPackets.nearby(nearby);
        } else if (packet instanceof PickupReadyPacket.Reset reset) {
            ClientPackets.resetPickup(reset.interactionId());
        } else if (packet instanceof InventoryPickerPacket.Open picker) {
            ClientPackets.openPicker(picker);
        }
    }
}
