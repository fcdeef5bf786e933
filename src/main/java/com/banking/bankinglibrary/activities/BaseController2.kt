/*
 * Abstract subclass of BankingFragment that adds no members of its own.
 */
package com.banking.bankinglibrary.activities

import com.banking.bankinglibrary.controller.BankingFragment

abstract class BaseController2 : BankingFragment()
