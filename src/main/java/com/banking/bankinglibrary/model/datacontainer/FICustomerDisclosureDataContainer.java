package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Root;

/**
 * Answer to updating the customer's disclosure (request 1050); only its arrival is used.
 */
@Root(strict = false)
public class FICustomerDisclosureDataContainer extends BaseDataContainer {
}
