package kd.isc.iscx.platform.core.res;

/**
 * The catalog types, two levels: a system at the root, and the folders under a system that hold
 * its resources.
 */
public enum CatalogType {
	/**
	 * 系统
	 */
	System(null),
	/**
	 * 资源目录
	 */
	Folder(System);

	private final CatalogType parentType;

	CatalogType(CatalogType parentType) {
		this.parentType = parentType;
	}

	/** The type that a catalog of this type sits under, null for a root type. */
	public CatalogType parentType() {
		return parentType;
	}
}
