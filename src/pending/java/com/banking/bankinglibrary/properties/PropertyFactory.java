package com.banking.bankinglibrary.properties;

import rdc.RdcProperty;

public final class PropertyFactory {
	/**
	 * The RDC type always returns this one shared instance.
	 */
	public final static RdcProperty property = new RdcProperty();

	public static synchronized RdcProperty getProperty(PropertyType type) {
		switch (type) {
			case RDC:
				return property;
			default:
				// Only reached if more enum values are added later.
				return null;
		}
	}

	public enum PropertyType {
		RDC
	}
}
