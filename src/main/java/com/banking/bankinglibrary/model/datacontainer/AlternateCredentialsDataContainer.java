/*
 * Simple XML model of the alternateCredentials root, holding a list of credential entries.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The alternate (biometric) credentials registered for the customer (request 1058/1114).
 */
@Root(name = "alternateCredentials", strict = false)
public class AlternateCredentialsDataContainer extends BaseDataContainer {

    /**
     * Inline entries sit directly under the root; when none appear, the preset empty list is left
     * in place instead of null.
     */
    @ElementList(entry = "alternateCredential", inline = true, required = false)
    private List<AlternateCredential> mList = new ArrayList<>();

    public List<AlternateCredential> getList() {
        return mList;
    }
}
