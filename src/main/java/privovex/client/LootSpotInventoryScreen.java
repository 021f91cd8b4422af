/*
 * Full-screen picker that shows the player's inventory as a nine-column grid and sends the clicked
 * slot index to the server, tagged with the selection id, then returns to the parent screen. Only
 * stacks accepted as loot can be chosen. Empty slots are choosable only in replace mode, which
 * also adds a separate clear slot that sends the empty-slot marker. Drawing and clicking share
 * slotX, slotY, isOverSlot and canSelect, so what is highlighted is exactly what is clickable.
 */
package privovex.client;

import java.util.UUID;

import privovex.LootSpotEditorItem;
import privovex.network.InventoryPickerPacket;
import privovex.network.NetworkHandler;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class LootSpotInventoryScreen extends class_437 {
    private static final int COLUMNS = 9;
    private static final int SLOT_SIZE = 20;
    private static final int GRID_WIDTH = COLUMNS * SLOT_SIZE;
    /**
     * Index 44 falls in grid row 4, column 8: the last cell of the row below the hotbar, where
     * indices 36 to 44 are laid out.
     */
    private static final int CLEAR_SLOT_POSITION = 44;

    private final UUID selectionId;
    private final class_437 parent;
    private final boolean replacing;

    public LootSpotInventoryScreen(UUID selectionId, boolean replacing, class_437 parent) {
        super(class_2561.method_43471(replacing ? "gui.lootspots.select.replacement" : "gui.lootspots.select.creation"));
        this.selectionId = selectionId;
        this.parent = parent;
        this.replacing = replacing;
    }

    @Override
    protected void method_25426() {
        // Sits 54 pixels below screen center, just under the lowest grid row, which ends 49 pixels
        // below center.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.lootspots.cancel"), button -> method_25419())
                .method_46434(field_22789 / 2 - 40, field_22790 / 2 + 54, 80, 20)
                .method_46431());
    }

    @Override
    public void method_25419() {
        // parent is null when the picker was opened without an editor on screen.
        field_22787.method_1507(parent);
    }

    public void renderBackground(class_332 graphics, int mouseX, int mouseY, float partialTick) {}

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25294(0, 0, field_22789, field_22790, 0xB010141C);
        // Title centered 16 pixels above the grid.
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, gridTop() - 16, 0xFFFFFF);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Without a player only the backdrop, title and cancel button are drawn.
        if (field_22787.field_1724 == null) {
            return;
        }
        class_1661 inventory = field_22787.field_1724.method_31548();
        class_1799 tooltip = class_1799.field_8037;
        boolean emptyTooltip = false;
        for (int index = 0; index < inventory.method_5439(); index++) {
            int x = slotX(index);
            int y = slotY(index);
            class_1799 stack = inventory.method_5438(index);
            boolean allowed = canSelect(stack);
            // Slots that cannot be selected never highlight, so they give no feedback and no
            // tooltip.
            boolean hovered = allowed && isOverSlot(x, y, mouseX, mouseY);
            graphics.method_25294(x, y, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, hovered ? 0xAA666666 : 0xAA202020);
            if (allowed && !stack.method_7960()) {
                graphics.method_51427(stack, x + 1, y + 1);
                graphics.method_51431(field_22793, stack, x + 1, y + 1);
                if (hovered) {
                    tooltip = stack;
                }
            }
            // Accumulated across all slots. Hovering a selectable empty slot, or the clear slot
            // below, shows the empty hint, but only when no item tooltip applies.
            emptyTooltip |= hovered && stack.method_7960();
        }
        if (replacing) {
            int x = slotX(CLEAR_SLOT_POSITION);
            int y = slotY(CLEAR_SLOT_POSITION);
            boolean hovered = isOverSlot(x, y, mouseX, mouseY);
            graphics.method_25294(x, y, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, hovered ? 0xAA666666 : 0xAA202020);
            graphics.method_49601(x, y, SLOT_SIZE - 1, SLOT_SIZE - 1, 0xFF77839A);
            graphics.method_25300(field_22793, "\u2205", x + 9, y + 5, 0xFFD9E1EE);
            emptyTooltip |= hovered;
        }
        if (!tooltip.method_7960()) {
            graphics.method_51446(field_22793, tooltip, mouseX, mouseY);
        } else if (emptyTooltip) {
            graphics.method_51438(field_22793, class_2561.method_43471("gui.lootspots.select.empty"), mouseX, mouseY);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button (0) selects; the clear slot is tested before the inventory cells.
        if (button == 0 && field_22787.field_1724 != null) {
            if (replacing && isOverSlot(slotX(CLEAR_SLOT_POSITION), slotY(CLEAR_SLOT_POSITION), mouseX, mouseY)) {
                NetworkHandler.sendItemSelection(selectionId, InventoryPickerPacket.EMPTY_SLOT);
                method_25419();
                return true;
            }
            class_1661 inventory = field_22787.field_1724.method_31548();
            for (int index = 0; index < inventory.method_5439(); index++) {
                // Uses the same canSelect rule as rendering, so greyed-out stacks cannot be sent.
                if (isOverSlot(slotX(index), slotY(index), mouseX, mouseY) && canSelect(inventory.method_5438(index))) {
                    NetworkHandler.sendItemSelection(selectionId, index);
                    method_25419();
                    return true;
                }
            }
        }
        // Clicks that select nothing fall through to the widgets, such as the cancel button.
        return super.method_25402(mouseX, mouseY, button);
    }

    private boolean canSelect(class_1799 stack) {
        // An empty stack is selectable only when replacing; a non-empty stack must pass
        // canUseAsLoot.
        return stack.method_7960() ? replacing : LootSpotEditorItem.canUseAsLoot(stack);
    }

    private int gridTop() {
        return field_22790 / 2 - 54;
    }

    private int slotX(int index) {
        // Centers the 180-pixel grid horizontally; for example, index 13 sits in column 4, 80
        // pixels from the grid's left edge.
        return (field_22789 - GRID_WIDTH) / 2 + index % COLUMNS * SLOT_SIZE;
    }

    private int slotY(int index) {
        int row = index / COLUMNS;
        // The hotbar row is drawn below the three main inventory rows, separated by a small gap
        if (row < 4) {
            // Rows 0 to 3 shift to 3, 0, 1, 2. For example, index 5 (row 0) ends at gridTop + 64,
            // and index 9 (row 1) at gridTop.
            row = (row + 3) % 4;
        }
        // Rows from 3 down get the 4-pixel gap, so row 4 ends at gridTop + 84.
        return gridTop() + row * SLOT_SIZE + (row >= 3 ? 4 : 0);
    }

    private static boolean isOverSlot(int x, int y, double mouseX, double mouseY) {
        // The 19-pixel hit box matches the drawn fill and excludes the 1-pixel gap between cells.
        return mouseX >= x && mouseX < x + SLOT_SIZE - 1 && mouseY >= y && mouseY < y + SLOT_SIZE - 1;
    }
}
