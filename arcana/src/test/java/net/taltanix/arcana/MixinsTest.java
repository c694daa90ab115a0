/*
 * Starts a game so the mod's mixin configs load. It then audits the mixin environment to force
 * every pending target class to load, and expects MixinAgent to have recorded no failures.
 */
package net.taltanix.arcana;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;
import standin.mixin.MixinAgent;

class MixinsTest {
    @Test
    void everyMixinOfTheModsConfigsApplies() {
        TestGame.start();
        // Loads every class a pending mixin targets; one that fails to apply is an error.
        MixinEnvironment.getCurrentEnvironment().audit();
        assertEquals(List.of(), MixinAgent.failures());
    }
}
