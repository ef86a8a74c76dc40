package app.book;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.HC128Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * The stream cipher of book files of format version 4 and later (the older ones use HC-128). The
 * readers use it as they use HC128Engine: a 128-bit key, with a 16-byte IV for texts and blocks and
 * with the key alone for the activation sample and the audio and file buffers. A key alone stands
 * for an IV of zeros, and a shorter IV is filled up with zeros. The keystream is that of HC-128 for
 * the key and IV; it starts over at each init and reset and carries on across calls, and
 * returnByte and processBytes mix it into the data, so encrypting and decrypting are the same.
 */
public class HC129Engine extends HC128Engine {
    private static final int IV_LENGTH = 16;

    @Override
    public String getAlgorithmName() {
        return "HC-129";
    }

    @Override
    public void init(boolean forEncryption, CipherParameters params) {
        if (params instanceof KeyParameter) {
            params = new ParametersWithIV(params, new byte[IV_LENGTH]);
        } else if (params instanceof ParametersWithIV && ((ParametersWithIV) params).getIV().length < IV_LENGTH) {
            byte[] iv = new byte[IV_LENGTH];
            byte[] given = ((ParametersWithIV) params).getIV();
            System.arraycopy(given, 0, iv, 0, given.length);
            params = new ParametersWithIV(((ParametersWithIV) params).getParameters(), iv);
        }
        super.init(forEncryption, params);
    }
}
