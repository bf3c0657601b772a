/*
 * Reads text from a byte stream and picks the charset from a byte order mark at the start of the
 * stream, which it skips; with no mark it uses the default charset that was passed in. The
 * constructor reads up to four bytes and pushes back every byte that is not part of the mark. It
 * then wraps the stream in an InputStreamReader, and read and close delegate to that reader.
 */
package Lib;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Lecteur de texte qui suit la marque d'ordre des octets (BOM) en tête du flux et la saute ; sans
 * BOM, le texte est lu dans l'encodage par défaut donné.
 */
public class UnicodeReader extends Reader {

    private final InputStreamReader reader;

    public UnicodeReader(InputStream in, String encodageParDefaut) throws IOException {
        PushbackInputStream pin = new PushbackInputStream(in, 4);
        byte[] bom = new byte[4];
        int n = pin.read(bom, 0, bom.length);
        String encodage = encodageParDefaut;
        int lgBom = 0;
        // The UTF-32 marks are tested before the UTF-16 ones because the UTF-32LE mark begins with
        // the UTF-16LE mark. Each test also requires that enough bytes were read.
        if (n >= 4 && bom[0] == 0 && bom[1] == 0 && (bom[2] & 0xFF) == 0xFE && (bom[3] & 0xFF) == 0xFF) {
            encodage = "UTF-32BE"; lgBom = 4;
        } else if (n >= 4 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE && bom[2] == 0 && bom[3] == 0) {
            encodage = "UTF-32LE"; lgBom = 4;
        } else if (n >= 3 && (bom[0] & 0xFF) == 0xEF && (bom[1] & 0xFF) == 0xBB && (bom[2] & 0xFF) == 0xBF) {
            encodage = "UTF-8"; lgBom = 3;
        } else if (n >= 2 && (bom[0] & 0xFF) == 0xFE && (bom[1] & 0xFF) == 0xFF) {
            encodage = "UTF-16BE"; lgBom = 2;
        } else if (n >= 2 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE) {
            encodage = "UTF-16LE"; lgBom = 2;
        }
        // With a UTF-8 mark and n = 4, only the fourth byte is pushed back. On an empty stream n
        // is -1, so nothing is pushed back and the default charset stays.
        if (n > lgBom)
            pin.unread(bom, lgBom, n - lgBom);
        reader = new InputStreamReader(pin, encodage);
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        return reader.read(cbuf, off, len);
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
