package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

/**
 * The financial institution's P2P settings (1033), kept in the session under this class name.
 */
@Root(name = "P2PFinancialInstitution", strict = false)
public class P2PFIDataContainer extends P2PFinancialInstitution {
}
