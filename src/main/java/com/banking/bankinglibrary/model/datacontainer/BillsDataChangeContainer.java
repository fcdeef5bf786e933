package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Root;

/**
 * Answer to the bill pay data change check (request 1042); only its arrival is used.
 */
@Root(strict = false)
public class BillsDataChangeContainer extends BaseDataContainer {
}
