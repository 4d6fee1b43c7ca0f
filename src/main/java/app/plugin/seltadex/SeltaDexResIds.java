/*
 * Non-instantiable holder of a two-entry int array in Ids.values.
 */
package app.plugin.seltadex;

public final class SeltaDexResIds {

	private SeltaDexResIds() {
	}

	public static final class Ids {

		public static final int values[] = {
				1057095685,
				1057095686
		};
	}
}
