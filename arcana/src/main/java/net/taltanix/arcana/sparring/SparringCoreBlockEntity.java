/*
 * Keeps a sparring core's chosen mode and style, whether it is awake, and the UUID of the partner
 * entity it summoned, and persists these four values in NBT. Player clicks reach use(), which
 * either opens the chat menu, sends an existing partner back, or calls wake() to spawn a new one.
 * The menu's clickable options run "/spar" commands that come back through setMode or setStyle.
 * Every change to the stored values goes through sync(), so saved and client-side data follow the
 * partner's spawn and loss.
 */
package net.taltanix.arcana.sparring;

import java.util.Locale;
import java.util.UUID;

import net.taltanix.arcana.cultivation.ArcanaData;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity of a Sparring Core.
 *
 * Stores the chosen mode + style, the partner's UUID, and a notion of
 * "awake" (whether a partner is currently spawned). Right-click to wake,
 * sneak-right-click for the menu.
 */
public class SparringCoreBlockEntity extends class_2586 {
    private SparMode mode = SparMode.SPAR;
    private SparStyle style = SparStyle.BLADE;
    @Nullable private UUID partner;
    private boolean awake;

    public SparringCoreBlockEntity(class_2338 pos, class_2680 state) {
        super(Sparring.CORE_BE, pos, state);
    }

    public SparMode mode() { return mode; }
    public SparStyle style() { return style; }
    public boolean awake() { return awake; }

    /** Look up the partner, if any, that the core has summoned; forgets it if it is gone. */
    @Nullable
    public SparringPartnerEntity partner() {
        // Returns null on a non-server world without clearing anything, so the stored UUID
        // survives until a server-side lookup proves the partner is gone.
        if (partner == null || !(field_11863 instanceof class_3218 sw)) return null;
        // A partner that still resolves by UUID but is no longer alive counts as gone, just like
        // one that no longer resolves at all.
        if (sw.method_14190(partner) instanceof SparringPartnerEntity sp && sp.method_5805()) return sp;
        partner = null;
        // Syncs only when the awake flag actually flips, so repeated lookups of an already-cleared
        // core send no further updates.
        if (awake) { awake = false; sync(); }
        return null;
    }

    // --- Interaction -------------------------------------------------------

    /** Right-click: summon/send back the partner, or open the menu if sneaking. */
    void use(class_3222 player, boolean sneaking) {
        // Runs the lookup first so a dead or missing partner is cleared before the sneak and owner
        // checks.
        SparringPartnerEntity sp = partner();
        // Happens on every use, including sneaking ones that only open the menu.
        Sparring.remember(player, field_11867);
        if (sneaking) {
            menu(player);
            return;
        }
        if (sp != null) {
            // Only the owner may send their partner back.
            if (player.method_5667().equals(sp.owner())) {
                sp.sendBack();
            } else {
                player.method_7353(class_2561.method_43470("He's busy embarrassing someone else right now.")
                        .method_27692(class_124.field_1080), true);
            }
            return;
        }
        wake(player);
    }

    /** Show the clickable mode and style menu. */
    void menu(class_3222 player) {
        class_5250 modes = class_2561.method_43470("  Mode:  ").method_27692(class_124.field_1080);
        for (SparMode m : SparMode.values()) {
            // The command uses the lower-cased enum name, while style options use SparStyle.key();
            // setMode and setStyle must accept these forms.
            modes.method_10852(option(m.title, m.blurb, "/spar mode " + m.name().toLowerCase(Locale.ROOT), m == mode))
                    .method_27693(" ");
        }
        class_5250 styles = class_2561.method_43470("  Style: ").method_27692(class_124.field_1080);
        for (SparStyle s : SparStyle.values()) {
            styles.method_10852(option(s.title, s.blurb, "/spar style " + s.key(), s == style)).method_27693(" ");
        }
        player.method_7353(class_2561.method_43470("\u2014 Sparring Partner \u2014")
                .method_27695(new class_124[]{class_124.field_1075, class_124.field_1067}), false);
        player.method_7353(modes, false);
        player.method_7353(styles, false);
        field_11863.method_8396(null, field_11867, class_3417.field_26980, class_3419.field_15245, 1.0F, 1.3F);
    }

    private static class_2561 option(String title, String hover, String command, boolean on) {
        // The current selection is bold and drawn in a different colour, so the player can see
        // which option is active. Clicking runs the command, and hovering shows the blurb.
        return class_2561.method_43470("[" + title + "]").method_27694(st -> st.method_10977(on ? class_124.field_1065 : class_124.field_1075)
                .method_10982(on).method_10958(new class_2558(class_2558.class_2559.field_11750, command))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470(hover))));
    }

    /** Set the mode from the menu command. */
    public void setMode(class_3222 player, SparMode m) {
        // Stores and syncs the mode before looking up the partner, so the core keeps the choice
        // even when no partner exists.
        mode = m; sync();
        SparringPartnerEntity sp = partner();
        // A live partner receives the mode directly; the chat summary only appears when no partner
        // is spawned.
        if (sp != null) sp.setMode(mode, true);
        else player.method_7353(class_2561.method_43470("Mode: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(mode.title).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470("  " + mode.blurb).method_27692(class_124.field_1063)), true);
        // Pitch rises with the mode's position in its enum: ordinal 2 gives 1.2 + 0.3 = 1.5.
        field_11863.method_8396(null, field_11867, class_3417.field_26980, class_3419.field_15245, 1.0F, 1.2F + mode.ordinal() * 0.15F);
    }

    /** Set the style from the menu command. */
    public void setStyle(class_3222 player, SparStyle s) {
        style = s; sync();
        SparringPartnerEntity sp = partner();
        if (sp != null) sp.setStyle(style, true);
        else player.method_7353(class_2561.method_43470("Style: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(style.title).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470("  " + style.blurb).method_27692(class_124.field_1063)), true);
        // Pitch is 0.9 + ordinal × 0.12, so ordinal 1 plays at 1.02.
        field_11863.method_8396(null, field_11867, class_3417.field_26980, class_3419.field_15245, 1.0F, 0.9F + style.ordinal() * 0.12F);
    }

    /** Summon a partner facing the player. */
    public SparringPartnerEntity wake(class_3222 player) {
        SparringPartnerEntity sp = Sparring.PARTNER.method_5883(field_11863);
        class_243 c = field_11867.method_46558();
        // atan2 of the z and x offsets, minus 90, gives the yaw pointing toward the player. A
        // player straight along +z gives atan2(1,0)=90, so yaw is 0; a player along +x gives 0, so
        // yaw is -90.
        float yaw = (float) Math.toDegrees(Math.atan2(player.method_23321() - c.field_1350, player.method_23317() - c.field_1352)) - 90.0F;
        // Spawns at the block's centre on x and z, 0.25 above the block's base y.
        sp.method_5808(c.field_1352, field_11867.method_10264() + 0.25, c.field_1350, yaw, 0.0F);
        // The same yaw is applied to the head and body as well, so the partner does not turn on
        // its first tick.
        sp.method_5847(yaw); sp.method_5636(yaw);
        // setup receives the core position, the summoning player and the current mode and style
        // before the entity is added to the world.
        sp.setup(field_11867, player, mode, style);
        field_11863.method_8649(sp);
        // The UUID is recorded only after spawning, and partner() later uses it to find the entity
        // again.
        partner = sp.method_5667();
        awake = true;
        sync();
        field_11863.method_8396(null, field_11867, class_3417.field_14703, class_3419.field_15245, 1.0F, 1.4F);
        // Greet the player with a little flavor.
        ArcanaData data = ((ArcanaData.Holder) player).taltanixArcana$data();
        // Three or more recorded spar wins switch to the respectful greeting; two wins still get
        // the plain one.
        SparLines.say(player, data.sparWins >= 3 ? SparLines.WAKE_RESPECT : SparLines.WAKE);
        return sp;
    }

    /** Forget the partner and go back to sleep. */
    void onPartnerGone() { partner = null; awake = false; sync(); }

    /** Despawn the partner, if any, without removing the core. */
    void recall() {
        SparringPartnerEntity sp = partner();
        // Removes the partner entity and then drops the UUID, so a later partner() lookup returns
        // null at once.
        if (sp != null) sp.method_31472();
        partner = null;
    }

    private void sync() {
        method_5431();
        // Sends a block update with identical old and new states so listeners receive the changed
        // data; skipped when no world is attached.
        if (field_11863 != null) field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        // Mode and style are stored by enum ordinal, so reordering either enum changes what saved
        // cores load as.
        nbt.method_10569("mode", mode.ordinal());
        nbt.method_10569("style", style.ordinal());
        nbt.method_10556("awake", awake);
        if (partner != null) nbt.method_25927("partner", partner);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        mode = SparMode.of(nbt.method_10550("mode"));
        // A tag without a "mode" key falls back to SPAR whatever SparMode.of returned for the
        // missing value.
        if (!nbt.method_10545("mode")) mode = SparMode.SPAR;
        style = SparStyle.of(nbt.method_10550("style"));
        awake = nbt.method_10577("awake");
        // The partner is read back only when the tag holds a UUID under "partner"; otherwise it is
        // cleared.
        partner = nbt.method_25928("partner") ? nbt.method_25926("partner") : null;
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        // Builds the client update packet from this block entity.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887() {
        // Initial chunk data carries the same NBT that is saved, including mode, style, the awake
        // flag and the partner UUID.
        return method_38244();
    }
}
