package host;

import com.banking.bankinglibrary.model.beans.PostLoginCondition;

/**
 * The screen that walks the user through the post-login conditions (disclosures, prompts,
 * permission priming) one after the other.
 */
public interface PostLoginHost {

    /** The condition of type {@code type} is done; the host shows the next one. */
    void markConditionHandled(PostLoginCondition.PostLoginConditionType type);
}
