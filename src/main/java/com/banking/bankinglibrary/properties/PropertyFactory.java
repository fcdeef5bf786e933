/*
 * Gives out one shared RdcProperty for the RDC type, loading its configuration from ServiceLocator
 * on first request and laying out the capture area once width is positive and no preview rectangle
 * exists.
 */
package com.banking.bankinglibrary.properties;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnsecureRDCConfig;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import rdc.RdcProperty;

public final class PropertyFactory {
	public final static RdcProperty property = new RdcProperty();

	/** The properties in use (the RDC ones). */
	public static RdcProperty currentProperty = property;

	/**
	 * Synchronized so concurrent callers do not fill the shared object at the same time; other
	 * types return null.
	 */
	public static synchronized RdcProperty getProperty(PropertyType type) {
		switch (type) {
			case RDC:
				if (property.value == null) {
					property.value = ServiceLocator.getConfiguration(UnsecureRDCConfig.class);
				}
				if (property.previewRect == null && property.width > 0) {
					property.layoutCapture();
				}
				return property;
			default:
				return null;
		}
	}

	public enum PropertyType {
		RDC
	}
}
