/*
 * Builds display components for insight nodes from keys that start with
 * "insight.taltanix_arcana.". Each node is looked up in InsightGraph: minor nodes get keys made
 * from their stat and tree, essences from their power id, and every other node or unknown id from
 * its own id.
 */
package net.taltanix.arcana.cultivation;

import net.minecraft.class_2561;

/**
 * 悟道树显示名 —— 客户端界面与图鉴共用。
 */
public final class InsightNames {

    private InsightNames() {}

    private static class_2561 dao(String tree) {
        return class_2561.method_43471("insight.taltanix_arcana.dao." + tree);
    }

    /** desc: 节点显示名。 */
    public static class_2561 name(String id) {
        InsightGraph.Node n = InsightGraph.get(id);
        if (n == null) return class_2561.method_43471("insight.taltanix_arcana." + id);
        if (n.kind() == InsightGraph.Kind.MINOR) {
            // Strips "_essence" so the power id is passed as the argument; "dragonheart_essence"
            // passes the key for "dragonheart".
            if (id.endsWith("_essence")) return class_2561.method_43469(
                "insight.taltanix_arcana.essence",
                class_2561.method_43471("insight.taltanix_arcana."
                    + id.substring(0, id.length() - "_essence".length())));
            return class_2561.method_43469("insight.taltanix_arcana.minor." + n.stat(), dao(n.tree()));
        }
        return class_2561.method_43471("insight.taltanix_arcana." + id);
    }

    /** desc: 节点效用。其余节点的话在 {@code <id>.desc}; 小天赋按词条出。 */
    public static class_2561 desc(String id) {
        InsightGraph.Node n = InsightGraph.get(id);
        if (n != null && n.kind() == InsightGraph.Kind.MINOR) {
            String val = switch (n.stat()) {
                // Percentage stats are scaled by 100 before formatting, so speed 0.015 shows as
                // "1.5".
                case "power", "speed", "haste", "power_all" -> fmt(n.amount() * 100);   // 百分比词条
                default -> fmt(n.amount());
            };
            return class_2561.method_43469("insight.taltanix_arcana.minor." + n.stat() + ".desc", val, dao(n.tree()));
        }
        return class_2561.method_43471("insight.taltanix_arcana." + id + ".desc");
    }

    /** desc: 保留一位小数, 整数去掉小数点。 */
    private static String fmt(double v) {
        // Rounds to tenths, then drops ".0" from whole values: 12.0 gives "12", and 0.46 gives
        // round(4.6) = 5, then "0.5".
        double r = Math.round(v * 10) / 10.0;
        return r == Math.floor(r) ? String.valueOf((int) r) : String.valueOf(r);
    }
}
