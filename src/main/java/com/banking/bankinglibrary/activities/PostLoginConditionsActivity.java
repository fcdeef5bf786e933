/*
 * Takes the signed-in user through the post-login conditions one at a time before sending them
 * home. onCreate copies the list from PostLoginConditionUtils and resets each status to
 * NOT_HANDLED. showNextCondition then shows a screen for the first condition still unhandled,
 * chosen by the ordinal of its type. Condition screens report back through markConditionHandled,
 * which asks for the next one. When none remain, or the list is empty, the activity opens
 * AccountDetailActivity through NavigationRouter and finishes.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;
import com.banking.bankinglibrary.activities.fragment.PinPromptWebViewFragment;
import com.banking.bankinglibrary.activities.fragment.PostLoginWebFragment;
import com.banking.bankinglibrary.activities.fragment.TotpPromptFragment;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import javax.inject.Inject;

import app.banking.NavigationRouter;
import app.banking.PostLoginConditionUtils;
import permissions.ForcedPermissions;
import host.ActionBarMenuListener;
import host.PostLoginHost;
import app.permission.PushPermissionPrimingFragment;
import navigation.ActivityNavigator;
import app.session.SessionManager;

public class PostLoginConditionsActivity extends PostLoginConditionsBaseActivity implements PostLoginHost, ActionBarMenuListener {

    /**
     * Injected navigator, passed to NavigationRouter when the flow reaches home.
     */
    @Inject
    public ActivityNavigator navigator;
    /**
     * Conditions in the order they are shown; their status fields decide which screen comes next.
     */
    public ArrayList<PostLoginCondition> conditions = new ArrayList<PostLoginCondition>();

    @Override
    public final boolean onHeaderAction(int viewId) {
        if (android.R.id.home == viewId) {
            hideKeyboard();
        }
        return super.onHeaderAction(viewId);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No fragment is given at first; showFragment adds condition screens to
        // profile_status_layout_root later.
        setupContentLayout(R.layout.post_login_conditions_activity_layout, false, null);

        handleRequest(0);

        // Build PostLoginConditions list
        ArrayList<PostLoginCondition> conditionList = new ArrayList<PostLoginCondition>();
        ArrayList<PostLoginCondition> postLoginConditions = PostLoginConditionUtils.getPostLoginConditions();
        for (int i = 0; i < postLoginConditions.size(); i++) {
            PostLoginCondition condition = postLoginConditions.get(i);
            // Each status is forced to NOT_HANDLED, whatever the loaded condition carried, so
            // every condition is shown in this pass.
            condition.status = PostLoginConditionStatus.NOT_HANDLED;
            conditionList.add(condition);
        }
        conditions = conditionList;

        showNextCondition();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        removeFragment(R.id.profile_status_layout_root);
    }

    /**
     * The logout item is relabelled as start over before Utils.hideLogoutActions runs. The menu
     * must contain app_header_logout, or findItem returns null.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.app_header_logout);
        item.setTitle(getString(R.string.mfa_start_over));

        Utils.hideLogoutActions(menu);

        return true;

    }

    /**
     * Every condition of the given type becomes HANDLED, and showNextCondition runs once per
     * match, so two entries of one type cause two calls. A type that is not in the list changes
     * nothing and shows no new screen.
     */
    @Override
    public final void markConditionHandled(PostLoginConditionType conditionType) {
        for (int i = 0; i < conditions.size(); i++) {
            PostLoginCondition condition = conditions.get(i);
            if (condition.type == conditionType) {
                condition.status = PostLoginConditionStatus.HANDLED;
                showNextCondition();
            }
        }
    }

    /**
     * The first scan checks whether any condition is not HANDLED, and the second picks the first
     * such condition in list order, so earlier entries are shown first.
     */
    public final void showNextCondition() {
        // Check for unhandled conditions
        boolean hasUnhandledConditions = false;
        for (int i = 0; i < conditions.size(); i++) {
            PostLoginCondition cond = conditions.get(i);
            if (cond.status != PostLoginConditionStatus.HANDLED) {
                hasUnhandledConditions = true;
                break;
            }
        }

        if (hasUnhandledConditions) {
            // Find out which one
            PostLoginCondition nextCondition = null;
            for (int i = 0; i < conditions.size(); i++) {
                PostLoginCondition condition = conditions.get(i);
                if (condition.status != PostLoginConditionStatus.HANDLED) {
                    nextCondition = condition;
                    break;
                }
            }
            if (nextCondition == null) {
                return;
            }

            final PostLoginConditionType conditionType = nextCondition.type;
            // Dispatch on the position of the type within PostLoginConditionType
            switch (conditionType.ordinal()) {
                case 0:
                case 2:
                    DisclosureFragment disclosureFragment = new DisclosureFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("POST_LOGIN_CONDITION_TYPE", conditionType);
                    disclosureFragment.setArguments(bundle);
                    showFragment(disclosureFragment);
                    break;
                case 1:
                case 4:
                case 7:
                    PostLoginWebFragment postLoginWebFragment = new PostLoginWebFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("POST_LOGIN_CONDITION_TYPE", conditionType);
                    postLoginWebFragment.setArguments(bundle);
                    showFragment(postLoginWebFragment);
                    break;
                case 6:
                    PinPromptWebViewFragment pinPromptFragment = new PinPromptWebViewFragment();
                    bundle = new Bundle();
                    // The argument is the PIN constant, not conditionType.
                    bundle.putSerializable("POST_LOGIN_CONDITION_TYPE", PostLoginConditionType.PIN);
                    pinPromptFragment.setArguments(bundle);
                    showFragment(pinPromptFragment);
                    break;
                case 8:
                    // If priming is not required, the condition is marked handled at once. That
                    // calls showNextCondition again recursively and moves on without showing a
                    // screen.
                    if (ForcedPermissions.getInstance().isPrimingRequired()) {
                        PushPermissionPrimingFragment primingFragment = new PushPermissionPrimingFragment();
                        bundle = new Bundle();
                        bundle.putSerializable("POST_LOGIN_CONDITION_TYPE", PostLoginConditionType.PERMISSION_PRIMING);
                        primingFragment.setArguments(bundle);
                        showFragment(primingFragment);
                    }
                    else {
                        markConditionHandled(PostLoginConditionType.PERMISSION_PRIMING);
                    }
                    break;
                case 9:
                    TotpPromptFragment totpPromptFragment = new TotpPromptFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("POST_LOGIN_CONDITION_TYPE", PostLoginConditionType.TOTP_PROMPT);
                    totpPromptFragment.setArguments(bundle);
                    showFragment(totpPromptFragment);
                    break;
                default:
                    break;
            }
        }
        else {
            // At this point we belong in the home experience
            ActivityNavigator navigator = this.navigator;
            Class<?> home = AccountDetailActivity.class;

            // This extra asks the home screen for a loading dialog, unless the check below removes
            // it.
            Intent intent = new Intent(this, home);
            intent.putExtra("SHOW_LOADING_DIALOG", true);
            final SessionManager sessionManager = SessionManager.getInstance();
            // With a TIN account selected and TOTP as the first condition, the loading dialog is
            // skipped. An empty list (a business user with no conditions) leads here too.
            if (sessionManager.tinAccountSelected && !conditions.isEmpty() && conditions.get(0).type == PostLoginConditionType.TOTP_PROMPT) {
                intent.removeExtra("SHOW_LOADING_DIALOG");
            }
            // finish() comes after navigation, so this activity is closed once home has been
            // opened.
            NavigationRouter.Companion.navigateHome(navigator, this, intent);
            finish();
        }
    }

    /**
     * Every condition screen goes into profile_status_layout_root through the base
     * addFragmentWithBack.
     */
    public final void showFragment(BankingFragment fragment) {
        addFragmentWithBack(fragment, R.id.profile_status_layout_root, false);
    }


    /** The condition screens (DisclosureFragment, TotpPromptFragment, ...) set the bar's title. */
    @Override
    public final void setActionBarTitle(String title) {
        actionBarWrapper.setTitle(title);
    }

    @Override
    public final void setActionBarVisible(boolean visible) {
        actionBarWrapper.setVisible(visible);
    }

    @Override
    public final boolean isBillPayScreen() {
        return true;
    }
}
