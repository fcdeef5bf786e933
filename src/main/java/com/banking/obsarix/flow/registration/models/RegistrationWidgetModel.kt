/*
 * Holds the registration widget's texts as thirty nullable strings. The primary constructor takes
 * each one directly. The secondary constructor builds a copy of another instance: nine fields are
 * passed through a SupportTextResolver, and the other twenty-one are copied as they are. The
 * source instance is only read and not changed.
 */
package com.banking.obsarix.flow.registration.models

import obsarix.callbacks.SupportTextResolver

/**
 * Model of the registration widget texts.
 */
class RegistrationWidgetModel(
    val noLabel: String?,
    val metadata: String?,
    val subtext: String?,
    val footerText: String?,
    val successPromptText: String?,
    val declinePromptButton: String?,
    val successPromptButton: String?,
    val title: String?,
    val backupWithholdingWarningText: String?,
    val signupFailedText: String?,
    val signupDisclaimerLong: String?,
    val yesLabel: String?,
    val successPromptHeader: String?,
    val signupButton: String?,
    val ageQuestion: String?,
    val signupFailedHeader: String?,
    val declinePromptText: String?,
    val signupDisclaimerShort: String?,
    val disallowedStateText: String?,
    val declineButton: String?,
    val learnMoreText: String?,
    val registeringStatusModalMsg: String?,
    val backupWithholdingSubtext: String?,
    val backupWithholdingQuestion: String?,
    val ageSubtext: String?,
    val subtitle: String?,
    val declinePromptHeader: String?,
    val ageWarningText: String?,
    val signupDisclaimerExpandLink: String?,
    val regSupportText: String?
) {
    /**
     * Kotlin evaluates the arguments in written order, so the resolver is called nine times per
     * construction, starting with footerText and ending with regSupportText. A null in one of
     * those nine fields is sent to the resolver as an empty string, and the resolver's result is
     * stored, so null is not kept. Example: a null footerText becomes resolveSupportText(""). A
     * null in any of the other twenty-one fields stays null.
     */
    constructor(
        repository: SupportTextResolver,
        responseModel: RegistrationWidgetModel
    ) : this(
        noLabel = responseModel.noLabel,
        metadata = responseModel.metadata,
        subtext = responseModel.subtext,
        footerText = repository.resolveSupportText(responseModel.footerText ?: ""),
        successPromptText = responseModel.successPromptText,
        declinePromptButton = responseModel.declinePromptButton,
        successPromptButton = responseModel.successPromptButton,
        title = responseModel.title,
        backupWithholdingWarningText = repository.resolveSupportText(
            responseModel.backupWithholdingWarningText ?: ""
        ),
        signupFailedText = responseModel.signupFailedText,
        signupDisclaimerLong = repository.resolveSupportText(
            responseModel.signupDisclaimerLong ?: ""
        ),
        yesLabel = responseModel.yesLabel,
        successPromptHeader = responseModel.successPromptHeader,
        signupButton = responseModel.signupButton,
        ageQuestion = responseModel.ageQuestion,
        signupFailedHeader = responseModel.signupFailedHeader,
        declinePromptText = responseModel.declinePromptText,
        signupDisclaimerShort = repository.resolveSupportText(
            responseModel.signupDisclaimerShort ?: ""
        ),
        disallowedStateText = responseModel.disallowedStateText,
        declineButton = responseModel.declineButton,
        learnMoreText = repository.resolveSupportText(responseModel.learnMoreText ?: ""),
        registeringStatusModalMsg = responseModel.registeringStatusModalMsg,
        backupWithholdingSubtext = repository.resolveSupportText(
            responseModel.backupWithholdingSubtext ?: ""
        ),
        backupWithholdingQuestion = responseModel.backupWithholdingQuestion,
        ageSubtext = responseModel.ageSubtext,
        subtitle = responseModel.subtitle,
        declinePromptHeader = responseModel.declinePromptHeader,
        ageWarningText = repository.resolveSupportText(responseModel.ageWarningText ?: ""),
        signupDisclaimerExpandLink = repository.resolveSupportText(
            responseModel.signupDisclaimerExpandLink ?: ""
        ),
        regSupportText = repository.resolveSupportText(responseModel.regSupportText ?: "")
    )
}
