/*
 * Wraps an octet string and encodes as exactly that octet string, adding no tag or structure;
 * DepositSequence uses it for its first element.
 */
package app.crypto.asn1;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;

public final class WrappedValue extends ASN1Object {
    public final ASN1OctetString value;

    public WrappedValue(ASN1OctetString value) {
        this.value = value;
    }

    @Override // org.bouncycastle.asn1.ASN1Object
    public final ASN1Primitive toASN1Primitive() {
        return this.value;
    }
}
