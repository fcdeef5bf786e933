package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Root;

/**
 * Answer to deleting a bill pay payment rule (request 1087); only its arrival is used.
 */
@Root(strict = false)
public class DeletePaymentRuleDataContainer extends BaseDataContainer {
}
