/* Stand-in for Fabric API: FabricBlockEntityTypeBuilder (the mod's callers only). */
package net.fabricmc.fabric.api.object.builder.v1.block.entity;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Builds a BlockEntityType for the given blocks; the mod registers it itself (Registries.BLOCK_ENTITY_TYPE). */
public final class FabricBlockEntityTypeBuilder<T extends class_2586> {
	private final Factory<? extends T> factory;
	private final Set<class_2248> blocks;

	private FabricBlockEntityTypeBuilder(Factory<? extends T> factory, Set<class_2248> blocks) {
		this.factory = factory;
		this.blocks = blocks;
	}

	public static <T extends class_2586> FabricBlockEntityTypeBuilder<T> create(Factory<? extends T> factory, class_2248... blocks) {
		return new FabricBlockEntityTypeBuilder<>(factory, new LinkedHashSet<>(List.of(blocks)));
	}

	public FabricBlockEntityTypeBuilder<T> addBlock(class_2248 block) {
		blocks.add(block);
		return this;
	}

	public class_2591<T> build() {
		// No data-fixer type in the stand-in (the third argument).
		return new class_2591<T>(factory::create, Set.copyOf(blocks), null);
	}

	/** Makes the block entity for a block at pos in state. */
	@FunctionalInterface
	public interface Factory<T extends class_2586> {
		T create(class_2338 blockPos, class_2680 blockState);
	}
}
