/*
 * Defines the seven-row layout of each tree. Row ids come from DaoPassives.NODES, and rows 2, 4
 * and 6 also carry a branch id "<tree>_<suffix>". The helpers locate an id, name its branch
 * partner, check whether a row is learned, and report which gate blocks a row. InsightGraph.build
 * reads ROWS and row() to lay out its major nodes.
 */
package net.taltanix.arcana.cultivation;

import java.util.List;
import java.util.Set;

/**
 * 道树排结构 —— 纯数据, 客户端/服务端共用。
 *
 * 每棵树七排, 二、四、六排各多一条岔路(后缀 focus/resonance/apotheosis), 其余各排一格。
 */
public final class InsightTree {

    /** desc: 树共几排。 */
    public static final int ROWS = 7;
    /** desc: 第 4 排起所需的击杀数。 */
    public static final int KILL_GATE = 150;

    private InsightTree() {}

    /** desc: 带岔路的排与岔路后缀(下标一一对应)。 */
    public static final int[] FORK_ROWS = {2, 4, 6};
    public static final String[] FORK_SUFFIX = {"focus", "resonance", "apotheosis"};
    /** desc: 第 5 排门槛认可的强敌。 */
    public static final List<String> GREAT_FOES = List.of("wither", "elder_guardian", "sword_saint", "abyss_queen",
            "ember_titan", "grove_warden", "cinder_duke", "void_herald", "lunar_matriarch");
    /** desc: 灭世者 —— 第 6 排门槛只认它们。 */
    public static final List<String> WORLD_ENDERS = List.of("ender_dragon", "warden");

    /** desc: 排的岔路 id, 无岔为 null。 */
    public static String alt(String tree, int row) {
        // FORK_ROWS and FORK_SUFFIX are matched by index: tree "sword" row 4 gives
        // "sword_resonance", and row 3 gives null.
        for (int i = 0; i < FORK_ROWS.length; i++) if (FORK_ROWS[i] == row) return tree + "_" + FORK_SUFFIX[i];
        return null;
    }

    /** desc: 排 → 该排可学的 id(主路在前, 岔路在后)。 */
    public static List<String> row(String tree, int row) {
        // The main id comes first; InsightGraph relies on index 0 for the upper position and
        // partner() for the pairing.
        String main = DaoPassives.NODES.get(tree).get(row);
        String alt = alt(tree, row);
        return alt == null ? List.of(main) : List.of(main, alt);
    }

    /** desc: 神通的树号与排号, 不在树上为 null。 */
    public static int[] find(String artPath) {
        // Scans every tree and row in order and returns {tree index, row} for the first match.
        for (int t = 0; t < DaoPassives.TREES.length; t++) {
            String tree = DaoPassives.TREES[t];
            for (int r = 0; r < ROWS; r++) {
                if (row(tree, r).contains(artPath)) return new int[]{t, r};
            }
        }
        return null;
    }

    /** desc: 同排另一条路; 无岔排或不在树上为 null。 */
    public static String partner(String artPath) {
        int[] pos = find(artPath);
        if (pos == null) return null;
        String tree = DaoPassives.TREES[pos[0]];
        List<String> arts = row(tree, pos[1]);
        if (arts.size() < 2) return null;
        return arts.get(0).equals(artPath) ? arts.get(1) : arts.get(0);
    }

    /** desc: 该排是否已学任一格。 */
    public static boolean rowDone(Set<String> known, String tree, int row) {
        for (String p : row(tree, row)) if (known.contains(p)) return true;
        return false;
    }

    /**
     * desc: 排的门槛 —— 第 4 排起要击杀数, 第 5 排起要击败过强敌或灭世者, 第 6 排起要击败过灭世者;
     *       未满足时返回提示的翻译键, 否则 null。
     */
    public static String gate(int row, long kills, Set<String> bosses) {
        // Checks run from the lowest gate up, so the first unmet one is reported: row 5 with 100
        // kills returns the kills key whatever the bosses. A great foe alone passes row 5 but
        // fails row 6, and rows 0 to 3 always return null.
        if (row >= 4 && kills < KILL_GATE) return "screen.taltanix_arcana.insight.gate_kills";
        if (row >= 5 && GREAT_FOES.stream().noneMatch(bosses::contains)
                && WORLD_ENDERS.stream().noneMatch(bosses::contains)) return "screen.taltanix_arcana.insight.gate_boss";
        if (row >= 6 && WORLD_ENDERS.stream().noneMatch(bosses::contains)) return "screen.taltanix_arcana.insight.gate_ender";
        return null;
    }
}
