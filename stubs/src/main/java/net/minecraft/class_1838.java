// Stand-in for the host (Minecraft 1.20.1, intermediary names): ItemUsageContext, an item used on
// a block.
package net.minecraft;

public class class_1838 {
	private final class_1657 player;
	private final class_1268 hand;
	private final class_3965 hit;

	public class_1838(class_1657 player, class_1268 hand, class_3965 hit) {
		this.player = player;
		this.hand = hand;
		this.hit = hit;
	}

	public class_1657 method_8036() {
		return player;
	}

	public class_1268 method_20287() {
		return hand;
	}

	public class_2338 method_8037() {
		return hit.getBlockPos();
	}

	public class_243 method_17698() {
		return hit.getPos();
	}

	public class_1937 method_8045() {
		return player.method_37908();
	}
}
