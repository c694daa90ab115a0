/*
 * Tests the three talismans that send or hold mobs, the cube that holds a capture and frees it,
 * and the per-player regions of the void dimension from SealedVoid.world. Slot 0's platform lies
 * below SealedVoid.SIZE on x, and slots are spaced SealedVoid.REGION apart along x. Releases go
 * out as raw packets on the RELEASE channel, followed by two ticks so the server side has run.
 */
package net.taltanix.arcana.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Lists;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1584;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.SealCubeScreen;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class SealTalismansTest {
    /**
     * Sends a false boolean and then the action as a single byte, such as SealedVoid.ALL or
     * TRAVEL, and waits two ticks so the caller's assertions see the result.
     */
    private static void release(TestGame g, int action) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(false);
        buf.writeByte(action);
        ClientPlayNetworking.send(SealedVoid.RELEASE, buf);
        g.tick(2);
    }

    @Test
    void talismansSealBindAndImprisonIntoTheCastersVoid() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "sealing_talisman", "binding_talisman", "prison_talisman");
        class_1642 sealed = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 6.5);
        assertTrue(SpellsBKit.cast(g, "sealing_talisman", sealed));
        // After 70 ticks the sealed zombie no longer counts as alive in the world.
        g.tick(70);
        assertFalse(sealed.method_5805(), "sealed away");

        class_1642 bound = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 6.5);
        assertTrue(SpellsBKit.cast(g, "binding_talisman", bound));
        g.tick(30);
        // At 30 ticks the bound mob has STONE_CAGE and the second effect at amplifier 6; by 200
        // ticks that effect is gone and the mob still lives.
        assertTrue(bound.method_6059(ArcanaEffects.STONE_CAGE) && bound.method_6112(class_1294.field_5909).method_5578() == 6);
        g.tick(170);
        assertTrue(bound.method_5805() && !bound.method_6059(class_1294.field_5909), "let go after the hold");
        // Removed so that the zombie count near the player after the release finds only the freed
        // prisoner.
        bound.method_31472();

        class_1642 prisoner = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 6.5);
        assertTrue(SpellsBKit.cast(g, "prison_talisman", prisoner));
        g.tick(60);
        assertEquals("[action bar] message.taltanix_arcana.seal.captured[entity.minecraft.zombie]", g.last());
        // Exactly one entity is in the void, and its x below SIZE places it on slot 0, the first
        // slot claimed.
        var inVoid = Lists.newArrayList(SealedVoid.world(g.host.server).method_27909());
        assertEquals(1, inVoid.size());
        assertTrue(inVoid.get(0).method_23317() < SealedVoid.SIZE, "on the caster's platform (slot 0)");

        // The cube came to the first free slot: hold it, open its list, release everyone.
        g.host.client.field_1724.method_31548().field_7545 = 0;
        // One tick lets the change to selected slot 0 take effect before the held stack is read.
        g.tick(1);
        class_1799 cube = g.player().method_6047();
        // The cube's check is true while a capture is inside, and false again after the release.
        assertTrue(cube.method_31574(SealedVoid.CUBE) && SealedVoid.CUBE.method_7886(cube));
        g.host.useItem(class_1268.field_5808);
        g.tick(1);
        assertInstanceOf(SealCubeScreen.class, g.host.client.field_1755);
        release(g, SealedVoid.ALL);
        // The message carries the released count of 1. Afterwards the void holds no entities, and
        // one zombie stands within 5 blocks of the player.
        assertEquals("[action bar] message.taltanix_arcana.seal.released[1]", g.last());
        assertFalse(SealedVoid.world(g.host.server).method_27909().iterator().hasNext());
        assertEquals(1, g.world().method_8390(class_1642.class, g.player().method_5829().method_1014(5), e -> true).size());
        assertFalse(SealedVoid.CUBE.method_7886(cube), "empty again");

        // Sneak-use: into the player's own platform; the cube's travel button: back out.
        g.host.client.method_1507(null);
        // Holding this key while using the cube takes the player into their own platform instead
        // of opening the list.
        g.host.client.pressKey(g.host.client.field_1690.field_1832);
        g.tick(1);
        g.host.useItem(class_1268.field_5808);
        g.tick(1);
        assertEquals(SealedVoid.WORLD, g.player().method_37908().method_27983());
        // The block at (7, Y, 7) shows the player's platform was built there.
        assertTrue(g.player().method_37908().method_8320(new class_2338(7, SealedVoid.Y, 7)).method_27852(class_2246.field_10174));
        // TRAVEL takes the player back to the world they came from, at the same z they entered
        // from.
        release(g, SealedVoid.TRAVEL);
        assertEquals(net.minecraft.class_1937.field_25179, g.player().method_37908().method_27983());
        assertEquals(0.5, g.player().method_23321(), 1e-6, "back where the player stepped in");
    }

    @Test
    void aStrongFoeShattersTheTalismanInsteadOfBeingTaken() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "sealing_talisman", "prison_talisman");
        class_1584 ravager = SpellsBKit.mob(g, class_1299.field_6134, 0.5, 64, 7.5);
        assertTrue(SpellsBKit.cast(g, "prison_talisman", ravager));
        g.tick(60);
        // At full health the ravager is not taken: it is alive, still in the test world, and
        // carries an effect at amplifier 1 instead.
        assertTrue(ravager.method_5805() && ravager.method_37908() == g.world(), "not taken at full health");
        assertEquals(1, ravager.method_6112(class_1294.field_5911).method_5578());
        // Lowering health to 40, half per the message below, lets the sealing talisman take it.
        ravager.method_6033(40);
        assertTrue(SpellsBKit.cast(g, "sealing_talisman", ravager));
        g.tick(70);
        assertFalse(ravager.method_5805(), "sealed once at half health");
    }

    @Test
    void onlyASlotsOwnerBreaksBlocksInTheVoid() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "prison_talisman");
        class_1642 z = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 6.5);
        assertTrue(SpellsBKit.cast(g, "prison_talisman", z)); // claims slot 0 and builds its platform
        var voidWorld = SealedVoid.world(g.host.server);
        // own lies in slot 0's region. foreign is the same offset in the next region, REGION
        // blocks further along x, and gets a block placed so there is something to break.
        class_2338 own = new class_2338(3, SealedVoid.Y, 3), foreign = new class_2338(SealedVoid.REGION + 3, SealedVoid.Y, 3);
        voidWorld.method_8501(foreign, class_2246.field_10445.method_9564());
        // The player is moved into the void world first, so both break attempts come from inside
        // it.
        g.player().method_14251(voidWorld, 7.5, SealedVoid.Y + 1, 7.5, 0, 0);
        g.tick(1);
        // Breaking fails in the other region, while the same action succeeds on the player's own
        // platform.
        assertFalse(g.host.breakBlock(foreign));
        assertTrue(g.host.breakBlock(own));
    }
}
