/*
 * Non-instantiable holder of a three-entry int array in Ids.values.
 */
package app.plugin.welnoNia;

public final class WelnoNiaResIds {

	private WelnoNiaResIds() {
	}

	public static final class Ids {

		public static final int values[] = {
				1057095689,
				1057095690,
				1057095691
		};
	}
}
