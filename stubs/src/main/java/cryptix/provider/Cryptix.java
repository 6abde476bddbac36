package cryptix.provider;

import java.security.Provider;

/**
 * Stand-in for the Cryptix JCA provider, which no registry serves. Only its constructor is
 * called; it registers no algorithms, since the keystore type and cipher in use (JCEKS, DES)
 * come from the JDK's own SunJCE provider.
 */
public class Cryptix extends Provider {

    private static final long serialVersionUID = 1L;

    public Cryptix() {
        super("Cryptix", "1.0", "Stand-in: no algorithms; the JDK providers serve them");
    }
}
