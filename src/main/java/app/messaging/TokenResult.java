package app.messaging;

/**
 * The push token handed out for this device.
 */
public class TokenResult {
    public final String token;

    public TokenResult(String token) {
        this.token = token;
    }
}
