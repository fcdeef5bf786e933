package app.crypto.asn1;

import asn1.Asn1Choice;
import asn1.Asn1Object;
import asn1.Asn1Primitive;
import asn1.Asn1Value;
import asn1.DerTaggedObject;

import names.EntityName;

public final class TaggedObject extends Asn1Object implements Asn1Choice {
    public final Asn1Object tagged;

    public TaggedObject(EntityName name) {
        this.tagged = name;
    }

    public TaggedObject(Asn1Value value) {
        this.tagged = value;
    }

    @Override // asn1.Asn1Object
    public final Asn1Primitive toPrimitive() {
        // The runtime type picks the tag: an Asn1Value gets explicit tag 2, anything else, such as
        // an EntityName, gets tag 1.
        return this.tagged instanceof Asn1Value ? new DerTaggedObject(true, 2, this.tagged) : new DerTaggedObject(true, 1, this.tagged);
    }
}
