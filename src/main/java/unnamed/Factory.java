package unnamed;

public final class Factory {
	

		/** Singleton instance */
		private static Factory instance = new Factory();

		protected Factory() { 
		}

		/**
		 * Creates a new default renderer.
		 */
		public static Renderer create() {
				// A new renderer is returned on every call.
				return new WidgetRenderer();
		}


}
