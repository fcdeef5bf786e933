package app.crypto.asn1;

import org.bouncycastle.asn1.ASN1Choice;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERTaggedObject;

import org.bouncycastle.asn1.x500.X500Name;

public final class TaggedObject extends ASN1Object implements ASN1Choice {
    public final ASN1Object tagged;

    public TaggedObject(X500Name name) {
        this.tagged = name;
    }

    public TaggedObject(ASN1OctetString value) {
        this.tagged = value;
    }

    @Override // org.bouncycastle.asn1.ASN1Object
    public final ASN1Primitive toASN1Primitive() {
        // The runtime type picks the tag: an ASN1OctetString gets explicit tag 2, anything else, such as
        // an EntityName, gets tag 1.
        return this.tagged instanceof ASN1OctetString ? new DERTaggedObject(true, 2, this.tagged) : new DERTaggedObject(true, 1, this.tagged);
    }
}
