package com.banking.bankinglibrary.model.datacontainer;

import java.io.Serializable;

/**
 * Common base of every parsed response model. Parsers and handlers hand subclasses to the
 * SessionManager, which keeps the latest one of each class (keyed by class name).
 */
public abstract class BaseDataContainer implements Serializable {

    private static final long serialVersionUID = 1L;

    public BaseDataContainer() {
    }
}
