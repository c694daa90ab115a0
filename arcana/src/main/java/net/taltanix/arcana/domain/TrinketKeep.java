package net.taltanix.arcana.domain;

import dev.emi.trinkets.api.TrinketsApi;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** The Trinkets half of the domain item keep, kept apart so it is loaded only behind an {@code isModLoaded("trinkets")}
 * guard (see {@link DomainKeep}). */
final class TrinketKeep {
    private TrinketKeep() {}

    /** Empties every trinket slot into a list whose i-th entry is the i-th slot in component order, so a later give puts each
     * piece back in the slot it left. */
    static List<class_1799> take(class_3222 p) {
        List<class_1799> out = new ArrayList<>();
        // Without a trinket component nothing is taken and the list is empty. Each slot is copied
        // before it is set to the empty stack.
        TrinketsApi.getTrinketComponent(p).ifPresent(c -> c.forEach((ref, stack) -> {
            out.add(stack.method_7972());
            ref.inventory().method_5447(ref.index(), class_1799.field_8037);
        }));
        return out;
    }

    /** Puts a taken list back into the same component order. A piece whose slot is filled meanwhile, or that has no slot left,
     * goes into the main inventory instead; without a trinket component everything goes there. */
    static void give(class_3222 p, List<class_1799> stacks) {
        // A one-element array, so the lambda below can advance the index.
        int[] i = {0};
        var comp = TrinketsApi.getTrinketComponent(p);
        if (comp.isEmpty()) {
            for (class_1799 s : stacks) {
                if (!s.method_7960()) {
                    p.method_31548().method_7398(s);
                }
            }
            return;
        }
        comp.get().forEach((ref, stack) -> {
            // When there are more slots now than pieces taken, the extra slots are left as they
            // are.
            if (i[0] >= stacks.size()) {
                return;
            }
            class_1799 s = stacks.get(i[0]++);
            if (s.method_7960()) {
                return;
            }
            if (stack.method_7960()) {
                ref.inventory().method_5447(ref.index(), s);
            } else {
                p.method_31548().method_7398(s);
            }
        });
        // Pieces left over when the component now has fewer slots than it had at take time.
        while (i[0] < stacks.size()) {
            if (!stacks.get(i[0]).method_7960()) {
                p.method_31548().method_7398(stacks.get(i[0]));
            }
            i[0]++;
        }
    }
}
