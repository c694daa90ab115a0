/*
 * Checks the unique-skill life cycle end to end. Meeting a stat goal lets the trial claim the
 * skill, which is then announced and forged into a relic. Renouncing, revoking, death and a long
 * absence each take something away again. Commands go through chat and packets through the client,
 * and each result is read after some ticks from the player's state, the host's logged lines or the
 * saved claims. Only the absence test saves a world to a temporary folder and reloads it under a
 * second host.
 */
package net.taltanix.arcana.unique;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.bettercombat.client.BetterCombatClient;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.*;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.ClientMagic;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.cultivation.Realm;
import net.taltanix.arcana.net.ArcanaPackets;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Unique skills: the trial, the announcements, passives, combat hooks, release; the relics. */
class UniqueSkillsTest {
    /**
     * Like SummonsTest.zombie, but with x fixed at 0.5, so only the distance along z varies.
     */
    static class_1642 zombie(TestGame g, double z) {
        class_1642 e = class_1299.field_6051.method_5883(g.world());
        e.method_5808(0.5, 64, z, 180, 0);
        e.method_5977(true);
        g.world().method_8649(e);
        return e;
    }

    /**
     * True when the stack from method_6047 holds the relic item registered under skill; any other
     * item, or an empty stack, gives false.
     */
    static boolean carries(class_3222 p, String skill) {
        return p.method_6047().method_7909() == RelicItem.ITEMS.get(skill);
    }

    @Test
    void theTrialClaimsTheEarnedUniqueAnnouncesItForgesTheRelicAndRenouncingLocksTheRenouncerOut() {
        TestGame g = TestGame.start();
        Cultivation.data(g.player()).realm = Realm.QI_CONDENSATION;
        // Raises the stat to 8 to meet the trial goal; the 100 ticks after it give the trial time
        // to claim.
        g.player().method_7342(class_3468.field_15419.method_14956(class_3468.field_19257), 8); // raids won: the goal
        g.tick(100);
        assertEquals("saint_of_dawn", UniqueSkills.held(g.player()));
        assertTrue(g.lines.containsAll(List.of("[title] title.taltanix_arcana.unique",
                "[subtitle] unique.taltanix_arcana.saint_of_dawn",
                "message.taltanix_arcana.unique.claimed[unique.taltanix_arcana.saint_of_dawn, Player]")), g.lines.toString());
        // The relic shows up in the hand within 30 more ticks.
        g.tick(30);
        assertTrue(carries(g.player(), "saint_of_dawn"), "the relic is forged into the hand");
        assertEquals("saint_of_dawn", ClientMagic.myUnique, "the roster reached the client");
        g.chat("/uniqueskill list");
        assertTrue(g.lines.contains("unique.taltanix_arcana.saint_of_dawn  Player"), g.lines.toString());

        ClientPlayNetworking.send(ArcanaPackets.UNIQUE_RENOUNCE, PacketByteBufs.create());
        g.tick(1);
        assertNull(UniqueSkills.held(g.player()));
        assertEquals("message.taltanix_arcana.unique.renounced[unique.taltanix_arcana.saint_of_dawn, Player]", g.last());
        // 200 ticks later the goal is still met, yet the lock keeps the trial from claiming the
        // skill again.
        g.tick(200);
        assertNull(UniqueSkills.held(g.player()), "a day's lock, though the goal is still met");
        assertTrue(g.player().method_6047().method_7960(), "the relic went with the skill");
    }

    @Test
    void grantAndRevokeMoveTheSkillAndItsPassive() {
        TestGame g = TestGame.start();
        g.chat("/uniqueskill grant Player gale_sovereign");
        g.tick(20);
        // A base of 0.1 plus 15 % gives 0.115.
        assertEquals(0.115, g.player().method_26825(class_5134.field_23719), 1e-6, "+15 % speed");
        g.chat("/uniqueskill grant Player chronos");
        // Granting chronos takes gale_sovereign away, so the player holds one skill at a time: 0.1
        // plus 5 % gives 0.105.
        g.tick(40);
        assertEquals(0.105, g.player().method_26825(class_5134.field_23719), 1e-6, "gale's speed gone, chronos' +5 %");
        assertTrue(carries(g.player(), "chronos"));
        // Revoke names only the skill and finds the holder itself, as the message naming Player
        // shows.
        g.chat("/uniqueskill revoke chronos");
        assertEquals("message.taltanix_arcana.unique.revoked[unique.taltanix_arcana.chronos, Player]", g.last());
        g.tick(20);
        assertEquals(0.1, g.player().method_26825(class_5134.field_23719), 1e-6);
        assertTrue(g.player().method_6047().method_7960());
    }

    @Test
    void combatHooksUndyingAndFeatsAtDeath() {
        TestGame g = TestGame.start();
        g.chat("/uniqueskill grant Player iron_fist");
        g.tick(31);
        // An empty hand, so the hit counts as a bare fist.
        g.player().method_6122(class_1268.field_5808, class_1799.field_8037);
        class_1642 z = zombie(g, 2.5);
        // Max and current health are raised to 100 so that the measured hit cannot kill.
        z.method_5996(class_5134.field_23716).method_6192(100);
        z.method_6033(100);
        g.tick(20);
        g.host.attack(z);
        // Under the armour formula, 2 armour against 7 damage keeps 1 − 0.4 / 25 = 0.984, so
        // health drops to 100 − 6.888 = 93.112.
        assertEquals(100 - 7 * 0.984f, z.method_6032(), 1e-3, "a bare fist hits 1 + 6, less the zombie's armour");
        // Left at 0.5, with field_6008 cleared and 20 ticks waited, so the next punch kills and
        // records both a fist kill and an undead kill.
        z.method_6033(0.5f);
        z.field_6008 = 0;
        g.tick(20);
        g.host.attack(z);
        assertEquals(1L, Cultivation.data(g.player()).feats.get("fist_kills"));
        assertEquals(1L, Cultivation.data(g.player()).feats.get("undead_kills"));

        g.chat("/uniqueskill grant Player undying");
        // A 1000-point blow is refused once and leaves 6 health.
        g.player().method_5643(g.world().method_48963().method_48831(), 1000f);
        assertTrue(g.player().method_5805(), "death refused");
        assertEquals(6f, g.player().method_6032());
        assertEquals("[action bar] message.taltanix_arcana.unique.undying", g.last());
        // 130 ticks later the refusal is not ready again, so the same blow kills.
        g.tick(130);
        g.player().method_5643(g.world().method_48963().method_48831(), 1000f);
        assertFalse(g.player().method_5805(), "then a cooldown");
    }

    @Test
    void aHolderAwayForFourteenDaysFades() throws Exception {
        // A real folder, so the claims are saved when the first host stops and read back by the
        // second.
        File dir = Files.createTempDirectory("arcana-game").toFile();
        TestGame g = TestGame.start(dir);
        g.chat("/uniqueskill grant Player midas");
        // The claims live in the taltanix_arcana_uniques saved data; pushing lastSeen back by
        // INACTIVE_MS plus one second makes midas overdue.
        UniqueSkills.Claims claims = g.world().method_17983().method_17924(UniqueSkills.Claims::read, UniqueSkills.Claims::new, "taltanix_arcana_uniques");
        claims.bySkill.get("midas").lastSeen -= UniqueSkills.INACTIVE_MS + 1000;
        g.host.stop();
        List<String> lines = new ArrayList<>();
        Host other = Host.start(dir, "Other", lines::add);
        // The absence check fires on the new host's 1200th tick and not before: 1199 ticks show
        // nothing, and one more brings the fade message.
        other.tick(1199);
        assertFalse(lines.stream().anyMatch(l -> l.contains("faded")));
        other.tick(1);
        assertTrue(lines.contains("message.taltanix_arcana.unique.faded[unique.taltanix_arcana.midas, Player]"), lines.toString());
        other.stop();
    }

    @Test
    void relicsAreReforgedOnRespawnAndOnTheKeySweptWhenNotTheCarriersAndSwingTheirCombo() {
        TestGame g = TestGame.start();
        g.chat("/uniqueskill grant Player sun_crown");
        g.tick(31);
        // Death empties the hand; 21 ticks on the relic is still missing, and after 11 more it is
        // back.
        g.player().method_5643(g.world().method_48963().genericKill(), 1000f);
        g.tick(21);
        assertFalse(carries(g.player(), "sun_crown"), "nothing is kept through death");
        g.tick(11);
        assertTrue(carries(g.player(), "sun_crown"), "forged again after the respawn");

        g.player().method_6122(class_1268.field_5808, class_1799.field_8037);
        // With the hand emptied, tapping U forges a relic rather than casting the art.
        g.host.client.pressKey(ClientMagic.UNIQUE);
        g.host.client.releaseKey(ClientMagic.UNIQUE);
        g.tick(2);
        assertTrue(carries(g.player(), "sun_crown"), "U with none carried forges one");
        // Puts a sun_crown relic one serial behind the current one and a midas relic the player
        // does not hold into slots 5 and 6; within 20 ticks both crumble while the bound relic
        // stays.
        class_1799 stale = RelicBinding.make(g.player(), "sun_crown");
        stale.method_7948().method_10569("serial", UniqueSkills.serial("sun_crown") - 1);
        g.player().method_31548().method_5447(5, stale);
        g.player().method_31548().method_5447(6, RelicBinding.make(g.player(), "midas"));
        g.tick(20);
        assertTrue(g.player().method_31548().method_5438(5).method_7960() && g.player().method_31548().method_5438(6).method_7960());
        assertEquals("[action bar] message.taltanix_arcana.relic.crumbled", g.last());
        assertTrue(carries(g.player(), "sun_crown"), "the bound one stays");

        // At z 8.5 the zombie stands past sword reach, so only the burning wave of the first combo
        // move can hit it and set it alight.
        class_1642 far = zombie(g, 8.5);
        g.tick(2);
        BetterCombatClient.startAttack(g.host.client);
        g.tick(8);
        assertTrue(far.method_6032() < 20f && far.method_20802() > 0, "the first move, a burning wave, reaches past the sword");
    }
}
