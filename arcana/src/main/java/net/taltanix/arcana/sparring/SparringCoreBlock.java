/*
 * Block side of the sparring core. It creates a SparringCoreBlockEntity for each placed block and
 * gives every state a 16x4x16-pixel outline. On the server it forwards right clicks, with the
 * sneak state, to the entity's use. When the block is replaced by a different block, it calls the
 * entity's recall before super removes the entity. The client answers clicks at once without
 * touching the entity.
 */
package net.taltanix.arcana.sparring;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;

import org.jetbrains.annotations.Nullable;

/**
 * The Sparring Core: a low plinth holding a SparringCoreBlockEntity. Right-click wakes or sends
 * back the partner, sneak-right-click opens the menu, breaking it recalls the partner.
 */
public class SparringCoreBlock extends class_2237 {
    /**
     * Four pixels high, so a partner placed at the base + 0.25 stands on top of it. The lattice
     * above is drawn by the block entity renderer.
     */
    private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 4, 16);

    public SparringCoreBlock(class_2251 settings) {
        super(settings);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each placement gets its own entity, bound to that position and state.
        return new SparringCoreBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        // BlockWithEntity draws nothing by default; the plinth has a block model.
        return class_2464.field_11458;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // The same 16x4x16-pixel box for every state and context.
        return SHAPE;
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                  class_1268 hand, class_3965 hit) {
        // The client only swings the hand; the block entity acts on the server.
        if (world.field_9236) return class_1269.field_5812;
        // Both checks must pass for anything to happen; either way the click is reported as
        // handled on the server.
        if (player instanceof class_3222 sp && world.method_8321(pos) instanceof SparringCoreBlockEntity be) {
            // The second argument is the sneak state, which is how use tells the plain click apart
            // from sneak-click.
            be.use(sp, sp.method_5715());
        }
        return class_1269.field_21466;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only when the core itself goes, not on a state change of the same block. Runs before
        // super, which removes the block entity.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof SparringCoreBlockEntity be) {
            be.recall();
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
