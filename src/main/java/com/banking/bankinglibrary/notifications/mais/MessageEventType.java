/*
 * Maps one messageEventType XML element to a plain object with the Simple XML framework. The root
 * is non-strict, so elements without a matching field are ignored. Every field is optional: a
 * missing element leaves the field at its default from the no-argument constructor, which is null
 * for strings, 0 for priority and false for fiEnabled. parseXmlEventType reads a string into a new
 * instance and turns any failure into MAISParserException tagged with the given event. The
 * remaining members are plain accessors and a debugging toString.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * Contains properties of an MAIS Event Type.
 */

@NamespaceList({
        // The first namespace has no prefix and is the default; the messaging namespace is bound
        // to the ns2 prefix.
        @Namespace(reference = "http://schema.vendor.example/fs/common/v2"),
        @Namespace(prefix = "ns2", reference = "http://schema.vendor.example/domain/banking/messaging/v1") })
@Root(name = "messageEventType", strict = false)
public class MessageEventType {

    // Every element below is bound to this namespace, so the value must stay identical to the ns2
    // reference above, or the elements will not match.
    private static final String NS2 = "http://schema.vendor.example/domain/banking/messaging/v1";
    @Element(name = "id", required = false)
    @Namespace(reference = NS2)
    private String mId;
    @Element(name = "name",required = false)
    @Namespace(reference = NS2)
    private String mName;
    @Element(name = "description", required = false)
    @Namespace(reference = NS2)
    private String mDescription;
    @Element(name = "provider", required = false)
    @Namespace(reference = NS2)
    private String mProvider;
    @Element(name = "workflow", required = false)
    @Namespace(reference = NS2)
    private String mWorkflow;
    // An int cannot be null, so an absent priority reads as 0.
    @Element(name = "priority",required = false)
    @Namespace(reference = NS2)
    private int mPriority;
    @Element(name = "groupCode", required = false)
    @Namespace(reference = NS2)
    private String mGroupCode;
    @Element(name = "displayName", required = false)
    @Namespace(reference = NS2)
    private String mDisplayName;
    @Element(name = "status",required = false)
    @Namespace(reference = NS2)
    private String mStatus;
    // An absent fiEnabled element reads as false.
    @Element(name = "fiEnabled", required = false)
    @Namespace(reference = NS2)
    private boolean mFiEnabled;
    @Element(name = "fiId",required = false)
    @Namespace(reference = NS2)
    private String mFiId;
    @Element(name = "scope", required = false)
    @Namespace(reference = NS2)
    private  String mScope;


    // The Persister creates instances through this no-argument constructor and then fills the
    // annotated fields.
    public MessageEventType() {
    }

    // Builds an instance directly, without XML; the arguments are stored unchanged.
    public MessageEventType(String id, String name, String description, String provider, String workflow,
                            int priority, String groupCode, String displayName, String status, boolean isFiEnabled,
                            String fiId, String scope) {
        mId = id;
        mName = name;
        mDescription = description;
        mProvider = provider;
        mWorkflow = workflow;
        mPriority = priority;
        mGroupCode = groupCode;
        mDisplayName = displayName;
        mStatus = status;
        mFiEnabled = isFiEnabled;
        mFiId = fiId;
        mScope = scope;
    }

    // A new Persister is created on each call. It returns a fresh instance and leaves this object
    // untouched. Any exception from reading, including malformed XML, is rethrown as
    // MAISParserException with the given state.
    private MessageEventType parseXmlEventType(MAISEventEnum state, String xmlResults) throws MAISParserException {
        Persister persister = new Persister();
        MessageEventType eventType;
        try {
            eventType = persister.read(MessageEventType.class, xmlResults);
        } catch (Exception e) {
            e.getMessage();
            Utils.logDebugIfEnabled();
            throw new MAISParserException(state, e);
        }
        return eventType;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getFiId() {
        return mFiId;
    }

    public String getGroupCode() {
        return mGroupCode;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getProvider() {
        return mProvider;
    }

    public String getScope() {
        return mScope;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getWorkflow() {
        return mWorkflow;
    }

    public boolean isFiEnabled() {
        return mFiEnabled;
    }

    // The setters assign fields directly, with no validation; null is accepted for every String
    // field.
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setFiEnabled(boolean fiEnabled) {
        mFiEnabled = fiEnabled;
    }

    public void setFiId(String fiId) {
        mFiId = fiId;
    }

    public void setGroupCode(String groupCode) {
        mGroupCode = groupCode;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setProvider(String provider) {
        mProvider = provider;
    }

    public void setScope(String scope) {
        mScope = scope;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setWorkflow(String workflow) {
        mWorkflow = workflow;
    }

    // Most String fields are wrapped in single quotes, but group code, display name and status are
    // not; null fields print as null.
    @Override
    public String toString() {
        return "MessageEventType{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mProvider='" + mProvider + '\'' +
                ", mWorkflow='" + mWorkflow + '\'' +
                ", mPriority=" + mPriority +
                ", mGroupCode=" + mGroupCode +
                ", mDisplayName=" + mDisplayName +
                ", mStatus=" + mStatus +
                ", mFiEnabled=" + mFiEnabled +
                ", mFiId='" + mFiId + '\'' +
                ", mScope='" + mScope + '\'' +
                '}';
    }
}
