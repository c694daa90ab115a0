/* Stand-in for Minecraft 1.20.1 (the host): entity/EntityType. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Optional;

/**
 * EntityType: how to make an entity of a kind (factory), its spawn group and dimensions; the vanilla types are
 * registered in Registries.ENTITY_TYPE. Also a TypeFilter for world queries by type.
 */
public class class_1299<T extends class_1297> implements class_5575<class_1297, T> {
	/**
	 * None of these registrations calls method_27299 or method_27300, so every type here keeps the
	 * builder's defaults of tracking range 5 and interval 3; vanilla sets its own values for many
	 * types, for example range 32 and interval 2 for the player.
	 */
	public static final class_1299<class_1295> field_6083 = register("area_effect_cloud", class_1300.<class_1295>method_5903(class_1295::new, class_1311.field_17715).method_19947().method_17687(6.0F, 0.5F)); // AREA_EFFECT_CLOUD
	public static final class_1299<class_1667> field_6122 = register("arrow", class_1300.<class_1667>method_5903(class_1667::new, class_1311.field_17715).method_17687(0.5F, 0.5F)); // ARROW
	public static final class_1299<class_1545> field_6099 = register("blaze", class_1300.<class_1545>method_5903(class_1545::new, class_1311.field_6302).method_19947().method_17687(0.6F, 1.8F)); // BLAZE
	public static final class_1299<class_8113.class_8115> field_42460 = register("block_display", class_1300.<class_8113.class_8115>method_5903(class_8113.class_8115::new, class_1311.field_17715).method_17687(0.0F, 0.0F)); // BLOCK_DISPLAY
	public static final class_1299<class_1548> field_6046 = register("creeper", class_1300.<class_1548>method_5903(class_1548::new, class_1311.field_6302).method_17687(0.6F, 1.7F)); // CREEPER
	public static final class_1299<class_1551> field_6123 = register("drowned", class_1300.<class_1551>method_5903(class_1551::new, class_1311.field_6302).method_17687(0.6F, 1.95F)); // DROWNED
	public static final class_1299<class_1550> field_6086 = register("elder_guardian", class_1300.<class_1550>method_5903(class_1550::new, class_1311.field_6302).method_17687(1.9975F, 1.9975F)); // ELDER_GUARDIAN
	public static final class_1299<class_1510> field_6116 = register("ender_dragon", class_1300.<class_1510>method_5903(class_1510::new, class_1311.field_6302).method_19947().method_17687(16.0F, 8.0F)); // ENDER_DRAGON
	public static final class_1299<class_1560> field_6091 = register("enderman", class_1300.<class_1560>method_5903(class_1560::new, class_1311.field_6302).method_17687(0.6F, 2.9F)); // ENDERMAN
	public static final class_1299<class_1559> field_6128 = register("endermite", class_1300.<class_1559>method_5903(class_1559::new, class_1311.field_6302).method_17687(0.4F, 0.3F)); // ENDERMITE
	public static final class_1299<class_1564> field_6090 = register("evoker", class_1300.<class_1564>method_5903(class_1564::new, class_1311.field_6302).method_17687(0.6F, 1.95F)); // EVOKER
	public static final class_1299<class_1669> field_6060 = register("evoker_fangs", class_1300.<class_1669>method_5903(class_1669::new, class_1311.field_17715).method_17687(0.5F, 0.8F)); // EVOKER_FANGS
	public static final class_1299<class_1303> field_6064 = register("experience_orb", class_1300.<class_1303>method_5903(class_1303::new, class_1311.field_17715).method_17687(0.5F, 0.5F)); // EXPERIENCE_ORB
	public static final class_1299<class_1571> field_6107 = register("ghast", class_1300.<class_1571>method_5903(class_1571::new, class_1311.field_6302).method_19947().method_17687(4.0F, 4.0F)); // GHAST
	public static final class_1299<class_1577> field_6118 = register("guardian", class_1300.<class_1577>method_5903(class_1577::new, class_1311.field_6302).method_17687(0.85F, 0.85F)); // GUARDIAN
	public static final class_1299<class_4760> field_21973 = register("hoglin", class_1300.<class_4760>method_5903(class_4760::new, class_1311.field_6302).method_17687(1.3964844F, 1.4F)); // HOGLIN
	public static final class_1299<class_1576> field_6071 = register("husk", class_1300.<class_1576>method_5903(class_1576::new, class_1311.field_6302).method_17687(0.6F, 1.95F)); // HUSK
	public static final class_1299<class_1581> field_6065 = register("illusioner", class_1300.<class_1581>method_5903(class_1581::new, class_1311.field_6302).method_17687(0.6F, 1.95F)); // ILLUSIONER
	public static final class_1299<class_1542> field_6052 = register("item", class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25F, 0.25F)); // ITEM
	public static final class_1299<class_8113.class_8122> field_42456 = register("item_display", class_1300.<class_8113.class_8122>method_5903(class_8113.class_8122::new, class_1311.field_17715).method_17687(0.0F, 0.0F)); // ITEM_DISPLAY
	public static final class_1299<class_1538> field_6112 = register("lightning_bolt", class_1300.<class_1538>method_5903(class_1538::new, class_1311.field_17715).method_5904().method_17687(0.0F, 0.0F)); // LIGHTNING_BOLT
	public static final class_1299<class_1589> field_6102 = register("magma_cube", class_1300.<class_1589>method_5903(class_1589::new, class_1311.field_6302).method_19947().method_17687(2.04F, 2.04F)); // MAGMA_CUBE
	public static final class_1299<class_1593> field_6078 = register("phantom", class_1300.<class_1593>method_5903(class_1593::new, class_1311.field_6302).method_17687(0.9F, 0.5F)); // PHANTOM
	public static final class_1299<class_4836> field_22281 = register("piglin", class_1300.<class_4836>method_5903(class_4836::new, class_1311.field_6302).method_17687(0.6F, 1.95F)); // PIGLIN
	public static final class_1299<class_1604> field_6105 = register("pillager", class_1300.<class_1604>method_5903(class_1604::new, class_1311.field_6302).method_17687(0.6F, 1.95F)); // PILLAGER
	public static final class_1299<class_1584> field_6134 = register("ravager", class_1300.<class_1584>method_5903(class_1584::new, class_1311.field_6302).method_17687(1.95F, 2.2F)); // RAVAGER
	public static final class_1299<class_1606> field_6109 = register("shulker", class_1300.<class_1606>method_5903(class_1606::new, class_1311.field_6302).method_19947().method_17687(1.0F, 1.0F)); // SHULKER
	public static final class_1299<class_1614> field_6125 = register("silverfish", class_1300.<class_1614>method_5903(class_1614::new, class_1311.field_6302).method_17687(0.4F, 0.3F)); // SILVERFISH
	public static final class_1299<class_1613> field_6137 = register("skeleton", class_1300.<class_1613>method_5903(class_1613::new, class_1311.field_6302).method_17687(0.6F, 1.99F)); // SKELETON
	public static final class_1299<class_1506> field_6075 = register("skeleton_horse", class_1300.<class_1506>method_5903(class_1506::new, class_1311.field_6294).method_17687(1.3964844F, 1.6F)); // SKELETON_HORSE
	public static final class_1299<class_1621> field_6069 = register("slime", class_1300.<class_1621>method_5903(class_1621::new, class_1311.field_6302).method_17687(2.04F, 2.04F)); // SLIME
	public static final class_1299<class_1679> field_6135 = register("spectral_arrow", class_1300.<class_1679>method_5903(class_1679::new, class_1311.field_17715).method_17687(0.5F, 0.5F)); // SPECTRAL_ARROW
	public static final class_1299<class_1628> field_6079 = register("spider", class_1300.<class_1628>method_5903(class_1628::new, class_1311.field_6302).method_17687(1.4F, 0.9F)); // SPIDER
	public static final class_1299<class_1627> field_6098 = register("stray", class_1300.<class_1627>method_5903(class_1627::new, class_1311.field_6302).method_17687(0.6F, 1.99F)); // STRAY
	public static final class_1299<class_1634> field_6059 = register("vex", class_1300.<class_1634>method_5903(class_1634::new, class_1311.field_6302).method_19947().method_17687(0.4F, 0.8F)); // VEX
	public static final class_1299<class_7260> field_38095 = register("warden", class_1300.<class_7260>method_5903(class_7260::new, class_1311.field_6302).method_19947().method_17687(0.9F, 2.9F)); // WARDEN
	public static final class_1299<class_1640> field_6145 = register("witch", class_1300.<class_1640>method_5903(class_1640::new, class_1311.field_6302).method_17687(0.6F, 1.95F)); // WITCH
	public static final class_1299<class_1528> field_6119 = register("wither", class_1300.<class_1528>method_5903(class_1528::new, class_1311.field_6302).method_19947().method_17687(0.9F, 3.5F)); // WITHER
	public static final class_1299<class_1639> field_6076 = register("wither_skeleton", class_1300.<class_1639>method_5903(class_1639::new, class_1311.field_6302).method_19947().method_17687(0.7F, 2.4F)); // WITHER_SKELETON
	public static final class_1299<class_1493> field_6055 = register("wolf", class_1300.<class_1493>method_5903(class_1493::new, class_1311.field_6294).method_17687(0.6F, 0.85F)); // WOLF
	public static final class_1299<class_5136> field_23214 = register("zoglin", class_1300.<class_5136>method_5903(class_5136::new, class_1311.field_6302).method_17687(1.3964844F, 1.4F)); // ZOGLIN
	public static final class_1299<class_1642> field_6051 = register("zombie", class_1300.<class_1642>method_5903(class_1642::new, class_1311.field_6302).method_17687(0.6F, 1.95F)); // ZOMBIE
	public static final class_1299<class_1590> field_6050 = register("zombified_piglin", class_1300.<class_1590>method_5903(class_1590::new, class_1311.field_6302).method_19947().method_17687(0.6F, 1.95F)); // ZOMBIFIED_PIGLIN
	public static final class_1299<class_1657> field_6097 = register("player", class_1300.<class_1657>method_5902(class_1311.field_17715).method_5904().method_5901().method_17687(0.6F, 1.8F)); // PLAYER
	public static final class_1299<class_1536> field_6103 = register("fishing_bobber", class_1300.<class_1536>method_5902(class_1311.field_17715).method_5904().method_5901().method_17687(0.25F, 0.25F)); // FISHING_BOBBER

	private final class_1299.class_4049<T> factory;
	private final class_1311 spawnGroup;
	private final boolean saveable;
	private final boolean summonable;
	private final boolean fireImmune;
	private final class_4048 dimensions;
	private final int maxTrackDistance;
	private final int trackTickInterval;
	private String translationKey;

	public class_1299(class_1299.class_4049<T> factory, class_1311 spawnGroup, boolean saveable, boolean summonable, boolean fireImmune,
			class_4048 dimensions, int maxTrackDistance, int trackTickInterval) {
		this.factory = factory;
		this.spawnGroup = spawnGroup;
		this.saveable = saveable;
		this.summonable = summonable;
		this.fireImmune = fireImmune;
		this.dimensions = dimensions;
		this.maxTrackDistance = maxTrackDistance;
		this.trackTickInterval = trackTickInterval;
	}

	private static <T extends class_1297> class_1299<T> register(String id, class_1299.class_1300<T> builder) { // register
		return class_2378.method_10230(class_7923.field_41177, new class_2960(id), builder.method_5905(id));
	}

	public static class_2960 method_5890(class_1299<?> type) { return class_7923.field_41177.method_10221(type); } // getId
	public static Optional<class_1299<?>> method_5898(String id) { // get
		class_2960 parsed = class_2960.method_12829(id);
		return parsed == null || !class_7923.field_41177.method_10250(parsed) ? Optional.empty() : Optional.of(class_7923.field_41177.method_10223(parsed));
	}

	/** create: a new entity of this type in the world (null for types the host makes itself, like players). */
	public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }
	/** spawn: creates the entity at the block position, spawns it in the world and returns it. */
	public T method_47821(class_3218 world, class_2338 pos, class_3730 reason) {
		T entity = method_5883(world);
		if (entity == null) return null;
		// The yaw here stays a raw value from 0 to 360, whereas vanilla wraps the random yaw into
		// the range -180 to 180 before placing the entity.
		entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, world.field_9229.method_43057() * 360.0F, 0.0F);
		if (entity instanceof class_1308 mob) {
			mob.field_6241 = mob.method_36454();
			mob.field_6283 = mob.method_36454();
			mob.method_5943(world, world.method_8404(pos), reason, null, null);
		}
		// Vanilla also makes a freshly initialized mob play its ambient sound and spawns the
		// entity together with its passengers; this stub does neither and only adds the entity
		// itself.
		world.method_8649(entity);
		return entity;
	}

	public class_1311 method_5891() { return spawnGroup; } // getSpawnGroup
	public boolean method_5893() { return saveable; } // isSaveable
	public boolean method_5896() { return summonable; } // isSummonable
	public boolean method_19946() { return fireImmune; } // isFireImmune
	public class_4048 method_18386() { return dimensions; } // getDimensions
	public float method_17685() { return dimensions.field_18067; } // getWidth
	public float method_17686() { return dimensions.field_18068; } // getHeight
	public int method_18387() { return maxTrackDistance; } // getMaxTrackDistance
	public int method_18388() { return trackTickInterval; } // getTrackTickInterval
	public String method_5882() { // getTranslationKey
		if (translationKey == null) {
			class_2960 id = method_5890(this);
			translationKey = id == null ? "entity.unregistered" : "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.');
		}
		return translationKey;
	}
	public class_2561 method_5897() { return class_2561.method_43471(method_5882()); } // getName
	public String method_35050() { // getUntranslatedName
		int i = method_5882().lastIndexOf('.');
		return i == -1 ? method_5882() : method_5882().substring(i + 1);
	}
	public boolean method_20210(class_6862<class_1299<?>> tag) { // isIn
		return standin.Tags.contains(tag, method_5890(this));
	}

	// TypeFilter
	@SuppressWarnings("unchecked")
	public T method_31796(class_1297 entity) { return entity.method_5864() == this ? (T) entity : null; } // downcast
	public Class<? extends class_1297> method_31794() { return class_1297.class; } // getBaseClass

	@Override public String toString() { return method_5882(); }

	/** EntityType.EntityFactory */
	public interface class_4049<T extends class_1297> {
		T create(class_1299<T> type, class_1937 world);
	}

	/** EntityType.Builder */
	public static class class_1300<T extends class_1297> {
		private final class_1299.class_4049<T> factory;
		private final class_1311 spawnGroup;
		private boolean saveable = true;
		private boolean summonable = true;
		private boolean fireImmune;
		private int maxTrackingRange = 5;
		private int trackingTickInterval = 3;
		private class_4048 dimensions = class_4048.method_18384(0.6F, 1.8F);

		private class_1300(class_1299.class_4049<T> factory, class_1311 spawnGroup) {
			this.factory = factory;
			this.spawnGroup = spawnGroup;
		}

		public static <T extends class_1297> class_1299.class_1300<T> method_5903(class_1299.class_4049<T> factory, class_1311 spawnGroup) { // create
			return new class_1300<>(factory, spawnGroup);
		}
		public static <T extends class_1297> class_1299.class_1300<T> method_5902(class_1311 spawnGroup) { // create
			return new class_1300<>(null, spawnGroup);
		}
		public class_1299.class_1300<T> method_17687(float width, float height) { // setDimensions
			this.dimensions = class_4048.method_18384(width, height);
			return this;
		}
		public class_1299.class_1300<T> method_5904() { saveable = false; return this; } // disableSaving
		public class_1299.class_1300<T> method_5901() { summonable = false; return this; } // disableSummon
		public class_1299.class_1300<T> method_19947() { fireImmune = true; return this; } // makeFireImmune
		public class_1299.class_1300<T> method_27299(int range) { maxTrackingRange = range; return this; } // maxTrackingRange
		public class_1299.class_1300<T> method_27300(int interval) { trackingTickInterval = interval; return this; } // trackingTickInterval
		/**
		 * The id is ignored here, while vanilla's build uses it to look up a data fixer type for
		 * saveable entities.
		 */
		public class_1299<T> method_5905(String id) { // build
			return new class_1299<>(factory, spawnGroup, saveable, summonable, fireImmune, dimensions, maxTrackingRange, trackingTickInterval);
		}
	}
}
