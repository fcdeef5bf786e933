/*
 * Inflates the crypto registration layout, attaches it to the given parent and verifies thirty
 * child IDs one after another before returning typed references to twenty-one of them. The other
 * nine, two guidelines, five containers and two images, must exist but are not kept. The checks
 * run in ASCII order of the ID names, and id always holds the ID being checked, so the first
 * missing one in that order is named in the NullPointerException. The root must also be a
 * NestedScrollView, though the binding exposes no root.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import views.ViewFinder;

import com.banking.core.ui.widgets.Button;
import com.banking.nydig.R;

/** Binding for the crypto registration view. */
public final class RegistrationBinding {
    /**
     * The fields follow the same order as the constructor parameters and the arguments of the
     * construction in inflate, which in turn follows the ID order of the checks; keeping the three
     * in step matters because many share a type and a swap would still compile.
     */
    public final Button acceptButton;
    public final TextView ageQuestion;
    public final TextView ageQuestionSubtext;
    public final TextView ageWarningText;
    /**
     * The alert images, like the radio groups and radio buttons below, come in numbered pairs
     * looked up under separate IDs; nothing in this class links either member of a pair to a
     * question.
     */
    public final ImageView alertImage;
    public final ImageView alertImage2;
    public final TextView backupWithholdingQuestion;
    public final TextView backupWithholdingSubtext;
    public final TextView backupWithholdingWarningText;
    /**
     * Holds the view from crypto_registration_subtitle; the field name drops the prefix of its ID.
     */
    public final TextView registrationSubtitle;
    /**
     * Comes from the crypto_registration_title_background ID; it is the one ConstraintLayout the
     * binding keeps, while the five other checked containers are dropped.
     */
    public final ConstraintLayout titleBackground;
    public final Button declineButton;
    public final TextView learnMoreText;
    /**
     * Both RadioGroup fields and the four RadioButton fields are looked up independently by ID;
     * the binding does not check which button sits in which group.
     */
    public final RadioGroup radioGroup;
    public final RadioGroup radioGroup2;
    public final RadioButton radioNo;
    public final RadioButton radioNo2;
    public final RadioButton radioYes;
    public final RadioButton radioYes2;
    public final TextView signupDisclaimer;
    public final TextView termsText;

    public RegistrationBinding(@NonNull Button acceptButton, @NonNull TextView ageQuestion, @NonNull TextView ageQuestionSubtext, @NonNull TextView ageWarningText, @NonNull ImageView alertImage, @NonNull ImageView alertImage2, @NonNull TextView backupWithholdingQuestion, @NonNull TextView backupWithholdingSubtext, @NonNull TextView backupWithholdingWarningText, @NonNull TextView registrationSubtitle, @NonNull ConstraintLayout titleBackground, @NonNull Button declineButton, @NonNull TextView learnMoreText, @NonNull RadioGroup radioGroup, @NonNull RadioGroup radioGroup2, @NonNull RadioButton radioNo, @NonNull RadioButton radioNo2, @NonNull RadioButton radioYes, @NonNull RadioButton radioYes2, @NonNull TextView signupDisclaimer, @NonNull TextView termsText) {
        this.acceptButton = acceptButton;
        this.ageQuestion = ageQuestion;
        this.ageQuestionSubtext = ageQuestionSubtext;
        this.ageWarningText = ageWarningText;
        this.alertImage = alertImage;
        this.alertImage2 = alertImage2;
        this.backupWithholdingQuestion = backupWithholdingQuestion;
        this.backupWithholdingSubtext = backupWithholdingSubtext;
        this.backupWithholdingWarningText = backupWithholdingWarningText;
        this.registrationSubtitle = registrationSubtitle;
        this.titleBackground = titleBackground;
        this.declineButton = declineButton;
        this.learnMoreText = learnMoreText;
        this.radioGroup = radioGroup;
        this.radioGroup2 = radioGroup2;
        this.radioNo = radioNo;
        this.radioNo2 = radioNo2;
        this.radioYes = radioYes;
        this.radioYes2 = radioYes2;
        this.signupDisclaimer = signupDisclaimer;
        this.termsText = termsText;
    }

    /**
     * Returns a binding only when all thirty lookups succeed; otherwise it throws
     * NullPointerException naming the first missing ID, or ClassCastException if a found view or
     * the root has the wrong type.
     */
    @NonNull
    public static RegistrationBinding inflate(
        @NonNull LayoutInflater inflater,
        @NonNull ViewGroup viewGroup)
    {
        // Inflating with attachToRoot false gives the view the parent's layout params without
        // attaching it; addView then attaches it before any check, so the view stays in viewGroup
        // even if inflate later throws.
        View view = inflater.inflate(R.layout.view_crypto_registration, viewGroup, false);
        viewGroup.addView(view);
        // Each step sets id, looks the view up, casts it and nests the next step inside a null
        // check, so control reaches the return only when every lookup is non-null.
        int id = R.id.accept_button;
        // A view found under an ID but of another class throws ClassCastException at the cast, not
        // the NullPointerException at the end.
        Button acceptButton = (Button) ViewFinder.findChildViewById(id, view);
        if (acceptButton != null) {
            id = R.id.age_question;
            TextView ageQuestion = (TextView) ViewFinder.findChildViewById(id, view);
            // The age question, its subtext and its warning text are three separate TextViews,
            // checked and kept one by one; a missing warning text fails inflate even when the
            // question exists.
            if (ageQuestion != null) {
                id = R.id.age_question_subtext;
                TextView ageQuestionSubtext = (TextView) ViewFinder.findChildViewById(id, view);
                if (ageQuestionSubtext != null) {
                    id = R.id.age_warning_text;
                    TextView ageWarningText = (TextView) ViewFinder.findChildViewById(id, view);
                    if (ageWarningText != null) {
                        id = R.id.alertImage;
                        ImageView alertImage = (ImageView) ViewFinder.findChildViewById(id, view);
                        if (alertImage != null) {
                            id = R.id.alertImage2;
                            ImageView alertImage2 = (ImageView) ViewFinder.findChildViewById(id, view);
                            if (alertImage2 != null) {
                                // The backup-withholding question, subtext and warning text follow
                                // the same question, subtext, warning order as the three age texts
                                // above.
                                id = R.id.backup_withholding_question;
                                TextView backupWithholdingQuestion = (TextView) ViewFinder.findChildViewById(id, view);
                                if (backupWithholdingQuestion != null) {
                                    id = R.id.backup_withholding_subtext;
                                    TextView backupWithholdingSubtext = (TextView) ViewFinder.findChildViewById(id, view);
                                    if (backupWithholdingSubtext != null) {
                                        id = R.id.backup_withholding_warning_text;
                                        TextView backupWithholdingWarningText = (TextView) ViewFinder.findChildViewById(id, view);
                                        if (backupWithholdingWarningText != null) {
                                            // bottom_guideline is a presence check only: the
                                            // result is cast to Guideline and compared with null
                                            // but never stored, so a missing guideline still fails
                                            // inflate.
                                            id = R.id.bottom_guideline;
                                            if ((Guideline) ViewFinder.findChildViewById(id, view) != null) {
                                                // The checks follow ASCII order of the ID names, and
                                                // crypto_registration_subtitle sorts after
                                                // bottom_guideline.
                                                id = R.id.crypto_registration_subtitle;
                                                TextView registrationSubtitle = (TextView) ViewFinder.findChildViewById(id, view);
                                                if (registrationSubtitle != null) {
                                                    id = R.id.crypto_registration_title_background;
                                                    ConstraintLayout titleBackground = (ConstraintLayout) ViewFinder.findChildViewById(id, view);
                                                    if (titleBackground != null) {
                                                        // decline_button is the second Button the binding
                                                        // keeps; like acceptButton it is the core widgets
                                                        // Button, not android.widget.Button.
                                                        id = R.id.decline_button;
                                                        Button declineButton = (Button) ViewFinder.findChildViewById(id, view);
                                                        if (declineButton != null) {
                                                            // guideline2, learn_more_container and
                                                            // learn_more_image are presence checks only; of the
                                                            // learn-more views only the text is kept.
                                                            id = R.id.guideline2;
                                                            if ((Guideline) ViewFinder.findChildViewById(id, view) != null) {
                                                                id = R.id.learn_more_container;
                                                                if ((ConstraintLayout) ViewFinder.findChildViewById(id, view) != null) {
                                                                    id = R.id.learn_more_image;
                                                                    if ((ImageView) ViewFinder.findChildViewById(id, view) != null) {
                                                                        // learn_more_text is kept as learnMoreText; a
                                                                        // missing one reports learn_more_text even though
                                                                        // its container and image were found.
                                                                        id = R.id.learn_more_text;
                                                                        TextView learnMoreText = (TextView) ViewFinder.findChildViewById(id, view);
                                                                        if (learnMoreText != null) {
                                                                            // The next three IDs are containers checked for
                                                                            // presence only; a missing one fails inflate the
                                                                            // same way as a kept view.
                                                                            id = R.id.obsarix_layout;
                                                                            if ((ConstraintLayout) ViewFinder.findChildViewById(id, view) != null) {
                                                                                id = R.id.question_1;
                                                                                if ((ConstraintLayout) ViewFinder.findChildViewById(id, view) != null) {
                                                                                    id = R.id.question_2;
                                                                                    if ((ConstraintLayout) ViewFinder.findChildViewById(id, view) != null) {
                                                                                        // In ASCII order uppercase G sorts before
                                                                                        // underscore, so both radio groups are checked
                                                                                        // before any radio button.
                                                                                        id = R.id.radioGroup;
                                                                                        RadioGroup radioGroup = (RadioGroup) ViewFinder.findChildViewById(id, view);
                                                                                        if (radioGroup != null) {
                                                                                            id = R.id.radioGroup2;
                                                                                            RadioGroup radioGroup2 = (RadioGroup) ViewFinder.findChildViewById(id, view);
                                                                                            if (radioGroup2 != null) {
                                                                                                // Buttons are checked as radio_no, radio_no2,
                                                                                                // radio_yes, radio_yes2, and the constructor takes
                                                                                                // them in that same order, so a new radio ID must be
                                                                                                // slotted into both places consistently.
                                                                                                id = R.id.radio_no;
                                                                                                RadioButton radioNo = (RadioButton) ViewFinder.findChildViewById(id, view);
                                                                                                if (radioNo != null) {
                                                                                                    id = R.id.radio_no2;
                                                                                                    RadioButton radioNo2 = (RadioButton) ViewFinder.findChildViewById(id, view);
                                                                                                    if (radioNo2 != null) {
                                                                                                        id = R.id.radio_yes;
                                                                                                        RadioButton radioYes = (RadioButton) ViewFinder.findChildViewById(id, view);
                                                                                                        if (radioYes != null) {
                                                                                                            id = R.id.radio_yes2;
                                                                                                            RadioButton radioYes2 = (RadioButton) ViewFinder.findChildViewById(id, view);
                                                                                                            if (radioYes2 != null) {
                                                                                                                // section_header is the last presence-only
                                                                                                                // container; the signup disclaimer and terms text
                                                                                                                // after it are kept.
                                                                                                                id = R.id.section_header;
                                                                                                                if ((ConstraintLayout) ViewFinder.findChildViewById(id, view) != null) {
                                                                                                                    id = R.id.signup_disclaimer;
                                                                                                                    TextView signupDisclaimer = (TextView) ViewFinder.findChildViewById(id, view);
                                                                                                                    if (signupDisclaimer != null) {
                                                                                                                        id = R.id.terms_text;
                                                                                                                        TextView termsText = (TextView) ViewFinder.findChildViewById(id, view);
                                                                                                                        if (termsText != null) {
                                                                                                                            // title_icon is the last check, so its ID is what id
                                                                                                                            // holds when everything before it was found and it
                                                                                                                            // was not.
                                                                                                                            id = R.id.title_icon;
                                                                                                                            if ((ImageView) ViewFinder.findChildViewById(id, view) != null) {
                                                                                                                                // The cast only confirms the root is a
                                                                                                                                // NestedScrollView, throwing ClassCastException
                                                                                                                                // otherwise; the binding does not store the root.
                                                                                                                                NestedScrollView rootView = (NestedScrollView) view;
                                                                                                                                // Argument order must match the constructor's
                                                                                                                                // parameter order; many parameters share a type, so
                                                                                                                                // a swap compiles and binds the wrong view without
                                                                                                                                // any error.
                                                                                                                                return new RegistrationBinding(acceptButton, ageQuestion, ageQuestionSubtext, ageWarningText, alertImage, alertImage2, backupWithholdingQuestion, backupWithholdingSubtext, backupWithholdingWarningText, registrationSubtitle, titleBackground, declineButton, learnMoreText, radioGroup, radioGroup2, radioNo, radioNo2, radioYes, radioYes2, signupDisclaimer, termsText);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached from any failed null check; getResourceName turns the numeric ID into its
        // resource name, for example naming radio_yes2 when only that button is missing.
        String resourceName = view.getResources().getResourceName(id);
        // Thrown after the view was already added to viewGroup, so a caller that catches it should
        // expect the inflated layout to remain there.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
