/*
 * Pairs a post-login step type with its handling status; the type is fixed at construction, while
 * status stays mutable and is null until set. ConditionTypeComparator orders conditions by the
 * declaration order of PostLoginConditionType, so reordering the enum constants changes that
 * order.
 */
package com.banking.bankinglibrary.model.beans;

import java.util.Comparator;

public final class PostLoginCondition {

    public final PostLoginConditionType type;
    public PostLoginConditionStatus status;

    public PostLoginCondition(final PostLoginConditionType type) {
        this.type = type;
    }

    public enum PostLoginConditionType {
        SECONDARY_DISCLOSURE,
        LOGINID,
        E_SIGN,
        E_SIGN_NEW,
        TCPA,
        TCPA_NEW,
        PIN,
        EMAIL,
        PERMISSION_PRIMING,
        TOTP_PROMPT,
    }

    public enum PostLoginConditionStatus {
        NOT_HANDLED,
        IN_PROGRESS,
        HANDLED,
    }

    public static final class ConditionTypeComparator
            implements Comparator<PostLoginCondition> {
        @Override
        public final int compare(final PostLoginCondition condition1,
                           final PostLoginCondition condition2) {
            // Enum compareTo uses ordinal order, e.g. SECONDARY_DISCLOSURE sorts before LOGINID.
            return condition1.type.compareTo(condition2.type);
        }
    }
}
