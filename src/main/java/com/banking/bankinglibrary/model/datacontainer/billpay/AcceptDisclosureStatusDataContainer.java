package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Root;

/**
 * Answer to accepting a bill pay disclosure (request 1101); only its arrival is used.
 */
@Root(strict = false)
public class AcceptDisclosureStatusDataContainer extends BaseDataContainer {
}
