package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import org.simpleframework.xml.Root;

/**
 * Error body of the check image calls; read like the common error status, under its own root.
 */
@Root(name = "Error", strict = false)
public class RDCErrorDataContainer extends ErrorDataContainer {
}
