package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * The "templatecard" block of the user configuration. The user configuration only holds it
 * (getTemplateCardConfiguration); the home page reads its template cards from the zone responses,
 * so no field of the block is read here.
 */
public class TemplateCardConfiguration implements FeatureConfiguration {
}
