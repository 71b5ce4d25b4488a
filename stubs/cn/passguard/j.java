package cn.passguard;

/**
 * Stand-in for the PassGuard secure keyboard's key-action callback (obfuscated name j in the
 * vendor library, kept as the app calls it).
 */
public interface j {
    /** The keyboard's done key. */
    void donefinish();

    void dosubmit2();

    void doActionFunction();
}
