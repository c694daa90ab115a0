/*
 * Builds one fixed graph of insight nodes when the class loads: a shaped tree for each name in
 * DaoPassives.TREES, then the devourer graph. Every node goes through add into BY_TREE, which
 * keeps trees and nodes in build order, and into BY_ID; after loading, both maps are only read.
 * The query methods take a player's feature map, read through the keys "prof:<tree>",
 * "secret:<tree>" and "stolen:<beast>", together with a set of owned ids. From these they derive
 * proficiency, points, costs, parent checks, existence and visibility.
 */
package net.taltanix.arcana.cultivation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.taltanix.arcana.spell.SpellCatalog;

/**
 * 悟道树 · 纯图数据，不碰游戏对象, 客户端/服务端共用。
 *
 * 每棵道树:
 *   1. 大神通 7 排自左而右, 二/四/六排各带一条岔路;
 *   2. 大神通两侧各铺一串小天赋, 词条轮换, 越远越深;
 *   3. 分支尽头两枚突破门, 下侧中段一格天赋秘境。
 * 另有 devourer 一图: 各兽一格本源, 旁接一格精华, 精华全亮方取终点。
 * 此文件只负责形状, 点谁、给什么都在别处。
 */
public final class InsightGraph {

    private InsightGraph() {}

    /** desc: 节点种类。 */
    public enum Kind { MAJOR, MINOR, KEYSTONE, SECRET, POWER, FINAL }

    /** desc: devourer 图的树名。 */
    public static final String DEVOURER = "devourer";
    /** desc: 悟道熟练上限。 */
    public static final int MAX_PROF = 1000;
    /** desc: 每积满这么多熟练, 悟道点数 +1。 */
    public static final int PROF_PER_POINT = 100;

    /**
     * desc: 节点。
     *
     * @param cost 悟道点; 大神通/小天赋 1, 秘境/本源 2, 突破门 3, 终点 5
     * @param prof 要到这份悟道熟练才放行
     * @param stat 小天赋词条 key; 其余无
     * @param partner 同排岔路的另一格; 无岔为 null
     * @param boss 本源格对应的兽; 其余无
     */
    public record Node(String id, String tree, Kind kind, int row, float x, float y,
                       List<String> parents, boolean allParents, int cost, int prof,
                       String stat, double amount, String partner, String boss) {
        /** desc: 这格是否天赋秘境 —— 未发现前不可见。 */
        public boolean secret() { return kind == Kind.SECRET; }
    }

    /** desc: 各排大神通的熟练门槛。 */
    public static final int[] ROW_PROF = {0, 20, 60, 120, 250, 450, 700};
    /** desc: 两座突破门的熟练门槛。 */
    public static final int KEY_A_PROF = 400;
    public static final int KEY_B_PROF = 850;
    /** desc: 天赋秘境的熟练门槛。 */
    public static final int SECRET_PROF = 300;

    static final int KEY_A_GAP = 3;
    static final int KEY_B_GAP = 5;
    static final int SECRET_GAP = 1;

    /** desc: 可偷取妙术的妖兽 —— 顺序决定本源格在环上的位置。 */
    public static final List<String> BEASTS = List.of("ender_dragon", "wither", "warden",
            "elder_guardian", "guardian", "evoker", "ravager", "pillager");

    /** desc: 各兽一妙术, 偷成后归 devourer 图。 */
    public static final Map<String, String> STOLEN_SPELL = new LinkedHashMap<>();
    static {
        // Values are bare spell paths with no namespace, because treeOfSpell strips everything up
        // to the first colon before it compares.
        STOLEN_SPELL.put("ender_dragon", "dragon_breath");
        STOLEN_SPELL.put("wither", "wither_skulls");
        STOLEN_SPELL.put("warden", "sonic_boom");
        STOLEN_SPELL.put("elder_guardian", "elder_curse");
        STOLEN_SPELL.put("guardian", "guardian_beam");
        STOLEN_SPELL.put("evoker", "evoker_fangs");
        STOLEN_SPELL.put("ravager", "ravager_charge");
        STOLEN_SPELL.put("pillager", "crossbow_barrage");
    }

    /** desc: 各兽对应的本源格 id。 */
    public static final Map<String, String> POWER_NODE = new LinkedHashMap<>();
    static {
        // devourer() looks up each BEASTS entry here and uses the value as the power node id, and
        // the value plus "_essence" as the essence id.
        POWER_NODE.put("ender_dragon", "dragonheart");
        POWER_NODE.put("wither", "witherborn");
        POWER_NODE.put("warden", "deep_sense");
        POWER_NODE.put("elder_guardian", "tidebound_eye");
        POWER_NODE.put("guardian", "spiked_hide");
        POWER_NODE.put("evoker", "fang_pact");
        POWER_NODE.put("ravager", "ravager_hide");
        POWER_NODE.put("pillager", "raider_eye");
    }

    /** desc: 这只兽的所需数量 —— 守卫者 10, 掠夺者 25, 唤魔者/劫掠兽 3, 其余 1。 */
    public static int needed(String beast) {
        // Any beast not listed, including names outside BEASTS, needs 1; a null name throws
        // NullPointerException, as any string switch does.
        return switch (beast) {
            case "guardian" -> 10;
            case "pillager" -> 25;
            case "ravager", "evoker" -> 3;
            default -> 1;
        };
    }

    /** desc: 这棵道树小天赋轮换中的体魄词条。 */
    public static String bodyStat(String tree) {
        // The result fills the third slot of the stat cycle in build, so it only ever reaches
        // lower-side minor nodes; trees not listed get health.
        return switch (tree) {
            case "sword", "phoenix", "death", "blood" -> "attack";
            case "golden", "earth", "builder" -> "armor";
            case "mist", "archery", "air" -> "speed";
            case "thunder", "miner" -> "haste";
            case "void" -> "toughness";
            case "farmer" -> "luck";
            default -> "health";
        };
    }

    /* ---- 构图 ---- */

    private static final Map<String, List<Node>> BY_TREE = new LinkedHashMap<>();
    /**
     * This is a HashMap, so all() has no fixed order; a repeated id would replace the earlier node
     * here but stay in its BY_TREE list.
     */
    private static final Map<String, Node> BY_ID = new HashMap<>();

    static {
        // This block must stay below the STOLEN_SPELL and POWER_NODE blocks, because static
        // initializers run in textual order and devourer() reads POWER_NODE.
        for (String t : DaoPassives.TREES) build(t);
        devourer();
    }

    /** desc: 一棵树的全部节点; 未知树为空。 */
    public static List<Node> tree(String tree) {
        // Returns the stored ArrayList itself, so a caller that changes it changes the graph.
        return BY_TREE.getOrDefault(tree, List.of());
    }

    /** desc: 按 id 查节点, 未知为 null。 */
    public static Node get(String id) {
        return BY_ID.get(id);
    }

    /** desc: 全部节点。 */
    public static Collection<Node> all() {
        return BY_ID.values();
    }

    /** desc: 全部树名(含 devourer)。 */
    public static List<String> trees() {
        return new ArrayList<>(BY_TREE.keySet());
    }

    private static void add(Node n) {
        BY_TREE.computeIfAbsent(n.tree(), k -> new ArrayList<>()).add(n);
        BY_ID.put(n.id(), n);
    }

    private static void build(String t) {
        /* 大神通: 7 排, 前置为上一排任一格; 有岔的排两格互为 partner */
        List<List<String>> rows = new ArrayList<>();
        for (int row = 0; row < InsightTree.ROWS; row++) {
            List<String> arts = InsightTree.row(t, row);
            rows.add(arts);
            // A row's parents are all ids of the row above, with allParents false, so either
            // branch of a fork opens the next row.
            List<String> parents = row == 0 ? List.of() : rows.get(row - 1);
            for (int i = 0; i < arts.size(); i++) {
                // Majors sit at x = row * 2.4, so row 4 is at 9.6. On a forked row the main id
                // goes to y -1.1 and the branch to +1.1.
                float y = arts.size() == 1 ? 0 : (i == 0 ? -1.1f : 1.1f);
                String partner = arts.size() == 2 ? arts.get(1 - i) : null;
                add(new Node(arts.get(i), t, Kind.MAJOR, row, row * 2.4f, y,
                        parents, false, 1, ROW_PROF[row], null, 0, partner, null));
            }
        }
        /* 小天赋: 6 组, 每组上下两侧各两格相连, 词条在 威力/法力/体魄/回复 间轮换 */
        String[] cycle = {"power", "mana", bodyStat(t), "regen"};
        // k advances by two per side group, so the four-stat cycle realigns each time: upper pairs
        // always get power then mana, lower pairs get the body stat then regen.
        int k = 0;
        for (int g = 0; g < 6; g++) {
            for (int side : new int[]{-1, 1}) {
                String s = side < 0 ? "u" : "d";
                String a = t + "_m" + g + s + "1";
                String b = t + "_m" + g + s + "2";
                // Group g sits just right of row g's major, so group 2 is at 5.7, and its first
                // node hangs off any major of that row.
                float x0 = g * 2.4f + 0.9f;
                /* 越远越深: 熟练要求随组外推, 下侧略高 */
                int prof = 30 + g * 110 + (side > 0 ? 25 : 0);
                // Proficiency is 30 + 110g, plus 25 on the lower side, and the pair's second node
                // adds 40; group 5 lower needs 605, then 645.
                String sa = cycle[(k++) % 4], sb = cycle[(k++) % 4];
                add(new Node(a, t, Kind.MINOR, -1, x0, 2.6f * side, rows.get(g), false, 1,
                        prof, sa, amount(sa, g), null, null));
                add(new Node(b, t, Kind.MINOR, -1, x0 + 0.9f, 3.7f * side, List.of(a), false, 1,
                        prof + 40, sb, amount(sb, g), null, null));
                /* 第 3 组上侧与第 5 组下侧的尽头各接一枚突破门 */
                if (g == 3 && side < 0) add(new Node(t + "_mod_mastery", t, Kind.KEYSTONE, -1,
                        x0 + 1.5f, -5.1f, List.of(b), false, 3, KEY_A_PROF, null, 0, null, null));
                // Mastery follows group 3 upper at x 9.6, and surge follows group 5 lower at x
                // 14.4. The secret follows group 1 lower at x 5.1.
                if (g == 5 && side > 0) add(new Node(t + "_mod_surge", t, Kind.KEYSTONE, -1,
                        x0 + 1.5f, 5.1f, List.of(b), false, 3, KEY_B_PROF, null, 0, null, null));
                /* 天赋秘境: 第 1 组下侧尽头 */
                if (g == 1 && side > 0) add(new Node(t + "_secret", t, Kind.SECRET, -1,
                        x0 + 1.8f, 5.0f, List.of(b), false, 2, SECRET_PROF, null, 0, null, null));
            }
        }
    }

    /** desc: 小天赋词条数值 —— 分支每深一组加 15%。 */
    private static double amount(String stat, int g) {
        // Each group deeper adds 15%. At g = 4, u = 1.6, so power gives 0.048 and mana gives
        // Math.round(12.8) = 13; mana is the only whole-number stat.
        double u = 1.0 + g * 0.15;
        return switch (stat) {
            case "power" -> 0.03 * u;
            case "mana" -> Math.round(8 * u);
            case "regen" -> 0.4 * u;
            case "attack" -> 0.5 * u;
            case "armor" -> 1.0 * u;
            case "speed" -> 0.015 * u;
            case "haste" -> 0.02 * u;
            case "toughness" -> 0.5 * u;
            case "luck" -> 0.5 * u;
            default -> 1.0 * u;   // health
        };
    }

    /**
     * desc: devourer 图 —— 各兽本源格绕中心排成一环, 各接一格精华;
     *       精华全部点亮后方可取中心的终点。
     */
    private static void devourer() {
        List<String> powers = new ArrayList<>();
        for (int i = 0; i < BEASTS.size(); i++) {
            String beast = BEASTS.get(i);
            // Angles start at -π/2 and step by 2π / 8 around (4.2, 0), the final node's point.
            // With radii 3.6 and 5.4, ender_dragon lands at (4.2, -5.4) and warden at (7.8, 0).
            double ang = -Math.PI / 2 + i * Math.PI * 2 / BEASTS.size();
            float px = 4.2f + (float) Math.cos(ang) * 3.6f;
            float py = (float) Math.sin(ang) * 5.4f;
            String pid = POWER_NODE.get(beast);
            powers.add(pid);
            // Power nodes have no parents and need no proficiency; only the stolen: feature
            // decides whether they exist and how they show.
            add(new Node(pid, DEVOURER, Kind.POWER, -1, px, py, List.of(), false, 2,
                    0, null, 0, null, beast));
            /* 本源内侧一格精华, 词条在 全系威力/法力 间交替 */
            double ax = 4.2f + (float) Math.cos(ang) * 1.9f;
            // Essences lie on a smaller ellipse inside their power node. Even indices
            // (ender_dragon, warden, guardian, ravager) give power_all 0.04; odd ones give mana
            // 20.
            double ay = (float) Math.sin(ang) * 2.9f;
            add(new Node(pid + "_essence", DEVOURER, Kind.MINOR, -1,
                    (float) ax, (float) ay, List.of(pid), false, 1, 100, i % 2 == 0 ? "power_all" : "mana",
                    i % 2 == 0 ? 0.04 : 20, null, null));
        }
        List<String> all = new ArrayList<>();
        for (String p : powers) { all.add(p + "_essence"); }
        // With allParents true the final needs every essence, so the whole devourer graph costs 8
        // * 2 + 8 * 1 + 5 = 29 points.
        add(new Node("heaven_devourer", DEVOURER, Kind.FINAL, -1, 4.2f, 0, all, true, 5,
                600, null, 0, null, null));
    }

    /* ---- 查询 ---- */

    /** desc: 该树悟道熟练, 封顶 MAX_PROF。 */
    public static int prof(Map<String, Long> feats, String tree) {
        // A missing key counts as 0, and values over 1000 clamp before the int cast, so 1500 gives
        // 1000.
        return (int) Math.min(MAX_PROF, feats.getOrDefault("prof:" + tree, 0L));
    }

    /** desc: 秘境是否已发现。 */
    public static boolean discovered(Map<String, Long> feats, String tree) {
        return feats.containsKey("secret:" + tree);
    }

    /** desc: 这只兽是否已被偷取。 */
    public static boolean stolen(Map<String, Long> feats, String beast) {
        return feats.containsKey("stolen:" + beast);
    }

    /** desc: 有效悟道点 = Σ 各树 prof/PROF_PER_POINT。 */
    public static int profPoints(Map<String, Long> feats) {
        int n = 0;
        // Every tree counts, devourer included, and each gives at most 10: proficiency of 250 and
        // 1200 in two trees gives 2 + 10 = 12.
        for (String t : BY_TREE.keySet()) n += prof(feats, t) / PROF_PER_POINT;
        return n;
    }

    /** desc: 点数价, 未知 id 当 1。 */
    public static int cost(String id) {
        Node n = BY_ID.get(id);
        return n == null ? 1 : n.cost();
    }

    /** desc: 拥有集总价。 */
    public static int spent(Collection<String> owned) {
        int n = 0;
        for (String id : owned) n += cost(id);
        return n;
    }

    /** desc: 前置是否满足 —— allParents 要求全部, 否则任一即可; 无前置恒满足。 */
    public static boolean parentsMet(Node n, Set<String> owned) {
        if (n.parents().isEmpty()) return true;
        if (n.allParents()) return owned.containsAll(n.parents());
        for (String p : n.parents()) if (owned.contains(p)) return true;
        return false;
    }

    /** desc: 节点此刻是否存在 —— 秘境须已发现, 本源须已偷取。 */
    public static boolean exists(Node n, Map<String, Long> feats) {
        if (n.secret()) return discovered(feats, n.tree());
        if (n.kind() == Kind.POWER) return stolen(feats, n.boss());
        return true;
    }

    /** desc: 可见度 0 无 1 影 2 形 —— 前置可达的格见轮廓, 终点与未发现的秘境不露面。 */
    public static int visibility(Node n, Set<String> owned, Map<String, Long> feats) {
        // Ownership is checked first, so an owned node shows in full even if it is an undiscovered
        // secret.
        if (owned.contains(n.id())) return 2;
        if (n.secret() && !discovered(feats, n.tree())) return 0;
        if (n.kind() == Kind.POWER) return stolen(feats, n.boss()) ? 2 : 1;
        // Here the parents are unmet. The node shows as an outline if any known parent is owned,
        // has its own parents met, or has none. The final returns 0 instead, so heaven_devourer
        // stays hidden until every essence is owned, and then the last line returns 2.
        if (!parentsMet(n, owned) && !n.parents().isEmpty()) {
            /* 任一前置已拥有或可点, 就露出轮廓 */
            for (String p : n.parents()) {
                Node pn = BY_ID.get(p);
                if (pn != null && (owned.contains(p) || parentsMet(pn, owned) || pn.parents().isEmpty()))
                    return n.kind() == Kind.FINAL ? 0 : 1;
            }
            return 0;
        }
        return 2;
    }

    /**
     * desc: 术所属的道树 —— 偷来的妙术归 devourer, 其余按术库流派; 无对应树为 null。
     */
    public static String treeOfSpell(String spellId) {
        if (spellId == null) return null;
        // indexOf gives -1 when there is no colon, so the whole id is kept; "x:sonic_boom" becomes
        // "sonic_boom" and maps to devourer.
        String path = spellId.substring(spellId.indexOf(':') + 1);
        if (STOLEN_SPELL.containsValue(path)) return DEVOURER;
        SpellCatalog.Info info = SpellCatalog.get(spellId);
        if (info == null) return null;
        // The catalog's school index picks a name from SCHOOL_KEYS, and that name is returned only
        // if a tree with it was built.
        String school = SpellCatalog.SCHOOL_KEYS[info.school()];
        return BY_TREE.containsKey(school) ? school : null;
    }
}
