package demo;

/**
 * The player's answer to the privacy consent that BaseSdk.showPrivace asks for.
 */
public interface PrivaceBack {
    void Agree();

    void disAgree();
}
