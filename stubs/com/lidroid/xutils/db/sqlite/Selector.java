// Stand-in for xUtils 2's db.sqlite.Selector: a query for every row of an entity's table.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/**
	 * The table is named as xUtils names it without a @Table annotation: the class name with
	 * '_' for '.'.
	 */
	@Override
	public String toString() {
		return "SELECT * FROM \"" + entityType.getName().replace('.', '_') + "\"";
	}
}
