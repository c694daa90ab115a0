/* Stand-in for Minecraft 1.20.1 (the host): ?. Plain: only what the mod uses. */
package com.mojang.blaze3d.systems;

import net.minecraft.*;

public class RenderSystem {
}
