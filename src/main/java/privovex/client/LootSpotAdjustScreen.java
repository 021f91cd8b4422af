/*
 * Runs the client-side editor for one loot spot, built from an OpenLootSpotMenuPacket and
 * refreshed by later packets for the same interaction id. Five tabs move, rotate and scale the
 * spot (through typed X/Y/Z fields or by dragging gizmo handles in the world), set its respawn
 * time, or edit its weighted loot table. Rendering, hit testing and packet sending all read the
 * screen's own fields, and every tab switch or data change rebuilds all widgets from them. A
 * change is sent as soon as it is committed by Enter, Tab, clicking away, closing, dragging or a
 * button. Gizmo handles stay empty until projectGizmo has been called with the camera matrices.
 */
package privovex.client;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import privovex.LootSpotEditorItem;
import privovex.LootTable;
import privovex.network.AdjustTransformPacket;
import privovex.network.LootSpotActionPacket;
import privovex.network.NetworkHandler;
import privovex.network.OpenLootSpotMenuPacket;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7919;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class LootSpotAdjustScreen extends class_437 {
    /**
     * The tabs in display order, and each tab's ordinal also picks its x slot. packetMode is the
     * transform mode sent with adjustments; the value -1 marks the two tabs without gizmo or X/Y/Z
     * fields, and isTransformMode tests for it.
     */
    private enum Mode {
        MOVE("move", AdjustTransformPacket.MODE_MOVE),
        ROTATE("rotate", AdjustTransformPacket.MODE_ROTATE),
        SCALE("scale", AdjustTransformPacket.MODE_SCALE),
        TIME("time", -1),
        LOOT("loot", -1);

        private final String key;
        private final int packetMode;

        Mode(String key, int packetMode) {
            this.key = key;
            this.packetMode = packetMode;
        }

        class_2561 label() {
            return text("tool." + this.key);
        }
    }

    /**
     * Taken when a gizmo drag starts: the grabbed handle, the mouse position and the axis value at
     * that moment. Each drag event derives the new value from the total mouse offset since then,
     * so per-event deltas never build up rounding drift.
     */
    private record Drag(GizmoRenderer.Hit hit, double mouseX, double mouseY, double value) {
    }

    /**
     * One text field per axis. They are replaced on every rebuild and only hold live widgets while
     * a transform tab is shown.
     */
    private final class_342[] fields = new class_342[3];
    /**
     * Screen-space gizmo segments from the last projectGizmo call, used for both drawing and hit
     * testing.
     */
    private List<GizmoRenderer.Segment> handles = List.of();
    private Drag drag;
    /**
     * Set when typed or dragged input is rejected. The transform and time tabs share it to swap
     * their hint for an error line, and loadMenu and switchMode clear it.
     */
    private boolean invalidFields;
    private final UUID interactionId;
    private final UUID displayId;
    private Mode mode = Mode.MOVE;
    /**
     * Reference point for MOVE mode: the fields, drags and reset all work in offsets from it, not
     * in absolute coordinates.
     */
    private final class_243 origin;
    private double posX;
    private double posY;
    private double posZ;
    private float yaw;
    private float pitch;
    private float roll;
    private final Vector3f scale = new Vector3f();
    private int respawnMinutes;
    private int respawnSeconds;
    private boolean showcase;
    private class_1799 currentItem = class_1799.field_8037;
    private class_342 minutesBox;
    private class_342 secondsBox;
    private final List<LootTable.Entry> lootEntries = new ArrayList<>();
    /**
     * Index of the first loot entry shown in the list.
     */
    private int lootScroll = 0;
    /**
     * True while the inventory overlay for adding a loot entry is open; it hides the loot rows and
     * takes clicks first.
     */
    private boolean pickingItem = false;

    /**
     * Only loads the packet data; widgets are built later in method_25426, once the screen has its
     * size.
     */
    public LootSpotAdjustScreen(OpenLootSpotMenuPacket packet) {
        super(class_2561.method_43471("gui.lootspots.title"));
        this.interactionId = packet.interactionId();
        this.displayId = packet.displayId();
        this.origin = packet.origin();
        this.loadMenu(packet);
    }

    @Override
    protected void method_25426() {
        this.buildWidgets();
    }

    /**
     * Returns false, changing nothing, when the packet belongs to another interaction. Otherwise
     * it rebuilds at once, because the screen is already open and method_25426 will not run again.
     */
    public boolean refresh(OpenLootSpotMenuPacket packet) {
        if (!this.interactionId.equals(packet.interactionId())) {
            return false;
        }
        this.loadMenu(packet);
        this.buildWidgets();
        return true;
    }

    private void loadMenu(OpenLootSpotMenuPacket packet) {
        this.posX = packet.position().field_1352;
        this.posY = packet.position().field_1351;
        this.posZ = packet.position().field_1350;
        this.yaw = packet.yaw();
        this.pitch = packet.pitch();
        this.roll = packet.roll();
        this.scale.set(packet.scale());
        this.respawnMinutes = packet.minutes();
        this.respawnSeconds = packet.seconds();
        this.showcase = packet.showcase();
        this.currentItem = packet.item();
        // Showcases have no loot tab, so a packet that turns the spot into a showcase while that
        // tab is open falls back to MOVE.
        if (this.showcase && this.mode == Mode.LOOT) {
            this.mode = Mode.MOVE;
        }
        this.pickingItem = false;
        this.lootEntries.clear();
        this.lootEntries.addAll(packet.lootTable().entries());
        this.invalidFields = false;
    }

    /**
     * Rebuilds every widget from the current fields, first dropping the old widgets, focus and any
     * drag in progress. It runs after nearly every change, so button labels, selection and loot
     * rows always reflect the latest state.
     */
    private void buildWidgets() {
        this.method_37067();
        this.method_25395(null);
        this.drag = null;
        int left = this.panelLeft();
        // Showcases get four tabs because LOOT is skipped. With a 230-pixel panel, each tab is
        // (230 - 16) / 5 = 42 pixels wide, or 214 / 4 = 53 for a showcase.
        int tabWidth = (this.panelWidth() - 16) / (this.showcase ? 4 : Mode.values().length);
        for (Mode mode : Mode.values()) {
            if (this.showcase && mode == Mode.LOOT) {
                continue;
            }
            // Placing tabs by ordinal leaves no gap when LOOT is skipped, because LOOT is the last
            // constant.
            int x = left + 8 + mode.ordinal() * tabWidth;
            class_2561 full = mode.label();
            // A label wider than the tab shrinks to its first character, and the full label stays
            // available as the tooltip.
            class_2561 shown = this.field_22793.method_27525(full) <= tabWidth - 8
                ? full
                : class_2561.method_43470(full.getString().substring(0, 1));
            EditorButton tab = new EditorButton(x, 30, tabWidth - 2, 17, shown,
                () -> this.switchMode(mode), mode == this.mode, false);
            tab.method_47400(class_7919.method_47407(full));
            this.method_37063(tab);
        }
        if (this.isTransformMode()) {
            for (int axis = 0; axis < 3; axis++) {
                int y = this.fieldY(axis);
                class_342 field = new NumberField(this.field_22793, left + 30, y + 2,
                    this.panelWidth() - 44, 12, class_2561.method_43470("XYZ".substring(axis, axis + 1)));
                field.method_1858(false);
                field.method_1880(24);
                // The filter also accepts partial input such as "", "-" or ".", which only fails
                // later when applyFields parses it. A comma is accepted as the decimal separator.
                field.method_1890(value -> value.matches("[-+]?[0-9]*[.,]?[0-9]*"));
                this.fields[axis] = this.method_37063(field);
            }
            // Runs after the loop because it writes into all three fields.
            this.refreshFields();
            this.addButton(left + 8, 116, this.panelWidth() - 16, 17,
                text("reset"), this::resetCurrentMode, false, false);
        } else if (this.mode == Mode.TIME) {
            this.buildTimeWidgets(left, 91);
        } else {
            this.buildLootWidgets(left + this.panelWidth() / 2, 70);
        }
        // Bottom row: four equal buttons with 2-pixel gaps, then the item and type buttons. The
        // constant 104 covers the gaps, the 24-pixel item button and the 67-pixel type button, so
        // the whole row is centred. For a 640-pixel screen, width = 96 and startX = (640 - 488) /
        // 2 = 76.
        int bottomY = this.field_22790 - 30;
        int width = Math.min(96, (this.field_22789 - 126) / 4);
        int startX = (this.field_22789 - (width * 4 + 104)) / 2;
        this.addButton(startX, bottomY, width, 20, text("copy"),
            () -> NetworkHandler.sendAction(this.interactionId, LootSpotActionPacket.COPY), false, false);
        this.addButton(startX + width + 2, bottomY, width, 20, text("paste"),
            () -> NetworkHandler.sendAction(this.interactionId, LootSpotActionPacket.PASTE), false, false);
        this.addButton(startX + (width + 2) * 2, bottomY, width, 20, text("delete"),
            () -> this.sendActionAndClose(LootSpotActionPacket.DELETE), false, true);
        this.addButton(startX + (width + 2) * 3, bottomY, width, 20,
            text("done"), this::method_25419, false, false);
        int swapX = startX + (width + 2) * 4 + 1;
        class_2561 itemLabel = text(this.currentItem.method_7960() ? "item.choose" : "item.replace");
        EditorButton itemButton = new EditorButton(swapX, bottomY - 2, 24, 24,
            this.currentItem.method_7960() ? class_2561.method_43470("+") : class_2561.method_43473(),
            () -> NetworkHandler.sendAction(this.interactionId, LootSpotActionPacket.SELECT_ITEM), true, false) {
            // Draws the chosen item and its count decoration on top of the normal button face; an
            // empty stack leaves only the "+" label.
            @Override
            protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
                super.method_48579(graphics, mouseX, mouseY, partialTick);
                if (!LootSpotAdjustScreen.this.currentItem.method_7960()) {
                    graphics.method_51427(LootSpotAdjustScreen.this.currentItem, this.method_46426() + 4,
                        this.method_46427() + 4);
                    graphics.method_51431(LootSpotAdjustScreen.this.field_22793,
                        LootSpotAdjustScreen.this.currentItem, this.method_46426() + 4, this.method_46427() + 4);
                }
            }
        };
        // When an item is set, the tooltip shows the item name above the choose/replace hint.
        itemButton.method_47400(class_7919.method_47407(currentItem.method_7960() ? itemLabel
            : class_2561.method_43473().method_10852(currentItem.method_7964()).method_27693("\n")
                .method_10852(itemLabel)));
        this.method_37063(itemButton);
        class_2561 typeLabel = text(this.showcase ? "type.showcase" : "type.loot_spot");
        EditorButton typeButton = new EditorButton(swapX + 28, bottomY, 67, 20, typeLabel,
            () -> NetworkHandler.sendAction(this.interactionId, LootSpotActionPacket.TOGGLE_TYPE), false, false);
        typeButton.method_47400(class_7919.method_47407(text("type.switch")));
        this.method_37063(typeButton);
    }

    /**
     * Sends the action before closing; closing also commits any focused field.
     */
    private void sendActionAndClose(int action) {
        NetworkHandler.sendAction(this.interactionId, action);
        this.method_25419();
    }

    private static class_2561 text(String key) {
        return class_2561.method_43471("gui.lootspots." + key);
    }

    /**
     * Time and loot panels may take almost the whole width. Transform panels stay within the right
     * half so the gizmo remains visible. On a 300-pixel screen this gives 138 for transforms, 230
     * for time and 280 for loot.
     */
    private int panelWidth() {
        return switch (mode) {
            case TIME -> Math.min(this.field_22789 - 20, 230);
            case LOOT -> Math.min(this.field_22789 - 20, 308);
            default -> Math.min(this.field_22789 / 2 - 12, 230);
        };
    }

    private int panelLeft() {
        // Right-aligned with a 10-pixel margin; overPanel and method_25394 use the same edge.
        return this.field_22789 - this.panelWidth() - 10;
    }

    private boolean isTransformMode() {
        return this.mode.packetMode >= 0;
    }

    /**
     * Rows 17 pixels apart: X at 62, Y at 79, Z at 96.
     */
    private int fieldY(int axis) {
        return 62 + axis * 17;
    }

    /**
     * The loot panel grows with the visible rows and stays above the button row. At height 240 it
     * has 4 rows, so it ends at min(206, max(130, 182)) = 182.
     */
    private int panelBottom() {
        return switch (mode) {
            case TIME -> 144;
            case LOOT -> Math.min(this.field_22790 - 34, Math.max(130, 98 + this.visibleLootRows() * 21));
            default -> 140;
        };
    }

    private void addButton(int x, int y, int width, int height, class_2561 label, Runnable action, boolean selected, boolean warning) {
        this.method_37063(new EditorButton(x, y, width, height, label, action, selected, warning));
    }

    /**
     * The digit filters cap minutes at 7 digits and seconds at 2, so parseIntOrZero never
     * overflows. The real ranges are checked in sendRespawnTime.
     */
    private void buildTimeWidgets(int left, int top) {
        int width = (this.panelWidth() - 30) / 2;
        this.minutesBox = new NumberField(this.field_22793, left + 10, top, width, 18, text("time.minutes"));
        this.minutesBox.method_1880(7);
        this.minutesBox.method_1852(String.valueOf(this.respawnMinutes));
        this.minutesBox.method_1890(value -> value.matches("[0-9]{0,7}"));
        this.method_37063(this.minutesBox);
        this.secondsBox = new NumberField(this.field_22793, left + 20 + width, top, width, 18, text("time.seconds"));
        this.secondsBox.method_1880(2);
        this.secondsBox.method_1852(String.valueOf(this.respawnSeconds));
        this.secondsBox.method_1890(value -> value.matches("[0-9]{0,2}"));
        this.method_37063(this.secondsBox);
        // Writes zeros into both boxes and sends them at once instead of waiting for a commit.
        this.addButton(left + 10, top + 25, this.panelWidth() - 20, 18, text("reset"), () -> {
            this.minutesBox.method_1852("0");
            this.secondsBox.method_1852("0");
            this.sendRespawnTime();
        }, false, false);
    }

    /**
     * Between 1 and 4 rows of 21 pixels: height 240 gives 102 / 21 = 4, height 180 gives 2, and
     * height 150 gives 1.
     */
    private int visibleLootRows() {
        return Math.max(1, Math.min(4, (this.field_22790 - 138) / 21));
    }

    /**
     * While picking, only the toggle and clear buttons exist. The overlay covers the rows, and
     * method_25402 handles its slot clicks.
     */
    private void buildLootWidgets(int centerX, int top) {
        this.addButton(centerX - 120, top, 160, 20,
            text(this.pickingItem ? "loot.cancel_pick" : "loot.add_item"), () -> {
                this.pickingItem = !this.pickingItem;
                this.buildWidgets();
            }, this.pickingItem, false);
        this.addButton(centerX + 44, top, 76, 20, text("loot.clear"), () -> {
            this.lootEntries.clear();
            this.pushLootTable();
            this.buildWidgets();
        }, false, true);
        if (this.pickingItem) {
            return;
        }
        int rowTop = top + 26;
        int maxScroll = Math.max(0, this.lootEntries.size() - this.visibleLootRows());
        // Re-clamps after removals. With 5 entries, 4 rows and scroll 1, deleting one entry gives
        // maxScroll 0 and pulls the scroll back to 0.
        this.lootScroll = Math.min(this.lootScroll, maxScroll);
        for (int row = 0; row < this.visibleLootRows(); row++) {
            int index = this.lootScroll + row;
            if (index >= this.lootEntries.size()) {
                break;
            }
            int y = rowTop + row * 21;
            // A copy the lambdas can capture. Each button acts on the entry its row showed at
            // build time, and the rebuild after every change keeps the two in step.
            int entryIndex = index;
            this.addButton(centerX + 26, y, 16, 18, class_2561.method_43470("\u2212"),
                () -> this.adjustWeight(entryIndex, -1), false, false);
            this.addButton(centerX + 44, y, 16, 18, class_2561.method_43470("+"),
                () -> this.adjustWeight(entryIndex, 1), false, false);
            this.addButton(centerX + 102, y, 18, 18, class_2561.method_43470("\u00D7"),
                () -> this.removeEntry(entryIndex), false, true);
        }
        // The arrows appear only when there are more entries than rows.
        if (maxScroll > 0) {
            this.addButton(centerX + 124, rowTop, 18, 18, class_2561.method_43470("\u25B2"),
                () -> this.scrollLoot(-1), false, false);
            this.addButton(centerX + 124, rowTop + 21, 18, 18, class_2561.method_43470("\u25BC"),
                () -> this.scrollLoot(1), false, false);
        }
    }

    /**
     * With fewer entries than rows the inner min goes negative, and the outer max turns it into 0.
     */
    private void scrollLoot(int delta) {
        this.lootScroll = Math.max(0, Math.min(this.lootEntries.size() - this.visibleLootRows(),
            this.lootScroll + delta));
        this.buildWidgets();
    }

    /**
     * An empty slot is ignored. A picked stack is added with weight 1, the overlay closes, and the
     * new table is sent right away.
     */
    private void addPickedItem(class_1799 stack) {
        if (stack.method_7960()) {
            return;
        }
        this.lootEntries.add(new LootTable.Entry(stack.method_7972(), 1));
        this.pickingItem = false;
        this.pushLootTable();
        this.buildWidgets();
    }

    /**
     * Returns an empty list without a client or player. The order follows inventory slots, and
     * method_25402 indexes this same list when mapping a clicked slot.
     */
    private List<class_1799> inventoryChoices() {
        List<class_1799> stacks = new ArrayList<>();
        if (this.field_22787 == null || this.field_22787.field_1724 == null) {
            return stacks;
        }
        class_1661 inventory = this.field_22787.field_1724.method_31548();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (LootSpotEditorItem.canUseAsLoot(stack)) {
                stacks.add(stack);
            }
        }
        return stacks;
    }

    /**
     * Its grid (9 columns of 20 pixels, top at half height minus 40) must match the hit test in
     * method_25402.
     */
    private void renderItemPicker(class_332 graphics, int mouseX, int mouseY) {
        int centerX = this.field_22789 / 2;
        int top = this.field_22790 / 2 - 40;
        List<class_1799> stacks = this.inventoryChoices();
        int columns = 9;
        int width = columns * 20 + 8;
        // Between 1 and 5 rows: 12 stacks need ceil(12 / 9) = 2 rows, giving a 48-pixel-high box,
        // and no stacks still gets one row for the message.
        int rows = Math.min(Math.max(1, (int) Math.ceil(stacks.size() / 9.0)), 5);
        int height = rows * 20 + 8;
        graphics.method_25294(centerX - width / 2, top - 4, centerX + width / 2, top + height - 4, 0xE0101010);
        graphics.method_49601(centerX - width / 2, top - 4, width, height, 0xFF555555);
        if (stacks.isEmpty()) {
            graphics.method_27534(this.field_22793, class_2561.method_43471("gui.lootspots.loot.no_items"),
                centerX, top + 6, 0xAAAAAA);
            return;
        }
        class_1799 hovered = class_1799.field_8037;
        // Only the first 45 choices fit; any further stacks are neither drawn nor clickable.
        for (int slot = 0; slot < Math.min(stacks.size(), rows * columns); slot++) {
            int col = slot % columns;
            int row = slot / columns;
            int x = centerX - width / 2 + 4 + col * 20;
            int y = top + row * 20;
            boolean isHovered = mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18;
            if (isHovered) {
                graphics.method_25294(x - 1, y - 1, x + 17, y + 17, 0x66FFFFFF);
                hovered = stacks.get(slot);
            }
            graphics.method_51427(stacks.get(slot), x, y);
            graphics.method_51431(this.field_22793, stacks.get(slot), x, y);
        }
        // The tooltip is drawn last so it lies on top of every slot.
        if (!hovered.method_7960()) {
            graphics.method_51446(this.field_22793, hovered, mouseX, mouseY);
        }
    }

    /**
     * Checks in order: committing a field clicked away from, the item overlay, normal widgets,
     * then gizmo handles.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicking outside the focused text field commits its value and drops focus, just as Enter
        // does.
        if (button == 0 && this.method_25399() instanceof class_342 edit && !edit.method_25405(mouseX, mouseY)) {
            this.commitFields();
            this.method_25395(null);
        }
        if (this.pickingItem && button == 0) {
            int centerX = this.field_22789 / 2;
            int top = this.field_22790 / 2 - 40;
            List<class_1799> stacks = this.inventoryChoices();
            int width = 9 * 20 + 8;
            for (int slot = 0; slot < Math.min(stacks.size(), 45); slot++) {
                int x = centerX - width / 2 + 4 + slot % 9 * 20;
                int y = top + slot / 9 * 20;
                if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                    this.addPickedItem(stacks.get(slot));
                    return true;
                }
            }
            // Clicks anywhere in the area of a full five-row overlay are swallowed, so they never
            // reach the widgets or gizmo beneath it.
            if (mouseY >= top - 4 && mouseY < top + 100 + 4
                && mouseX >= centerX - width / 2 && mouseX < centerX + width / 2) {
                return true;
            }
        }
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        // Gizmo picking only happens outside the panel and button row, and only when no widget
        // took the click.
        if (button == 0 && this.isTransformMode() && !this.overPanel(mouseX, mouseY)) {
            GizmoRenderer.Hit hit = GizmoRenderer.hit(this.handles, mouseX, mouseY, this.mode == Mode.ROTATE);
            if (hit == null) {
                return false;
            }
            this.method_25395(null);
            // Records the drag start and clears focus. It also clears any error and rewrites the
            // fields, so the fields show the live values during the drag.
            this.drag = new Drag(hit, mouseX, mouseY, this.axisValue(hit.axis()));
            this.invalidFields = false;
            this.refreshFields();
            return true;
        }
        return false;
    }

    /**
     * Turns mouse movement during a drag into a new value for the grabbed axis.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && this.drag != null) {
            GizmoRenderer.Hit hit = this.drag.hit();
            // The start value plus the mouse offset weighted by the handle's per-pixel factors. A
            // start of 2.0 with dx 0.02, after moving 30 pixels right, gives 2.6.
            double value = this.drag.value()
                + (mouseX - this.drag.mouseX()) * hit.dx()
                + (mouseY - this.drag.mouseY()) * hit.dy();
            if (this.mode == Mode.SCALE) {
                // Scale is clamped to 0.001..64 while dragging, so a drag cannot reach zero or a
                // negative scale.
                value = Math.max(0.001, Math.min(64.0, value));
            }
            if (this.mode == Mode.ROTATE) {
                // Java's % keeps the sign, so 370 becomes 10 and -370 becomes -10.
                value = value % 360.0;
            }
            double[] values = {this.axisValue(0), this.axisValue(1), this.axisValue(2)};
            // Skips the update and packet when the mouse moved without changing the value.
            if (Double.compare(values[hit.axis()], value) != 0) {
                values[hit.axis()] = value;
                this.updateTransform(values);
            }
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Releasing the left button ends a drag and consumes the event.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && this.drag != null) {
            this.drag = null;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Enter and keypad Enter commit a focused field and consume the key. Tab commits too but still
     * passes to super, so focus moves on.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if ((keyCode == 257 || keyCode == 335) && this.method_25399() instanceof class_342) {
            this.commitFields();
            return true;
        }
        if (keyCode == 258 && this.method_25399() instanceof class_342) {
            this.commitFields();
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Commits a focused field before closing, so typed but unconfirmed edits are not lost.
     */
    @Override
    public void method_25419() {
        if (this.method_25399() instanceof class_342) {
            this.commitFields();
        }
        super.method_25419();
    }

    /**
     * Only the current tab's inputs are read; the other tab's widgets do not exist after a
     * rebuild.
     */
    private void commitFields() {
        if (this.isTransformMode()) {
            this.applyFields();
        }
        if (this.mode == Mode.TIME) {
            this.sendRespawnTime();
        }
    }

    /**
     * Projects the gizmo for the current transform mode around the spot's position relative to the
     * camera. The handle length grows with distance so the gizmo keeps a usable size on screen: 10
     * blocks away it is 2.4, and closer than 1.25 blocks it stays at 0.3.
     */
    void projectGizmo(Matrix4f projection, Matrix4f modelView, class_243 cameraPosition) {
        if (!this.isTransformMode()) {
            return;
        }
        class_243 relative = new class_243(this.posX, this.posY, this.posZ).method_1020(cameraPosition);
        float length = (float) Math.max(0.3, relative.method_1033() * 0.24);
        // The copy keeps mul from changing the caller's projection matrix.
        this.handles = GizmoRenderer.project(new Matrix4f(projection).mul(modelView), relative, length,
            this.field_22789, this.field_22790, this.mode.packetMode, this.yaw, this.pitch, this.roll);
    }

    /**
     * && binds tighter than ||, so this is true inside the panel rectangle, or anywhere in the
     * bottom 33 pixels that hold the button row.
     */
    private boolean overPanel(double mouseX, double mouseY) {
        return mouseX >= this.panelLeft() && mouseX < this.field_22789 - 10
                && mouseY >= 10 && mouseY <= this.panelBottom()
                || mouseY >= this.field_22790 - 33;
    }

    /**
     * Weights never drop below 1. The index check guards against a row index captured before the
     * list changed.
     */
    private void adjustWeight(int index, int delta) {
        if (index < 0 || index >= this.lootEntries.size()) {
            return;
        }
        LootTable.Entry entry = this.lootEntries.get(index);
        int weight = Math.max(1, entry.weight() + delta);
        this.lootEntries.set(index, new LootTable.Entry(entry.stack(), weight));
        this.pushLootTable();
        this.buildWidgets();
    }

    private void removeEntry(int index) {
        if (index < 0 || index >= this.lootEntries.size()) {
            return;
        }
        this.lootEntries.remove(index);
        this.pushLootTable();
        this.buildWidgets();
    }

    /**
     * Sends the whole table as an unmodifiable copy after every edit.
     */
    private void pushLootTable() {
        NetworkHandler.sendLootTable(this.interactionId, new LootTable(List.copyOf(this.lootEntries)));
    }

    /**
     * Each row's percentage is its weight over the sum of all weights, each counted as at least 1.
     * Weights 3 and 1 show 75% and 25%, while three weights of 1 each round to 33%.
     */
    private void renderLootRows(class_332 graphics, int centerX, int top) {
        int total = 0;
        for (LootTable.Entry entry : this.lootEntries) {
            total += Math.max(1, entry.weight());
        }
        if (this.lootEntries.isEmpty()) {
            for (class_5481 line : this.field_22793.method_1728(text("loot.empty"), this.panelWidth() - 20)) {
                graphics.method_51430(this.field_22793, line, centerX - this.panelWidth() / 2 + 10, top + 27,
                    0xFFAABCD4, false);
                top += 10;
            }
            return;
        }
        int rowTop = top + 26;
        for (int row = 0; row < this.visibleLootRows(); row++) {
            int index = this.lootScroll + row;
            if (index >= this.lootEntries.size()) {
                break;
            }
            LootTable.Entry entry = this.lootEntries.get(index);
            int y = rowTop + row * 21;
            graphics.method_51427(entry.stack(), centerX - 118, y + 2);
            String name = entry.stack().method_7964().getString();
            // Names longer than 18 characters are cut to 17 and end with an ellipsis, so they stay
            // clear of the weight column.
            if (name.length() > 18) {
                name = name.substring(0, 17) + "\u2026";
            }
            graphics.method_51433(this.field_22793, name, centerX - 96, y + 6, 0xFFFFFF, false);
            int weight = Math.max(1, entry.weight());
            int percent = total <= 0 ? 0 : Math.round(weight * 100f / total);
            graphics.method_51433(this.field_22793, String.valueOf(weight), centerX + 64, y + 5, 0xFFF5D28B, false);
            graphics.method_51433(this.field_22793, percent + "%", centerX + 84, y + 5, 0xFFAABCD4, false);
        }
    }

    /**
     * Clears the handles so the previous mode's gizmo cannot be hit or drawn until projectGizmo
     * runs again, and also closes the picker and clears any error.
     */
    private void switchMode(Mode mode) {
        this.mode = mode;
        this.pickingItem = false;
        this.invalidFields = false;
        this.handles = List.of();
        this.buildWidgets();
    }

    /**
     * Move and rotation reset to 0 (the origin for MOVE), and scale resets to 1 on every axis.
     * Other modes have no reset here; the time tab's reset button zeroes its boxes itself.
     */
    private void resetCurrentMode() {
        switch (this.mode) {
            case MOVE -> this.updateTransform(new double[] {0, 0, 0});
            case ROTATE -> this.updateTransform(new double[] {0, 0, 0});
            case SCALE -> this.updateTransform(new double[] {1, 1, 1});
            default -> {
            }
        }
    }

    /**
     * The current mode's value for one axis, or 0.0 in non-transform modes. For ROTATE, axis 0 is
     * pitch, 1 is yaw and 2 is roll, the same order updateTransform uses.
     */
    private double axisValue(int axis) {
        return switch (this.mode) {
            case MOVE -> axis == 0 ? this.posX - this.origin.field_1352
                : axis == 1 ? this.posY - this.origin.field_1351 : this.posZ - this.origin.field_1350;
            case ROTATE -> axis == 0 ? this.pitch : axis == 1 ? this.yaw : this.roll;
            case SCALE -> this.scale.get(axis);
            default -> 0.0;
        };
    }

    private void refreshFields() {
        for (int axis = 0; axis < 3; axis++) {
            this.fields[axis].method_1852(formatValue(this.axisValue(axis)));
        }
    }

    /**
     * Rounds half-up to 6 decimals and drops trailing zeros: 2.0 shows "2" and 0.30000000000000004
     * shows "0.3".
     */
    private static String formatValue(double value) {
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP)
            .stripTrailingZeros().toPlainString();
    }

    /**
     * Reads all three fields, marking the input invalid if any field fails to parse, and applies
     * the values only if one changed.
     */
    private void applyFields() {
        double[] values = new double[3];
        try {
            for (int axis = 0; axis < 3; axis++) {
                String raw = this.fields[axis].method_1882().replace(',', '.');
                double current = this.axisValue(axis);
                // A field still showing the formatted current value keeps the exact current value.
                // Without this, an untouched offset of 0.30000000000000004 would parse as 0.3 and
                // send a spurious move.
                values[axis] = raw.equals(formatValue(current)) ? current : Double.parseDouble(raw);
            }
        } catch (NumberFormatException invalid) {
            this.invalidFields = true;
            return;
        }
        // With nothing changed, the fields are rewritten in normalised form (for example "1.50"
        // becomes "1.5") and no packet is sent.
        if (values[0] == this.axisValue(0) && values[1] == this.axisValue(1) && values[2] == this.axisValue(2)) {
            this.invalidFields = false;
            this.refreshFields();
            return;
        }
        this.updateTransform(values);
    }

    /**
     * Checks, stores and sends a full set of three values for the current mode; every field edit,
     * drag and reset goes through here.
     */
    private void updateTransform(double[] values) {
        double x = values[0];
        double y = values[1];
        double z = values[2];
        // MOVE values arrive as offsets from the origin and are turned back into absolute
        // coordinates before checking and storing.
        if (this.mode == Mode.MOVE) {
            x += this.origin.field_1352;
            y += this.origin.field_1351;
            z += this.origin.field_1350;
        }
        // A rejected position or scale only sets the error flag; the stored transform and the
        // server are left unchanged.
        if (this.mode == Mode.MOVE && !AdjustTransformPacket.validPosition(x, y, z)
            || this.mode == Mode.SCALE && (!AdjustTransformPacket.validScale(x)
                || !AdjustTransformPacket.validScale(y) || !AdjustTransformPacket.validScale(z))) {
            this.invalidFields = true;
            return;
        }
        this.invalidFields = false;
        switch (this.mode) {
            case MOVE -> {
                this.posX = x;
                this.posY = y;
                this.posZ = z;
                // Gives OutlineRenderer the new position for this display right away, before any
                // server update.
                OutlineRenderer.predictPosition(this.displayId, new class_243(x, y, z));
            }
            case ROTATE -> {
                // Rotations are stored modulo 360 as floats, with pitch, yaw and roll taken from
                // the X, Y and Z values.
                this.pitch = (float) (x % 360.0);
                this.yaw = (float) (y % 360.0);
                this.roll = (float) (z % 360.0);
            }
            case SCALE -> this.scale.set((float) x, (float) y, (float) z);
            default -> {
                return;
            }
        }
        // Sends the accepted values, then rewrites the fields so they show what was stored.
        NetworkHandler.sendAdjust(this.interactionId, this.mode.packetMode, x, y, z);
        this.refreshFields();
    }

    /**
     * The boxes are null until the time tab has been built once.
     */
    private void sendRespawnTime() {
        if (this.minutesBox == null || this.secondsBox == null) {
            return;
        }
        int minutes = parseIntOrZero(this.minutesBox.method_1882());
        int seconds = parseIntOrZero(this.secondsBox.method_1882());
        // The total respawn time in ticks has to fit into an int
        this.invalidFields = minutes > 1789569
            || seconds > 59
            || (minutes * 60L + seconds) * 20L > Integer.MAX_VALUE;
        // The limits keep the total in ticks within an int, and the long arithmetic cannot
        // overflow while checking. 1789569 minutes is 2,147,482,800 ticks, so 42 seconds still
        // fits under 2,147,483,647 but 43 does not; 60 to 99 seconds fail the seconds check.
        if (this.invalidFields) {
            return;
        }
        // Unchanged values are not sent again.
        if (this.respawnMinutes == minutes && this.respawnSeconds == seconds) {
            return;
        }
        this.respawnMinutes = minutes;
        this.respawnSeconds = seconds;
        NetworkHandler.sendSetRespawnTime(this.interactionId, this.respawnMinutes, this.respawnSeconds);
    }

    /**
     * An empty box counts as 0, and the parse failure branch also falls back to 0.
     */
    private static int parseIntOrZero(String value) {
        try {
            return value.isEmpty() ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Draws no background, so only the panel and gizmo are painted over whatever is behind the
     * screen.
     */
    public void renderBackground(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Paints in layers: gizmo, panel, tab-specific labels, widgets, item overlay, then the gizmo
     * hint.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (this.isTransformMode()) {
            // The highlighted handle is the dragged one, or none while the mouse is over the
            // panel, or else the handle under the mouse.
            GizmoRenderer.Hit highlighted = this.drag != null ? this.drag.hit()
                : this.overPanel(mouseX, mouseY) ? null
                : GizmoRenderer.hit(this.handles, mouseX, mouseY, this.mode == Mode.ROTATE);
            GizmoRenderer.draw(graphics, this.handles, this.mode.packetMode,
                highlighted == null ? -1 : highlighted.axis());
        }

        int left = this.panelLeft();
        int right = this.field_22789 - 10;
        // Shadow, body, border and top accent bar, followed by the title trimmed to the panel
        // width.
        graphics.method_25294(left + 2, 12, right + 2, this.panelBottom() + 2, 0x60000000);
        graphics.method_25294(left, 10, right, this.panelBottom(), 0xF5151C28);
        graphics.method_49601(left, 10, this.panelWidth(), this.panelBottom() - 10, 0xFF35455D);
        graphics.method_25294(left + 1, 11, right - 1, 13, 0xFF74A9F2);
        graphics.method_51433(this.field_22793,
            this.field_22793.method_27523(this.field_22785.getString(), this.panelWidth() - 18),
            left + 9, 18, 0xFFF1F5FC, false);

        if (this.isTransformMode()) {
            class_2561 target = this.invalidFields
                ? text("target.invalid")
                : text("target." + this.mode.key);
            graphics.method_51433(this.field_22793,
                this.field_22793.method_27523(target.getString(), this.panelWidth() - 18),
                left + 9, 51, this.invalidFields ? 0xFFFFA6AE : 0xFFAABCD4, false);
            for (int axis = 0; axis < 3; axis++) {
                int y = this.fieldY(axis);
                int color = GizmoRenderer.axisColor(axis);
                // Each axis row gets a background strip, a colour bar and, when focused, an
                // outline. The text field that super.method_25394 draws later sits on top of them.
                graphics.method_25294(left + 8, y, right - 8, y + 15, 0xFF202B3C);
                graphics.method_25294(left + 8, y, left + 10, y + 15, color);
                if (this.fields[axis].method_25370()) {
                    graphics.method_49601(left + 8, y, this.panelWidth() - 16, 15, color);
                }
                graphics.method_51433(this.field_22793, "XYZ".substring(axis, axis + 1), left + 16, y + 4, color,
                    false);
            }
        } else if (this.mode == Mode.TIME) {
            class_2561 hint = text(this.invalidFields ? "time.invalid" : "time.hint");
            int hintY = 51;
            for (class_5481 line : this.field_22793.method_1728(hint, this.panelWidth() - 20)) {
                graphics.method_51430(this.field_22793, line, left + 10, hintY,
                    this.invalidFields ? 0xFFFFA6AE : 0xFFAABCD4, false);
                hintY += 9;
            }
            graphics.method_51439(this.field_22793, text("time.minutes"), left + 10, 80, 0xFFAABCD4, false);
            graphics.method_51439(this.field_22793, text("time.seconds"), left + 20 + (this.panelWidth() - 30) / 2,
                80, 0xFFAABCD4, false);
        } else if (!this.pickingItem) {
            this.renderLootRows(graphics, left + this.panelWidth() / 2, 70);
        }
        // Widgets are drawn after the panel so they appear on top of it.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The overlay comes after the widgets so it covers them.
        if (this.mode == Mode.LOOT && this.pickingItem) {
            this.renderItemPicker(graphics, mouseX, mouseY);
        }
        // The gizmo hint only appears when the screen is at least 210 pixels tall, since on
        // shorter screens it would collide with the panel or button row.
        if (this.isTransformMode() && this.field_22790 >= 210) {
            class_2561 instructions = text("gizmo.hint");
            int textWidth = this.field_22793.method_27525(instructions);
            graphics.method_25294(9, this.field_22790 - 49, 23 + textWidth, this.field_22790 - 34, 0xD0151C28);
            graphics.method_51439(this.field_22793, instructions, 16, this.field_22790 - 46, 0xFFCDDAEB, false);
        }
    }

    /**
     * Returning false keeps the game from pausing while this screen is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
