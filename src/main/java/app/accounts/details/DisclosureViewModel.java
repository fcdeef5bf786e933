/*
 * Receives network result messages and turns them into LiveData events that step a user through
 * the disclosures needing agreement. A load message rebuilds the disclosures list with only the
 * agreement-required items and publishes the first one. Each successful acceptance message
 * advances currentIndex and publishes the next item, or signals completion once the list runs out.
 * Failed calls and empty lists go to the separate load and accept error LiveData. currentIndex and
 * disclosures are state shared by both message kinds, so acceptance handling expects a load to
 * have filled the list first.
 */
package app.accounts.details;

import android.os.Message;

import androidx.lifecycle.MutableLiveData;

import com.banking.bankinglibrary.arch.BaseViewModel;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.Disclosure;
import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresDataContainer;

import app.session.SessionManager;

import java.util.LinkedList;
import java.util.List;

/**
 * Walks the user through the disclosures that require agreement, one at a time.
 */
public final class DisclosureViewModel extends BaseViewModel implements NetworkEventListener {

	/**
	 * Index into disclosures; it is reset to the first item whenever disclosures are loaded.
	 */
	public int currentIndex = 0;
	/**
	 * Publishes the disclosure the user should see next; it is set after a load and after each
	 * successful acceptance.
	 */
	public final MutableLiveData<Disclosure> currentDisclosure = new MutableLiveData<>();
	public final MutableLiveData<Boolean> completedLiveData = new MutableLiveData<>();
	public final MutableLiveData<Boolean> acceptErrorLiveData = new MutableLiveData<>();
	public final MutableLiveData<Boolean> loadErrorLiveData = new MutableLiveData<>();
	/**
	 * Raw LinkedList holding Disclosure values, which are cast back on each read; every load
	 * replaces it rather than clearing it.
	 */
	public LinkedList disclosures;

	@Override
	public void onMessage(Message msg) {
		// 1100: disclosures loaded, 1101: disclosure acceptance result; arg1 2002 marks a successful call
		if (msg.arg2 == 1100) {
			if (msg.arg1 == 2002) {

				DisclosuresDataContainer disclosuresDataContainer = (DisclosuresDataContainer) SessionManager.getInstance().getDataContainer(DisclosuresDataContainer.class.getName());
				List<Disclosure> remoteDisclosures = disclosuresDataContainer.getDisclosures();
				// A fresh list and a reset index mean a reload discards any progress through an
				// earlier set.
				disclosures = new LinkedList<>();
				currentIndex = 0;

				if (remoteDisclosures != null) {
					for (Disclosure d : remoteDisclosures) {
						if (d.isAgreementRequired()) {
							disclosures.add(d);
						}
					}
				}

				// A successful load that yields no agreement-required disclosures is reported as a
				// load error, not as completion.
				if (disclosures.size() > 0) {
					//sending first disclosure
					currentDisclosure.setValue((Disclosure) disclosures.get(currentIndex));
				} else {
					loadErrorLiveData.setValue(true);
				}
			} else {
				loadErrorLiveData.setValue(true);
			}
		} else if (msg.arg2 == 1101) {
			if (msg.arg1 == 2002) {
				AcceptDisclosureStatusDataContainer acceptDisclosureStatusDataContainer = (AcceptDisclosureStatusDataContainer) SessionManager.getInstance().getDataContainer(AcceptDisclosureStatusDataContainer.class.getName());
				// All three checks must pass before the index advances; a missing container or
				// document result counts as an accept error.
				if (acceptDisclosureStatusDataContainer != null && acceptDisclosureStatusDataContainer.getDocumentResult() != null && acceptDisclosureStatusDataContainer.getDocumentResult().isSuccess()) {
					currentIndex++;
					// Example: with three disclosures, accepting the one at index 2 makes
					// currentIndex 3, which is not below 3, so completion is signalled instead of
					// another disclosure.
					if (currentIndex < disclosures.size()) {
						currentDisclosure.setValue((Disclosure) disclosures.get(currentIndex));
					} else {
						completedLiveData.setValue(true);
					}
				} else {
					acceptErrorLiveData.setValue(true);
				}
			} else {
				acceptErrorLiveData.setValue(true);
			}
		}
	}

}
