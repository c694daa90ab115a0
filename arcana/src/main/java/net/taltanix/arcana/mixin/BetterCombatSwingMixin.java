/*
 * Peeks at each Better Combat attack-animation packet on the server and, unless it is the stop
 * signal, reports a melee swing to the parry and wand-art code as a server task. Parsing works on
 * a copy, and any failure skips the swing.
 */
package net.taltanix.arcana.mixin;

import net.bettercombat.network.Packets;
import net.taltanix.arcana.combat.Parry;
import net.taltanix.arcana.spell.WandArts;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reads the Better Combat AttackAnimation packet BEFORE it's applied, using a copied buffer so the original bytes are never touched.
 */
@Mixin(targets = "net/bettercombat/network/ServerNetwork", remap = false)
public abstract class BetterCombatSwingMixin {

    /**
     * With require = 0, a missing target lambda leaves swings unreported instead of failing.
     */
    @Inject(method = "lambda$initializeHandlers$3", at = @At("HEAD"), require = 0, remap = false)
    private static void taltanixArcana$swingStart(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender sender, CallbackInfo ci) {
        try {
            // The copy has its own read position, so the real handler still reads the packet from
            // its start.
            Packets.AttackAnimation packet = Packets.AttackAnimation.read(new class_2540(buf.copy()));
            // The stop symbol ends an animation, so neither hook fires for it.
            if (Packets.AttackAnimation.StopSymbol.equals(packet.animationName())) {
                return;
            }
            final float length = packet.length();
            final float upswing = packet.upswing();
            server.execute(() -> {
                Parry.onMeleeSwingStart(player, length, upswing);
                WandArts.onSwing(player);
            });
        } catch (Throwable ignored) {
            // Different Better Combat version or unreadable buffer: ignore this swing.
        }
    }
}
