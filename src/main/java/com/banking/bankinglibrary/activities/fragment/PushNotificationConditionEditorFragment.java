/*
 * Shows an inline editor for the condition of one subscription link at a time;
 * bindSubscriptionLink fills and shows it, and resetEditor clears and hides it after each edit.
 * Text is applied when the field loses focus, a keyboard action fires, back is released, or
 * onEditorCommit is called. Empty or unchanged text reports onEditingCancelled to the listener;
 * otherwise the condition's editor value is replaced and onSubscriptionChanged is reported.
 * Threshold conditions get an integer or decimal input filter. Unapplied text is kept in
 * localEditorValue across pause and saved state, and the next bind shows it in preference to the
 * stored value.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.EditTextWithEventListener;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionThreshold;
import com.banking.bankinglibrary.utils.Utils;

import app.accounts.details.ScrollToTopRunnable;
import listeners.SubscriptionEditorListener;
import listeners.SubscriptionListener;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment that acts as a container for the Push Notification Condition Editor.
 */
public class PushNotificationConditionEditorFragment extends BaseFragment
    implements SubscriptionEditorListener {

    /**
     * Taken from the inflater in onCreateView and used to resolve event names and labels.
     */
    public Context                  context;

    public SubscriptionLink         subscriptionLink;
    /**
     * Held weakly; each notification checks both the reference and its target for null, so a
     * missing listener just means the callback is skipped.
     */
    public WeakReference<SubscriptionListener> listenerRef;
    public View                     conditionEditorLayout;
    /**
     * bindSubscriptionLink changes nothing unless this is true.
     */
    public boolean                  active;
    public TextView                 eventTypeText;
    public TextView                 conditionLabel;
    public EditTextWithEventListener conditionEditor;

    /**
     * Unapplied editor text, kept across pause and saved instance state.
     */
    public String                   localEditorValue;

    /**
     * One instance serves as action, focus and pre-IME key listener, and all three paths end in
     * applyEditorText. The fragment is held weakly, so events arriving after it has been collected
     * are ignored.
     */
    public static final class EditorEventListener implements TextView.OnEditorActionListener,View.OnFocusChangeListener,EditTextWithEventListener.KeyPreImeListener {

        public final WeakReference<PushNotificationConditionEditorFragment> fragmentRef;

        public EditorEventListener(final PushNotificationConditionEditorFragment fragement){
            super();
            this.fragmentRef = new WeakReference<PushNotificationConditionEditorFragment>(fragement);
        }

        @Override
        public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event){
            if(view != null){
                final PushNotificationConditionEditorFragment fragement = fragmentRef.get();

                if(fragement != null){
                    applyEditorText(fragement,view.getText().toString());
                }
            }
            // Returning false leaves the action unconsumed, so the platform's default handling for
            // it still runs.
            return false;
        }

        @Override
        public void onFocusChange(final View view, final boolean hasFocus){
            // Only losing focus applies the text; gaining focus is ignored.
            if(!hasFocus){
                final PushNotificationConditionEditorFragment fragment = fragmentRef.get();

                if(fragment != null){
                    applyEditorText(fragment,((TextView) view).getText().toString());
                }
            }
        }

        @Override
        public void onKeyEvent(final EditText view, final KeyEvent event){
            // Only the release of back is handled, so one back press applies the text once rather
            // than on both down and up.
            if(view != null && event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP){
                final PushNotificationConditionEditorFragment fragment = fragmentRef.get();

                if(fragment != null){
                    applyEditorText(fragment,view.getText().toString());
                }
            }
        }

    }

    /**
     * Accepts an edit only when the resulting text, after dropping characters other than digits
     * and '.', is one to four digits. Example: "123" plus "4" gives "1234" and is kept; adding "5"
     * gives "12345" and the typed text is dropped; "1." fails because the dot is kept.
     */
    public static final class IntegerInputFilter implements InputFilter{

        public final Pattern integerPattern;

        IntegerInputFilter(){
            super();
            this.integerPattern = Pattern.compile("^\\d{1,4}");
        }

        @Override
        public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend){
            // Rebuilds the text as it would look after the edit: dest before dstart, the inserted
            // source, then dest after dend.
            String newString = dest.subSequence(0,dstart).toString() + source.subSequence(start,end) + dest.subSequence(dend,dest.length());
            newString = newString.replaceAll("[^0-9.]","");
            final Matcher m = integerPattern.matcher(newString);
            // null keeps the edit as typed, while "" replaces the inserted text with nothing. A
            // pure deletion has an empty source, so it still takes effect even when the result is
            // empty and does not match.
            if(m.matches()){
                return null;
            }else{
                return "";
            }

        }

    }

    /**
     * Uses the same scheme with up to eight whole digits and an optional dot followed by at most
     * two decimals. Example: "12345678.9" is kept, "1.234" and "123456789" are rejected, and "12."
     * is allowed while the user is typing.
     */
    public static final class DecimalInputFilter implements InputFilter{

        public final Pattern decimalPattern;

        DecimalInputFilter(){
            super();
            this.decimalPattern = Pattern.compile("^\\d{1,8}(\\.\\d{0,2})?$");
        }

        @Override
        public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend){
            String newString = dest.subSequence(0,dstart).toString() + source.subSequence(start,end) + dest.subSequence(dend,dest.length());
            newString = newString.replaceAll("[^0-9.]","");
            final Matcher m = decimalPattern.matcher(newString);
            if(m.matches()){
                return null;
            }else{
                return "";
            }

        }

    }

    /**
     * Clears the pending text first, since every path here ends the edit. Commas are stripped from
     * the stored value before comparing, so stored "1,000" and typed "1000" count as unchanged and
     * report onEditingCancelled. Both paths finish with resetEditor.
     */
    public static void applyEditorText(final PushNotificationConditionEditorFragment fragement, final String text){
        fragement.localEditorValue = null;
        if(TextUtils.isEmpty(text) || fragement.subscriptionLink.getSubscriptionCondition().getEditorValue().replace(",","").equals(text)){
            if(fragement.listenerRef != null){
                final SubscriptionListener listener = fragement.listenerRef.get();
                if(listener != null){
                    listener.onEditingCancelled();
                }
            }
            fragement.resetEditor();
            return;
        }

        fragement.subscriptionLink.getSubscriptionCondition().setEditorValue(text);

        if(fragement.listenerRef != null){
            final SubscriptionListener listener = fragement.listenerRef.get();
            if(listener != null){
                listener.onSubscriptionChanged(fragement.subscriptionLink);
            }
        }
        fragement.resetEditor();
    }

    @Override
    public final void bindSubscriptionLink(final SubscriptionLink subscriptionLink){
        // Binding while inactive leaves everything untouched, including the previously bound link.
        if(active){
            this.subscriptionLink = subscriptionLink;

            conditionEditorLayout.setVisibility(View.VISIBLE);

            eventTypeText.setText(ScrollToTopRunnable.getEventName(subscriptionLink.getEventType(),context));

            final String editorLabel = ScrollToTopRunnable.getEventLabel(subscriptionLink.getEventType(),context);
            if(!TextUtils.isEmpty(editorLabel)){
                conditionLabel.setVisibility(View.VISIBLE);
                conditionLabel.setText(editorLabel);
            }else{
                conditionLabel.setVisibility(View.GONE);
            }
            // A new listener is made for each bind; resetEditor detaches it again.
            final EditorEventListener eventListener = new EditorEventListener(this);

            // Threshold conditions take decimal or integer entry depending on
            // whether the threshold allows decimals.
            if(this.subscriptionLink.getSubscriptionCondition() instanceof SubscriptionThreshold){
                if(((SubscriptionThreshold) this.subscriptionLink.getSubscriptionCondition()).allowsDecimal()){
                    conditionEditor.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    conditionEditor.setFilters(new InputFilter[]{new DecimalInputFilter()});
                }else{
                    conditionEditor.setInputType(InputType.TYPE_CLASS_NUMBER);
                    conditionEditor.setFilters(new InputFilter[]{new IntegerInputFilter()});
                }
            }else{
                // Non-threshold conditions take free text, and the empty array removes any filter
                // left from an earlier threshold binding.
                conditionEditor.setInputType(InputType.TYPE_CLASS_TEXT);
                conditionEditor.setFilters(new InputFilter[0]);
            }

            // Commas are removed, so stored "1,000" is shown and compared as "1000".
            final String editorValue = subscriptionLink.getSubscriptionCondition().getEditorValue().replace(",","");

            // Preserve the unapplied text of the editor in case the host
            // activity loses its instance and is restored.
            final String editorText = (!TextUtils.isEmpty(localEditorValue) && !localEditorValue.equals(editorValue)) ? localEditorValue : editorValue;
            conditionEditor.setText(editorText);
            conditionEditor.setEnabled(true);
            conditionEditor.setFocusable(true);
            conditionEditor.setOnFocusChangeListener(eventListener);
            conditionEditor.setOnEditorActionListener(eventListener);
            conditionEditor.setEventListener(eventListener);
            conditionEditor.requestFocus();

            // force the keyboard to be displayed
            final InputMethodManager imm = (InputMethodManager) getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);

            // set the cursor to the end
            conditionEditor.setSelection(conditionEditor.getText().toString().length());

            // Built after setText, so the description includes the shown value; the same string is
            // set on the layout and on both labels.
            final String editorContentDescription = Utils.getFormattedString(R.string.notifications_accessibility_editor,eventTypeText.getText(),conditionLabel.getText(),conditionEditor.getText());
            conditionEditorLayout.setContentDescription(editorContentDescription);
            eventTypeText.setContentDescription(editorContentDescription);
            conditionLabel.setContentDescription(editorContentDescription);
        }
    }

    @Override
    public final boolean hasValidState(){
        // Reports no valid state in every case.
        return false;
    }

    @Override
    public final Dialog createDialog(final int dialogId){
        // Creates no dialog for any id.
        return null;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // Don't display the editor immediately on creation this can only be
        // used when bindSubscriptionLink(SubscriptionLink) has been called
        // on the fragment.
        conditionEditorLayout.setVisibility(View.GONE);

        if(savedInstanceState != null){
            localEditorValue = savedInstanceState.getString("LOCAL_EDITOR_VALUE_KEY");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);
        // Kept for the event name and label lookups in bindSubscriptionLink.
        context = inflater.getContext();
        view = inflater.inflate(R.layout.push_notification_condition_editor_layout,container,false);
        conditionEditorLayout = findViewByIdSafe(R.id.condition_editor_layout);
        eventTypeText = (TextView) findViewByIdSafe(R.id.event_type_text);
        conditionLabel = (TextView) findViewByIdSafe(R.id.condition_label);
        conditionEditor = (EditTextWithEventListener) findViewByIdSafe(R.id.condition_editor);
        // Cleared so each new view starts without pending text; onActivityCreated may restore it
        // afterwards.
        localEditorValue = null;
        return view;
    }

    @Override
    public final void onPause(){
        super.onPause();
        final InputMethodManager imm = (InputMethodManager) getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(conditionEditor.getWindowToken(),0);
        // Keeps the typed text only when it is non-empty and differs from the stored editor value
        // as it stands. Example: stored "100" and typed "250" keeps "250", while typed "100"
        // clears it.
        if(conditionEditor != null && subscriptionLink != null){
            final String text = conditionEditor.getText().toString();
            if(!TextUtils.isEmpty(text) && !subscriptionLink.getSubscriptionCondition().getEditorValue().equals(text)){
                localEditorValue = text;
            }else{
                localEditorValue = null;
            }
        }
        // The editor is always reset on pause, so the link must be bound again after resume for
        // the editor to show.
        resetEditor();
    }

    @Override
    public final void onResume(){
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState){
        super.onSaveInstanceState(outState);
        // Nothing is written when there is no pending text, so onActivityCreated then reads null.
        if(!TextUtils.isEmpty(localEditorValue)){
            outState.putString("LOCAL_EDITOR_VALUE_KEY",localEditorValue);
        }
    }

    /**
     * Unbinds the link, empties and disables the field, detaches all three listener roles and
     * hides the layout. Afterwards onEditorCommit treats the editor as unbound, and onPause skips
     * saving text.
     */
    public final void resetEditor(){
        subscriptionLink = null;
        eventTypeText.setText("");
        conditionLabel.setText("");
        conditionEditor.setText("");
        conditionEditor.setEnabled(false);
        conditionEditor.setOnFocusChangeListener(null);
        conditionEditor.setOnEditorActionListener(null);
        conditionEditor.setEventListener(null);
        conditionEditorLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onEditorCommit(){
        if(subscriptionLink == null){
            resetEditor();
            return;
        }
        final String text = conditionEditor.getText().toString();
        if(TextUtils.isEmpty(text) || subscriptionLink.getSubscriptionCondition().getEditorValue().equals(text)){
            if(listenerRef != null){
                final SubscriptionListener listener = listenerRef.get();
                if(listener != null){
                    listener.onEditingCancelled();
                }
            }
            resetEditor();
            return;
        }
        subscriptionLink.getSubscriptionCondition().setEditorValue(text);
        if(listenerRef != null){
            final SubscriptionListener listener = listenerRef.get();
            if(listener != null){
                listener.onSubscriptionChanged(subscriptionLink);
            }
        }
        resetEditor();

    }

}
