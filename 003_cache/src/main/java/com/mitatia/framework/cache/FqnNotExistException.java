/*
 * Signals that a path was not found and can carry the offending Fqn, which getCauseFqn returns; it
 * is null unless the Fqn-and-message constructor was used.
 */
package com.mitatia.framework.cache;

public class FqnNotExistException extends FqnException {
    private static final long serialVersionUID = 1L;

    private Fqn mFqn = null;

    public FqnNotExistException(Throwable cause) {
        super(cause);
    }

    public FqnNotExistException(String msg) {
        super(msg);
    }

    public FqnNotExistException(Fqn fqn, String msg) {
        super(msg);
        this.mFqn = fqn;
    }

    public FqnNotExistException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public Fqn getCauseFqn() {
        return mFqn;
    }
}
