/*
 * Keeps two client effects that are advanced by a per-tick call. The first is a trauma value that
 * decays and is turned into camera rotation. The second is a set of per-player hit-stops that slow
 * Better Combat's attack animation layer for a few ticks. shake and hitStop start effects, tick
 * decays trauma and counts the stops down, applyShake rotates a matrix stack while rendering, and
 * clear undoes both. The attack layer is found by reflection once and cached in static fields, and
 * one failure turns hit-stop off from then on.
 */
package net.taltanix.arcana.client;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.SpeedModifier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

/**
 * Screen shake and hit-stop feedback.
 */
@Environment(EnvType.CLIENT)
public final class Feedback {
    // --- screen shake --------------------------------------------------------------

    private static float trauma = 0F;
    /**
     * Tick counter that, plus tickDelta, gives the shake a continuous phase; it is never reset.
     */
    private static float time = 0F;

    public static void shake(float amount) {
        // Trauma adds up but is capped at 1: two 0.45 shakes give 0.9, and a third gives 1.
        trauma = Math.min(1F, trauma + amount);
    }

    /** Called every client tick. */
    public static void tick() {
        // Trauma drops by 0.08 per tick, so full trauma fades in 13 ticks.
        trauma = Math.max(0F, trauma - 0.08F);
        time += 1F;
        tickHitStops();
    }

    /**
     * Sine-based shake; trauma is squared so small events stay subtle.
     */
    public static void applyShake(class_4587 matrices, float tickDelta) {
        if (trauma <= 0.001F) return;
        // Example: trauma 0.45 gives an intensity of about 0.2, so pitch tilts by at most about
        // 0.61 degrees.
        float intensity = trauma * trauma;
        float phase = (time + tickDelta) * 2.1F;
        // Each axis uses its own rate and offset so the three rotations stay out of step.
        float pitch = intensity * 3.0F * class_3532.method_15374(phase * 1.7F);
        float yaw = intensity * 2.2F * class_3532.method_15374(phase * 2.3F + 1.3F);
        float roll = intensity * 3.5F * class_3532.method_15374(phase * 1.3F + 2.1F);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(pitch));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(roll));
    }

    // --- hit-stop on the attack animation ------------------------------------------

    /** A speed modifier added to a player's attack layer and the ticks it has left. */
    @Environment(EnvType.CLIENT)
    private record Stop(ModifierLayer<?> layer, SpeedModifier modifier, int[] ticksLeft) {}

    /**
     * Keyed by the player's entity id. Each player has at most one stop, which is extended rather
     * than stacked.
     */
    private static final java.util.Map<Integer, Stop> STOPS = new java.util.HashMap<>();

    // Better Combat's attack layer field is looked up by its type.
    private static java.lang.reflect.Field SUB_STACK, BASE;
    /**
     * Once this is set, betterCombatAttackLayer returns null at once and hitStop does nothing.
     */
    private static boolean REFLECTION_FAILED = false;

    public static void hitStop(class_1657 player, int ticks) {
        Stop existing = STOPS.get(player.method_5628());
        if (existing != null) {
            // A repeat hit keeps the longer time without adding a second modifier: 2 ticks left
            // plus a new 4 gives 4.
            existing.ticksLeft()[0] = Math.max(existing.ticksLeft()[0], ticks);
            return;
        }
        ModifierLayer<?> layer = betterCombatAttackLayer(player);
        if (layer == null) return;
        // Speed 0.08 slows the attack animation to 8 percent for the length of the stop.
        SpeedModifier modifier = new SpeedModifier(0.08F);
        // The modifier is added ahead of the layer's others, which is why removeModifier takes
        // index 0.
        layer.addModifierBefore(modifier);
        // The int[] holder lets tickHitStops count down inside the record, whose fields cannot be
        // reassigned.
        STOPS.put(player.method_5628(), new Stop(layer, modifier, new int[]{ticks}));
    }

    private static void tickHitStops() {
        var it = STOPS.entrySet().iterator();
        while (it.hasNext()) {
            Stop stop = it.next().getValue();
            // Pre-decrement: a 4-tick stop is removed on the fourth tick call after it starts.
            if (--stop.ticksLeft()[0] <= 0) {
                removeModifier(stop);
                it.remove();
            }
        }
    }

    private static void removeModifier(Stop stop) {
        try {
            // The modifier was added in front, so it is removed from index 0.
            if (stop.layer().size() > 0) {
                stop.layer().removeModifier(0);
            }
        } catch (Exception ignored) {
            // The stop is dropped either way.
        }
    }

    /** Drops all hit-stops and any remaining shake. */
    public static void clear() {
        // Modifiers are taken off before the map is cleared, so no layer is left slowed.
        STOPS.values().forEach(Feedback::removeModifier);
        STOPS.clear();
        trauma = 0F;
    }

    @SuppressWarnings("unchecked")
    private static ModifierLayer<?> betterCombatAttackLayer(class_1657 player) {
        if (REFLECTION_FAILED) return null;
        try {
            if (SUB_STACK == null) {
                // Walks from the runtime class up through its superclasses and matches the field
                // by type name, so there is no compile-time link to that Better Combat class.
                for (Class<?> c = player.getClass(); c != null && SUB_STACK == null; c = c.getSuperclass()) {
                    for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                        if (field.getType().getName()
                                .equals("net.bettercombat.client.animation.AttackAnimationSubStack")) {
                            field.setAccessible(true);
                            SUB_STACK = field;
                            // getField only sees public members, so base must be public on that
                            // type.
                            BASE = field.getType().getField("base");
                            break;
                        }
                    }
                }
                if (SUB_STACK == null) throw new NoSuchFieldException("AttackAnimationSubStack");
            }
            Object subStack = SUB_STACK.get(player);
            // A null sub-stack returns null without marking reflection as failed.
            if (subStack == null) return null;
            return (ModifierLayer<?>) BASE.get(subStack);
        } catch (Exception e) {
            // Any exception, including a failed cast, disables hit-stop for good; because of the
            // early return, the warning is logged only once.
            REFLECTION_FAILED = true;
            net.taltanix.arcana.ArcanaMod.LOG.warn("Hit-stop disabled: Better Combat's animation" +
                    " layer was not found ({})", e.toString());
            return null;
        }
    }

    /** Whether the player is the client's own player. */
    static boolean isLocal(class_1657 player) {
        return player == class_310.method_1551().field_1724;
    }
}
