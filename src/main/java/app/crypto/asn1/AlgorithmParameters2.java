/*
 * Holds an algorithm object identifier and an octet string read by position from an ASN.1
 * sequence, and encodes them back as a two-element DER sequence in the same order. DepositSequence
 * builds one from the contents of its tagged second element.
 */
package app.crypto.asn1;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERSequence;

public final class AlgorithmParameters2 extends ASN1Object {
    public final ASN1ObjectIdentifier algorithm;
    public final ASN1OctetString parameters;

    /**
     * Elements 0 and 1 must be an object identifier and an ASN1OctetString, or the casts throw. Any
     * further elements are ignored.
     */
    public AlgorithmParameters2(ASN1Sequence sequence) {
        this.algorithm = (ASN1ObjectIdentifier) sequence.getObjectAt(0);
        this.parameters = (ASN1OctetString) sequence.getObjectAt(1);
    }

    @Override // org.bouncycastle.asn1.ASN1Object
    public final ASN1Primitive toASN1Primitive() {
        // Encoding always writes exactly these two fields, so any extra elements in the parsed
        // sequence are lost on a round trip.
        ASN1EncodableVector vector = new ASN1EncodableVector(2);
        vector.add(this.algorithm);
        vector.add(this.parameters);
        return new DERSequence(vector);
    }
}
