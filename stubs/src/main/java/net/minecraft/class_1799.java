/* Stand-in for Minecraft 1.20.1 (the host): item/ItemStack. Plain: only what the mod uses. */
package net.minecraft;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import org.jetbrains.annotations.Nullable;

/**
 * ItemStack: an item, a count and optional NBT. Damage lives in the NBT ("Damage"), as do the custom name
 * (display.Name, a JSON text) and enchantments ("Enchantments"). Attribute modifiers are the item's.
 * The use/hit hooks delegate to the item.
 */
public final class class_1799 {
	/** EMPTY */
	public static final class_1799 field_8037 = new class_1799((class_1792) null, 0, null);

	@Nullable private final class_1792 item;
	private int count;
	@Nullable private class_2487 nbt;
	@Nullable private class_1297 holder;
	@Nullable private class_2561 customName;
	@Nullable private String customNameJson;

	public class_1799(class_1935 item) {
		this(item, 1);
	}

	public class_1799(class_1935 item, int count) {
		this(item == null ? null : item.method_8389(), count, null);
	}

	private class_1799(@Nullable class_1792 item, int count, @Nullable class_2487 nbt) {
		this.item = item;
		this.count = count;
		this.nbt = nbt;
		if (item != null && item.method_7846()) this.method_7974(this.method_7919());
	}

	/** fromNbt: {id, Count, tag}; EMPTY when the id names no item. */
	public static class_1799 method_7915(class_2487 nbt) {
		class_1792 item = class_7923.field_41178.method_10223(new class_2960(nbt.method_10558("id")));
		if (item == null || item == class_1802.field_8162) return field_8037;
		class_2487 tag = nbt.method_10573("tag", 10) ? nbt.method_10562("tag").method_10553() : null;
		return new class_1799(item, nbt.method_10571("Count"), tag);
	}

	/** writeNbt */
	public class_2487 method_7953(class_2487 out) {
		out.method_10582("id", class_7923.field_41178.method_10221(this.method_7909()).toString());
		out.method_10567("Count", (byte) this.count);
		if (this.nbt != null) out.method_10566("tag", this.nbt.method_10553());
		return out;
	}

	public boolean method_7960() { // isEmpty
		return this == field_8037 || this.item == null || this.item == class_1802.field_8162 || this.count <= 0;
	}

	public class_1792 method_7909() { return this.method_7960() ? class_1802.field_8162 : this.item; } // getItem

	public boolean method_31574(class_1792 item) { return this.method_7909() == item; } // isOf

	public int method_7947() { return this.method_7960() ? 0 : this.count; } // getCount

	public void method_7939(int count) { this.count = count; } // setCount

	public void method_7933(int amount) { this.method_7939(this.count + amount); } // increment

	public void method_7934(int amount) { this.method_7939(this.count - amount); } // decrement

	public int method_7914() { return this.method_7909().method_7882(); } // getMaxCount

	public boolean method_7946() { // isStackable
		return this.method_7914() > 1 && (!this.method_7963() || !this.method_7986());
	}

	// ---- damage ----

	public boolean method_7963() { // isDamageable
		if (this.method_7960() || this.method_7909().method_7841() <= 0) return false;
		return this.nbt == null || !this.nbt.method_10577("Unbreakable");
	}

	public boolean method_7986() { return this.method_7963() && this.method_7919() > 0; } // isDamaged

	public int method_7919() { return this.nbt == null ? 0 : this.nbt.method_10550("Damage"); } // getDamage

	public void method_7974(int damage) { this.method_7948().method_10569("Damage", Math.max(0, damage)); } // setDamage

	public int method_7936() { return this.method_7909().method_7841(); } // getMaxDamage

	/** damage: true when the stack's damage reaches its maximum. Unbreaking may spare each point. */
	public boolean method_7970(int amount, class_5819 random, @Nullable class_3222 player) {
		if (!this.method_7963()) return false;
		if (amount > 0) {
			int unbreaking = class_1890.method_8225(class_1893.field_9119, this);
			int spared = 0;
			for (int i = 0; unbreaking > 0 && i < amount; i++) {
				boolean armor = this.method_7909() instanceof class_1738;
				if ((!armor || random.method_43057() >= 0.6F) && random.method_43048(unbreaking + 1) > 0) spared++;
			}
			amount -= spared;
			if (amount <= 0) return false;
		}
		// The player argument is never read here. Minecraft passes the new damage to the
		// item-durability-changed advancement criterion for a server player before storing it.
		int damage = this.method_7919() + amount;
		this.method_7974(damage);
		return damage >= this.method_7936();
	}

	/** damage: wears the stack on the server (not in creative); when it breaks, runs the callback and shrinks it. */
	public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
		if (entity.method_37908().field_9236) return;
		if (entity instanceof class_1657 p && p.method_31549().field_7477) return;
		if (!this.method_7963()) return;
		if (this.method_7970(amount, entity.method_6051(), entity instanceof class_3222 sp ? sp : null)) {
			breakCallback.accept(entity);
			// Unlike Minecraft, breaking adds nothing to a player's broken-items stat here.
			this.method_7934(1);
			this.method_7974(0);
		}
	}

	// ---- NBT ----

	public boolean method_7985() { return !this.method_7960() && this.nbt != null && !this.nbt.method_33133(); } // hasNbt

	@Nullable
	public class_2487 method_7969() { return this.nbt; } // getNbt

	public class_2487 method_7948() { // getOrCreateNbt
		if (this.nbt == null) this.nbt = new class_2487();
		return this.nbt;
	}

	public void method_7980(@Nullable class_2487 nbt) { // setNbt
		this.nbt = nbt;
		if (this.method_7909().method_7846()) this.method_7974(this.method_7919());
	}

	@Nullable
	public class_2487 method_7941(String key) { // getSubNbt
		return this.nbt != null && this.nbt.method_10573(key, 10) ? this.nbt.method_10562(key) : null;
	}

	public class_2487 method_7911(String key) { // getOrCreateSubNbt
		if (this.nbt != null && this.nbt.method_10573(key, 10)) return this.nbt.method_10562(key);
		class_2487 sub = new class_2487();
		this.method_7959(key, sub);
		return sub;
	}

	public void method_7959(String key, class_2520 element) { this.method_7948().method_10566(key, element); } // setSubNbt

	public void method_7983(String key) { // removeSubNbt
		if (this.nbt != null && this.nbt.method_10545(key)) {
			this.nbt.method_10551(key);
			if (this.nbt.method_33133()) this.nbt = null;
		}
	}

	// ---- name ----

	public class_2561 method_7964() { // getName
		class_2487 display = this.method_7941("display");
		if (display != null && display.method_10573("Name", 8)) {
			class_2561 name = this.nameFromJson(display.method_10558("Name"));
			if (name != null) return name;
			display.method_10551("Name");
		}
		return this.method_7909().method_7864(this);
	}

	public class_1799 method_7977(@Nullable class_2561 name) { // setCustomName
		class_2487 display = this.method_7911("display");
		if (name != null) {
			// Only the name's plain string goes into the JSON, so a translatable or styled name
			// read back from NBT by fromNbt becomes literal text. The Text object itself is kept
			// only on this stack and its copies, where Minecraft serializes the whole Text.
			this.customNameJson = "{\"text\":" + new com.google.gson.JsonPrimitive(name.getString()) + "}";
			this.customName = name;
			display.method_10582("Name", this.customNameJson);
		} else {
			display.method_10551("Name");
		}
		return this;
	}

	/**
	 * The custom name's text: the Text last set on this stack (kept with its JSON, since the stand-in has no
	 * Text serializer), else the JSON's "text" or "translate" read back as a literal or translatable text.
	 */
	@Nullable
	private class_2561 nameFromJson(String json) {
		// Minecraft's Text serializer reads any text JSON. Here a JSON array, or an object with
		// neither "translate" nor "text", gives null, so getName removes that Name tag, and styles
		// and extra parts are dropped.
		if (json.equals(this.customNameJson) && this.customName != null) return this.customName;
		try {
			com.google.gson.JsonElement e = com.google.gson.JsonParser.parseString(json);
			if (e.isJsonPrimitive()) return class_2561.method_43470(e.getAsString());
			com.google.gson.JsonObject o = e.getAsJsonObject();
			if (o.has("translate")) return class_2561.method_43471(o.get("translate").getAsString());
			if (o.has("text")) return class_2561.method_43470(o.get("text").getAsString());
		} catch (RuntimeException ignored) {
		}
		return null;
	}

	public void method_7925() { // removeCustomName
		class_2487 display = this.method_7941("display");
		if (display != null) {
			display.method_10551("Name");
			if (display.method_33133()) this.method_7983("display");
		}
		if (this.nbt != null && this.nbt.method_33133()) this.nbt = null;
	}

	public boolean method_7938() { // hasCustomName
		class_2487 display = this.method_7941("display");
		return display != null && display.method_10573("Name", 8);
	}

	public String method_7922() { return this.method_7909().method_7866(this); } // getTranslationKey

	/** getTooltip: the name, then what the item appends, then Fabric's ItemTooltipCallback listeners. */
	public List<class_2561> method_7950(@Nullable class_1657 player, class_1836 context) {
		List<class_2561> list = new ArrayList<>();
		list.add(this.method_7964());
		// Unlike Minecraft, the name takes no rarity colour or italics, and no enchantment,
		// attribute-modifier, unbreakable or advanced (id, durability) lines are added.
		this.method_7909().method_7851(this, player == null ? null : player.method_37908(), list, context);
		net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, list);
		return list;
	}

	public class_1814 method_7932() { return this.method_7909().method_7862(this); } // getRarity

	public boolean method_7958() { return this.method_7909().method_7886(this); } // hasGlint

	// ---- enchantments ----

	/** getEnchantments: the "Enchantments" list of {id, lvl}. */
	public class_2499 method_7921() {
		return this.nbt != null ? this.nbt.method_10554("Enchantments", 10) : new class_2499();
	}

	public boolean method_7942() { // hasEnchantments
		return this.nbt != null && this.nbt.method_10573("Enchantments", 9) && !this.nbt.method_10554("Enchantments", 10).isEmpty();
	}

	/** addEnchantment */
	public void method_7978(class_1887 enchantment, int level) {
		class_2487 nbt = this.method_7948();
		if (!nbt.method_10573("Enchantments", 9)) nbt.method_10566("Enchantments", new class_2499());
		class_2499 list = nbt.method_10554("Enchantments", 10);
		list.add(class_1890.method_37426(class_1890.method_37423(enchantment), (byte) level));
	}

	public boolean method_7923() { // isEnchantable
		return this.method_7909().method_7870(this) && !this.method_7942();
	}

	// ---- attribute modifiers ----

	/** getAttributeModifiers: the item's modifiers for the slot. */
	public Multimap<class_1320, class_1322> method_7926(class_1304 slot) {
		// Unlike Minecraft, an AttributeModifiers list in the stack's NBT is not read, so the
		// item's own modifiers are always returned.
		return this.method_7909().method_7844(slot);
	}

	// ---- copies ----

	public class_1799 method_7972() { // copy
		if (this.method_7960()) return field_8037;
		class_1799 copy = new class_1799(this.item, this.count, this.nbt == null ? null : this.nbt.method_10553());
		copy.customName = this.customName;
		copy.customNameJson = this.customNameJson;
		return copy;
	}

	public class_1799 method_46651(int count) { // copyWithCount
		if (this.method_7960()) return field_8037;
		class_1799 copy = this.method_7972();
		copy.method_7939(count);
		return copy;
	}

	/** split: takes up to amount off this stack into a new one. */
	public class_1799 method_7971(int amount) {
		int n = Math.min(amount, this.method_7947());
		class_1799 part = this.method_46651(n);
		this.method_7934(n);
		return part;
	}

	/** copyAndEmpty: a copy of this stack, which becomes empty. */
	public class_1799 method_51164() {
		if (this.method_7960()) return field_8037;
		class_1799 copy = this.method_7972();
		this.method_7939(0);
		return copy;
	}

	public static boolean method_7973(class_1799 a, class_1799 b) { // areEqual
		if (a == b) return true;
		return a.method_7947() == b.method_7947() && method_31577(a, b);
	}

	public static boolean method_7984(class_1799 a, class_1799 b) { return a.method_31574(b.method_7909()); } // areItemsEqual

	public static boolean method_31577(class_1799 a, class_1799 b) { // canCombine
		if (!a.method_31574(b.method_7909())) return false;
		if (a.method_7960() && b.method_7960()) return true;
		return Objects.equals(a.nbt, b.nbt);
	}

	// ---- delegation to the item ----

	/** use: the item's use, with the player's stat when it consumed or succeeded. */
	public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
		return this.method_7909().method_7836(world, user, hand);
	}

	/** useOnBlock */
	public class_1269 method_7981(class_1838 context) {
		class_1657 player = context.method_8036();
		class_1792 item = this.method_7909();
		// Unlike Minecraft, there is no adventure-mode check here. Minecraft returns PASS first
		// when the player may not modify the world and the stack's CanPlaceOn does not name the
		// block.
		class_1269 result = item.method_7884(context);
		if (player != null && (result == class_1269.field_5812 || result == class_1269.field_21466)) {
			player.method_7259(class_3468.field_15372.method_14956(item));
		}
		return result;
	}

	/** useOnEntity */
	public class_1269 method_7920(class_1657 user, class_1309 entity, class_1268 hand) {
		return this.method_7909().method_7847(this, user, entity, hand);
	}

	/** finishUsing */
	public class_1799 method_7910(class_1937 world, class_1309 user) {
		return this.method_7909().method_7861(this, world, user);
	}

	/** usageTick */
	public void method_7949(class_1937 world, class_1309 user, int remainingUseTicks) {
		this.method_7909().method_7852(world, user, this, remainingUseTicks);
	}

	/** onStoppedUsing */
	public void method_7930(class_1937 world, class_1309 user, int remainingUseTicks) {
		this.method_7909().method_7840(this, world, user, remainingUseTicks);
	}

	/** inventoryTick */
	public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) {
		this.method_7909().method_7888(this, world, entity, slot, selected);
	}

	/** postHit: the item's hook; a hit that counts adds to the player's "used" stat. */
	public void method_7979(class_1309 target, class_1657 attacker) {
		class_1792 item = this.method_7909();
		if (item.method_7873(this, target, attacker)) attacker.method_7259(class_3468.field_15372.method_14956(item));
	}

	/** postMine */
	public void method_7952(class_1937 world, class_2680 state, class_2338 pos, class_1657 miner) {
		class_1792 item = this.method_7909();
		if (item.method_7879(this, world, state, pos, miner)) miner.method_7259(class_3468.field_15372.method_14956(item));
	}

	public int method_7935() { return this.method_7909().method_7881(this); } // getMaxUseTime

	public class_1839 method_7976() { return this.method_7909().method_7853(this); } // getUseAction

	public float method_7924(class_2680 state) { return this.method_7909().method_7865(this, state); } // getMiningSpeedMultiplier

	public boolean method_7951(class_2680 state) { return this.method_7909().method_7856(state); } // isSuitableFor

	@Nullable
	public class_1297 method_27319() { return this.holder; } // getHolder

	public void method_27320(@Nullable class_1297 holder) { this.holder = holder; } // setHolder

	@Override
	public String toString() {
		return this.method_7947() + " " + this.method_7909();
	}
}
