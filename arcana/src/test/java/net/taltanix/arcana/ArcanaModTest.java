/*
 * Checks what stopping the host does. Fx displays the mod spawned are removed at stop, and a
 * display carrying the fx tag that nothing tracks is removed as soon as it is added. An untagged
 * display survives the stop. Using phoenix reborn before the stop does not block a second rescue
 * after a restart in the same directory.
 */
package net.taltanix.arcana;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_243;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.spell.FxDisplays;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ArcanaModTest {
    /**
     * Spawns an entity of type field_42456 at 0.5, 65, 0.5. The optional tag is added before the
     * entity enters the world, so any check made as the entity is added already sees it.
     */
    private static class_1297 display(TestGame g, String tag) {
        class_1297 e = class_1299.field_42456.method_5883(g.world());
        e.method_5808(0.5, 65, 0.5, 0, 0);
        if (tag != null) e.method_5780(tag);
        g.world().method_8649(e);
        return e;
    }

    /** Phoenix reborn saves the player once per 12000 ticks; its cooldown must not outlive the server. */
    private static boolean reborn(TestGame g) {
        // Deals 1000 damage from the given source. The rescue counts only if the player is still
        // alive and the last line shown is the reborn action-bar message.
        g.player().method_5643(g.world().method_48963().method_48831(), 1000f);
        return g.player().method_5805() && g.last().equals("[action bar] message.taltanix_arcana.insight.reborn");
    }

    @Test
    void stopDiscardsTaggedFxAndClearsState() throws Exception {
        File dir = Files.createTempDirectory("arcana-stop").toFile();
        TestGame g = TestGame.start(dir);
        // The insight is unlocked before the lethal hit, or reborn has nothing to trigger.
        Cultivation.data(g.player()).insight.add("phoenix_reborn");
        // A live fx display stays until the stop; a tagged one nothing tracks (a leftover) goes as it loads.
        class_1297 fx = FxDisplays.spawnBlock(g.world(), new class_243(0.5, 65, 0.5), class_2246.field_10340.method_9564(), new Vector3f(1), new Quaternionf(), 1000);
        class_1297 leftover = display(g, FxDisplays.TAG), plain = display(g, null);
        assertTrue(leftover.method_31481());
        assertFalse(fx.method_31481());
        // The shown lines serve as the failure message, so a wrong last line is visible.
        assertTrue(reborn(g), g.lines.toString());
        g.host.stop();
        assertTrue(fx.method_31481());
        assertFalse(plain.method_31481());

        // The same directory keeps saved data across the restart. Only a few ticks have passed
        // against a cooldown of 12000, so a second rescue means the cooldown did not survive the
        // stop.
        g = TestGame.start(dir);
        assertTrue(reborn(g), g.lines.toString());
    }
}
