/* Stand-in for Minecraft 1.20.1 (the host): client/render/block/entity/BlockEntityRendererFactory (+ its Context). */
package net.minecraft;

/** BlockEntityRendererFactory */
@FunctionalInterface
public interface class_5614<T extends class_2586> {
	class_827<T> create(class_5614.class_5615 ctx);

	/** BlockEntityRendererFactory.Context */
	public static class class_5615 {
		private final class_776 renderManager;
		private final class_918 itemRenderer;
		private final class_898 entityRenderDispatcher;
		private final class_5599 layerRenderDispatcher;
		private final class_327 textRenderer;

		/**
		 * Unlike Minecraft's context, this one holds no block entity render dispatcher.
		 */
		public class_5615(class_776 renderManager, class_918 itemRenderer, class_898 entityRenderDispatcher, class_5599 layerRenderDispatcher,
				class_327 textRenderer) {
			this.renderManager = renderManager;
			this.itemRenderer = itemRenderer;
			this.entityRenderDispatcher = entityRenderDispatcher;
			this.layerRenderDispatcher = layerRenderDispatcher;
			this.textRenderer = textRenderer;
		}

		public class_776 method_32139() { return renderManager; } // getRenderManager
		public class_918 method_43335() { return itemRenderer; } // getItemRenderer
		public class_898 method_43334() { return entityRenderDispatcher; } // getEntityRenderDispatcher
		public class_5599 method_32141() { return layerRenderDispatcher; } // getLayerRenderDispatcher
		public class_630 method_32140(class_5601 layer) { return layerRenderDispatcher.method_32072(layer); } // getLayerModelPart
		public class_327 method_32143() { return textRenderer; } // getTextRenderer
	}
}
