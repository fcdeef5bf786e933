package app.crypto.asn1;

import asn1.Asn1EncodableVector;
import asn1.Asn1Object;
import asn1.Asn1ObjectIdentifier;
import asn1.Asn1Primitive;
import asn1.Asn1Sequence;
import asn1.Asn1Value;
import asn1.DerSequence;

public final class AlgorithmParameters2 extends Asn1Object {
    public final Asn1ObjectIdentifier algorithm;
    public final Asn1Value parameters;

    /**
     * Elements 0 and 1 must be an object identifier and an Asn1Value, or the casts throw. Any
     * further elements are ignored.
     */
    public AlgorithmParameters2(Asn1Sequence sequence) {
        this.algorithm = (Asn1ObjectIdentifier) sequence.getObjectAt(0);
        this.parameters = (Asn1Value) sequence.getObjectAt(1);
    }

    @Override // asn1.Asn1Object
    public final Asn1Primitive toPrimitive() {
        Asn1EncodableVector vector = new Asn1EncodableVector(2);
        // Re-encodes the two fields in the order they were read.
        vector.add(this.algorithm);
        vector.add(this.parameters);
        return new DerSequence(vector);
    }
}
