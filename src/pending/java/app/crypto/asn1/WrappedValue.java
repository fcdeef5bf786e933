package app.crypto.asn1;

import asn1.Asn1Object;
import asn1.Asn1OctetString;
import asn1.Asn1Primitive;

/**
 * Encodes as exactly the held octet string, with no wrapper of its own.
 */
public final class WrappedValue extends Asn1Object {
    public final Asn1OctetString value;

    public WrappedValue(Asn1OctetString value) {
        this.value = value;
    }

    @Override // asn1.Asn1Object
    public final Asn1Primitive toPrimitive() {
        return this.value;
    }
}
