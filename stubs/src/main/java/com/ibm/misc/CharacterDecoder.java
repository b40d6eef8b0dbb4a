// Stand-in for the vendor JDK's CharacterDecoder: base of the text-to-byte decoders.
package com.ibm.misc;

import java.io.IOException;

public abstract class CharacterDecoder {

    public abstract byte[] decodeBuffer(String text) throws IOException;
}
