/*
 * Grants flight to server players who are in neither creative nor spectator mode, so their own
 * flight is never switched off by this effect. On application it enables flying, starts the player
 * flying, sets the effect's fly speed and sends the abilities to the client. On removal it undoes
 * this unless another FlightEffect is still active, resets the fly speed to 0.05, and gives five
 * seconds of slow falling if the player was flying or off the ground. Both hooks call super first,
 * so the base attribute handling still runs.
 */
package net.taltanix.arcana.registry;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_5131;

/** Grants creative-style flight while active. */
public class FlightEffect extends ArcanaEffect {
    private final float flySpeed;

    public FlightEffect(int color, float flySpeed) {
        super(class_4081.field_18271, color);
        this.flySpeed = flySpeed;
    }

    @Override
    public void method_5555(class_1309 entity, class_5131 attributes, int amplifier) {
        super.method_5555(entity, attributes, amplifier);
        if (entity instanceof class_3222 player && !player.method_7337() && !player.method_7325()) {
            player.method_31549().field_7478 = true;
            player.method_31549().field_7479 = true;
            player.method_31549().method_7248(flySpeed);
            player.method_7355();
        }
    }

    @Override
    public void method_5562(class_1309 entity, class_5131 attributes, int amplifier) {
        super.method_5562(entity, attributes, amplifier);
        if (entity instanceof class_3222 player && !player.method_7337() && !player.method_7325()) {
            // Another active flight source can keep us up
            boolean other = player.method_6026().stream()
                    .anyMatch(e -> e.method_5579() != this && e.method_5579() instanceof FlightEffect);
            // Only other FlightEffect types count, so two different flight effects keep each other
            // up. The fly speed stays at whatever was set last.
            if (other) return;
            boolean wasFlying = player.method_31549().field_7479;
            player.method_31549().field_7478 = false;
            player.method_31549().field_7479 = false;
            player.method_31549().method_7248(0.05f);
            player.method_7355();
            // Soft landing: five seconds of slow falling
            if (wasFlying || !player.method_24828()) {
                player.method_6092(new class_1293(
                        class_1294.field_5906, 100, 0, false, false, true));
            }
        }
    }
}
